// Stand-in for Vitamio: MediaPlayer's constants and listener interfaces (no native decoder here).
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public MediaPlayer(Context context) {
    }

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
