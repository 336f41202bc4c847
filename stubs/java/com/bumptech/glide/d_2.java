// Stand-in for Glide (com.bumptech.glide), minified name d_2: the request builder, under its real and minified
// member names. Local models (file path, content/file/resource Uri, resource id) are decoded at once with
// BitmapFactory (or the set decoder); http(s) addresses are fetched off the UI thread with HttpURLConnection.
// Results reach listeners and views on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.d.b.b_2;
import com.bumptech.glide.d.c.o;
import com.bumptech.glide.g.f;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2<T> {
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Target<Object> TARGET = new Target<Object>() {
    };

    private final Context context;
    private T model;
    private final ModelLoader<T, ?> loader;
    private ResourceDecoder<InputStream, ?> decoder;
    private ResourceTranscoder<Object, ?> transcoder;
    private f<Object, Object> listener;
    private int placeholder;
    private int error;
    private int animation;
    private boolean dontAnimate;
    private boolean asBitmap;
    private ImageView.ScaleType scaleType;
    private int width;
    private int height;

    d_2(Context context, T model, ModelLoader<T, ?> loader) {
        this.context = context;
        this.model = model;
        this.loader = loader;
    }

    // <editor-fold desc="settings, real and minified names">

    /** Model of a loader request (load). */
    public d_2<T> b(T model) {
        this.model = model;
        return this;
    }

    public d_2<T> placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public d_2<T> b(int resId) {
        return placeholder(resId);
    }

    public d_2<T> error(int resId) {
        error = resId;
        return this;
    }

    public d_2<T> c(int resId) {
        return error(resId);
    }

    /** Animation run on the view when the result is set. */
    public d_2<T> a(int animRes) {
        animation = animRes;
        return this;
    }

    public d_2<T> f(int animRes) {
        return a(animRes);
    }

    public d_2<T> d() {
        dontAnimate = true;
        return this;
    }

    /** Leaves the result untransformed; the view's own scale type shows it. */
    public d_2<T> e() {
        scaleType = null;
        return this;
    }

    public d_2<T> centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public d_2<T> a() {
        return centerCrop();
    }

    /** Fit center. */
    public d_2<T> b() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Size the result is decoded for. */
    public d_2<T> a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Thumbnail size multiplier: local loads are immediate, so only the full result is loaded. */
    public d_2<T> a(float sizeMultiplier) {
        return this;
    }

    public d_2<T> asBitmap() {
        asBitmap = true;
        return this;
    }

    public d_2<T> l() {
        return asBitmap();
    }

    /** This stand-in keeps no disk cache, so the strategy has nothing to choose. */
    public d_2<T> diskCacheStrategy(b_2 strategy) {
        return this;
    }

    public d_2<T> b(b_2 strategy) {
        return diskCacheStrategy(strategy);
    }

    @SuppressWarnings("unchecked")
    public d_2<T> listener(f<? super T, ?> listener) {
        this.listener = (f<Object, Object>) listener;
        return this;
    }

    public d_2<T> a(f<? super T, ?> listener) {
        return listener(listener);
    }

    public d_2<T> b(f<? super T, ?> listener) {
        return listener(listener);
    }

    /** Resource class of a loader request: the decoder gives it. */
    public d_2<T> a(Class<?> resourceClass) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public d_2<T> a(ResourceTranscoder<?, ?> transcoder, Class<?> transcodeClass) {
        this.transcoder = (ResourceTranscoder<Object, ?>) transcoder;
        return this;
    }

    /** Source encoder for the disk cache: none is kept. */
    public d_2<T> b(o encoder) {
        return this;
    }

    /** Decoder of cached files: no disk cache is kept, so sources are always decoded with d(decoder). */
    public d_2<T> c(ResourceDecoder<File, ?> cacheDecoder) {
        return this;
    }

    public d_2<T> d(ResourceDecoder<InputStream, ?> decoder) {
        this.decoder = decoder;
        return this;
    }

    // </editor-fold>

    public void into(final ImageView view) {
        // Earlier requests into this view are not cancelled, unlike Glide, which clears a view's
        // previous request, so a slower remote result can arrive last and replace a newer one.
        if (placeholder != 0) view.setImageResource(placeholder);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A view that is not yet laid out and has no size set is loaded at screen size, while
        // Glide waits for the view's layout to learn its size.
        final int w = width > 0 ? width : view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        final int h = height > 0 ? height : view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Object res = load(w, h);
                return res instanceof Bitmap && !asBitmap ? new GlideDrawable(context.getResources(), (Bitmap) res) : res;
            }
        }, view);
    }

    public void a(ImageView view) {
        into(view);
    }

    /** Loads the result as a bitmap of the given size (cropped with centerCrop, else fitted inside). */
    public Future<Bitmap> c(final int w, final int h) {
        return run(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Object res = load(w, h);
                Bitmap src = res instanceof Bitmap ? (Bitmap) res : render((Drawable) res);
                float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                        ? Math.max(w / (float) src.getWidth(), h / (float) src.getHeight())
                        : Math.min(w / (float) src.getWidth(), h / (float) src.getHeight());
                int sw = Math.max(1, Math.round(src.getWidth() * scale));
                int sh = Math.max(1, Math.round(src.getHeight() * scale));
                Bitmap scaled = Bitmap.createScaledBitmap(src, sw, sh, true);
                if (scaleType != ImageView.ScaleType.CENTER_CROP) return scaled;
                return Bitmap.createBitmap(scaled, (sw - Math.min(w, sw)) / 2, (sh - Math.min(h, sh)) / 2,
                        Math.min(w, sw), Math.min(h, sh));
            }
        }, null);
    }

    private <R> FutureTask<R> run(Callable<R> work, final ImageView view) {
        FutureTask<R> task = new FutureTask<R>(work) {
            @Override
            protected void done() {
                Object res = null;
                Exception err = null;
                try {
                    res = get();
                } catch (ExecutionException e) {
                    err = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                } catch (Exception e) {
                    err = e;
                }
                final Object result = res;
                final Exception failure = err;
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, result, failure);
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
                else MAIN.post(deliver);
            }
        };
        // Local models are decoded on the calling thread, and when that is the main thread they
        // are delivered before this returns; Glide decodes on its own background threads. Nothing
        // is cached in memory, so every call decodes again.
        if (isRemote(model)) NETWORK.execute(task);
        else task.run();
        return task;
    }

    private void deliver(ImageView view, Object res, Exception err) {
        if (listener != null && (err != null ? listener.a(err, model, TARGET, true)
                : listener.a(res, model, TARGET, false, true))) {
            return;
        }
        if (view == null) return;
        if (err != null) {
            if (error != 0) view.setImageResource(error);
            return;
        }
        // This sets the view's scale type instead of transforming the image, whereas Glide crops
        // or fits the bitmap itself and leaves the view's scale type alone.
        if (scaleType != null) view.setScaleType(scaleType);
        if (res instanceof PictureDrawable) view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (res instanceof Bitmap) view.setImageBitmap((Bitmap) res);
        else view.setImageDrawable((Drawable) res);
        if (animation != 0 && !dontAnimate) view.startAnimation(AnimationUtils.loadAnimation(context, animation));
    }

    /** The decoded result: what the set decoder (and transcoder) give, else a bitmap. */
    private Object load(int w, int h) throws IOException {
        if (decoder != null) {
            InputStream in = (InputStream) (loader != null ? loader.open(model) : open(context, model));
            try {
                Object res = decoder.decode(in, w, h);
                return transcoder != null ? transcoder.transcode(res) : res;
            } finally {
                in.close();
            }
        }
        if (model instanceof Integer) {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            return b != null ? b : render(context.getResources().getDrawable((Integer) model));
        }
        byte[] data = read(open(context, model));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (w > 0 && h > 0 && opts.outWidth / (opts.inSampleSize * 2) >= w && opts.outHeight / (opts.inSampleSize * 2) >= h) {
            opts.inSampleSize *= 2;
        }
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (b == null) throw new IOException("cannot decode " + model);
        return b;
    }

    private static Bitmap render(Drawable d) {
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        return b;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static boolean isRemote(Object model) {
        String s = model instanceof String || model instanceof Uri ? model.toString() : "";
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /** Opens the data of a model: an http(s) address, a content/file/resource Uri, or a file path. */
    static InputStream open(Context context, Object model) throws IOException {
        if (model == null || "".equals(model.toString())) throw new IOException("no model");
        String s = model instanceof File ? ((File) model).getAbsolutePath() : model.toString();
        if (isRemote(s)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(s).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) throw new IOException("HTTP " + conn.getResponseCode() + " for " + s);
            return conn.getInputStream();
        }
        if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(s));
            if (in == null) throw new IOException("cannot open " + s);
            return in;
        }
        return new FileInputStream(s);
    }
}
