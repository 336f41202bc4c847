package com.youth.weibang.util;

import android.content.Context;

import java.io.File;

/**
 * 裁剪后图片的文件
 */
public class PhotoFileUtil {

    /**
     * A new JPEG name is created on every call, so each crop gets its own file.
     */
    public static File newCroppedPhotoFile(Context context) {
        return CacheFileHelper.getIndividualCacheFile(context, CacheFileHelper.createJpegFileName());
    }
}
