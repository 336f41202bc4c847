/*
 * Helpers that decode, save, download, compress and Base64-encode bitmaps and image files.
 * Decoding goes through BitmapUtil, which samples the image down to a size bound and then applies
 * the EXIF rotation. Saving gets a target File from CacheFileHelper and writes it with
 * BitmapUtil.saveBitmap; the save methods return "" when no file is available. compressImage and
 * fileToContentValues both branch on file type first. GIFs are passed through unchanged, and WebP
 * is decoded to a cached bitmap file before the rest of the work runs.
 */
package com.youth.weibang.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.download.ImageCompressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import me.everything.webp.WebPDecoder;

import timber.log.Timber;

public final class BitmapUtils {
    private static final String TAG = "aj";

    /**
     * Receives the result of downloadBitmap; both methods are always invoked on the activity's UI
     * thread.
     */
    public interface BitmapCallback {
        public void onLoaded(Bitmap bitmap);
        public void onFailure();
    }

    // 捕获View的快照, 以Bitmap的形式返回
    public static Bitmap captureView(View v) {
        // Builds the view's drawing cache first so that getDrawingCache has a bitmap to return;
        // the result is the view's cache bitmap, not a separate copy.
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     *
     * 通过文件路径创建Bitmap对象
     */
    public static Bitmap loadBitmap(String fileName) {
        return decodeScaledBitmap(fileName, null);
    }

    /**
     * The options argument is not read. The file is decoded within a 480 by 800 bound, and
     * rotation runs only for a positive EXIF angle, so images without EXIF data come back
     * unrotated. A null decode returns null before EXIF is read.
     */
    public static Bitmap decodeScaledBitmap(String fileName, BitmapFactory.Options options) {
        Bitmap srcBitmap = BitmapUtil.decodeSampledBitmap(fileName, 480, 800);
        if (srcBitmap == null) return null;

        int exifRotation = BitmapUtil.getExifRotation(fileName);
        return exifRotation > 0 ? BitmapUtil.rotateBitmap(srcBitmap, exifRotation) : srcBitmap;
    }

    /**
     * Returns the absolute path on success, or "" when the cache file or the bitmap is missing;
     * compressImage tests this with TextUtils.isEmpty.
     */
    public static String saveBitmapToCache(Context context, Bitmap bmp) {
        final File cacheFile = CacheFileHelper.getTempCacheFile(context);

        if (cacheFile != null && bmp != null) {
            BitmapUtil.saveBitmap(cacheFile, bmp);
            return cacheFile.getAbsolutePath();
        }

        return "";
    }

    public static String saveBitmapToDir(Context context, Bitmap bmp, String targetDir) {
        final File cacheFile = CacheFileHelper.getIndividualCacheFile(context, targetDir);

        if (cacheFile != null && bmp != null) {
            BitmapUtil.saveBitmap(cacheFile, bmp);
            return cacheFile.getAbsolutePath();
        }

        return "";
    }

    public static void saveToGallery(Activity activity, Bitmap bitmap) {
        saveBitmapAndScan(activity, bitmap, "");
    }

    /**
     * 保存图片到相册或个人下载中心
     *
     * @param type     type=0，保存到指定存储空间相册，type=1，保存到个人下载中心
     */
    public static void saveBitmapByType(Activity activity, Bitmap bitmap, int type) {
        Timber.i("saveBitmapByType >>> ");
        // Any type other than 0 or 1 does nothing, and the toast is shown whatever the save
        // outcome.
        if(type == 0) {
            saveToGallery(activity, bitmap);
            ToastUtils.showToastWithDuration(activity, "已保存到相册", Toast.LENGTH_LONG);
        } else if(type == 1) {
            saveBitmapToDownloads(activity, bitmap);
            ToastUtils.showToastWithDuration(activity, "下载成功，请到“更多-我的下载”中查看", Toast.LENGTH_LONG);
        }

    }

    /**
     * A null bitmap is ignored. After writing, the media-scanner broadcast makes the file visible
     * to gallery apps.
     */
    public static void saveBitmapAndScan(Activity activity, Bitmap bmp, String prefixSubDir) {
        if (bmp != null) {
            File recFile = CacheFileHelper.getCameraFile(prefixSubDir);
            BitmapUtil.saveBitmap(recFile, bmp);

            Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(recFile));
            activity.sendBroadcast(sendIntent);
        }
    }

