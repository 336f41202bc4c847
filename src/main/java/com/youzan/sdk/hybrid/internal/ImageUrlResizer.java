/*
 * Rewrites an image URL so the server returns a copy sized for the view, picking the resizer by
 * host, and returns the URI unchanged when neither host check matches.
 */
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

public class ImageUrlResizer {
    public static Uri resizeUrl(@NonNull Uri uri, int scaleType, int rwidth, int rheight, int rdpi, boolean scaleTypeCrop, int placeholderId) {
        if (YzcdnUrlResizer.isYzcdnUrl(uri)) {
            return YzcdnUrlResizer.resize(uri, rwidth, rheight, rdpi, scaleType, scaleTypeCrop, placeholderId);
        }
        if (WechatAvatarUrlResizer.isQlogoUrl(uri)) {
            return WechatAvatarUrlResizer.resize(uri, rwidth, rheight, rdpi, scaleType, scaleTypeCrop, placeholderId);
        }
        return uri;
    }
}
