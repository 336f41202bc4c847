// Stand-in for Fresco: SimpleDraweeView, an ImageView that shows the hierarchy's placeholder, then local images (file://, res://, content://, asset://) decoded with BitmapFactory; http(s) images are fetched off the UI thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Fresco, which throws if it was never initialized, this view works without
 * Fresco.initialize and keeps no memory or disk cache, so each load decodes again.
 */
public class SimpleDraweeView extends ImageView {
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GenericDraweeHierarchy hierarchy;
    private DraweeController controller;
    private float aspectRatio;

    public SimpleDraweeView(Context context) { super(context); }
    public SimpleDraweeView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    public GenericDraweeHierarchy getHierarchy() {
        if (hierarchy == null) setHierarchy(new GenericDraweeHierarchy());
        return hierarchy;
    }

    public boolean hasHierarchy() { return hierarchy != null; }

    public void setHierarchy(GenericDraweeHierarchy h) {
        hierarchy = h;
        // Any hierarchy change reruns the whole load here and decodes again, where Fresco just
        // updates the layers it shows.
        h.setOnChange(new Runnable() {
            @Override
            public void run() { load(false); }
        });
        load(false);
    }

    public DraweeController getController() { return controller; }

    public void setController(DraweeController c) {
        controller = c;
        load(true);
    }

    public void setImageURI(String uri) { setImageURI(uri == null || uri.length() == 0 ? null : Uri.parse(uri), null); }

    @Override
    public void setImageURI(Uri uri) { setImageURI(uri, null); }

    public void setImageURI(Uri uri, Object callerContext) {
        // The caller context is dropped, so onSubmit gets null here, unlike Fresco.
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    private void show(Drawable d, ScalingUtils.ScaleType t) {
        setScaleType((t != null ? t : ScalingUtils.ScaleType.CENTER_INSIDE).imageViewScaleType);
        setColorFilter(null);
        setImageDrawable(d);
    }

    private void load(boolean notify) {
        GenericDraweeHierarchy h = getHierarchy();
        PipelineDraweeController pc = controller instanceof PipelineDraweeController ? (PipelineDraweeController) controller : null;
        ImageRequest r = pc == null ? null : pc.request;
        if (notify && pc != null && pc.listener != null) pc.listener.onSubmit(pc.id, null);
        Uri uri = r == null ? null : r.getSourceUri();
        String scheme = uri == null || uri.getScheme() == null ? "" : uri.getScheme();
        if (uri == null || scheme.startsWith("http")) {
            show(h.placeholder, h.placeholderScaleType);
            if (uri != null) fetch(uri, r, pc, notify);
            return;
        }
        Bitmap b = null;
        Drawable d = null;
        Throwable error = null;
        try {
            // Local images are decoded on the calling thread here, while Fresco decodes off the UI
            // thread.
            b = decode(uri, scheme, r.getResizeOptions());
            if (b == null && "res".equals(scheme)) d = getResources().getDrawable(Integer.parseInt(uri.getLastPathSegment()));
        } catch (Exception | OutOfMemoryError e) {
            error = e;
        }
        loaded(b, d, error, r, pc, notify);
    }

    /** An http(s) image: fetched on a network thread, shown on the UI thread if the view still asks for it. */
    private void fetch(final Uri uri, final ImageRequest r, final PipelineDraweeController pc, final boolean notify) {
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                Throwable error = null;
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    b = BitmapFactory.decodeStream(in);
                } catch (Exception | OutOfMemoryError e) {
                    error = e;
                }
                final Bitmap got = b;
                final Throwable failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (controller == pc) loaded(got, null, failure, r, pc, notify);
                    }
                });
            }
        });
    }

    private void loaded(Bitmap b, Drawable d, Throwable error, ImageRequest r, PipelineDraweeController pc, boolean notify) {
        GenericDraweeHierarchy h = getHierarchy();
        Uri uri = r.getSourceUri();
        if (b != null && r.getPostprocessor() != null) b = r.getPostprocessor().process(b);
        if (b == null && d == null) {
            show(h.failure != null ? h.failure : h.placeholder, h.failure != null ? h.failureScaleType : h.placeholderScaleType);
            if (notify && pc.listener != null) pc.listener.onFailure(pc.id, error != null ? error : new IOException("cannot decode " + uri));
            return;
        }
        show(b != null ? rounded(b, h.roundingParams) : d, h.actualScaleType);
        setColorFilter(h.colorFilter);
        if (notify && pc.listener != null) {
            ImageInfo info = b != null ? new ImageInfo(b.getWidth(), b.getHeight()) : new ImageInfo(d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The animatable is always null here, so animated images never play, unlike Fresco
            // with auto-play on.
            pc.listener.onFinalImageSet(pc.id, info, null);
        }
    }

    private Drawable rounded(Bitmap b, RoundingParams p) {
        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), b);
        // Only the first corner radius is used here, and border width, border colour and overlay
        // colour are ignored, unlike Fresco's per-corner rounding with borders.
        if (p != null && p.roundAsCircle) d.setCircular(true);
        else if (p != null && p.radii != null) d.setCornerRadius(p.radii[0]);
        return d;
    }

    private InputStream open(Uri uri, String scheme) throws IOException {
        switch (scheme) {
            case "content":
                return getContext().getContentResolver().openInputStream(uri);
            case "asset":
                return getContext().getAssets().open(uri.getPath().replaceFirst("^/", ""));
            case "res":
                return getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
            default:
                if (uri.getPath() == null) throw new FileNotFoundException(uri.toString());
                return new java.io.FileInputStream(uri.getPath());
        }
    }

    private Bitmap decode(Uri uri, String scheme, ResizeOptions resize) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (resize != null && resize.width > 0 && resize.height > 0) {
            o.inJustDecodeBounds = true;
            try (InputStream in = open(uri, scheme)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inJustDecodeBounds = false;
            while (o.outWidth / (o.inSampleSize * 2) >= resize.width && o.outHeight / (o.inSampleSize * 2) >= resize.height) o.inSampleSize = Math.max(1, o.inSampleSize) * 2;
        }
        try (InputStream in = open(uri, scheme)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Only the height follows the ratio here, while Fresco can also derive the width from a
        // fixed height.
        if (aspectRatio > 0 && getMeasuredWidth() > 0) setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (hierarchy != null && hierarchy.pressedOverlay != null) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hierarchy == null) return;
        Drawable[] overlays = {hierarchy.overlay, isPressed() ? hierarchy.pressedOverlay : null};
        for (Drawable o : overlays) {
            if (o == null) continue;
            o.setBounds(0, 0, getWidth(), getHeight());
            o.draw(canvas);
        }
    }
}
