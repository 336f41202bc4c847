/*
 * Builds File objects for the app's cache, download and camera locations, and creates their
 * directories when needed. Directory choice goes through getCacheDirectory, which uses external
 * cache storage when asked for and usable, and otherwise internal cache; the private-cache and
 * Downloads helpers build on it. Files made on the private-cache and Downloads paths are
 * registered with LocalFileCache, and its per-name count also sets the numbered suffix on download
 * names. Generated names contain the current time, formatted with one shared date pattern.
 */
package com.youth.weibang.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.youth.weibang.module.LocalFileCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Comments: app 的cache 文件存放目录的帮助类
 */
public final class CacheFileHelper {
    /**
     * Date pattern for every generated file name, so changing it changes all timestamped names at
     * once.
     */
    private static final String EMPTY = "";

    /**
     * 获取私有缓存目录下的文件
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @return
     */
    public static File getIndividualCacheFile(Context context, String fileName) {
        Timber.i("getIndividualCacheFile >>> fileName = %s", fileName);

        // A null or empty name returns null before any directory is touched or any file is
        // registered.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Resolves through getIndividualCacheDir, which asks for external storage first; null if
        // the directory neither exists nor can be made with a single mkdir.
        final File cacheDir = getIndividualCacheDirOrNull(context);

        File cacheFile = new File(cacheDir, fileName);

        if (cacheFile != null) {
            Timber.i("getIndividualCacheFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
            // Registers the file with LocalFileCache, the same registry that getDownloadsCacheFile
            // asks for name counts.
            LocalFileCache.getInstance().addFile(cacheFile);
        }

        return cacheFile;
    }

    /**
     * 获取缓存目录
     *
     * @param context  上下文
     * @param external 是否存放 SDCard
     * @return
     */
    public static File getCacheDirectory(Context context, boolean external) {
        File appCacheDir = null;

        // External cache is tried only when the caller asks for it, media is mounted and
        // WRITE_EXTERNAL_STORAGE is granted; getExternalCacheDirectory can still give null, and
        // then internal storage is used.
        if (external && CacheFileHelper.isExternalStorageMounted() && CacheFileHelper.hasWriteStoragePermission(context)) {
            appCacheDir = CacheFileHelper.getExternalCacheDirectory(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Last resort when the framework gives no cache directory: builds the usual internal
            // path from the package name, without creating it.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取临时文件名
     *
     * @param fileName 文件名
     * @return
     */
    public static String getTempFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            // With no name given, the caller gets the same JPEG_ name that createJpegFileName
            // builds.
            return createJpegFileName();
        } else {
            final SimpleDateFormat sdf = new SimpleDateFormat(EMPTY);

            final Date date = new Date();

            // The result is the given name, an underscore, the formatted current time, a dot, then
            // the given name again; e.g. input "a" with formatted time T gives "a_T.a".
            fileName = fileName + "_" + sdf.format(date) + "." + fileName;
            Timber.i("getTempFileName >>> fileName = %s", fileName);
            return fileName;
        }
    }

    /**
     * @return 外部存储设备是否可用
     */
    public static boolean isExternalStorageMounted() {
        final String status = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts; read-only and every other state report unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            return false;
        }
        return true;
    }

    /**
     * @return 是否可以写入拍照照片
     */
    public static boolean hasWriteStoragePermission(final Context context) {
        // Checks the permission as it stands now for the calling process or this app; it does not
        // request it.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取downloads 目录缓存文件
     * @param context       上下文
     * @param fileName      下载文件名称
     * @return
     */
    public static File getDownloadsCacheFile(Context context, String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return null;
        }

        // The count comes from LocalFileCache for this name; the file built below is registered
        // there as well.
        int fileExistNum = LocalFileCache.getInstance().getExistCount(fileName);

        if(fileExistNum > 0) {
            int lastIndex = fileName.lastIndexOf('.');

            // The count goes in just before the last dot: "report.pdf" with a count of 2 becomes
            // "report(2).pdf"; a name with no dot is left unchanged.
            if(lastIndex >= 0) {
                StringBuffer stringBuffer = new StringBuffer(fileName);
                String valueStr = "(" + fileExistNum + ")";
                stringBuffer.insert(lastIndex, valueStr);
                fileName = stringBuffer.toString();
            }
        }

        Timber.i("getDownloadsCacheFile >>> fileExistNum = %s, fileName = %s", fileExistNum, fileName);

        // Downloads sits under the private cache directory and is null if it cannot be created.
        final File cacheDir = getDownloadsDirectory(context);

        File cacheFile = new File(cacheDir, fileName);

        if (cacheFile != null) {
            Timber.i("getDownloadsCacheFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
            LocalFileCache.getInstance().addFile(cacheFile);
        }

        return cacheFile;
    }

    /**
     * 获取拍照文件
     * @param cacheFileName     缓冲文件名
     * @return
     */
    public static File getCameraFile(String cacheFileName) {

        // Unlike getDownloadsCacheFile, camera files are not registered with LocalFileCache.
        String cacheFileNameFingerprint = CacheFileHelper.getTempFileName(cacheFileName);

        // Target is DCIM/Camera in public external storage; null when that folder cannot be
        // created.
        final File cacheDir = getCameraDirectory();

        File cacheFile = new File(cacheDir, cacheFileNameFingerprint);

        if (cacheFile != null) {
            Timber.i("getCameraFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
        }

        return cacheFile;
    }

    /**
     * 获取拍照文件
     * @return
     */
    public static File createCameraFile() {

        // Same as getCameraFile, but the name is always a generated JPEG name.
        String cacheFileNameFingerprint = CacheFileHelper.createJpegFileName();

        final File cacheDir = getCameraDirectory();

        File cacheFile = new File(cacheDir, cacheFileNameFingerprint);

        if (cacheFile != null) {
            Timber.i("getCameraFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
        }

        return cacheFile;
    }

    /**
     * 获取downloads 目录缓存文件
     * @param context       上下文
     * @return
     */
    public static File getDownloadsTempFile(Context context) {
        // Sends a generated JPEG name through the Downloads numbering and registration path.
        return getDownloadsCacheFile(context, createJpegFileName());
    }

    /**
     * 获取存有拍照照片的文件夹
     * @return
     */
    public static File getCameraDirectory() {
        // mkdirs also creates any missing parent folders; null only if creation fails.
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        return (dir.exists() || dir.mkdirs()) ? dir : null;
    }

    /**
     * 获取缓存文件夹
     * @param context
     * @return
     */
    public static File getExternalCacheDirectory(final Context context) {
        final File dir = context.getExternalCacheDir();

        // getExternalCacheDir can return null when external storage is unavailable; that case and
        // a failed mkdirs both give null.
        return (dir != null && (dir.exists() || dir.mkdirs())) ? dir : null;
    }

    /**
     * 创建存有拍照照片的JPEG文件名
     *
     * @return
     */
    public static String createJpegFileName() {
        // The name is "JPEG_", the current time in the shared pattern, then ".jpg"; two calls that
        // format to the same time text give the same name.
        return String.format("JPEG_%s.jpg",
                new SimpleDateFormat(EMPTY, Locale.getDefault()).format(new Date()));
    }

    /**
     * @return 是否可以写入拍照照片
     */
    public static boolean canWriteExternalStorage(Context context) {
        // The same two conditions getCacheDirectory tests before choosing external storage.
        return isExternalStorageMounted() && hasWriteStoragePermission(context);
    }

    /**
     * 获取临时文件缓存
     * @param context 上下文
     * @return 文件
     */
    public static File getTempCacheFile(final Context context) {
        // Registered in LocalFileCache through getIndividualCacheFile.
        return getIndividualCacheFile(context, createJpegFileName());
    }

    /**
     * 获取私有Downloads目录。
     *
     * @param context Context对象。
     *
     * @return Downloads目录。{@code null }如果没权限、IO错误等。
     */
    public static File getDownloadsDirectory(Context context) {
        // getCacheDirectory falls back to a fixed path, so base is never null here.
        final File base = getIndividualCacheDir(context);
        final File dir;

        dir = new File(base.getAbsolutePath() + "/Downloads");

        // mkdir creates only the last level, so this gives null if the base directory itself does
        // not exist.
        return dir.exists() || dir.mkdir() ? dir : null;
    }

    /**
     * 获取私有缓存目录。
     */
    public static File getIndividualCacheDir(final Context context) {
        // Always asks for external storage; getCacheDirectory decides whether that is possible.
        return getCacheDirectory(context, true);
    }

    /**
     * 获取私有缓存目录。
     *
     * @return 私有缓存目录。{@code null }如果没权限、IO错误等。
     */
    public static File getIndividualCacheDirOrNull(final Context context) {
        final File dir = getIndividualCacheDir(context);

        // Null when the directory is missing and a single mkdir fails.
        return dir.exists() || dir.mkdir() ? dir : null;
    }

    public static File getDownloadFile(Context context, String fileName) {
        // Alias with the same numbering and registration as getDownloadsCacheFile.
        return getDownloadsCacheFile(context, fileName);
    }
}
