/*
 * Paints images through Fresco. createImageView returns a SimpleDraweeView, and paintImageView
 * builds a downsampled image request plus a drawee hierarchy holding the placeholder and failure
 * drawables, then attaches both to that view. paintImageView only acts on views of that type, so
 * it pairs with this class's own createImageView.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class FrescoImageLoaderProvider implements ImageLoaderProvider {
    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView iv, @NonNull Uri src, int width, int height, int scaleType, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        // Plain ImageViews, and calls without a positive width and height, return without loading
        // anything; scaleType is never consulted.
        if (!(iv instanceof SimpleDraweeView) || width <= 0 || height <= 0) {
            return;
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) iv;
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(src);
        requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        requestBuilder.setProgressiveRenderingEnabled(true);
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(draweeView.getContext().getResources());
        // A resource id of 0 means no drawable, so the hierarchy keeps Fresco's default for that
        // slot.
        if (placeholderResId != 0) {
            hierarchyBuilder.setPlaceholderImage(placeholderResId);
        }
        if (errorResId != 0) {
            hierarchyBuilder.setFailureImage(errorResId);
        }
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        draweeControllerBuilder.setImageRequest(requestBuilder.build());
        // A new hierarchy is set on every paint, so placeholder and failure images from an earlier
        // paint don't carry over.
        draweeView.setHierarchy(hierarchyBuilder.build());
        draweeView.setController(draweeControllerBuilder.build());
    }
}
