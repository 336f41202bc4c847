/*
 * Watches Glide loads of SVG pictures. Both callbacks return false, so Glide carries on with its
 * normal handling: it shows the error placeholder after a failure and sets the drawable on the
 * target after success. The success path casts the target to ImageViewTarget, so it applies only
 * to loads into views.
 */
package com.youth.weibang.widget.svg;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;

/**
 * Glide listener of SVG loads: logs a failed load; a loaded picture is drawn in a software layer (a PictureDrawable
 * needs one), and Glide shows it.
 */
public class SvgRequestListener implements RequestListener<Uri, PictureDrawable> {

    @Override
    public boolean onException(Exception e, Uri model, Target<PictureDrawable> target, boolean isFirstResource) {
        // Logs the model together with the message, and handles a null exception.
        Timber.w("onException >>> %s: %s", model, e == null ? null : e.getMessage());
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Uri model, Target<PictureDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // false leaves Glide to set the drawable on the view itself.
        return false;
    }
}
