/*
 * Takes a URL string and returns only its decoded path, dropping the scheme, host, query and
 * fragment. Empty or unparsable input gives an empty string.
 */
package com.youth.weibang.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.URI;
import java.net.URISyntaxException;

import timber.log.Timber;

public class UrlPathUtils {

    /**
     * 去掉URL中的host，只返回path部分
     */
    public static String getUrlPath(String url) {
        Timber.i("remoreHost >>> url = %s", url);

        if (TextUtils.isEmpty(url)) return "";

        URI uri;
        try {
            uri = new URI(url);
            if (uri != null) {
                // For an opaque URI such as "mailto:x", getPath returns null, not "".
                return uri.getPath();
            }
        } catch (URISyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return "";
    }
}
