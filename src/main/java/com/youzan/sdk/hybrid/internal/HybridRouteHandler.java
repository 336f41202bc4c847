/*
 * Routes only web addresses: parseArguments rejects any URI whose scheme is not http or https,
 * compared case-insensitively, and yields no arguments otherwise, while createBrowser supplies a
 * HybridWebView as the page host.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class HybridRouteHandler extends UrlRouter {

    @Override
    protected Pattern[] getUrlPatterns() {
        return null;
    }

    @Override
    protected String[] getAllowedSchemes() {
        return null;
    }

    @Override
    protected Bundle parseArguments(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Scheme not support");
        }
        return null;
    }

    @Override
    protected HybridWebInterface createBrowser(Context context) {
        return new HybridWebView(context);
    }
}
