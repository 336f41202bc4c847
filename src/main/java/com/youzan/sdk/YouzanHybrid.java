/*
 * A hybrid web view that, when its context is an Activity, loads the "url" extra of that
 * Activity's launching intent in place of the URL it is given. Static setters configure the image
 * loader factory, package name and resource id cache, which are shared by every instance.
 */
package com.youzan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youzan.sdk.hybrid.internal.HybridContextWrapper;
import com.youzan.sdk.hybrid.internal.HybridWebView;
import com.youzan.sdk.hybrid.internal.ImageLoaderManager;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;
import com.youzan.sdk.tool.Preference;

import java.util.Map;

public class YouzanHybrid extends HybridWebView {
    private static final String URL_EXTRA = "url";

    /**
     * Constructor
     *
     * @param context context
     */
    public YouzanHybrid(Context context) {
        super(context);

        // Each construction renews the stored preferences for this context.
        init(context);
    }

    public YouzanHybrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Returns null for any non-Activity context, for example a wrapped one; loadUrl then uses
        // the passed URL unchanged.
        return context instanceof Activity ? (Activity) context : null;
    }

    private void init(Context context) {
        Preference.renew(context);

    }

    public static void setImageLoaderFactory(ImageLoaderFactory factory) {
        ImageLoaderManager.getInstance().setImageLoaderFactory(factory);
    }

   public static void setManifestPackageName(String packageName) {
        HybridContextWrapper.packageName = packageName;
    }

    public static void setResourceIDs(Map<String,Integer> idMaps) {
        // Entries are added to a shared cache, and keys already present are overwritten.
        HybridContextWrapper.ResourceLookup.idCache.putAll(idMaps);
    }

    private String getUrlFromIntent(@NonNull Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent != null) {
            return intent.getStringExtra(URL_EXTRA);
        } else {
            return null;
        }
    }

    @Override
    public void loadUrl(String url) {
        final Activity activity = getActivity();
        if (activity != null) {
            final String extraUrl = getUrlFromIntent(activity);
            // A null or empty extra falls back to the argument, so loadUrl("a") in an Activity
            // started without a "url" extra loads "a".
            super.loadUrl(!TextUtils.isEmpty(extraUrl) ? extraUrl : url);
        } else {
            super.loadUrl(url);
        }
    }
}
