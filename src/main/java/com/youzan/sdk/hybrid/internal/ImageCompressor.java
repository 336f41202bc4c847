/*
 * Shrinks images to fit a maximum width and height and writes them as compressed files in a
 * "compressor" folder under the app cache directory. One shared instance holds the settings:
 * bounds 612 by 816, JPEG at quality 80 and ARGB_8888. It passes them to CompressHelper, which
 * reads the source's size, picks a sample size, decodes, draws the result onto a bitmap of the
 * fitted size and rotates it by the EXIF orientation. The asynchronous path first copies the Uri's
 * content into a temporary file through FileUtil. It then compresses that file on a background
 * thread and hands the file or the caught exception to a callback on the main thread.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ImageCompressor {
    /**
     * Volatile, so a thread reading it outside the lock sees a fully constructed object once
     * another thread has assigned it.
     */
    private static volatile ImageCompressor instance;
    @Nullable
    private final Context context;
    /**
     * Target bounds in pixels for the scaled image, applied before any EXIF rotation.
     */
    private float maxWidth = 612.0F;
    private float maxHeight = 816.0F;
    private Bitmap.CompressFormat compressFormat;
    private Bitmap.Config bitmapConfig;
    private int quality;
    /**
     * filePrefix and fileName stay null unless assigned, and buildFilePath then derives the output
     * name from the source.
     */
    private String destinationDirectory;
    private String filePrefix;
    private String fileName;

    private ImageCompressor(Context context) {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.bitmapConfig = Bitmap.Config.ARGB_8888;
        this.quality = 80;
        // The application context is kept because the instance lives in a static field for the
        // whole process; its cache directory is the default output location.
        this.context = context.getApplicationContext();
        this.destinationDirectory = this.context.getCacheDir().getAbsolutePath() + File.separator + "compressor";
    }

    /**
     * Only the first caller's context is used, and later calls return the same instance whatever
     * context they pass. The outer null check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from creating two instances.
     */
    public static ImageCompressor getInstance(Context context) {
        if(instance == null) {
            synchronized(ImageCompressor.class) {
                if(instance == null) {
                    instance = new ImageCompressor(context);
                }
            }
        }

        return instance;
    }

    /**
     * Runs on the caller's thread and does the disk and decode work there; returns the newly
     * written file under destinationDirectory.
     */
    public File compressToFile(File imageFile) throws IOException {
        return ImageCompressor.CompressHelper.compressAndSave(this.context, Uri.fromFile(imageFile), this.maxWidth, this.maxHeight, this.compressFormat, this.bitmapConfig, this.quality, this.destinationDirectory, this.filePrefix, this.fileName);
    }

    /**
     * The listener is called on the main thread via onPostExecute, with a null file and the
     * exception if copying or compressing threw.
     */
    public void compressAsync(Uri uri, ImageCompressor.CompressCallback listener) {
        (new ImageCompressor.CompressTask(listener, this.context)).execute(new Uri[]{uri});
    }

    /**
     * Returns the scaled and rotated bitmap without writing it; null when the destination bitmap
     * cannot be allocated.
     */
    public Bitmap compressToBitmap(File imageFile) {
        return ImageCompressor.CompressHelper.decodeSampledBitmap(this.context, Uri.fromFile(imageFile), this.maxWidth, this.maxHeight, this.bitmapConfig);
    }

    /**
     * Takes the smaller of the two rounded ratios, then raises it only while the sampled pixel
     * count is still above twice the target area. Example: a 4000x3000 source fitted to 612x459
     * gives round(6.54)=7 for both ratios, and 12,000,000/49 ≈ 244,898 is under the cap 561,816,
     * so 7 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if(height > maxHeight || width > maxWidth) {
            int heightRatio = Math.round((float)height / (float)maxHeight);
            int widthRatio = Math.round((float)width / (float)maxWidth);
            inSampleSize = heightRatio < widthRatio?heightRatio:widthRatio;
        }

        float totalPixels = (float)(width * height);

        // keep increasing the sample size until the decoded pixel count is at most twice the requested one
        float totalReqPixelsCap;
        for(totalReqPixelsCap = (float)(maxWidth * maxHeight * 2); totalPixels / (float)(inSampleSize * inSampleSize) > totalReqPixelsCap; ++inSampleSize) {
            ;
        }

        return inSampleSize;
    }

    /**
     * Inner (non-static) class so compressInBackground can call the enclosing instance's
     * compressToFile with its current settings. The exception field is written on the worker
     * thread and read later in onPostExecute.
     */
    class CompressTask extends AsyncTask {
        private final CompressCallback listener;
        private Context mContext;
        private Exception exception;

        public CompressTask(CompressCallback listener, Context context) {
            this.listener = listener;
            this.mContext = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask types make params an Object[], which is cast back to the Uri[]
            // passed to execute in compressAsync.
            return this.compressInBackground((Uri[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // result is null when compressInBackground caught an exception, which deliverResult
            // then passes along.
            this.deliverResult((File)result);
        }

        /**
         * The content is first copied into a temporary file, and that file's Uri is what the
         * decode steps resolve to a path. Any exception, including one from a missing Uri, is
         * stored and null returned.
         */
        protected File compressInBackground(Uri... uriArr) {
            Uri uri = null;
            if(uriArr != null && uriArr.length > 0) {
                uri = uriArr[0];
            }

            try {
                File sourceFile = FileUtil.copyUriToTempFile(this.mContext, uri);
                return ImageCompressor.this.compressToFile(sourceFile);
            } catch (Exception e) {
                this.exception = e;
                return null;
            }
        }

        /**
         * exception is still null on success; with no listener the result is dropped.
         */
        protected void deliverResult(File compressedFile) {
            if(this.listener != null) {
                this.listener.onCompressFinished(compressedFile, this.exception);
            }

        }
    }

    /**
     * On success file is set and exception is null; when compressing threw, file is null and
     * exception holds the cause.
     */
    public interface CompressCallback {
        void onCompressFinished(@Nullable File file, @Nullable Exception exception);
    }

    static class CompressHelper {
        private CompressHelper() {
        }

        /**
         * Two decode passes. The first reads only the size, which is fitted into maxWidth x
         * maxHeight with the aspect ratio kept. The second decodes with a sample size, and that
         * bitmap is drawn, scaled, into a new bitmap of exactly the fitted size.
         */
        static Bitmap decodeSampledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight, Bitmap.Config bitmapConfig) {
            Bitmap scaledBitmap = null;
            Bitmap unscaledBitmap = null;
            // Every decode below works from this filesystem path rather than from the Uri.
            String imgFilePath  = FileUtil.getRealPath(context,imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding returns no bitmap and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            unscaledBitmap = BitmapFactory.decodeFile(imgFilePath, options);
            if(unscaledBitmap == null) {
                try {
                    InputStream inputStream = new FileInputStream(imgFilePath);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            // outWidth and outHeight are -1 when the header could not be read; the fallback then
            // decodes the whole image just to learn its size.
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            if(actualWidth < 0 || actualHeight < 0) {
                Bitmap fallback = BitmapFactory.decodeFile(imgFilePath);
                actualWidth = fallback.getWidth();
                actualHeight = fallback.getHeight();
            }

            // Example: 4000x3000 has ratio 1.333, above 612/816 = 0.75, so the width limits. The
            // scale 612/4000 = 0.153 gives 612x459.
            float imgRatio = (float)actualWidth / (float)actualHeight;
            float maxRatio = maxWidth / maxHeight;
            // Only shrinks: an image already within both bounds keeps its own size.
            if(actualHeight > maxHeight || actualWidth > maxWidth) {
                if(imgRatio < maxRatio) {
                    imgRatio = maxHeight / (float)actualHeight;
                    actualWidth = (int)(imgRatio * (float)actualWidth);
                    actualHeight = (int)maxHeight;
                } else if(imgRatio > maxRatio) {
                    imgRatio = maxWidth / (float)actualWidth;
                    actualHeight = (int)(imgRatio * (float)actualHeight);
                    actualWidth = (int)maxWidth;
                } else {
                    actualHeight = (int)maxHeight;
                    actualWidth = (int)maxWidth;
                }
            }

            // The sample size is computed against the fitted target size, not the configured
            // maximums.
            options.inSampleSize = ImageCompressor.calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // 16 KB scratch buffer for the decoder.
            options.inTempStorage = new byte[16384];

            try {
                // Full decode at the sample size; an OutOfMemoryError here is caught and printed
                // rather than propagated.
                unscaledBitmap = BitmapFactory.decodeFile(imgFilePath, options);

                if(unscaledBitmap == null) {
                    try {
                        InputStream inputStream = new FileInputStream(imgFilePath);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            } catch (OutOfMemoryError e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            try {
                // Destination bitmap with the exact fitted size; if it cannot be allocated, the
                // method skips drawing and returns null.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, bitmapConfig);
            } catch (OutOfMemoryError e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            if(scaledBitmap != null) {
                // options.outWidth and outHeight now hold the sampled bitmap's size, so these
                // ratios scale it the rest of the way. Example: the decoder rounds a sample size
                // of 7 down to 4, so 4000x3000 decodes to 1000x750, and 0.612 on both axes gives
                // 612x459.
                float ratioX = (float)actualWidth / (float)options.outWidth;
                float ratioY = (float)actualHeight / (float)options.outHeight;
                Matrix transformation = new Matrix();
                // Pivot at the origin so the scaled drawing starts at the top-left corner and
                // fills the canvas.
                transformation.setScale(ratioX, ratioY, 0.0F, 0.0F);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(transformation);
                // FILTER_BITMAP_FLAG smooths the scaled pixels.
                canvas.drawBitmap(unscaledBitmap, 0.0F, 0.0F, new Paint(Paint.FILTER_BITMAP_FLAG));

                // rotate according to the EXIF orientation of the source image
                try {
                    ExifInterface exif = new ExifInterface(imgFilePath);
                    // A missing or unlisted orientation leaves the matrix at identity, so no
                    // rotation is applied. For 90 and 270 the width and height swap, e.g. 612x459
                    // becomes 459x612.
                    int orientation = exif.getAttributeInt("Orientation", 0);
                    Matrix matrix = new Matrix();
                    if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90.0F);
                    } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180.0F);
                    } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270.0F);
                    }

                    // filter true smooths the pixels of the rotated copy.
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            return scaledBitmap;
        }

        /**
         * The extension is the format name in lower case, so a source "photo.jpg" compressed as
         * JPEG is written as "photo.jpeg". An existing file with that path is overwritten.
         */
        static File compressAndSave(Context context, Uri imageUri, float maxWidth, float maxHeight, Bitmap.CompressFormat compressFormat, Bitmap.Config bitmapConfig, int quality, String destinationDirectoryPath, String filePrefix, String fileName) throws IOException {
            File result = new File(buildFilePath(context, destinationDirectoryPath, imageUri, compressFormat.name().toLowerCase(), filePrefix, fileName));
            FileOutputStream out = new FileOutputStream(result);
            // quality is ignored by lossless formats such as PNG.
            decodeSampledBitmap(context, imageUri, maxWidth, maxHeight, bitmapConfig).compress(compressFormat, quality, out);
            out.close();
            return result;
        }

        /**
         * Creates the destination directory when missing. An explicit fileName wins and the prefix
         * is then not applied. Otherwise the name is prefix plus the source's base name, e.g.
         * prefix "c_" and "IMG_1.jpg" give "c_IMG_1".
         */
        private static String buildFilePath(Context context, String destinationDirectoryPath, Uri imageUri, String extension, String prefix, String fileName) {
            File file = new File(destinationDirectoryPath);
            if(!file.exists()) {
                file.mkdirs();
            }

            if(TextUtils.isEmpty(prefix)) {
                prefix = "";
            }

            if(TextUtils.isEmpty(fileName)) {
                fileName = prefix + FileUtil.splitFileName(FileUtil.getFileName(context, imageUri))[0];
            }

            return file.getAbsolutePath() + File.separator + fileName + "." + extension;
        }
    }

    static class FileUtil {
        private static final int EOF = -1;
        private static final int DEFAULT_BUFFER_SIZE = 4096;
        static final String DIR_NAME = "compressor";

        private FileUtil() {
        }

        /**
         * Splits at the last dot and the extension keeps the dot: "a.b.png" gives ["a.b", ".png"],
         * and "README" gives ["README", ""].
         */
        static String[] splitFileName(String fileName) {
            String name = fileName;
            String extension = "";
            int i = fileName.lastIndexOf(".");
            if(i != -1) {
                name = fileName.substring(0, i);
                extension = fileName.substring(i);
            }

            return new String[]{name, extension};
        }

        /**
         * Returns -1 when more than Integer.MAX_VALUE bytes were copied, since the count no longer
         * fits in an int.
         */
        static int copyStreamToInt(InputStream input, OutputStream output) throws IOException {
            long count = copyStreamLong(input, output);
            return count > Integer.MAX_VALUE?-1:(int)count;
        }

        static long copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
            long count = 0L;

            int n;
            // Reads until read returns -1 and writes only the n bytes just read, since the rest of
            // the buffer may hold earlier data.
            for(; EOF != (n = input.read(buffer)); count += (long)n) {
                output.write(buffer, 0, n);
            }

            return count;
        }

        @Nullable
        public static File copyUriToTempFile(@Nullable Context context, Uri uri) throws IOException {
            if(context == null) {
                return null;
            } else {
                ContentResolver resolver = context.getContentResolver();
                InputStream is = resolver.openInputStream(uri);
                String fileName = getFileName(context, uri);
                String[] nameList = splitFileName(fileName);
                String prefix = nameList[0].length() < 3?nameList[0] + "_temp_":nameList[0];
                String extension = nameList[1];
                File file = File.createTempFile(prefix, extension);
                // When the display name is a plain file name, an existing file with that name is
                // deleted first, so repeated copies of the same source replace each other.
                file = renameFile(file, fileName);
                file.deleteOnExit();
                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                   com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                // A null stream from the resolver means nothing is copied and an empty file is
                // returned.
                if(is != null) {
                    copyStreamToInt(is, fos);
                    is.close();
                }

                if(fos != null) {
                    fos.close();
                }

                return file;
            }
        }

        /**
         * Names containing a path separator, or equal to "." or "..", are refused and the original
         * file is returned, so a renamed file stays in the same directory.
         */
        static File renameFile(File file, String newName) {
            if(!isPlainFileName(newName)) {
                return file;
            }

            File newFile = new File(file.getParent(), newName);
            if(!newFile.equals(file)) {
                if(newFile.exists() && newFile.delete()) {
                    Log.d("FileUtil", "Delete old " + newName + " file");
                }

                if(file.renameTo(newFile)) {
                    Log.d("FileUtil", "Rename file to " + newName);
                }
            }

            return newFile;
        }

        private static boolean isPlainFileName(String name) {
            return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                    && name.indexOf('/') == -1 && name.indexOf(File.separatorChar) == -1;
        }

        static long copyStreamLong(InputStream input, OutputStream output) throws IOException {
            return copyStream(input, output, new byte[DEFAULT_BUFFER_SIZE]);
        }

        /**
         * For content Uris the display-name column is read from the resolver; otherwise, or if
         * that gives nothing, the Uri path is used. Either way only the part after the last
         * separator is kept, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
         */
        static String getFileName(Context context, Uri uri) {
            String result = null;
            if(uri.getScheme().equals("content")) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

                try {
                    if(cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } catch (Exception e) {
                   com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                } finally {
                    if(cursor != null) {
                        cursor.close();
                    }

                }
            }

            if(result == null) {
                result = uri.getPath();
            }

            int cut = result.lastIndexOf(File.separator);
            if(cut != -1) {
                result = result.substring(cut + 1);
            }

            return result;
        }

        /**
         * Reads the "_data" column of the first row when the resolver returns a cursor, and falls
         * back to the Uri's path when it returns none.
         */
        static String getRealPath(Context ctx, Uri uri) {
            String picturePath = null;
            Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            if(cursor == null) {
                picturePath = uri.getPath();
            } else {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("_data");
                picturePath = cursor.getString(index);
                cursor.close();
            }

            return picturePath;
        }
    }
}
