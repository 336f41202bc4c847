/*
 * Static helpers that set up a Fresco SimpleDraweeView and start its image load. Most methods
 * build a GenericDraweeHierarchy from the view's resources, which sets the placeholder and failure
 * drawables, pressed overlay, rounding, scale type and fade. They then start loading, either with
 * setImageURI or with a DraweeController built from a URI or an ImageRequest. Many public methods
 * are thin wrappers that fix some of these choices and pass the rest to a fuller loader. The class
 * keeps no fields, so calls share no state; each call replaces whatever hierarchy or controller
 * the view had before.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.widget.frescozoomable.ZoomableDraweeView;

import jp.wasabeef.fresco.processors.BlurPostprocessor;
import timber.log.Timber;

/**
 * Fresco Image Load Helper
 */
@SuppressWarnings("all")
public class FrescoImageLoader {

    /**
     * Create instance of RoundingParams, set to circle rounding params.
     * @param context
     * @return
     */
    public static RoundingParams circleRoundingParams(Context context) {

        // Builds a new RoundingParams on each call, so a caller can change it without affecting
        // any other view. It is a circle with a white border whose width comes from
        // DensityUtils.dipToPx(4.0F, context). It fits the loaders here that take a RoundingParams
        // argument.
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(true);
        params.setBorderWidth(DensityUtils.dipToPx(4.0F, context));
        params.setBorderColor(Color.WHITE);

        return params;
    }

