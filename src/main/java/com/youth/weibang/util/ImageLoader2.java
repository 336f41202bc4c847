/*
 * Loads images into ImageViews through Glide. SVG URLs go through a custom decode and transcode
 * pipeline into PictureDrawable. Plain icons are loaded with an optional fade, and user avatars
 * get a default drawable chosen by online state.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caverock.androidsvg.SVG;
import com.youth.weibang.R;

import java.io.InputStream;

import timber.log.Timber;

public class ImageLoader2 {

    /**
     * Source data and the disk cache both decode through SvgDecoder, the cache side through a
     * file-to-stream wrapper. With DiskCacheStrategy.SOURCE, the cache holds the raw SVG bytes,
     * which SvgDrawableTranscoder then turns into a PictureDrawable.
     */
    public static void loadSvg(Context context, final ImageView imageView, String url) {
        Timber.i("loadingSvgUrl >>> url = %s", url);
        Glide
                .with(context)
                .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new com.youth.weibang.widget.svg.SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new com.bumptech.glide.load.model.StreamEncoder())
                .cacheDecoder(new com.bumptech.glide.load.resource.file.FileToStreamDecoder<SVG>(new com.youth.weibang.widget.svg.SvgDecoder()))
                .decoder(new com.youth.weibang.widget.svg.SvgDecoder())
                .animate(android.R.anim.fade_in) // 设置加载的动画
                .listener(new com.youth.weibang.widget.svg.SvgRequestListener())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 设置缓存的策略
                .load(Uri.parse(url)) // 设置加载路径
                .into(imageView); // 设置加载的视图
    }


    /**
     * dontTransform keeps the view's own scale type; only the fade choice differs between the two
     * branches.
     */
    public static void loadIcon(Context context , ImageView imageView , String icon, boolean isGlideFadeIn) {

        Timber.i("loadingIconUrl >>> url = %s", icon);

        (isGlideFadeIn ? Glide.with(context).load(icon).animate(R.anim.glide_fade_in) : Glide.with(context).load(icon).dontAnimate())
         .dontTransform()
         .into(imageView);
    }

    public static void loadUserAvatar(Context context , ImageView imageView , String icon, boolean online, ImageView.ScaleType scaleType) {

        Timber.i("userAvatar >>> url = %s", icon);

        imageView.setScaleType(scaleType);
        // The default avatar is set before any request, so an empty icon still shows the avatar
        // for the current online state. The same drawable is used as placeholder and error image.
        imageView.setImageResource(online ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar);
        if(!TextUtils.isEmpty(icon)) {
            (online
                    ? Glide.with(context).load(icon).placeholder(R.drawable.online_def_avatar).error(R.drawable.online_def_avatar)
                    : Glide.with(context).load(icon).placeholder(R.drawable.offline_def_avatar).error(R.drawable.offline_def_avatar))
             .dontAnimate()
             .dontTransform()
             .into(imageView);
        }
    }
}
