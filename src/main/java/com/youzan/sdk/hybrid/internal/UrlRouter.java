package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.regex.Pattern;

/**
 * A route that opens its urls in a browser page. Subclasses give the url patterns, the allowed
 * schemes (null allows all), the argument parsing and the browser.
 */
abstract class UrlRouter extends UriHandler {

    protected abstract Pattern[] getUrlPatterns();

    protected abstract String[] getAllowedSchemes();

    protected abstract Bundle parseArguments(@NonNull Uri uri);

    protected abstract HybridWebInterface createBrowser(Context context);

    @Override
    protected Pattern[] getPatterns() {
        return getUrlPatterns();
    }

    @Override
    protected String[] getParamNames() {
        // No named params: parseArguments builds the whole Bundle instead.
        return new String[0];
    }

    @Override
    protected DelegateClient createClient(Context context) {
        return createBrowser(context);
    }

    @Override
    protected Bundle extractParams(@NonNull Uri uri) {
        String[] schemes = getAllowedSchemes();
        // The scheme is compared exactly as the uri gives it, so case matters, and a uri without a
        // scheme is rejected unless the list holds null.
        if (schemes != null && !java.util.Arrays.asList(schemes).contains(uri.getScheme())) {
            throw new IllegalArgumentException("Scheme not support");
        }
        Bundle args = parseArguments(uri);
        // Callers always get a Bundle, which is empty when parseArguments returns null.
        return args != null ? args : new Bundle();
    }
}