    /**
     * {@code
     * Load drawable resource's image.
     * }
     * @param context
     * @param draweeView
     * @param resourceId
     */
    public static void loadResourceImage(Context context, SimpleDraweeView draweeView, int resourceId) {

        // The same resource drawable fills both the placeholder and the failure slot. Whichever
        // state the drawee ends up in, it shows that resource, cropped to a circle with no fade.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(resourceId))
                .setFailureImage(context.getResources().getDrawable(resourceId))
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.avatar_bg_pressed_radius))
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFadeDuration(0)
                .build());

        // The empty URI gives the drawee no real image to fetch, so only the resource drawable
        // from the hierarchy stays visible. This is how a local resource is shown through the
        // drawee hierarchy. The view must be non-null, because unlike most loaders this method
        // does not check it.
        draweeView.setImageURI("");

    }

    /**
     * {@code
     * Load drawable's image.
     * }
     * @param context
     * @param draweeView
     * @param drawable
     */
    public static void loadDrawableImage(Context context, SimpleDraweeView draweeView, Drawable drawable) {

        // Like loadResourceImage, but it takes a ready Drawable, has no rounding, uses FIT_CENTER
        // and uses the 16:9 pressed overlay instead of the avatar one.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(drawable)
                .setFailureImage(drawable)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(0)
                .build());

        // An empty URI again, so the passed Drawable is what remains on screen.
        draweeView.setImageURI("");
    }

    /**
     * {@code
     * Load simple avatar image.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadSimpleAvatar(Context context, SimpleDraweeView draweeView, String url) {
        // Passes isOnline as true, which loadOrgAvatarSimple forwards as the pressedOverlay flag
        // of loadCircleImage. Simple avatars therefore always get the avatar pressed overlay.
        loadOrgAvatarSimple(context, draweeView, url, true);
    }

    /**
     * {@code
     * Load card image.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadCardImage(Context context, SimpleDraweeView draweeView, String url, float radiusInDp) {
        Timber.i("loadingCardUrl >>> url = %s", url);
        // Returns silently after logging when there is no view, so the caller gets no sign that
        // nothing was loaded.
        if (draweeView == null) {
            return;
        }

        // The card is loaded without a pressed overlay. The radius reaches
        // RoundingParams.fromCornersRadius unchanged, and a value of 0 or less leaves the corners
        // square.
        loadCardImageWithRadius(context, draweeView, url, false, radiusInDp);
    }

    public static void loadRadiusPicImage(Context context, SimpleDraweeView draweeView, String url, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        Timber.i("loadingRadiusPicUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // FIT_XY stretches the image to fill the view. The four radii go through in the order
        // top-left, top-right, bottom-right, bottom-left, which is the order
        // loadRoundedCornerImage expects.
        loadRoundedCornerImage(context, draweeView, url, ScalingUtils.ScaleType.FIT_XY, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }


    /**
     * {@code
     * Load standard card.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadStandardCardImage(Context context, final SimpleDraweeView draweeView, String url, final int rootWidth) {
        Timber.i("loadingStandardCardUrl >>> url = %s", url);

        if (draweeView == null) {
            return;
        }

        // The fade is 0 for an empty URL so the placeholder appears at once, and 300 ms otherwise.
        // The same rule is used across the loaders here.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.pic_def_bg)
                .setFailureImage(R.drawable.pictrue2_bg)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build()
        );

        if (!(url.startsWith("http") || url.startsWith("file://"))) {
            url = "file://" + url;
        }

        // Captures the view's current layout params once. The listener later changes this same
        // object when the image arrives, so the view must already have layout params by then.
        final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();

        ControllerListener listener = new BaseControllerListener<ImageInfo>() {

            // Sizes the view to the decoded image: the width is fixed at rootWidth and the height
            // follows the image's aspect ratio. It returns early when Fresco reports no ImageInfo.
            private void requestHeight(final String id, @Nullable final ImageInfo imageInfo) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.width = rootWidth;
                // The product is computed as an int, then divided as floats and truncated. For
                // rootWidth 1080 and an 800×600 image: 1080*600/800 = 810. For a 500×333 image:
                // 719.28 becomes 719.
                layoutParams.height = (int) ((float) (rootWidth * height) / (float) width);
                // Reassigning the same layout params asks the view to lay out again with the new
                // size.
                draweeView.setLayoutParams(layoutParams);
            }

            @Override public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable final Animatable animatable) {
                requestHeight(id, imageInfo);
            }

            @Override public void onIntermediateImageSet(String id, @Nullable final ImageInfo imageInfo) {
                // Only the final image resizes the view.
            }

            // On failure the stack trace is only printed. The view keeps its earlier size and the
            // hierarchy shows pictrue2_bg.
            @Override public void onFailure(String id, Throwable throwable) {

                ThrowableExtension.printStackTrace(throwable);
            }
        };

        // A fresh controller is built without passing the old one, so the listener is attached to
        // every new load of this view.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(url)
                .build();
        draweeView.setController(draweeController);
    }


    /**
     * {@code
     * Load video image.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param placeholderImage
     * @param failureImage
     */
    public static void loadVideoImage(Context context, SimpleDraweeView draweeView, String url,
                                      @DrawableRes int placeholderImage, @DrawableRes int failureImage,
                                      ScalingUtils.ScaleType actualImageScaleType) {
        Timber.i("loadingVideoUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // Unlike the other loaders, this hierarchy draws the play-button overlay over the image in
        // every state. It also draws the 16:9 pressed overlay when the view is pressed.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setOverlay(context.getResources().getDrawable(R.drawable.video_play_btn_bg))
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(actualImageScaleType)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build()
        );

        draweeView.setImageURI(url);
    }

    public static void loadPlaceholderImage(Context context, SimpleDraweeView draweeView, String url,
                                            Drawable placeholderImage, Drawable failureImage,
                                            ScalingUtils.ScaleType actualImageScaleType) {
        // Common sink for several avatar and icon loaders. It takes the caller's drawables, always
        // crops to a circle, shows no fade and uses the avatar pressed overlay. There is no null
        // check, so the view must be non-null.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.avatar_bg_pressed_radius))
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(actualImageScaleType)
                .setFadeDuration(0)
                .build());

        // The URL is passed as given. An empty string leaves only the placeholder or failure
        // drawable visible.
        draweeView.setImageURI(url);
    }


    /**
     * {@code
     * Load blur image.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadBlurImage(Context context, SimpleDraweeView draweeView, String url, ControllerListener controllerListener) {
        Timber.i("loadBlurUrl >>> url = %s", url);

        // The blur is a postprocessor, so it runs on the decoded bitmap inside the pipeline before
        // display. It does not change the view.
        BlurPostprocessor blurPostprocessor = new BlurPostprocessor(context, 4, 5);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(blurPostprocessor)
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of creating a new
        // one. No hierarchy is set, so the view keeps whatever placeholder and scale type it
        // already had.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(controllerListener)
                .build();

        draweeView.setController(controller);
    }

    /**
     * {@code
     * Load scaled image.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadScaledImage(Context context, SimpleDraweeView draweeView, String url, ScalingUtils.ScaleType scaleType) {

        // Fixes the drawables to pic_def_bg as placeholder and pictrue2_bg as failure. Everything
        // else, including path prefixing and GIF autoplay, comes from loadMsgImage.
        loadMsgImage(context, draweeView, url, scaleType, R.drawable.pic_def_bg, R.drawable.pictrue2_bg);
    }

    /**
     * {@code
     * Load rounded corner image.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadRoundedCornerImage(Context context, SimpleDraweeView draweeView, String url,
                                            ScalingUtils.ScaleType scaleType,
                                            float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Timber.i("loadingRadiusPicUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // This builder has no pressed overlay. The rounding is added to the built hierarchy below
        // instead of through the builder.
        GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.loading16_9_noblank)
                .setFailureImage(R.drawable.loading_error16_9_noblank)
                .setActualImageScaleType(scaleType)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build();

        // The arguments go straight into Fresco's per-corner radii. For example (10, 10, 0, 0)
        // rounds only the top two corners.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        // The overlay-color rounding mode paints the area outside the rounded corners white
        // instead of clipping it. The rounded look therefore only blends in on a white background.
        roundingParams.setOverlayColor(Color.WHITE);
        // The rounding is set on the hierarchy before the hierarchy is installed, so the first
        // frame already shows rounded corners.
        genericDraweeHierarchy.setRoundingParams(roundingParams);

        draweeView.setHierarchy(genericDraweeHierarchy);

        draweeView.setImageURI(url);
    }

    /**
     * {@code
     * Load message image.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param scaleType
     */
    public static void loadMsgImage(Context context, SimpleDraweeView draweeView, String url, ScalingUtils.ScaleType scaleType,
                                    @DrawableRes int placeholderImage, @DrawableRes int failureImage) {
        Timber.i("loadingMsgUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // The placeholder and failure images come from the caller as resource ids, together with
        // the 16:9 pressed overlay and the caller's scale type.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(scaleType)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build()
        );

        if (!(url.startsWith("http") || url.startsWith("file://"))) {
            url = "file://" + url;
        }

        // Animations play on their own only when the normalized URL ends with exactly ".gif". A
        // URL with a query after the extension, or an upper-case suffix, does not autoplay.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(url.endsWith(".gif")) //如果是GIF图片，自动播放
                .build();

        draweeView.setController(draweeController);
        draweeView.setTag(url);
    }

    /**
     * {@code
     * Load marriage circle avatar.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param roundingParams
     */
    public static void loadMarriageCircleAvatar(Context context, SimpleDraweeView draweeView, String url, RoundingParams roundingParams) {
        Timber.i("loadMarriageInitCircleAvatar >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        // The caller's RoundingParams decide the shape. FOCUS_CROP with focus point (0.4, 0.4)
        // keeps the spot 40% from the left and 40% from the top of the image as close to the
        // center of the view as cropping allows.
        draweeView.setHierarchy(genericDraweeHierarchyBuilder
                .setPlaceholderImage(R.drawable.placeholder_def_avatar)
                .setFailureImage(R.drawable.wb3_stranger_pic)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .setActualImageFocusPoint(new PointF(0.4f, 0.4f))
                .build()
        );

        draweeView.setImageURI(url);
    }


    /**
     * {@code
     * Load org avatar.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadOrgAvatar(Context context, SimpleDraweeView draweeView, String url, String appName) {

        // Routes organisation avatars through loadNoticeImage with FIT_CENTER. There appName is
        // only written to the log, and the image is downsampled toward 360×360.
        loadNoticeImage(context, draweeView, url, appName, ScalingUtils.ScaleType.FIT_CENTER);
    }

    public static void loadOrgAvatarWithStyle(Context context, SimpleDraweeView draweeView, String url, String appName, @StyleRes int appStyle) {
        Timber.i("orgAvatar >>> url = %s, displayName = %s", url, appName);

        if (draweeView == null) {
            return;
        }

        // The failure drawable is the same in every branch below. Only the other drawable and the
        // URL depend on the URL, the skin style and the app name.
        Drawable failureImage = context.getResources().getDrawable(R.drawable.org_avatar_placeholder);
        Drawable placeholderImage = null;
        String newUrl = url;
        // Nothing below reassigns scaleType, so the final load always uses CENTER_CROP.
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;

        int resourceId = R.drawable.org_def_avatar;

        // With no URL, only a local drawable can be shown. Weibang7 gets org_def_avatar; Weibang5,
        // or any style with no app name, gets wb3_gqt_pic; other styles get a text avatar.
        if (TextUtils.isEmpty(url)) {
            if (appStyle != R.style.youth_weibang_Skin_Weibang7) {
                if (appStyle == R.style.youth_weibang_Skin_Weibang5 || TextUtils.isEmpty(appName)) {
                    resourceId = R.drawable.wb3_gqt_pic;
                    placeholderImage = context.getResources().getDrawable(resourceId);
                } else {
                    // Takes the first character of the app name and skips a leading "[". For
                    // example "[Youth] League" gives "Y". A name that starts with "[" must be at
                    // least two characters long for substring(1, 2).
                    String firstStr = appName.substring(0, 1);
                    firstStr = TextUtils.equals(firstStr, "[") ? appName.substring(1, 2) : firstStr;
                    placeholderImage = SkinResources.createTextAvatar(context, firstStr);
                }
            } else {
                resourceId = R.drawable.org_def_avatar;
                placeholderImage = context.getResources().getDrawable(resourceId);
            }

        } else {

            // URLs without "industry_" use the same style rules as the empty case to pick the
            // fallback drawable, and the URL is loaded unchanged.
            if (!url.contains("industry_")) {
                if (appStyle != R.style.youth_weibang_Skin_Weibang7) {
                    if (appStyle == R.style.youth_weibang_Skin_Weibang5 || TextUtils.isEmpty(appName)) {
                        resourceId = R.drawable.wb3_gqt_pic;
                        placeholderImage = context.getResources().getDrawable(resourceId);
                    } else {
                        String firstStr = appName.substring(0, 1);
                        firstStr = TextUtils.equals(firstStr, "[") ? appName.substring(1, 2) : firstStr;
                        placeholderImage = SkinResources.createTextAvatar(context, firstStr);
                    }

                } else {
                    resourceId = R.drawable.org_def_avatar;
                    placeholderImage = context.getResources().getDrawable(resourceId);
                }
            } else {

                // replace removes every "industry_" in the string. For example "industry_logo.png"
                // becomes "logo.png", and "industry_" alone becomes "". The fallback drawable
                // becomes industry_icon.
                newUrl = url.replace("industry_", "");
                resourceId = R.drawable.industry_icon;
                // When nothing is left after stripping, there is no image to load. Only the
                // fallback drawable matters here, and below the original URL is restored.
                if (TextUtils.isEmpty(newUrl)) {
                    if (appStyle == R.style.youth_weibang_Skin_Weibang5
                            || appStyle == R.style.youth_weibang_Skin_Weibang7
                            || TextUtils.isEmpty(appName)) {
                        placeholderImage = context.getResources().getDrawable(resourceId);
                    } else {
                        String firstStr = appName.substring(0, 1);
                        firstStr = TextUtils.equals(firstStr, "[") ? appName.substring(1, 2) : firstStr;
                        placeholderImage = SkinResources.createTextAvatar(context, firstStr);
                    }
                    newUrl = url;
                } else {
                    if (appStyle == R.style.youth_weibang_Skin_Weibang5
                            || appStyle == R.style.youth_weibang_Skin_Weibang7
                            || TextUtils.isEmpty(appName)) {
                        // For Weibang5, Weibang7 or a missing app name, the view's own ImageView
                        // scale type is set to FIT_XY, and the stripped URL stays as the one to
                        // load.
                        draweeView.setScaleType(ImageView.ScaleType.FIT_XY);
                        placeholderImage = context.getResources().getDrawable(resourceId);
                    } else {
                        String firstStr = appName.substring(0, 1);
                        // For other styles the text avatar uses the plain first character of
                        // appName. The original URL, still carrying "industry_", is what gets
                        // loaded.
                        placeholderImage = SkinResources.createTextAvatar(context, firstStr);
                        newUrl = url;
                    }
                }
            }
        }

        // Every branch ends here, so the result is always a circular, center-cropped load through
        // loadPlaceholderImage.
        loadPlaceholderImage(context, draweeView, newUrl, failureImage, placeholderImage, scaleType);
    }

    /**
     * {@code
     * Load notice image.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param type
     */
    public static void loadNoticeImage(Context context, SimpleDraweeView draweeView, String url, String type,
                                       ScalingUtils.ScaleType scaleType) {
        Timber.i("loadingNoticeUrl >>> url = %s, type = %s", url, type);
        if (draweeView == null) {
            return;
        }

        // The hierarchy is only built here. It is installed after the controller has been
        // prepared.
        final GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.loading_msg_def_big)
                .setFailureImage(R.drawable.loading_msg_def_big_error)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(scaleType)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build();

        // Reduce the size of bitmap.
        int width = 360;
        int height = 360;
        // ResizeOptions(360, 360) asks the pipeline to decode a smaller bitmap for this view. It
        // does not change how the drawee lays the image out.
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it when this view is rebound, for example
        // in a recycled list row.
        DraweeController oldDraweeController = draweeView.getController();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(oldDraweeController)
                .build();

        // The hierarchy is installed before the controller, so the new controller attaches to the
        // new hierarchy.
        draweeView.setHierarchy(genericDraweeHierarchy);
        draweeView.setController(draweeController);
    }

    /**
     * {@code
     * Load user avatar.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param isOnline
     */
    public static void loadUserAvatar(Context context, SimpleDraweeView draweeView, String url, boolean isOnline) {
        Timber.i("userAvatar >>> url = %s, isOnline = %s", url, isOnline);

        if (draweeView == null) {
            return;
        }

        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        // A saturation of 0 turns the matrix into grayscale. The filter is applied below only when
        // the user is offline.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        // The placeholder and failure images are fitted whole with FIT_CENTER, while the real
        // photo is focus-cropped to a circle. When offline, the photo is grayed and the failure
        // image becomes offline_def_avatar.
        draweeView.setHierarchy(genericDraweeHierarchyBuilder
                .setPlaceholderImage(R.drawable.placeholder_def_avatar)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(isOnline ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar)
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.avatar_bg_pressed_radius))
                .setActualImageColorFilter(isOnline ? null : new ColorMatrixColorFilter(colorMatrix))
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .setActualImageFocusPoint(new PointF(0.4f, 0.4f))
                .build()
        );

        draweeView.setImageURI(url);
    }

    public static void loadCardImageWithRadius(Context context, SimpleDraweeView draweeView, String url, boolean pressedOverlay, float radius) {
        Timber.i("loadingCardUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        // Both branches set up the same builder and differ only in the 16:9 pressed overlay. build
        // is then called once on whichever builder the ternary returns.
        final GenericDraweeHierarchy genericDraweeHierarchy = (pressedOverlay
                ? genericDraweeHierarchyBuilder
                        .setPlaceholderImage(R.drawable.loading16_9_noblank)
                        .setFailureImage(R.drawable.loading_error16_9_noblank)
                        .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                : genericDraweeHierarchyBuilder
                    .setPlaceholderImage(R.drawable.loading16_9_noblank)
                    .setFailureImage(R.drawable.loading_error16_9_noblank)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300))
                .build();

        // A radius of 0 or less leaves the corners square. For example loadSmallRadiusImage passes
        // 50 and gets rounded corners, while loadCardImage with 0 does not.
        if (radius > 0) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
            // The white overlay color paints the corner areas instead of clipping them, as in
            // loadRoundedCornerImage.
            roundingParams.setOverlayColor(Color.WHITE);
            genericDraweeHierarchy.setRoundingParams(roundingParams);
        }

        draweeView.setHierarchy(genericDraweeHierarchy);

        draweeView.setImageURI(url);

    }

    /**
     * Load circle image.
     *
     * @param context
     * @param draweeView
     * @param url
     * @param pressedOverlay
     * @param placeholderDrawable
     * @param failureDrawable
     * @param scaleType
     */
    public static void loadCircleImage(Context context, SimpleDraweeView draweeView, String url, boolean pressedOverlay,
                                       Drawable placeholderDrawable, Drawable failureDrawable, ScalingUtils.ScaleType scaleType) {
        // The pressed overlay is the avatar drawable when pressedOverlay is true, and null (none)
        // otherwise. There is no null check on the view.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(placeholderDrawable)
                .setFailureImage(failureDrawable)
                .setPressedStateOverlay(pressedOverlay ? context.getResources().getDrawable(R.drawable.avatar_bg_pressed_radius) : null)
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(scaleType)
                .setFadeDuration(0)
                .build());

        draweeView.setImageURI(url);
    }

    /**
     * {@code
     * Load user circle avatar.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param isOnline
     * @param roundingParams
     */
    public static void loadUserCircleAvatar(Context context, SimpleDraweeView draweeView, String url, boolean isOnline, RoundingParams roundingParams) {
        Timber.i("userCircleAvatar >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        ColorMatrix colorMatrix = new ColorMatrix();
        // A grayscale matrix, used only for offline users.
        colorMatrix.setSaturation(0);

        // The shape comes from the caller's RoundingParams, for example one from
        // circleRoundingParams. Offline users get a grayed photo and the offline failure avatar.
        draweeView.setHierarchy(genericDraweeHierarchyBuilder
                .setPlaceholderImage(R.drawable.placeholder_def_avatar)
                .setFailureImage(isOnline ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setActualImageColorFilter(isOnline ? null : new ColorMatrixColorFilter(colorMatrix))
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .setActualImageFocusPoint(new PointF(0.4f, 0.4f))
                .build()
        );

        draweeView.setImageURI(url);
    }

    public static void loadIconImage(Context context, SimpleDraweeView draweeView, String url, boolean circle, ScalingUtils.ScaleType scaleType) {
        Timber.i("loadingIconUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // There is no placeholder, so the view stays empty until the image or the failure drawable
        // appears. The failure drawable and the real image share the caller's scale type. A false
        // circle flag passes null rounding, which gives square corners.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(R.drawable.loading_msg_def_big_error, scaleType)
                .setActualImageScaleType(scaleType)
                .setRoundingParams(circle ? RoundingParams.asCircle() : null)
                .build()
        );

        draweeView.setImageURI(url);

    }

    /**
     * {@code
     * Load user circle avatar with an optional pressed overlay.
     * }
     * @param context
     * @param draweeView
     * @param url
     * @param isOnline
     * @param pressedOverlay
     */
    public static void loadUserCircleAvatarWithBorder(Context context, SimpleDraweeView draweeView, String url, boolean isOnline, boolean pressedOverlay) {
        Timber.i("userCircleAvatar >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        // The shape is plain RoundingParams.asCircle with no border width set. The avatar pressed
        // overlay appears only when pressedOverlay is true.
        draweeView.setHierarchy(genericDraweeHierarchyBuilder
                .setPlaceholderImage(R.drawable.placeholder_def_avatar)
                .setFailureImage(isOnline ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar)
                .setPressedStateOverlay(pressedOverlay ? context.getResources().getDrawable(R.drawable.avatar_bg_pressed_radius) : null)
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setActualImageColorFilter(isOnline ? null : new ColorMatrixColorFilter(colorMatrix))
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .setActualImageFocusPoint(new PointF(0.4f, 0.4f))
                .build()
        );

        draweeView.setImageURI(url);
    }

    /**
     * {@code
     * Load preview image.
     * }
     * @param context
     * @param draweeView
     * @param lowResUrl
     * @param highUrl
     */
    public static void loadPreviewImage(Context context, ZoomableDraweeView draweeView, String lowResUrl, String highUrl) {
        Timber.i("loadingPreviewUrl >>> thumbUrl = %s, url = %s", lowResUrl, highUrl);
        if (draweeView == null) {
            return;
        }

        // Wraps circle_progressbar in an AutoRotateDrawable with a 5000 ms interval, so the
        // progress image spins while the full image loads.
        AutoRotateDrawable autoRotateDrawable
                = new AutoRotateDrawable(context.getResources().getDrawable(R.drawable.circle_progressbar), 5000);

        // There is no placeholder. The spinning progress image and the failure image are both
        // centered without scaling, and the loaded image uses FIT_CENTER.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setProgressBarImage(autoRotateDrawable, ScalingUtils.ScaleType.CENTER)
                .setFailureImage(R.drawable.loading_msg_def_big_error, ScalingUtils.ScaleType.CENTER)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(TextUtils.isEmpty(highUrl) ? 0 : 300)
                .build());

        if (!(highUrl.startsWith("http") || highUrl.startsWith("file://"))) {
            highUrl = "file://" + highUrl;
        }

        // Fresco shows the low-resolution request first and replaces it once the high-resolution
        // image is ready. ImageRequest.fromUri returns null for an empty string, which skips the
        // low-resolution step.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(lowResUrl))
                .setUri(highUrl)
                .setAutoPlayAnimations(highUrl.endsWith(".gif")) //如果是GIF图片，自动播放
                .build();

        draweeView.setController(draweeController);
    }

    public static void loadResourceImageNoRadius(Context context, SimpleDraweeView draweeView, int resourceId) {
        // Same resource trick as loadResourceImage, but with no circle rounding, FIT_CENTER and
        // the 16:9 pressed overlay.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(resourceId))
                .setFailureImage(context.getResources().getDrawable(resourceId))
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(0)
                .build());

        // The empty URI leaves the resource drawable on screen.
        draweeView.setImageURI("");
    }

    public static void loadQunAvatar(Context context, SimpleDraweeView draweeView, String url) {

        Timber.i("qunAvatar >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // The group drawable fills both slots, so a missing or failed URL shows the same circular
        // group icon.
        Drawable drawable = context.getResources().getDrawable(R.drawable.wb3_group_pic);

        loadPlaceholderImage(context, draweeView, url, drawable, drawable, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void loadCardImageSimple(Context context, SimpleDraweeView draweeView, String url, float radiusInDp) {
        Timber.i("loadingCardUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // Only the scale type and fade are set. With no placeholder, failure image or rounding,
        // the view is blank until the image loads.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build());

        draweeView.setImageURI(url);
    }

    public static void loadCardImageDefault(Context context, SimpleDraweeView draweeView, String url, boolean isOnline) {

        // Same as a circular user avatar without the pressed overlay. Offline users still get the
        // grayscale filter and the offline failure avatar.
        loadUserCircleAvatarWithBorder(context, draweeView, url, isOnline, false);
    }

    public static void loadIconImageRounded(Context context, SimpleDraweeView draweeView, String url, boolean circle, ScalingUtils.ScaleType scaleType) {
        Timber.i("loadingIconUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // Like loadIconImage, but it adds a 3:2 loading placeholder at the builder's default scale
        // type, and the failure image follows the caller's scale type.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.loading_msg_def_big_loading_3_to_2)
                .setFailureImage(R.drawable.loading_msg_def_big_error_3_to_2, scaleType)
                .setActualImageScaleType(scaleType)
                .setRoundingParams(circle ? RoundingParams.asCircle() : null)
                .build());

        draweeView.setImageURI(url);
    }

    public static void loadBlurResourceImage(Context context, SimpleDraweeView draweeView, int resourceId) {

        // Same blur pipeline as loadBlurImage, but the source is a drawable resource id and there
        // is no controller listener.
        BlurPostprocessor blurPostprocessor = new BlurPostprocessor(context, 4, 5);
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resourceId)
                .setPostprocessor(blurPostprocessor)
                .build();
        // The old controller is reused and the existing hierarchy is left as it was.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();

        draweeView.setController(controller);
    }

    public static void loadNoticeDefault(Context context, SimpleDraweeView draweeView, String url) {

        // The notice drawable fills both slots. Through loadPlaceholderImage the result is
        // circular and center-cropped, and the view is not null-checked.
        Drawable drawable = context.getResources().getDrawable(R.drawable.wb3_notice_pic);

        loadPlaceholderImage(context, draweeView, url, drawable, drawable, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void loadOrgAvatarSimple(Context context, SimpleDraweeView draweeView, String url, boolean isOnline) {
        Timber.i("orgAvatarSimple >>> url = %s", url);

        // org_def_avatar fills both slots. isOnline is passed on as loadCircleImage's
        // pressedOverlay flag, so it only decides whether the pressed overlay is drawn.
        Drawable drawable = context.getResources().getDrawable(R.drawable.org_def_avatar);

        loadCircleImage(context, draweeView, url, isOnline, drawable, drawable, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * 动态图标资源
     * @param context
     * @param draweeView
     * @param url 资源路径
     */
    public static void loadActionIcon(Context context, SimpleDraweeView draweeView, String url) {
        // Only this wrapper checks the view for null before delegating.
        if (draweeView == null) {
            return;
        }

        Drawable drawable = context.getResources().getDrawable(R.drawable.wb3_action_icon);

        // FIT_XY stretches the icon, and loadPlaceholderImage still crops the result to a circle.
        loadPlaceholderImage(context, draweeView, url, drawable, drawable, ScalingUtils.ScaleType.FIT_XY);

    }

    public static void loadQunAvatarSimple(Context context, SimpleDraweeView draweeView, String url, boolean isOnline) {

        Timber.i("qunAvatarSimple >>> url = %s", url);

        // Same circular pattern as loadOrgAvatarSimple, with org_avatar_24 as the fallback and
        // isOnline controlling the pressed overlay.
        Drawable drawable = context.getResources().getDrawable(R.drawable.org_avatar_24);

        loadCircleImage(context, draweeView, url, isOnline, drawable, drawable, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void loadCallLogImage(Context context, SimpleDraweeView draweeView, String url) {

        // The call-log drawable fills both slots of a circular, center-cropped load.
        Drawable drawable = context.getResources().getDrawable(R.drawable.wb3_calllog_pic);

        loadPlaceholderImage(context, draweeView, url, drawable, drawable, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void load169Image(Context context, SimpleDraweeView draweeView, String url, boolean pressedOverlay) {
        Timber.i("loading169Url >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        // Unlike loadCardImageWithRadius, each branch calls build itself. The branches differ only
        // in the 16:9 pressed overlay.
        final GenericDraweeHierarchy genericDraweeHierarchy = (pressedOverlay
                ? genericDraweeHierarchyBuilder
                                        .setPlaceholderImage(R.drawable.loading16_9)
                                        .setFailureImage(R.drawable.loading_error16_9)
                                        .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                        .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                                        .build()
                : genericDraweeHierarchyBuilder
                                        .setPlaceholderImage(R.drawable.loading16_9)
                                        .setFailureImage(R.drawable.loading_error16_9)
                                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                        .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                                        .build());

        // Reduce the size of bitmap.
        int width = 360;
        // Together with the width above, this gives the 360×360 decode target used by
        // loadNoticeImage.
        int height = 360;
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                                        .setResizeOptions(new ResizeOptions(width, height))
                                                .build();
        DraweeController oldDraweeController = draweeView.getController();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(imageRequest)
                                                .setOldController(oldDraweeController)
                                                        .build();

        // Hierarchy first, then controller, as in loadNoticeImage.
        draweeView.setHierarchy(genericDraweeHierarchy);
        draweeView.setController(draweeController);
    }

    public static void loadAppAvatar(Context context, SimpleDraweeView draweeView, String url) {
        Timber.i("appAvatar >>> url = %s", url);

        // There is no placeholder or failure drawable, so the circle stays empty until the image
        // loads and stays empty if it fails. There is no null check on the view.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFadeDuration(0)
                .build());

        draweeView.setImageURI(url);
    }

    public static void loadGifImage(Context context, SimpleDraweeView draweeView, String url, boolean autoPlay) {
        Timber.i("loadingGifUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // No fade duration is set, so the builder's default applies, unlike the 0/300 ms rule used
        // elsewhere.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.pic_def_bg)
                .setFailureImage(R.drawable.pictrue2_bg)
                .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build()
        );

        if (!(url.startsWith("http") || url.startsWith("file://"))) {
            url = "file://" + url;
        }

        // With autoPlay false nothing plays on its own. With autoPlay true, only a URL ending in
        // ".gif" plays.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(!autoPlay ? false : url.endsWith(".gif")) //如果是GIF图片，自动播放
                .build();

        draweeView.setController(draweeController);
    }

    public static void loadTagGroupAvatar(Context context, SimpleDraweeView draweeView, String url) {
        Timber.i("tagDisGroupAvatar >>> url = %s", url);

        // An empty URL shows the label icon through an empty-URI load and returns before the
        // industry logic.
        if (TextUtils.isEmpty(url)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.wb3_label_icon);

            loadPlaceholderImage(context, draweeView, "", drawable, drawable, ScalingUtils.ScaleType.CENTER_CROP);
            return;
        }

        Drawable placeholderDrawable = null;
        Drawable failureDrawable = null;

        String newUrl = url;
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        // Both branches use industry_icon for placeholder and failure. The only difference is that
        // the exact value "industry_logo" loads nothing, so the icon stays, while any other URL is
        // fetched.
        if (TextUtils.equals(url, "industry_logo")) {
            newUrl = "";
            placeholderDrawable = context.getResources().getDrawable(R.drawable.industry_icon);
            failureDrawable = placeholderDrawable;
        } else {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.industry_icon);
            failureDrawable = placeholderDrawable;
        }

        loadPlaceholderImage(context, draweeView, newUrl, placeholderDrawable, failureDrawable, scaleType);
    }

    public static void loadFitCenterIcon(Context context, SimpleDraweeView draweeView, String url, boolean circle) {

        // A fixed FIT_CENTER icon. Rounding depends on the circle flag, and there is no
        // placeholder.
        loadIconImage(context, draweeView, url, circle, ScalingUtils.ScaleType.FIT_CENTER);
    }

    public static void loadLoadingImage(Context context, SimpleDraweeView draweeView, String url) {

        // A video-style load with the play-button overlay, 16:9 loading drawables and FIT_CENTER.
        // The URL is not prefixed.
        loadVideoImage(context, draweeView, url, R.drawable.loading16_9_noblank, R.drawable.loading_error16_9_noblank, ScalingUtils.ScaleType.FIT_CENTER);
    }

    public static void loadRatio169Image(Context context, SimpleDraweeView draweeView, String url) {

        // Always keeps the pressed overlay, along with the 360×360 downsampling from load169Image.
        load169Image(context, draweeView, url, true);
    }

    public static void loadMsgPosImage(Context context, SimpleDraweeView draweeView, String url) {
        Timber.i("loadingMsgPosUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // session_pos_default fills both slots, and FIT_XY stretches the loaded image to the
        // view's bounds.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(R.drawable.session_pos_default)
                        .setFailureImage(R.drawable.session_pos_default)
                        .setPressedStateOverlay(context.getResources().getDrawable(R.drawable.video_bg_no_radius_16_9))
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                        .build()
        );

        draweeView.setImageURI(url);
    }

    public static void loadSmallRadiusImage(Context context, SimpleDraweeView draweeView, String url) {

        // Passes 50 through loadCardImage to loadCardImageWithRadius. Since 50 > 0, the corners
        // get rounded with the white overlay color.
        loadCardImage(context, draweeView, url, 50f);
    }

    public static void loadFileImage(Context context, final SimpleDraweeView draweeView, String path) {

        Timber.i("loadingFileImge >>> fileName = %s", path);
        if (draweeView == null) {
            return;
        }

        if (!path.startsWith("file://")) {
            path = "file://" + path;
        }

        // The listener toggles the view's visibility to match the outcome of the load.
        BaseControllerListener baseControllerListener = new BaseControllerListener () {

            @Override
            public void onSubmit(String id, Object callerContext) {
                // Only defers to the base class. It is kept as an override hook.
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                // A failed intermediate image also hides the view, even if the final image could
                // still arrive. A later onFinalImageSet would show it again.
                draweeView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // A failed load hides the view, so a broken file takes no space in the layout.
                draweeView.setVisibility(View.GONE);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Success sets the view back to VISIBLE, so a reused view that a previous failure
                // hid reappears.
                draweeView.setVisibility(View.VISIBLE);
            }
        };

        // Only the controller is replaced. The view keeps its current hierarchy, placeholder and
        // scale type.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(path)
                .setControllerListener(baseControllerListener)
                .build();

        draweeView.setController(draweeController);
    }

    public static void loadFitImage(Context context, SimpleDraweeView draweeView, String url) {

        // FIT_CENTER through loadScaledImage, and from there loadMsgImage's prefixing, GIF
        // autoplay and tag setting.
        loadScaledImage(context, draweeView, url, ScalingUtils.ScaleType.FIT_CENTER);
    }

    /**
     * {@code
     * Load marriage image. Scale type is FOCUS_CROP.
     * }
     * @param context
     * @param draweeView
     * @param url
     */
    public static void loadMarriageImage(Context context, SimpleDraweeView draweeView, String url) {
        Timber.i("loadingMarriageImageUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // Focus crop at (0.4, 0.4) with the generic picture drawables, and no pressed overlay.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.pic_def_bg)
                .setFailureImage(R.drawable.pictrue2_bg)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .setActualImageFocusPoint(new PointF(0.4f, 0.4f))
                .build()
        );

        if (!(url.startsWith("http") || url.startsWith("file://"))) {
            url = "file://" + url;
        }

        // No autoplay is requested, so an animated image here does not play on its own.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .build();

        draweeView.setController(draweeController);
        // The tag holds the normalized URL, as in loadMsgImage.
        draweeView.setTag(url);
    }

    public static void loadMsgImageDefault(Context context, SimpleDraweeView draweeView, String url) {
        Timber.i("loadingMsgUrl >>> url = %s", url);
        if (draweeView == null) {
            return;
        }

        // Like loadMsgImage, but the drawables are fixed, the scale is FIT_CENTER and there is no
        // pressed overlay.
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(R.drawable.pic_def_bg)
                .setFailureImage(R.drawable.pictrue2_bg)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(TextUtils.isEmpty(url) ? 0 : 300)
                .build()
        );

        if (!(url.startsWith("http") || url.startsWith("file://"))) {
            url = "file://" + url;
        }

        // Autoplay only when the normalized URL ends with ".gif".
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(url.endsWith(".gif")) //如果是GIF图片，自动播放
                .build();

        // Sets the controller and then tags the view with the normalized URL.
        draweeView.setController(draweeController);
        draweeView.setTag(url);
    }

    public static void loadFitCenterIconSimple(Context context, SimpleDraweeView draweeView, String url) {

        // A square FIT_CENTER icon with no placeholder.
        loadFitCenterIcon(context, draweeView, url, false);
    }

    public static void displayImage(Context context, SimpleDraweeView draweeView, String url) {
        // The same as loadFitImage: the message-image path with FIT_CENTER.
        loadFitImage(context, draweeView, url);
    }

    public static void displayImage(Context context, SimpleDraweeView draweeView, String url, boolean circle) {
        // Routes to loadFitCenterIcon, so the circle flag decides the rounding and no placeholder
        // is shown.
        loadFitCenterIcon(context, draweeView, url, circle);
    }
}