    public static void downloadBitmap(final Activity activity, final String url, final BitmapCallback callback) {
        Timber.i("downloadBitmap: >>> url = %s", url);

        // The network read and decode run on a pool thread, and the callback is posted back
        // through runOnUiThread. If decodeStream cannot decode the data, onLoaded receives null;
        // only an IOException reaches onFailure.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap viewBitmap = BitmapFactory.decodeStream(in);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded(viewBitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns false for a null bitmap or file; otherwise it returns what Bitmap.compress reported,
     * at maximum JPEG quality.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File jpegFile) {
        if (bitmap == null)
            return false;

        if (jpegFile == null)
            return false;

        boolean ret = false;
        try {
            FileOutputStream fos = new FileOutputStream(jpegFile);
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }

    /**
     * Reads the first 12 bytes and checks for the RIFF container tag at offset 0 and the WEBP form
     * tag at offset 8. A read that returns fewer than 12 bytes counts as not WebP, and the bytes
     * read are consumed from the stream.
     */
    public static boolean isWebpStream(InputStream inputStream) {
        if (inputStream == null) return false;

        byte[] signature = new byte[12];

        try {
            int len = inputStream.read(signature, 0, 12);

            if (len != 12) return false;

            String riffTag = new String(signature, 0, 4, "US-ASCII");
            String webpTag = new String(signature, 8, 4, "US-ASCII");

            return "RIFF".equals(riffTag) && "WEBP".equals(webpTag);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Shrinks the bitmap until its PNG encoding fits in thumbMaxLength bytes. The first pass
     * estimates one scale from the size ratio, and then each further pass cuts 10% until the data
     * fits.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, int thumbMaxLength) {
        if(bitmap == null)
            return null;

        // Getting the scaling factor to scale the original bitmap to thumbnail size
        float scale =0;

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);
        Timber.i("wxBitmapToByteArray >>> before size = %s", bout.toByteArray().length);
        // The byte ratio is square-rooted because both width and height get this factor. For
        // example, a limit of 32768 against a 131072-byte PNG gives sqrt(0.25) = 0.5, which halves
        // each side. A PNG already under the limit gives a factor above 1 and is enlarged.
        scale = (float) Math.sqrt((float)thumbMaxLength / (float)(bout.toByteArray().length));

        Timber.i("wxBitmapToByteArray >>> zoom = %s", scale);

        // Constructing a matrix for the scale and then scaling the original bitmap
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        bout.reset();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);
        Timber.i("wxBitmapToByteArray >>> matrix output size = %s", bout.toByteArray().length);

        // Each pass scales the previous result by 0.9 per side, about 81% of the pixels, and
        // re-encodes it until the byte count is at or under thumbMaxLength.
        while(bout.toByteArray().length > thumbMaxLength){
            matrix.setScale(0.9f, 0.9f);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            bout.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);
            Timber.i("wxBitmapToByteArray >>> matrix 1/10 output size = %s", bout.toByteArray().length);
        }

