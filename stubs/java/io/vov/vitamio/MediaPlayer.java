// Stand-in for Vitamio: MediaPlayer's constants and listener interfaces (no native decoder here);
// playback is a clock: prepareAsync reports prepared, start/pause/seekTo move the position.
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

    private final Handler handler = new Handler(Looper.getMainLooper());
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
    }

    public void setDataSource(Context context, Uri uri) { this.uri = uri; }
    public void setDisplay(SurfaceHolder holder) { }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(MediaPlayer.this, 100);
                if (preparedListener != null) preparedListener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void start() { if (!playing) { startedAt = SystemClock.uptimeMillis(); playing = true; } }
    public void pause() { position = getCurrentPosition(); playing = false; }
    public void stop() { pause(); }
    public void release() { stop(); released = true; handler.removeCallbacksAndMessages(null); }
    public boolean isPlaying() { return playing; }
    public long getDuration() { return 0; }
    public long getCurrentPosition() { return playing ? position + SystemClock.uptimeMillis() - startedAt : position; }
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
