// Stand-in for Vitamio: MediaPlayer's constants and listener interfaces (no native decoder here);
// prepareAsync opens the data source and reads its first bytes (prepared when it can, an error when it
// can't); playback is a clock: start/pause/seekTo move the position.
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekCompleteListener;
    private Uri uri;
    private boolean playing, released;
    private long position, startedAt;

    public MediaPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(Context context, Uri uri) { this.uri = uri; }
    /**
     * The holder is ignored here, so nothing is ever drawn, unlike Vitamio, whose player renders
     * the video onto the given surface.
     */
    public void setDisplay(SurfaceHolder holder) { }

    public void prepareAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean readable = readable();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) return;
                        if (!readable) {
                            if (errorListener != null) errorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                            return;
                        }
                        if (bufferingListener != null) bufferingListener.onBufferingUpdate(MediaPlayer.this, 100);
                        if (preparedListener != null) preparedListener.onPrepared(MediaPlayer.this);
                    }
                });
            }
        }, "vitamio-prepare").start();
    }

    /** Whether the data source gives any bytes (an http(s) address, a file or a content uri). */
    private boolean readable() {
        if (uri == null) return false;
        java.io.InputStream in = null;
        try {
            String scheme = uri.getScheme() == null ? "" : uri.getScheme();
            if (scheme.startsWith("http")) {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(uri.toString()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != 200) return false;
                in = connection.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            return in.read() >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public void start() { if (!playing) { startedAt = SystemClock.uptimeMillis(); playing = true; } }
    public void pause() { position = getCurrentPosition(); playing = false; }
    public void stop() { pause(); }
    public void release() { stop(); released = true; handler.removeCallbacksAndMessages(null); }
    public boolean isPlaying() { return playing; }
    /**
     * Always 0 in this stub, while Vitamio gives the length of the prepared media in milliseconds;
     * the completion and info listeners stored above are never called either, so playback never
     * ends on its own.
     */
    public long getDuration() { return 0; }
    public long getCurrentPosition() { return playing ? position + SystemClock.uptimeMillis() - startedAt : position; }
    /**
     * Always null here, unlike Vitamio, which returns a bitmap of the frame currently shown.
     */
    public Bitmap getCurrentFrame() { return null; }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() { if (!released && seekCompleteListener != null) seekCompleteListener.onSeekComplete(MediaPlayer.this); }
        });
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }

    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayer mp, int width, int height); }

    public interface OnTimedTextListener {
        void onTimedText(String text);
        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    public interface ShownHideListener {
    }
}
