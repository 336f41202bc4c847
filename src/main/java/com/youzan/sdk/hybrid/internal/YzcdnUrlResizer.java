package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Sizes images of the shop's image CDN: the last path segment gets a "!WxHqQ.jpg" suffix (width
 * and height times dpi, JPEG quality); an earlier suffix is replaced.
 */
final class YzcdnUrlResizer {
    private static final String[] CDN_HOSTS = {"img.cdn.example", "img.shop.example"};

    public static boolean isYzcdnUrl(Uri uri) {
        for (String host : CDN_HOSTS) {
            // A uri without a host never matches, since equalsIgnoreCase(null) is false.
            if (host.equalsIgnoreCase(uri.getHost())) {
                return true;
            }
        }
        return false;
    }

    public static Uri resize(@NonNull Uri uri, int rwidth, int rheight, int rdpi, int scaleType, boolean scaleTypeCrop, int quality) {
        String path = uri.getPath();
        // The uri is returned unchanged when there is no path or neither size is positive. If only
        // one side is 0, the url is still resized, with 0 for that side.
        if (path == null || (rwidth <= 0 && rheight <= 0)) {
            return uri;
        }
        // Only a '!' in the last segment is cut, so "/a/b.png!100x100q75.jpg" becomes "/a/b.png".
        int cut = path.indexOf('!', path.lastIndexOf('/'));
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // A dpi of 0 or less counts as 1, so it can't zero or flip the sizes.
        int dpi = Math.max(rdpi, 1);
        // For example, 100x50 at dpi 2 with quality 75 gives the suffix "!200x100q75.jpg".
        return uri.buildUpon().path(path + "!" + rwidth * dpi + "x" + rheight * dpi + "q" + quality + ".jpg").build();
    }
}
