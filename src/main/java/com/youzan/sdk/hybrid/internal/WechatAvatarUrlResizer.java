/*
 * Rewrites avatar URLs on QLOGO_HOST so the last path segment asks for a size bucket matched to
 * the view. getPathSegmentsWithoutSize strips a trailing bucket, and resize rebuilds the path from
 * the rest and appends a new bucket from roundToSizeBucket. A URL whose last segment is not all
 * digits comes back unchanged.
 */
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

final class WechatAvatarUrlResizer {
    private static final String QLOGO_HOST = "wx.qlogo.cn";

    /**
     * True only for a non-empty string of ASCII digits 0 to 9; null or empty gives false.
     */
    private static boolean isNumeric(String arg) {
        if (arg == null || arg.length() <= 0) {
            return false;
        }
        int length = arg.length();
        for (int i = 0; i < length; i++) {
            char ch = arg.charAt(i);
            if (ch > '9') {
                return false;
            }
            if (ch < '0') {
                return false;
            }
        }
        return true;
    }

    // Path segments with a trailing size segment removed when it matches a known bucket
    private static List<String> getPathSegmentsWithoutSize(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            int size = pathSegments.size();
            String last = pathSegments.get(size - 1);
            if (isNumeric(last)) {
                // A digit string too long for an int makes parseInt throw NumberFormatException.
                int lastSize = Integer.parseInt(last);
                // A trailing number is dropped only if it already is a bucket: 64 is dropped, but
                // 100 rounds to 132, so it stays and the new bucket follows it.
                if (lastSize == roundToSizeBucket(lastSize)) {
                    size--;
                }
                List<String> strings = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    strings.add(pathSegments.get(i));
                }
                return strings;
            }
            return null;
        }
        return null;
    }

    public static Uri resize(@NonNull Uri uri, int rwidth, int rheight, int rdpi, int scaleType, boolean scaleTypeCrop, int placeholderId) {
        List<String> pathSegmentsWithoutSize = getPathSegmentsWithoutSize(uri);
        // An empty list, as for a path holding only the size, also leaves the URI unchanged.
        if (pathSegmentsWithoutSize != null && pathSegmentsWithoutSize.size() > 0) {
            Uri.Builder sb = uri.buildUpon();
            sb.path(null);
            for (String segment : pathSegmentsWithoutSize) {
                sb.appendPath(segment);
            }
            // The larger of rheight and rdpi picks the bucket; for example rheight 80 and rdpi 2
            // give 96, so /a/b/64 becomes /a/b/96.
            sb.appendPath(String.valueOf(roundToSizeBucket(Math.max(rheight, rdpi))));
            return sb.build();
        }
        return uri;
    }

    public static boolean isQlogoUrl(Uri uri) {
        return QLOGO_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Maps 1–46 to 46, 47–64 to 64, 65–96 to 96 and 97–175 to 132; 0, negatives and anything above
     * 175 give 0.
     */
    private static int roundToSizeBucket(int size) {
        if (size == 0) {
            return 0;
        }
        if (size > 0 && size <= 46) {
            return 46;
        }
        if (46 < size && size <= 64) {
            return 64;
        }
        if (64 < size && size <= 96) {
            return 96;
        }
        if (96 < size && size <= 175) {
            return 132;
        }
        return 0;
    }
}
