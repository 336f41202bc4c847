/*
 * Wraps the shared Universal Image Loader instance with preset display options, so callers pass
 * only a URI and an ImageView. Each option set uses one placeholder drawable for loading, empty
 * URI and failure, caches in memory and on disk, honours EXIF orientation and scales with
 * ImageScaleType.EXACTLY. Sets that depend on the login theme style are built anew on each call
 * from LoginHelper's default style. The two theme-free sets are built once as static fields. The
 * mode-based methods choose by an int mode between a set with a BitmapProcessDisplayer and a
 * themed-avatar set.
 */
package com.youth.weibang.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

public class ImageDisplayHelper {

    /**
     * Corner radius in pixels, converted once from 8 dp when the class loads. This needs
     * AppContext.getContext() to be usable before the class is first touched, and the value never
     * changes afterwards.
     */
    private static final int roundedCornerRadius = DensityUtils.dipToPx(8.0f, AppContext.getContext());

    /**
     * Theme-free set used by displayWithListener; it depends on nothing at runtime, so one
     * instance is built and shared by all calls.
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_def_bg)              // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.pic_def_bg)            // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.pic_def_bg)                 // 设置图片加载/解码过程中错误时候显示的图片
            .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
            .cacheInMemory(true)
            .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();                                               // 创建配置过得DisplayImageOption对象

    /**
     * Same as defaultOptions except that no loading drawable is set, so no placeholder is applied
     * while the image loads.
     */
    private static final DisplayImageOptions noLoadingOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_def_bg)            // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.pic_def_bg)                 // 设置图片加载/解码过程中错误时候显示的图片
            .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
            .cacheInMemory(true)
            .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();                                               // 创建配置过得DisplayImageOption对象

    /**
     * Builds the industry set afresh on each call; industry_icon fills the loading, empty-URI and
     * failure slots.
     */
    private static final DisplayImageOptions industryOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.industry_icon)              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.industry_icon)            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.industry_icon)                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }


    /**
     * Mode-0 set for displayWithMode. It uses the default avatar that SkinResources picks for the
     * theme style with false as its second argument, plus a BitmapProcessDisplayer built with
     * roundedCornerRadius.
     */
    private static final DisplayImageOptions roundedOptions(int loginThemeStyle){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(SkinResources.getDefaultAvatarId(loginThemeStyle, false))              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(SkinResources.getDefaultAvatarId(loginThemeStyle, false))            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(SkinResources.getDefaultAvatarId(loginThemeStyle, false))                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new BitmapProcessDisplayer(roundedCornerRadius))
                .build();
    }

    /**
     * Builds the same configuration as roundedOptions; it serves as the mode-0 set for
     * displayRoundedWithMode.
     */
    private static final DisplayImageOptions roundedOptionsCached(int loginThemeStyle){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(SkinResources.getDefaultAvatarId(loginThemeStyle, false))              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(SkinResources.getDefaultAvatarId(loginThemeStyle, false))            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(SkinResources.getDefaultAvatarId(loginThemeStyle, false))                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new BitmapProcessDisplayer(roundedCornerRadius))
                .build();
    }

    /**
     * Session advertisement set; session_ad_loading fills all three placeholder slots, and a new
     * instance is built per call.
     */
    private static final DisplayImageOptions sessionAdOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.session_ad_loading)              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.session_ad_loading)            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.session_ad_loading)                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    /**
     * Mode-1 set for displayWithMode. It is like roundedOptions, but it asks SkinResources for the
     * avatar with true as the second argument and keeps the library's default displayer.
     */
    private static final DisplayImageOptions themedOptions( int loginThemeStyle) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(SkinResources.getDefaultAvatarId(loginThemeStyle, true))              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(SkinResources.getDefaultAvatarId(loginThemeStyle, true))            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(SkinResources.getDefaultAvatarId(loginThemeStyle, true))                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    /**
     * Builds the same configuration as themedOptions; it serves as the mode-1 set for
     * displayRoundedWithMode.
     */
    private static final DisplayImageOptions themedOptionsCached( int loginThemeStyle) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(SkinResources.getDefaultAvatarId(loginThemeStyle, true))              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(SkinResources.getDefaultAvatarId(loginThemeStyle, true))            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(SkinResources.getDefaultAvatarId(loginThemeStyle, true))                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }


    /**
     * Resolves the gqt_pic drawable for the theme style through SkinResources.getWb3DrawableId
     * three times per call, once for each placeholder slot.
     */
    private static final DisplayImageOptions gqtOptions( int loginThemeStyle ) {

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(SkinResources.getWb3DrawableId(AppContext.getContext(), "gqt_pic", loginThemeStyle))              // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(SkinResources.getWb3DrawableId(AppContext.getContext(), "gqt_pic", loginThemeStyle))            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(SkinResources.getWb3DrawableId(AppContext.getContext(), "gqt_pic", loginThemeStyle))                 // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true)                                      // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true)                               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    /*
        显示圆角
     */
    public static void displayRoundedWithMode(int mode, String uri, ImageView imageView) {

        // The theme style is read on each call, so a change of login theme applies to the next
        // image shown. Mode 0 uses the rounded set and mode 1 the themed set. Any other mode
        // matches no case, and the view is left untouched with no load started.
        int loginThemeStyle = LoginHelper.getDefaultLoginThemeStyle(AppContext.getContext());

        switch (mode){
            case 0:
                ImageLoader.getInstance().displayImage(uri, imageView, roundedOptionsCached(loginThemeStyle));
                break;

            case 1:
                ImageLoader.getInstance().displayImage(uri, imageView, themedOptionsCached(loginThemeStyle));
                break;
        }
    }

    /*
        显示行业图标
     */
    public static void displayIndustry(ImageView imageView, String uri){
        // Options are rebuilt for every call, and the image is loaded asynchronously by the shared
        // ImageLoader.
        ImageLoader.getInstance().displayImage(uri, imageView, industryOptions());
    }

    /*
        显示圆角
     */
    public static void displayWithMode(int mode, String uri, ImageView imageView) {

        // Same mode dispatch as displayRoundedWithMode but with roundedOptions and themedOptions;
        // an unmatched mode again does nothing.
        int loginThemeStyle = LoginHelper.getDefaultLoginThemeStyle(AppContext.getContext());

        switch (mode){
            case 0:
                ImageLoader.getInstance().displayImage(uri, imageView, roundedOptions(loginThemeStyle));
                break;

            case 1:
                ImageLoader.getInstance().displayImage(uri, imageView, themedOptions(loginThemeStyle));
                break;
        }
    }

    /*
        显示 gqt 图片
     */
    public static void displayGqtPic(ImageView imageView, String uri){
        // Reads the current login theme style on every call, so the gqt placeholder follows the
        // active skin.
        ImageLoader.getInstance().displayImage(uri, imageView, gqtOptions(LoginHelper.getDefaultLoginThemeStyle(AppContext.getContext())));
    }


    /*
        显示会话广告
     */
    public static void displaySessionAd(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, sessionAdOptions());
    }



    public static void displayWithListener(String url, ImageView imageView, ImageLoadingListener mImageLoadingListener){
        // A null listener selects the overload without a listener, so callers may pass null here.
        if (null != mImageLoadingListener ){
            ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, mImageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
        }
    }

    public static void displayDefaultWithListener(String url, ImageView imageView, ImageLoadingListener mImageLoadingListener){
        // Unlike displayWithListener, this passes the listener to ImageLoader with no null check
        // and uses noLoadingOptions, so no loading placeholder is applied.
        ImageLoader.getInstance().displayImage(url, imageView, noLoadingOptions, mImageLoadingListener);
    }

}
