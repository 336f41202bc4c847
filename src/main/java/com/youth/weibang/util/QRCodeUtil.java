/*
 * Produces a QR code image for a payload and shows it in a Fresco view. generateCode fetches a
 * logo with Glide, and defLogoQRCode picks a bundled drawable by QR type when no logo URL is given
 * or the fetch fails. Both end in buildQRCode, which encodes the payload around the logo, saves it
 * to a cache file and loads that file into the view. The path of the last saved image is kept in
 * the shared static currentQrPath, which each non-empty build overwrites.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.zxing.encoder.QrCodeEncoder;
import com.youth.weibang.wxpay.DigestUtil;

import java.io.File;

import timber.log.Timber;

/**
 * 二维码工具
 */

public class QRCodeUtil {

    /**
     * Starts empty and keeps the most recent file across calls, so a call with an empty payload
     * shows whatever image was built last.
     */
    public static String currentQrPath = "";


    public interface QRCodeCallback {
        void onQRCodeBuilt(String qrPath);
    }


    /**
     * 构造二维码
     * @param context
     * @param showImageView
     * @param qrCode
     * @param logoUrl
     * @param QRCodeLogo
     * @param callback
     */
    public static void buildQRCode(Context context, final SimpleDraweeView showImageView, final String qrCode, final String logoUrl, Bitmap QRCodeLogo, QRCodeCallback callback) {

        Timber.i("buildQRCode >>> qrCode = %s", qrCode);

        if (!TextUtils.isEmpty(qrCode)) {

            int dimension = DensityUtils.dpToPx(300.0F, context); // 300

            Bitmap bitmap = QrCodeEncoder.encode(qrCode, dimension, dimension, QRCodeLogo);

            // Naming the file by a digest of the payload plus the logo URL maps the same payload
            // and logo to the same cache file, so rebuilding overwrites that file; a null logoUrl
            // is joined as the text "null".
            File file = CacheFileHelper.getIndividualCacheFile(
                    context, DigestUtil.digest(qrCode + logoUrl, "")+ ".JPEG");

            BitmapUtil.saveBitmap(file, bitmap);

            currentQrPath = file.getAbsolutePath();

            // The callback fires only when an image was built, and it receives the image's
            // absolute path; an empty payload skips it but still loads currentQrPath below.
            if (callback != null) {
                callback.onQRCodeBuilt(currentQrPath);
            }

            Timber.i("buildQRCode >>> qr_code_bitmap_path = %s", currentQrPath);
        }

        FrescoImageLoader.loadFitImage(context, showImageView, currentQrPath);
    }



    /**
     * 提供默认的二维码图片（按二维码类型选择默认图片作为二维码logo）
     * @param context
     * @param showImageView
     * @param qrCode
     * @param qrType
     * @param callback
     */
    public static void defLogoQRCode(Context context, final SimpleDraweeView showImageView, final String qrCode, final String qrType, QRCodeCallback callback){

        Timber.i("defLogoQRCode >>> ");

        Bitmap logo;

        // Organisation and video codes share one avatar; an unknown or null type falls to the
        // weibang_log drawable.
        if(TextUtils.equals("OrgQRCode", qrType) || TextUtils.equals("VideoQRCode", qrType)){
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.org_def_avatar);
        }else if(TextUtils.equals("UserQRCode", qrType)){
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.online_def_avatar);
        }else if(TextUtils.equals("QunQRCode", qrType)){
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.wb3_group_pic);
        }else {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibang_log);
        }

        // An empty logo URL is passed, so the cache name depends only on the payload.
        buildQRCode(context, showImageView, qrCode, "", logo, callback);
    }



    /**
     * 生成二维码，利用Glide加载logo（二维码顶部小图标）
     * @param context
     * @param showImageView
     * @param qrCode
     * @param logoUrl
     * @param qrType
     * @param callback
     */
    public static void generateCode (final Context context, final SimpleDraweeView showImageView, final String qrCode, final String logoUrl, final String qrType, final QRCodeCallback callback) {

        Timber.i("gernateCode >>> qrCode = %s, logoUrl = %s, qrType = %s", qrCode, logoUrl, qrType);


        // With no logo URL there is nothing to fetch, so the default-logo path runs at once.
        if(TextUtils.isEmpty(logoUrl)) {
            defLogoQRCode(context, showImageView, qrCode, qrType, callback);

            return ;
        }


        // The logo is fetched as a 50 dp square, center-cropped, to be embedded in the 300 dp
        // code.
        int dimension = DensityUtils.dpToPx(50.0F, context); // 50

        Glide.with(context).load(logoUrl).asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                defLogoQRCode(context, showImageView, qrCode, qrType, callback);
                // A failed load falls back to the type's default logo; returning false leaves
                // Glide's own handling of the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, String model, Target<Bitmap> target,
                             boolean isFromMemoryCache, boolean isFirstResource) {

                // The code is built only after the logo arrives, so the callback and the view
                // update happen after generateCode has returned.
                buildQRCode(context, showImageView, qrCode, logoUrl, resource, callback);

                return false;
            }
        }).into(dimension, dimension);
    }
}
