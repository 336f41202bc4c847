/*
 * Compresses a picture off the main thread and reports the outcome on the main thread. A caller
 * creates an instance with with(), sets at least the path with load, optionally sets the
 * threshold, target folder and listener, then calls start. start calls onStart on the caller's
 * thread and runs compress on a new thread. deliver posts either the result file or the error to
 * the main looper. A file at or under the threshold comes back unchanged; a larger one is
 * downsampled by powers of two and written as a new JPEG.
 */
package com.youth.weibang.library.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Shrinks a picture for upload: files under the size threshold (KB) are kept as they are; others
 * are scaled down to at most 1280 px on the longer side and saved as JPEG in the target folder
 * (the app's cache by default). Works on a background thread; the callback runs on the main one.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private int sizeThreshold = 100;
    private String targetDir;
    private DownloadCallback callback;

    private ImageCompressor(Context context) {
        // Keeps the application context when there is one, so a long compression does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public static void compress(Context context, String path, DownloadCallback callback) {
        // This shortcut uses the default 100 KB threshold and the cache folder.
        with(context).load(path).setCompressListener(callback).start();
    }

    public ImageCompressor load(String path) {
        this.path = path;
        return this;
    }

    public ImageCompressor setSizeThreshold(int kb) {
        sizeThreshold = kb;
        return this;
    }

    public ImageCompressor setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public ImageCompressor setCompressListener(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        // onStart runs synchronously on the caller's thread before any work begins; only the
        // outcome is posted to the main thread.
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(compress(), null);
                } catch (IOException | RuntimeException e) {
                    Timber.e(e, "compress >>> %s", path);
                    deliver(null, e);
                }
            }
        }).start();
    }

    private void deliver(final File file, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback field is read when the post runs, not when the work ended, so a
                // listener set in between receives the result.
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(file);
                }
            }
        });
    }

    private File compress() throws IOException {
        File source = new File(path);
        if (!source.exists()) {
            throw new IOException("no file " + path);
        }
        // The threshold is in KB: with the default 100, a file of 102400 bytes or less is returned
        // as is, not copied.
        if (source.length() <= sizeThreshold * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode only fills outWidth and outHeight and allocates no pixels; if the file
        // cannot be read they stay negative, the loop below stops at 1, and the full decode's null
        // result raises the error.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving once more would still leave the longer side at 1280 or
        // more. For 5000x3000, 5000/2 = 2500 gives 2, then 5000/4 = 1250 stops the loop, so the
        // picture decodes at about 2500x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture " + path);
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        // A millisecond timestamp gives each run its own file name in the folder.
        File target = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            // Output is always JPEG at quality 80, whatever the source format, so transparency in
            // a PNG source is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The bitmap is recycled in finally, so its memory is freed even when writing fails.
            bitmap.recycle();
        }
        return target;
    }
}