        return bout.toByteArray();
    }

    /**
     * Compresses an image file asynchronously and reports the result through callback. An empty
     * path returns with no callback call at all.
     */
    public static void compressImage(final Context context, String filePath, final DownloadCallback callback) {
        if(TextUtils.isEmpty(filePath)) {
            Timber.i("compressByLuban >>> filePath is empty");
            return;
        }

        logImageBounds(filePath);

        Timber.i("compressByLuban >>> origin fileSize = %s", FileUtil.getFileSize(filePath));

        // The GIF shortcut applies only when a callback is present. Without one, a .gif path
        // continues into the WebP check and compression.
        if(filePath.endsWith(".gif") && callback != null) {
            callback.onSuccess(new File(filePath));
            return;
        }

        // WebP content, detected by its header bytes rather than its extension, is decoded and
        // re-saved as a cache bitmap. If that save yields "", the original path is kept.
        if(isWebpFile(filePath)) {
            final byte[] webpBytes = readFileBytes(filePath);
            Bitmap webpBitmap = WebPDecoder.getInstance().decodeWebP(webpBytes);
            String webpDir = saveBitmapToCache(context, webpBitmap);
            Timber.i("compressByLuban >>> isWebPFile, webpDir = %s, fileSize = %s", webpDir, FileUtil.getFileSize(webpDir));
            filePath = TextUtils.isEmpty(webpDir) ? filePath : webpDir;
        }

        // Without a cache directory, onError is reported with an IOException and no compression
        // starts.
        File targetDir = CacheFileHelper.getIndividualCacheDirOrNull(context);
        if(targetDir == null) {
            Timber.i("compressByLuban >>> target dir is null");
            if(callback != null) {
                callback.onError(new IOException("cache dir unavailable"));
            }
            return;
        }
        String targetPath = targetDir.getAbsolutePath();
        // Compression runs with a size threshold of 200 into the individual cache directory.
        // onStart is ignored, while success and error are forwarded to the caller's callback.
        ImageCompressor.with(context).load(filePath).setSizeThreshold(200).setTargetDir(targetPath).setCompressListener(new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if(file != null && file.exists()) {
                    Timber.i("compressByLuban >>> onSuccess file size = %s", file.length());
                }

                if(callback != null) {
                    callback.onSuccess(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }
        }).start();
    }

    /**
     * Encodes the whole GIF unchanged as Base64 under the keys fileName, fileSize and data64. An
     * empty path yields empty ContentValues.
     */
    public static ContentValues gifToContentValues(String gifPath) {
        Timber.i("decodeBitmapGif >>> filePath = %s", gifPath);
        ContentValues values = new ContentValues();
        if(TextUtils.isEmpty(gifPath)) {
            return values;
        }
        String fileName = FileUtil.getFileName(gifPath);
        long imgSize = FileUtil.getFileSize(gifPath);
        final byte[] imageBytes = readFileBytes(gifPath);
        String data64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        values.put("fileName", fileName);
        values.put("fileSize", imgSize);
        values.put("data64", data64);
        return values;
    }

    /**
     * Picks the first of three encodings that fits. Files under 100 KiB are sent as is. Other
     * non-JPEG images are re-encoded at quality 100 if that comes in under 200 KiB. Everything
     * else is sampled to 1080 by 1920, rotated and encoded at quality 75.
     */
    public static ContentValues fileToContentValues(String filePath) {
        if(filePath.endsWith(".gif")) {
            return gifToContentValues(filePath);
        }
        ContentValues values = new ContentValues();
        if(TextUtils.isEmpty(filePath)) {
            return values;
        }

        String fileName = FileUtil.getFileName(filePath);
        long imgSize = FileUtil.getFileSize(filePath);
        Timber.i("decodeBitmapFromFile >>> origin fileSize = %s", imgSize);
        // For example, a 90 KiB file of any format takes this branch, and fileSize records the
        // original 92160 bytes.
        if(imgSize < 100 * 1024) {
            final byte[] imageBytes = readFileBytes(filePath);
            String data64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            values.put("fileName", fileName);
            values.put("fileSize", imgSize);
            values.put("data64", data64);
            Timber.i("decodeBitmapFromFile >>> origin fileSize = %s, data64 = %s", imgSize, data64.length());
            return values;
        }
        // The test is on the lowercased file name, so a JPEG with a non-jpg extension is still
        // treated as another format and re-encoded.
        String fileName1 = fileName.toLowerCase(Locale.US);
        if(fileName1.endsWith("jpg") || fileName1.endsWith("jpeg")) {
            //do nothing

        } else {
            Bitmap bitmap = BitmapUtil.decodeBitmapFile(filePath);
            if(bitmap == null) {
                return values;
            }
            ByteArrayOutputStream baos;
            byte[] buffer100 = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                buffer100 = baos.toByteArray();
                baos.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Timber.i("decodeBitmapFromFile >>> buffer100 = %s", buffer100.length);
            // For this branch and the last one, fileSize is the re-encoded length, not the source
            // file size. For example, a 150 KiB PNG that re-encodes to 180 KiB is accepted with
            // fileSize 184320.
            if(buffer100 != null && buffer100.length < 200 * 1024) {
                String data64 = Base64.encodeToString(buffer100, Base64.DEFAULT);
                values.put("fileName", fileName);
                values.put("fileSize", buffer100.length);
                values.put("data64", data64);
                Timber.i("decodeBitmapFromFile >>> buffer100 = %s, data64 = %s", buffer100.length, data64.length());
                return values;
            }
        }

        // Reached by JPEGs of 100 KiB or more and by re-encodes of 200 KiB or more. The sampled
        // decode is rotated by EXIF before encoding, so the output is upright.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(filePath, 1080, 1920);
        if(bitmap == null) {
            return values;
        }
        int exifRotation = BitmapUtil.getExifRotation(filePath);
        bitmap = exifRotation > 0 ? BitmapUtil.rotateBitmap(bitmap, exifRotation) : bitmap;
        ByteArrayOutputStream baos = null;
        byte[] buffer75 = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            buffer75 = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if(buffer75 != null) {
            // 对数据进行Base64编码后作字符串传递
            String data64 = Base64.encodeToString(buffer75, Base64.DEFAULT);
            values.put("fileName", fileName);
            values.put("fileSize", buffer75.length);
            values.put("data64", data64);
            Timber.i("decodeBitmapFromFile >>> buffer75 = %s, data64 = %s", buffer75.length, data64.length());
        }
        return values;
    }

    /**
     * Missing files and empty paths count as not WebP.
     */
    public static boolean isWebpFile(String filePath) {
        if(TextUtils.isEmpty(filePath)) return false;

        try {
            return isWebpStream(new FileInputStream(filePath));
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Returns null when the file cannot be opened or read.
     */
    public static byte[] readFileBytes(String filePath) {
        try {
            return FileUtil.readStream(new FileInputStream(filePath));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    private static void logImageBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are decoded, without allocating pixels; the logged values are only
        // for diagnostics.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        Timber.i("compressByLuban "
                + ">>> imageHeight = %s, imageWidth = %s", imageHeight, imageWidth);
    }

    /**
     * 保存图片到手机下载中心
     */
    public static void saveBitmapToDownloads(Context activity, Bitmap bitmap) {
        // Writes into a temporary cache file from CacheFileHelper and, unlike saveBitmapAndScan,
        // sends no media-scanner broadcast. A null bitmap is ignored.
        if (bitmap != null) {
            File recFile = CacheFileHelper.getTempCacheFile(activity);
            BitmapUtil.saveBitmap(recFile, bitmap);
        }
    }

}
