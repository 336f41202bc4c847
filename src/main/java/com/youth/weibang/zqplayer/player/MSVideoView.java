/*
 * A FrameLayout that overlays its own controls on a Vitamio-based VideoPlayer and handles a video
 * ad, chapter markers, danmaku, stream switching, comments and orientation changes. A VideoProgram
 * comes in through loadProgram. That method creates the player if needed and calls start(), which
 * registers receivers and lays out for the current orientation. It then calls applyVideoInfo,
 * which themes the controls and picks the default stream and the ads. playIndex sets the player's
 * URI: the video ad's URL while isInAd is true, otherwise a stream's. Player callbacks
 * (onPrepared, onInfo, onCompletion, onError) drive the loading spinner, the ad countdown and the
 * move from the ad to the program. mHandler times the controller's auto-hide, progress refresh and
 * countdown, mProgressHandler re-runs danmaku lookups every two seconds, and the screen-lock,
 * isInAd and isErrorShowing flags gate most of these paths.
 */
package com.youth.weibang.zqplayer.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.TripleClickHelper;
import com.youth.weibang.zqplayer.adapter.EmojiAdapter;
import com.youth.weibang.zqplayer.adapter.MarqueeAdapter;
import com.youth.weibang.zqplayer.model.AdItem;
import com.youth.weibang.zqplayer.model.Chapter;
import com.youth.weibang.zqplayer.model.Danmaku;
import com.youth.weibang.zqplayer.model.Emoji;
import com.youth.weibang.zqplayer.model.MarqueeItem;
import com.youth.weibang.zqplayer.model.StreamUrl;
import com.youth.weibang.zqplayer.model.VideoProgram;
import com.youth.weibang.zqplayer.player.common.PlayState;
import com.youth.weibang.zqplayer.player.common.PlayerCallback;
import com.youth.weibang.zqplayer.DimenUtils;
import com.youth.weibang.zqplayer.KeyboardUtils;
import com.youth.weibang.zqplayer.OrientationHelper;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.zqplayer.widgets.ZQPlayerEmoji;
import com.youth.weibang.zqplayer.widgets.pseekbar.HotPointSeekbar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import timber.log.Timber;

/**
 * One instance both owns the overlay and receives the player's events: the constructors and
 * loadProgram register it as the completion, prepared, info, error, seek-complete, buffering and
 * shown/hide listener on mvideoView.
 */
public class MSVideoView extends FrameLayout implements VideoPlayer.PlayerControlListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.ShownHideListener {

    // mHandler 消息
    private static final int MSG_HIDE_CONTROLLER = 1;
    /**
     * What-codes for ControlHandler (mHandler). MSG_UPDATE_PROGRESS re-posts itself while the
     * controller is shown and no seek is in progress.
     */
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MSG_CONTROLLER_HIDDEN = 3;
    private static final int MSG_CHECK_PERMISSION = 4;
    private static final int MSG_HIDE_OPERATION_INFO = 5;
    private static final int MSG_HIDE_VOLUME_BRIGHTNESS = 6;
    /**
     * ControlHandler answers this code by calling updateCountdown and then re-posts it one second
     * later, so the ad countdown keeps ticking until pausePlayback or onCompletion removes it.
     */
    private static final int MSG_UPDATE_COUNTDOWN = 8;
    // mProgressHandler 消息
    private static final int MSG_UPDATE_DANMAKU = 7;
    /**
     * ProgressHandler removes the danmakuMap entry keyed by lastTagTime for this code, then
     * schedules the next danmaku poll.
     */
    private static final int MSG_REMOVE_DANMAKU = 71;
    /**
     * setActivityOrientation posts this to mProgressHandler two seconds after an orientation
     * change; ProgressHandler has no case for it, so its default branch returns without
     * rescheduling.
     */
    private static final int MSG_ORIENTATION_CHANGED = 101;

    /**
     * Static, so the last setControllerListener call on any instance replaces the value seen by
     * all instances.
     */
    public static ControllerCallback controllerListener;
    /**
     * Shared filter for ScreenReceiver; the static block below adds screen-off and volume-change
     * actions to the screen-on action so one receiver gets all three.
     */
    public static final IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    private static final int[] ROTATION_STEPS = {0, 1, 2, 4, 5};

    static {
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
    }

    /**
     * Together with downX, upX and downY, this holds the touch points recorded by mAdvLayout's
     * touch listener to tell a tap from a drag.
     */
    float upY;
    /**
     * Created lazily by initMarquee from onPrepared, and only when the program has marquee items;
     * once non-null, later onPrepared calls skip the setup.
     */
    MarqueeFactory<TextView, MarqueeItem> marqueeFactory;
    /**
     * A single holder reused by the stream popup's getView; it points at whichever row was bound
     * last.
     */
    ItemHolder itemHolder;
    PopupWindow popup;
    /**
     * The stream flagged isDefault, found in applyVideoInfo (the last flagged stream wins);
     * playIndex falls back to it when the stream index is -1.
     */
    StreamUrl defaultUrl;
    PopupWindow mHotStringPopup;
    PopupWindow mChaptersPopup;
    private PlayerCallback callbackListener;
    private VideoProgram prog;
    /**
     * The stream last chosen by playIndex outside an ad; getVideoVideoUrlDef returns it for reload
     * and error reports, and it stays null until the first non-ad playIndex.
     */
    private StreamUrl selectStream;
    private RelativeLayout edittext_layout;
    private PrintButton prise;
    private PrintButton share;
    private PrintButton reply;
    private PrintView play_pause;
    private PrintView sound;
    private WBSwitchButton damuka_swicth;
    /**
     * Volume level restored when the sound button unmutes; it is also read by applyVideoInfo to
     * pick the initial mute or voice icon.
     */
    private int savedVolume;
    private ContainsEmojiEditText edttext;
    private TextView mReText;
    private TextView mChapters_text;
    private View mReLine;
    private ZQPlayerEmoji emojiView;
    private MarqueeTextview fileNameView;
    private TextView operationInfo;
    private TextView percent_value;
    private View operationVolumeBrightness;
    private PrintView operationBg;
    /**
     * Cached by updateProgress from the player; seekBarListener uses it to turn 0–1000 progress
     * into milliseconds, and filterChapters compares chapter times against it, so it is 0 until
     * the first progress refresh.
     */
    private long duration;
    /**
     * True from the first show() until hide(); ControlHandler stops re-posting the progress
     * refresh while it is false.
     */
    private boolean isControllerShowen;
    /**
     * Set while the seek bar is dragged or a horizontal seek gesture runs; updateProgress returns
     * 0 without touching the bars, so the thumb is not pulled back during the drag.
     */
    private boolean isSeeking;
    private TextView mLiveText;
    private TextView live_textview_fullscreen;
    private View mediaController;
    private PrintButton lock;
    private ImageButton backView;
    private ImageButton back;
    private PlayState playState;
    private HotPointSeekbar seekbarFull;
    private HotPointSeekbar seekbar;
    private RelativeLayout mPointLayout;
    private TextView totleTimeText;
    private TextView currentTimeText;
    private View controlsView;
    private View upLeftView;
    private View infoPanel;
    private View mRootViewPoint;
    private View mRightController;
    private View controlsFullscreenContainer;
    private TextView currentTimeText_fullscreen;
    private TextView totleTimeText_fullscreen;
    private Button txt_send;
    private Button ticket_fullscreen;
    private TextView switch_stream;
    private PrintView lower;
    private PrintView flower;
    private PrintView screenSize;
    private Button ticket;
    private LinearLayout faceLayout;
    private TelephonyManager telephonyManager;
    private ScreenReceiver mScreenReceiver;
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Danmaku surface found in the inflated layout; its pause and resume calls are paired with the
     * player's pause and start throughout this class.
     */
    private MyDanmakuView danmakuView;
    private RelativeLayout mAdvLayout;
    private AdItem leftBottomAd;
    private AdItem pauseAd;
    private AdItem videoAd;
    /**
     * Replaced with the context returned by pauseDanmaku on every pause, and passed to every add
     * call on danmakuView.
     */
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;
    private MarqueeView marqueeView;
    private ImageView musicImage;
    private RelativeLayout musicLayout;
    private LinearLayout errorLayout;
    private PrintView video_Error_Image;
    /**
     * ScreenReceiver acts on music-stream volume broadcasts only when this is true; broadcasts for
     * other stream types are handled on every device.
     */
    private boolean isMeizu;
    private RelativeLayout mAdvTitleLayout;
    private LinearLayout timeLinear;
    private ProgressBar progress;
    private ProgressBar progress_Adv;
    private LinearLayout probar_layout;
    private TextView mLoadRateText;
    private ViewGroup externalContainer;
    private AudioManager audioMgr;
    private int maxVolume;
    /**
     * ControlHandler instance: controller auto-hide, progress refresh, operation-info timeout,
     * permission check and ad countdown messages.
     */
    private Handler mHandler;
    /**
     * ProgressHandler instance: the two-second danmaku poll and orientation-change messages.
     */
    private Handler mProgressHandler;
    private Animation slide_in_top;
    private Animation slide_in_bottom;
    private Animation slide_out_top;
    private Animation slide_out_bottom;
    private Animation slide_in_right;
    private Animation slide_out_right;
    private Animation slide_in_left;
    private Animation slide_out_left;
    private GestureController mGestureController;
    private LinearLayout mBottomBar;
    private String[] hotStrings;
    /**
     * Sensor-driven rotation helper; enabled in initPlayerContainer and onResume, disabled in
     * resume() after a finish request and in release.
     */
    private OrientationHelper mOrientationHelper;
    private String adPath;
    public RelativeLayout advLayout;
    public RelativeLayout leftBottomAdLayout;
    public ImageView advPaster;
    public ImageView closeAdImage;
    public ImageView leftBottomAdImage;
    public ImageView closeLeftBottomAdImage;
    TextView timerText;
    TextView advTitleText;
    View margin;
    ImageView img_full;
    ImageView logo;
    TextView replayTXT;
    /**
     * Touch-down coordinates for mAdvLayout; with upX and upY they decide whether a press moved 15
     * px or less on both axes and so counts as a tap on the ad area.
     */
    float downX;
    float upX;
    float downY;
    /**
     * Set by onCompletion, onError and rebuildPlayer and cleared by playIndex; while true,
     * togglePlay and a landscape layout pass replay the stream through playIndex instead of
     * calling start().
     */
    public boolean completed = false;
    /**
     * True while the video ad is the current source: applyVideoInfo sets it when the program has a
     * VIDEO ad, and onCompletion clears it when the ad ends. Gestures, show, hide and chapter
     * markers do nothing while it is set.
     */
    public boolean isInAd = false;
    public boolean isAdMode = true;
    /**
     * Once the user closes the bottom-left ad, setPortraitViewVisable keeps it hidden on later
     * landscape passes.
     */
    boolean isLeftAdClosed = false;
    boolean hasBottomAD = false;
    boolean hasPauseAd = false;
    /**
     * Set by setActivityOrientation; show and hide pick the fullscreen or the portrait control set
     * from it, and updatePlayButton shows the pause ad only when it is true.
     */
    boolean fullscreen = false;
    boolean isFinishController = false;
    /**
     * Set by the back button just before finishing the activity in portrait; resume() reads it to
     * stop the player.
     */
    boolean finishRequested = false;
    boolean paused = false;
    boolean detached = false;
    /**
     * onError returns early while this is above 0, so only the first error rebuilds and replays;
     * togglePlay's replay path and the ad-area retry tap reset it to 0.
     */
    int errorCount = 0;
    /**
     * Danmaku keyed by millisecond time (playPosition minus one second for on-demand video,
     * wall-clock time for live); showDanmakuAt scans a two-second window of keys around the
     * playback position.
     */
    HashMap<Long, Danmaku> danmakuMap = new HashMap<>();
    /**
     * Stream names shown in the stream popup, cleared and refilled each time the popup opens.
     */
    ArrayList<String> strings = new ArrayList<>();
    /**
     * Index into prog.streams of the selected stream, with -1 meaning defaultUrl; flow below holds
     * the index that was selected before the last switch, which btn_return restores.
     */
    int postion = -1;
    int flow = -1;
    /**
     * setPoint clears pointIcons before adding a dot for each chapter; mPointLayouts only gains
     * entries here, and seekBarListener walks it to hide markers near the playback position.
     */
    List<ImageView> pointIcons = new ArrayList<>();
    List<RelativeLayout> mPointLayouts = new ArrayList<>();
    private boolean muted = false;
    private boolean screenLocked = false;
    // 拖动进度条时是否直接跳转
    private boolean seekWhileDragging = true;
    /**
     * Created hidden in initPlayerContainer; switchContainer attaches it to the window and moves
     * this view into it for fullscreen.
     */
    private LinearLayout fullscreenContainer = null;
    /**
     * Captured on the first switchContainer call and reused whenever this view goes back into its
     * normal container.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;
    /**
     * Set by setVDVideoViewContainer; while it is null, applyOrientationLayout adjusts the overlay
     * but never moves this view between containers.
     */
    private ViewGroup containerView = null;
    /**
     * Brightness and volume baselines captured when a vertical swipe starts; each scroll event
     * adds its delta to these, not to the previous event's value.
     */
    private float mInitialBrightness = 0.01F;
    private int mInitialVolume = 0;
    private boolean isLive = false;
    /**
     * While false, onPrepared starts a one-second MSG_CHECK_PERMISSION loop; setPermission(true)
     * and hide() remove the pending check.
     */
    private boolean permissionGranted = true;
    /**
     * Keeps registerReceivers idempotent: start() runs on every loadProgram, and registering the
     * same receiver twice is avoided.
     */
    private boolean mReceiversRegisitered = false;
    /**
     * playIndex returns early when asked for this same URL while the player is already playing.
     */
    private String lastPlayingUrl = "";
    private int lastTagIndex = 0;
    /**
     * Set by onError; a tap on the ad area while the player is stopped and this is set rebuilds
     * the player and retries the ad.
     */
    private boolean errorFlag = false;
    /**
     * ProgressHandler calls showDanmakuAt through this callback on each danmaku poll.
     */
    private ProgressCallback progressListener = new ProgressCallback();
    private int tagCount = 0;
    private long lastTagTime = 0L;
    private String lastTitle = "";
    private ArrayList<MarqueeItem> marqueeItems = new ArrayList<>();
    /**
     * Orientation sensor events are ignored while the screen is locked and otherwise go to
     * setActivityOrientation.
     */
    OrientationHelper.Listener orientationListener = new OrientationHelper.Listener() {
        @Override
        public void onOrientationChanged(int orientation) {
            if (isScreenLocked()) {
                return;
            }
            setActivityOrientation(orientation);
        }
    };
    /**
     * Set by showErrorLayout; while true, show() does nothing and horizontal seek gestures are
     * ignored.
     */
    private Boolean isErrorShowing = false;
    /**
     * Registered in registerReceivers; a ringing or off-hook call pauses playback, and the idle
     * state does nothing, so playback does not restart by itself after a call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pausePlayback();
                    break;
                default:
                    return;
            }
        }
    };
    /**
     * Gesture callbacks: left-side vertical swipes set window brightness, right-side ones set
     * music volume, horizontal swipes pick a seek target applied on touch-up, and a single tap
     * toggles the controller or opens the ad link.
     */
    private GestureController.GestureListener mGestureListener = new GestureController.GestureListener() {
        // Seek target in milliseconds computed by onHorizontalScroll and applied by onTouchUp.
        long seekPosition = 0L;
        // Accumulated horizontal offset in whole seconds; it is reset at the start and end of each
        // horizontal gesture.
        int seekOffset = 0;
        private boolean wasPaused = false;

        // Captures the brightness and volume baselines once per vertical swipe.
        @Override
        public void onVerticalScrollStart() {
            if (isInAd) {
                return;
            }
            mInitialBrightness = activity.getWindow().getAttributes().screenBrightness;
            mInitialVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A window brightness of 0 or below (the window follows the system setting when it is
            // negative) gives no usable baseline, so the swipe starts from half brightness.
            if (mInitialBrightness <= 0.0F) {
                mInitialBrightness = 0.5F;
            }
            if (mInitialBrightness < 0.01F) {
                mInitialBrightness = 0.01F;
            }
            if (mInitialVolume < 0) {
                mInitialVolume = 0;
            }
        }

        // Example: baseline 0.5 and delta 0.3 request 0.8; setBrightness clamps to 0.01–1.0.
        @Override
        public void onLeftVerticalScroll(float delta) {
            if (isInAd) {
                return;
            }
            setBrightness(mInitialBrightness + delta);
            // The overlay shows the value read back from the window, so a clamped request still
            // displays what was applied.
            setBrightnessScale(activity.getWindow().getAttributes().screenBrightness);
        }

        @Override
        public void onScaleChange(float delta, int direction) {
        }

        // Live streams and ads have no seek gesture; otherwise the offset is zeroed and isSeeking
        // pauses the progress refresh.
        @Override
        public void onHorizontalScrollStart() {
            if (isLive) {
                return;
            }
            if (isInAd) {
                return;
            }
            seekOffset = 0;
            isSeeking = true;
            wasPaused = !mvideoView.isPlaying();
        }

        // The delta scales the whole volume range. Example: maxVolume 15, baseline 5, delta 0.4
        // gives (int)6.0 + 5 = 11; delta -0.5 gives (int)-7.5 = -7, and -7 + 5 = -2, which
        // setVolume clamps to 0.
        @Override
        public void onRightVerticalScroll(float delta) {
            if (isInAd) {
                return;
            }
            int index = (int) (delta * maxVolume) + mInitialVolume;
            setVolume(index);
        }

        // The overlay is hidden on every touch-up; only a horizontal seek in progress is then
        // committed, with the controller shown for five seconds.
        @Override
        public void onTouchUp() {
            operationVolumeBrightness.setVisibility(GONE);
            if (isLive) {
                return;
            }
            if (isInAd) {
                return;
            }
            if (isSeeking) {
                mvideoView.seekTo(seekPosition);
                operationInfo.setVisibility(GONE);
                seekPosition = 0L;
                show(5000);
                isSeeking = false;
                seekOffset = 0;
            }
        }

        // The target is recomputed on each event from the player's current position plus the
        // accumulated offset, clamped to 0..duration, and previewed in operationInfo for 1.5 s.
        @Override
        public void onHorizontalScroll(float delta) {
            if (isLive) {
                return;
            }
            if (isInAd) {
                return;
            }
            if (isErrorShowing) {
                return;
            }
            long duration = mvideoView.getDuration();
            long currentPosition = mvideoView.getCurrentPosition();
            // Positive deltas move the offset backward and negative ones forward; the int cast
            // drops the fraction at each event, so with an offset of 0 a delta of -2.7 gives 2,
            // not 2.7.
            if (delta > 0.0F) {
                seekOffset = (int) (seekOffset - delta);
            } else if (delta < 0.0F) {
                seekOffset = (int) (seekOffset + Math.abs(delta));
            }
            // One offset unit is one second. Example: current position 60000 ms and offset 2 give
            // a target of 62000 ms.
            seekPosition = currentPosition + seekOffset * 1000;
            if (seekPosition >= duration) {
                seekPosition = duration;
            } else if (seekPosition <= 0L) {
                seekPosition = 0L;
            }
            String time = StringUtils.generateTime(seekPosition);
            showOperationInfo(time, 1500L);
        }

        // During an ad, a tap opens the ad link when a video ad is set; otherwise it toggles the
        // controller.
        @Override
        public void onSingleTap() {
            if (isInAd) {
                if (videoAd != null) {
                    callbackListener.onAdClick(videoAd.link);
                }
                return;
            }
            if (isControllerShowen) {
                hide();
                return;
            }
            show();
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onLongPress() {
        }
    };
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private int ticks = 0;
    private int currentStep = ROTATION_STEPS[0];
    /**
     * Shared by both back buttons. When locked it only re-shows the controller; in portrait it
     * marks finishRequested and finishes the activity; in any other orientation it shows the
     * controls and asks the orientation helper to rotate.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenLocked()) {
                show(5000);
                return;
            }
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Activity current = activity;
                if (!current.isFinishing()) {
                    finishRequested = true;
                    current.finish();
                }
            } else {
                show();
                mOrientationHelper.rotate();
            }
        }
    };
    /**
     * Toggles the lock and re-shows the controller so the new lock icon is visible for five
     * seconds.
     */
    private View.OnClickListener lockCallback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setScreenLocked(!screenLocked);
            show();
        }
    };
    /**
     * Used by the screen-size button and img_full. It rotates, then stops the marquee and restarts
     * it unless the orientation read right after rotate() is portrait; a locked screen ignores the
     * click.
     */
    private View.OnClickListener screenToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Timber.i("mScreenToggleListener >>> onClick");
            if (isScreenLocked()) {
                return;
            }
            mOrientationHelper.rotate();
            stopMarquee();
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }
            startMarquee();
        }
    };
    /**
     * Shared by the portrait and fullscreen seek bars, both with a maximum of 1000, so progress is
     * in thousandths of the duration.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // 章节点在当前位置附近（时长的比例）时隐藏
        double range = 0.05;
        private boolean wasPaused = false;

        // Runs for programmatic and user changes alike. The marker pass uses the player's current
        // position, and the time preview runs only for user drags.
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mvideoView == null) {
                return;
            }
            int position = (int) mvideoView.getCurrentPosition();
            if (mPointLayouts != null) {
                for (RelativeLayout layout : mPointLayouts) {
                    int pointTime = (Integer) layout.getTag();
                    double current = position;
                    // Markers within 5% of the duration on either side are hidden. Example: with a
                    // 600000 ms video at position 100000, markers tagged strictly between 70000
                    // and 130000 are GONE.
                    double lowerBound = current - range * mvideoView.getDuration();
                    double time = pointTime;
                    layout.setVisibility(lowerBound < time && current + range * mvideoView.getDuration() > time
                            ? GONE : VISIBLE);
                }
            }
            if (!fromUser) {
                return;
            }
            // Example: progress 250 on a 600000 ms video gives 600000 * 250 / 1000 = 150000 ms,
            // shown as the preview time.
            String time = StringUtils.generateTime(duration * progress / 1000L);
            showOperationInfo(time, 1500L);
            if (currentTimeText != null) {
                currentTimeText.setText(time);
                currentTimeText_fullscreen.setText(time);
            }
        }

        // Keeps the controller up for an hour (3600000 ms) during the drag and stops the progress
        // loop so updates do not move the thumb under the finger.
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            show(3600000);
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            wasPaused = !mvideoView.isPlaying();
            // The music stream is muted while dragging, and a paused player is started, so audio
            // stays silent until onStopTrackingTouch unmutes it.
            if (seekWhileDragging) {
                audioMgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
                if (wasPaused) {
                    mvideoView.start();
                }
            }
        }

        // Seeks to the dropped position, clears the preview, and restarts the progress loop one
        // second later; the removeMessages before it drops the refresh that show(5000) just
        // queued, so one refresh loop remains.
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (seekWhileDragging) {
                mvideoView.seekTo(duration * bar.getProgress() / 1000L);
            } else if (wasPaused) {
                mvideoView.pause();
            }
            operationInfo.setVisibility(GONE);
            show(5000);
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            audioMgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L);
            hideKeyboard();
        }
    };
    /**
     * One-shot guards for applyVideoInfo and applyMenuVisibility; release sets both back to true
     * so the next program is styled again.
     */
    private boolean initialized = true;
    private boolean menuInitialized = true;
    /**
     * The hide delay is chosen before toggling: a playing video (about to pause) keeps the
     * controller for 15 s, a paused one for 5 s.
     */
    private View.OnClickListener playClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenLocked()) {
                show(5000);
                return;
            }
            if (mvideoView.isPlaying()) {
                show(15000);
            } else {
                show();
            }
            togglePlay();
        }
    };
    /**
     * Main-thread handler that runs the watch-position ticker.
     */
    private Handler mUiHandler = new Handler();
    // 播放中定时记录最大观看位置
    private Runnable mPositionTicker = new Runnable() {
        // Every 3 s, records the playing position as the max watch time, then re-posts itself
        // whether or not the player is playing; release removes it.
        @Override
        public void run() {
            if (mvideoView != null && mvideoView.isPlaying()) {
                setMaxWatchTime(mvideoView.getCurrentPosition());
            }
            mUiHandler.postDelayed(MSVideoView.this.mPositionTicker, 3000L);
        }
    };
    /**
     * The constructor casts the Context to Activity, so this view must be inflated with an
     * Activity context.
     */
    private Activity activity;
    public VideoPlayer mvideoView;

    /**
     * Order matters: the fullscreen container and orientation helper exist before the layout is
     * inflated, and the views are bound before start() lays out the overlay. Because prog and
     * containerView are still null here, start() only adjusts the overlay and does not move this
     * view.
     */
    public MSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        setBackgroundColor(Color.TRANSPARENT);
        initPlayerContainer();
        initViews(inflateLayout());
        if (mvideoView == null) {
            mvideoView = new VideoPlayer(context);
            mvideoView.setOnCompletionListener(this);
            mvideoView.setOnPreparedListener(this);
            mvideoView.setOnInfoListener(this);
            mvideoView.setOnErrorListener(this);
            mvideoView.setOnSeekCompleteListener(this);
            mvideoView.setOnBufferingUpdateListener(this);
            mvideoView.setShownHideListener(this);
            mvideoView.setStudyModeListener(this);
            start();
        }
        // The player is added at index 0 so it sits beneath the inflated overlay.
        if (mvideoView.getParent() == null) {
            addPlayerView(mvideoView);
        }
    }

    /**
     * Same setup as the two-argument constructor, except that no study-mode listener is set on the
     * new player.
     */
    public MSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        setBackgroundColor(Color.TRANSPARENT);
        initPlayerContainer();
        initViews(inflateLayout());
        if (mvideoView == null) {
            mvideoView = new VideoPlayer(context);
            mvideoView.setOnCompletionListener(this);
            mvideoView.setOnPreparedListener(this);
            mvideoView.setOnInfoListener(this);
            mvideoView.setOnErrorListener(this);
            mvideoView.setOnSeekCompleteListener(this);
            mvideoView.setOnBufferingUpdateListener(this);
            mvideoView.setShownHideListener(this);
            start();
        }
        if (mvideoView.getParent() == null) {
            addPlayerView(mvideoView);
        }
    }

    /**
     * Runs only when the program carries marquee items. Items flip in from the right every 8 s
     * with a 4 s animation, and a tap forwards the item's link to callbackListener when it is not
     * empty.
     */
    private void initMarquee() {
        // The cast to ArrayList requires prog.marqueeItems to be an ArrayList at run time.
        if (prog.marqueeItems != null) {
            marqueeItems = (ArrayList<MarqueeItem>) prog.marqueeItems;
            marqueeFactory = new MarqueeAdapter(activity);
            marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, MarqueeItem>() {
                @Override
                public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, MarqueeItem> holder) {
                    if (!TextUtils.isEmpty(holder.data.link)) {
                        callbackListener.onMarqueeClick(holder.data.link);
                    }
                }
            });
            marqueeView.setAnimInAndOut(R.anim.right_in, R.anim.left_out);
            marqueeView.setAnimDuration(4000);
            marqueeView.setInterval(8000);
            marqueeView.setAnimateFirstView(true);
            marqueeFactory.setData(marqueeItems);
            marqueeView.setMarqueeFactory(marqueeFactory);
        }
    }

    /**
     * Danmaku stay hidden when danmakuMode is 8 or bullets are disabled, and are shown otherwise.
     */
    private void updateDanmakuVisibility() {
        if (prog.danmakuMode == 8 || !prog.bulletEnabled) {
            setDanmakuVisible(false);
            return;
        }
        setDanmakuVisible(true);
    }

    /**
     * Keeps the context returned by pausing, and stops the danmaku poll so no danmaku are posted
     * while paused.
     */
    private void saveDanmakuContext() {
        if (danmakuView != null) {
            danmakuContext = danmakuView.pauseDanmaku();
            mProgressHandler.removeMessages(MSG_UPDATE_DANMAKU);
        }
    }

    private void saveLastPosition() {
        // 播放完成时记录为结尾位置
        if (completed) {
            // A finished video is stored as fraction 1.0 under the shared last-position key.
            SecurityPreferences.putFloat(activity, SecurityPreferences.securityPrefsName, "video_last_position_sufix", 1.0F);
            return;
        }
        // Stored as a fraction of the duration. Example: 30000 ms into a 120000 ms video stores
        // 0.25; a duration of 0 yields a non-finite float rather than an exception.
        float progFloat = (float) ((double) getCurrentPosition() / mvideoView.getDuration());
        SecurityPreferences.putFloat(activity, SecurityPreferences.securityPrefsName, "video_last_position_sufix", progFloat);
    }

    /**
     * Posted to the marquee view's queue so flipping starts on the UI thread after pending layout
     * work; stopMarquee below does the same for stopping.
     */
    private void startMarquee() {
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                marqueeView.startFlipping();
            }
        });
    }

    private void stopMarquee() {
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                marqueeView.stopFlipping();
            }
        });
    }

    /**
     * 按下、选中、勾选、获得焦点时使用 pressedColor，其余使用 normalColor
     */
    public static ColorStateList createTextColor(@ColorInt int normalColor, @ColorInt int pressedColor) {
        // A ColorStateList takes the first state set that matches, so the four pressed-like states
        // come first and the empty set last acts as the default colour.
        int[] colors = {pressedColor, pressedColor, pressedColor, pressedColor, normalColor};
        int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_selected},
                {android.R.attr.state_checked}, {android.R.attr.state_focused}, new int[0]};
        return new ColorStateList(states, colors);
    }

    /**
     * rightCornersOnly 为 true 时只有右侧两个角为圆角
     */
    private GradientDrawable createRoundDrawable(int radius, int color, boolean rightCornersOnly) {
        GradientDrawable drawable = new GradientDrawable();
        if (rightCornersOnly) {
            float r = radius;
            // The radii array lists x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the right-hand corners get the radius.
            drawable.setCornerRadii(new float[]{0.0F, 0.0F, r, r, r, r, 0.0F, 0.0F});
        } else {
            drawable.setCornerRadius(radius);
        }
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The states are checked in order: pressed, then disabled, then enabled. The first argument
     * therefore shows while the view is pressed or disabled; txt_send passes its gray drawable
     * here so a disabled send button is gray.
     */
    private StateListDrawable createStateDrawable(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        return drawable;
    }

    /**
     * Bubble-sorts the given list in place by ascending time and returns that same list; null or
     * empty input returns a new empty list. Example: times 300, 100, 200 end as 100, 200, 300.
     */
    private List<Chapter> sortChapters(List<Chapter> list) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<>();
        } else {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 0; j < list.size() - 1 - i; j++) {
                    if (list.get(j).getTime() > list.get(j + 1).getTime()) {
                        Chapter temp = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, temp);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Keeps chapters whose time is before the cached duration. Until updateProgress has stored a
     * duration the field is 0 and no chapter passes, so the popup shows nothing.
     */
    private List<Chapter> filterChapters(List<Chapter> list) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<>();
        } else {
            List<Chapter> temp = new ArrayList<>();
            for (Chapter chapter : list) {
                if (chapter.getTime() < duration) {
                    temp.add(chapter);
                }
            }
            return temp;
        }
    }

    /**
     * Chapters count only for non-live programs with a non-empty chapter list; prog must be set.
     */
    private Boolean hasChapters() {
        return !isLive && prog.chapters != null && prog.chapters.size() > 0;
    }

    /**
     * Shows the overlay with the brightness glyph; both callers then call showPercentOverlay,
     * which replaces the glyph with the text they pass.
     */
    private void showBrightnessOverlay(int iconRes, float scale) {
        operationInfo.setVisibility(GONE);
        operationVolumeBrightness.setVisibility(View.VISIBLE);
        operationBg.setIconText(activity.getString(R.string.wb_brightness));
    }

    /**
     * Adds the view full-size to externalContainer, or else to the activity's content frame; an
     * exception from addView (for example, the view already having a parent) is printed and the
     * add is skipped.
     */
    private void addToWindow(View v) {
        if (activity == null) {
            return;
        }

        if (v == null) {
            return;
        }

        ViewGroup win;
        if (externalContainer == null) {
            win = (ViewGroup) activity.findViewById(android.R.id.content);
        } else {
            win = externalContainer;
            externalContainer.setVisibility(VISIBLE);
        }

        if (win == null) {
            return;
        }

        try {
            win.addView(v, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves this view between its normal container and the fullscreen container, bracketed by the
     * player's prepareSwitch and onSwitched/resumeAfterSwitch calls.
     */
    private void switchContainer(ViewGroup newContainer, boolean fullscreen) {
        if (newContainer == null) {
            throw new IllegalArgumentException("container is null");
        }

        if (originalLayoutParams == null) {
            originalLayoutParams = getLayoutParams();
        }

        mvideoView.prepareSwitch();

        // Emptying the fullscreen container first detaches this view if it was there, which is
        // what lets the portrait branch below see a null parent and re-add it.
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
        }

        // The fullscreen container is attached to the window once and then reused.
        if (fullscreenContainer.getParent() == null) {
            addToWindow(fullscreenContainer);
        }

        // Fullscreen: take this view out of its normal container and fill the fullscreen container
        // with it. Portrait: hide the fullscreen container and restore the view with its original
        // layout params.
        if (fullscreen) {
            if (externalContainer != null) {
                externalContainer.setVisibility(VISIBLE);
            }

            fullscreenContainer.setVisibility(VISIBLE);
            newContainer.removeView(this);
            fullscreenContainer.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        } else {
            if (externalContainer != null) {
                externalContainer.setVisibility(GONE);
            }

            fullscreenContainer.setVisibility(GONE);

            if (getParent() == null) {
                newContainer.addView(this, originalLayoutParams);
            }
        }

        mvideoView.onSwitched();
        mvideoView.resumeAfterSwitch();
    }

    /**
     * Black background behind the video; the player is inserted at index 0, centred and full-size,
     * so the controller views stay on top.
     */
    private void addPlayerView(VideoPlayer playerView) {
        if (playerView == null) {
            return;
        }

        setBackgroundColor(0xff000000);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(playerView, 0, params);
    }

    /**
     * The percentage is truncated. Example: a scale of 0.666 shows "66%".
     */
    private void showPercentOverlay(String icon, float scale) {
        operationBg.setIconText(icon);
        operationInfo.setVisibility(GONE);
        operationVolumeBrightness.setVisibility(View.VISIBLE);
        percent_value.setText((int) (scale * 100) + "%");
    }

    /**
     * Any pending hide is replaced, so the latest text stays for its full duration.
     */
    private void showOperationInfo(String contents, long duration) {
        operationInfo.setText(contents);
        operationInfo.setVisibility(VISIBLE);
        mHandler.removeMessages(MSG_HIDE_OPERATION_INFO);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_INFO, duration);
    }

    /**
     * Lays out the overlay for landscape (40dp bars, marquee, fullscreen controls) or portrait
     * (34dp bars, ads hidden, popups dismissed), then moves this view into or out of the
     * fullscreen container when containerView is set.
     */
    private void applyOrientationLayout(boolean isLandscape, boolean animated) {
        setPortraitViewVisable(isLandscape);
        VideoPlayer playerView = mvideoView;
        boolean toFullscreen = true;
        if (isLandscape) {
            setPoint(isLandscape);
            // 40dp in pixels; at density 3.0 this is 120 px, applied to the top controls, the info
            // panel and, during an ad, the ad bars.
            int layoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

            if (!isInAd) {
                marqueeView.setVisibility(VISIBLE);
                startMarquee();
            } else {
                img_full.setVisibility(GONE);
                margin.setVisibility(VISIBLE);
                int color = getResources().getColor(R.color.percent_90_gray);
                RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) mBottomBar.getLayoutParams();
                bottomBarParams.height = layoutHeight;
                mBottomBar.setLayoutParams(bottomBarParams);
                mBottomBar.setBackgroundColor(color);
                RelativeLayout.LayoutParams advTitleParams = (RelativeLayout.LayoutParams) mAdvTitleLayout.getLayoutParams();
                advTitleParams.height = layoutHeight;
                mAdvTitleLayout.setLayoutParams(advTitleParams);
                mAdvTitleLayout.setBackgroundColor(color);
            }
            controlsView.setVisibility(GONE);
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) upLeftView.getLayoutParams();
            controlParams.height = layoutHeight;
            upLeftView.setLayoutParams(controlParams);
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoPanel.getLayoutParams();
            infoParams.height = layoutHeight;
            infoPanel.setLayoutParams(infoParams);
            infoPanel.setVisibility(VISIBLE);
            lock.setVisibility(VISIBLE);
            controlsView.requestLayout();
            mRightController.setVisibility(VISIBLE);
            controlsFullscreenContainer.setVisibility(VISIBLE);

            // A finished video is replayed from the selected stream when the screen goes
            // landscape.
            if (completed) {
                playIndex(postion);
            }

            RelativeLayout.LayoutParams chaptersLayoutParams = (RelativeLayout.LayoutParams) mChapters_text.getLayoutParams();
            controlParams.addRule(RelativeLayout.BELOW, R.id.mediacontroller_lock);
            chaptersLayoutParams.topMargin = DensityUtils.dp(30, activity);
            mChapters_text.setLayoutParams(chaptersLayoutParams);

        } else {
            // Portrait uses 34dp bars with a translucent background.
            int layoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics());
            int color = getResources().getColor(R.color.half_99transparent);
            if (isInAd) {

                img_full.setVisibility(VISIBLE);
                margin.setVisibility(GONE);

                RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) mBottomBar.getLayoutParams();
                bottomBarParams.height = layoutHeight;
                mBottomBar.setLayoutParams(bottomBarParams);
                mBottomBar.setBackgroundColor(color);
                RelativeLayout.LayoutParams advTitleParams = (RelativeLayout.LayoutParams) mAdvTitleLayout.getLayoutParams();
                advTitleParams.height = layoutHeight;
                mAdvTitleLayout.setLayoutParams(advTitleParams);
                mAdvTitleLayout.setBackgroundColor(color);
            }

            // Stream switching and both image ads are landscape-only, so they are hidden here.
            switch_stream.setVisibility(GONE);
            leftBottomAdLayout.setVisibility(GONE);
            advLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
            controlParams.height = layoutHeight;
            controlsView.setLayoutParams(controlParams);

            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoPanel.getLayoutParams();
            infoParams.height = layoutHeight;
            infoPanel.setLayoutParams(infoParams);
            infoPanel.setVisibility(VISIBLE);
            lock.setVisibility(GONE);
            controlsView.requestLayout();

            marqueeView.setVisibility(INVISIBLE);
            controlsFullscreenContainer.setVisibility(GONE);
            controlsView.setVisibility(VISIBLE);

            // The hot-word and chapter popups are sized for the old orientation, so they are
            // closed.
            if (mHotStringPopup != null) {
                mHotStringPopup.dismiss();
            }

            if (mChaptersPopup != null) {
                mChaptersPopup.dismiss();
            }

            RelativeLayout.LayoutParams chaptersLayoutParams = (RelativeLayout.LayoutParams) mChapters_text.getLayoutParams();
            chaptersLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mChapters_text.setLayoutParams(chaptersLayoutParams);
            toFullscreen = false;
        }

        // With no container set, only the overlay layout changes, and the play button is not
        // refreshed.
        if (containerView == null) {
            return;
        }

        updatePlayButton();
        switchContainer(containerView, toFullscreen);
    }

    /**
     * Binds every overlay view from the inflated tree and wires its listeners; it also reads the
     * audio limits, prepares the slide animations and sets the starting volume.
     */
    private void initViews(View rootView) {
        if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU")) {
            isMeizu = true;
        }

        // Both handlers hold this view through a WeakReference and return when it is gone.
        mHandler = new ControlHandler(this);
        mProgressHandler = new ProgressHandler(this);
        progress_Adv = (ProgressBar) rootView.findViewById(R.id.probar_adv);
        probar_layout = (LinearLayout) rootView.findViewById(R.id.probar_layout);
        mAdvLayout = (RelativeLayout) rootView.findViewById(R.id.adv_video_layout);
        // The touch listener returns false in every case, so it only observes. A tap on the ad
        // area either retries a failed ad or opens the ad link.
        mAdvLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // A press counts as a tap when it moved 15 px or less on both axes.
                        if (Math.abs(upX - downX) <= 15 && Math.abs(upY - downY) <= 15) {
                            // Retry path: when the player is stopped after an error, the ad is
                            // reloaded. isInAd is forced on so playIndex(-1) picks the ad URL, and
                            // the error counters are reset so a new error is handled again.
                            if (mvideoView != null && !mvideoView.isPlaying() && errorFlag) {
                                progress_Adv.setVisibility(VISIBLE);
                                isInAd = true;
                                rebuildPlayer();
                                playIndex(-1);
                                errorCount = 0;
                                errorFlag = false;
                                return false;
                            }
                            if (videoAd != null) {
                                callbackListener.onAdClick(videoAd.link);
                                return false;
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });

        // Setting a click listener makes the layout clickable, so its onTouchEvent consumes
        // ACTION_DOWN and the later ACTION_UP still reaches the touch listener above.
        mAdvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        advTitleText = (TextView) rootView.findViewById(R.id.tv_adv_title);
        margin = rootView.findViewById(R.id.margin);
        timerText = (TextView) rootView.findViewById(R.id.tv_time);
        audioMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // maxVolume scales vertical volume gestures and caps setVolume.
        maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mGestureController = new GestureController(activity);
        mGestureController.setListener(mGestureListener, true);
        slide_out_bottom = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        slide_out_top = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);

        slide_in_bottom = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slide_in_top = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);

        slide_in_right = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        slide_out_right = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);

        slide_in_left = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slide_out_left = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);

        // When the top bar finishes sliding out, the whole controller is set GONE, and a
        // MSG_CONTROLLER_HIDDEN check is scheduled five seconds later.
        slide_out_top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mediaController.setVisibility(GONE);
                mHandler.removeMessages(MSG_CONTROLLER_HIDDEN);
                mHandler.sendEmptyMessageDelayed(MSG_CONTROLLER_HIDDEN, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mediaController = rootView.findViewById(R.id.mediacontroller);
        infoPanel = rootView.findViewById(R.id.info_panel);
        mRootViewPoint = rootView.findViewById(R.id.root_view_point);
        totleTimeText = (TextView) rootView.findViewById(R.id.mediacontroller_time_total);
        currentTimeText = (TextView) rootView.findViewById(R.id.mediacontroller_time_current);
        currentTimeText_fullscreen = (TextView) rootView.findViewById(R.id.mediacontroller_time_current_fullscreen);
        totleTimeText_fullscreen = (TextView) rootView.findViewById(R.id.mediacontroller_time_total_fullscreen);
        // The layout is inflated into this view, so this findViewById searches the same tree as
        // rootView.
        danmakuView = (MyDanmakuView) findViewById(R.id.sv_danmaku);
        danmakuParser = danmakuView.getParser();
        danmakuContext = danmakuView.getDanmakuContext();
        fileNameView = (MarqueeTextview) rootView.findViewById(R.id.mediacontroller_file_name1);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeView);
        controlsView = rootView.findViewById(R.id.mediacontroller_controls);
        controlsFullscreenContainer = rootView.findViewById(R.id.mediacontroller_controls_fullscreen);
        mAdvTitleLayout = (RelativeLayout) rootView.findViewById(R.id.adv_video_title);
        mBottomBar = (LinearLayout) rootView.findViewById(R.id.adv_video_bottomBar);
        upLeftView = rootView.findViewById(R.id.mediacontroller_controls_fullscreen_main);
        // The empty click listener makes the bar clickable, so taps on it are consumed there and
        // do not reach this view's gesture handling.
        upLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        damuka_swicth = (WBSwitchButton) rootView.findViewById(R.id.damuka_switch);
        // Applies the switch state to the danmaku view and reports it through callbackListener.
        damuka_swicth.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = damuka_swicth.isOpen();
                setDanmakuVisible(open);
                callbackListener.onDanmakuSwitch(open);
            }
        });
        mRightController = rootView.findViewById(R.id.right_controller);
        switch_stream = (TextView) rootView.findViewById(R.id.switch_stream);

        switch_stream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStreamPopup(v);
            }
        });

        prise = (PrintButton) mRightController.findViewById(R.id.txt_prise);
        prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prog == null) {
                    return;
                }
                // Liking only turns on; a second tap keeps the liked state and reports it again.
                if (!prog.liked) {
                    prog.liked = true;
                    prise.setIconText(activity.getString(R.string.wb_icon_thumbs_up));
                    prise.setSelected(true);
                }
                callbackListener.onPraise(prog.liked);
            }
        });

        share = (PrintButton) mRightController.findViewById(R.id.txt_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prog == null) {
                    return;
                }
                // Color.parseColor throws IllegalArgumentException if themeColor is not a valid
                // colour string.
                share.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), Color.parseColor("" + prog.themeColor)));
                callbackListener.onShare();
            }
        });

        // Toggles favorited, updates the star icon, and reports the new state.
        reply = (PrintButton) mRightController.findViewById(R.id.txt_collect);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prog == null) {
                    return;
                }
                if (prog.favorited) {
                    prog.favorited = false;
                    reply.setIconText(activity.getString(R.string.wb_star_n));
                    reply.setSelected(false);
                } else {
                    prog.favorited = true;
                    reply.setIconText(activity.getString(R.string.wb_star_p));
                    reply.setSelected(true);
                }
                callbackListener.onCollect(prog.favorited);
            }
        });

        faceLayout = (LinearLayout) rootView.findViewById(R.id.face_layout);

        lower = (PrintView) rootView.findViewById(R.id.face);
        // Toggles the emoji panel. Opening it pushes the controller's auto-hide out to an hour so
        // the panel is not hidden while the user picks emoji.
        lower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(GONE);
                    emojiView.refresh();

                    lower.setSelected(false);
                } else {
                    lower.setSelected(true);
                    faceLayout.setVisibility(View.VISIBLE);
                    emojiView.refresh();
                    mHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_CONTROLLER), 3600000);

                }
                hideKeyboard();
            }
        });

        edittext_layout = (RelativeLayout) rootView.findViewById(R.id.edt_layout);

        flower = (PrintView) rootView.findViewById(R.id.flower);
        // Reports a flower tap, then hides the keyboard and the controller.
        flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onFlower();
                hideKeyboard();
                hide();
            }
        });
        txt_send = (Button) rootView.findViewById(R.id.txt_send);

        // Sends the trimmed comment, or shows a toast when it is empty. After sending it clears
        // the box, closes the emoji panel, hides the controller and disables the send button.
        txt_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edttext == null || TextUtils.isEmpty(edttext.getText().toString().trim())) {
                    Toast.makeText(activity, "请输入评论再发送...", Toast.LENGTH_SHORT).show();
                } else {
                    Timber.i("send onClick >>> text = %s", edttext.getText().toString());
                    callbackListener.onSendComment(edttext.getText().toString().trim());
                    edttext.setText("");
                    faceLayout.setVisibility(GONE);
                    lower.setSelected(false);
                    hide();
                    txt_send.setEnabled(false);
                }
                hideKeyboard();
            }
        });
        ticket_fullscreen = (Button) rootView.findViewById(R.id.ticket_fullscreen);
        ticket_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onTicket();
            }
        });
        ticket = (Button) rootView.findViewById(R.id.ticket);
        ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onTicket();
                hideKeyboard();
            }
        });
        // At start-up, a music volume at or above the maximum is halved and written back. Example:
        // 15 of 15 becomes 7.
        savedVolume = audioMgr.getStreamVolume((AudioManager.STREAM_MUSIC));
        if (savedVolume >= maxVolume) {
            savedVolume = savedVolume / 2;
        }
        audioMgr.setStreamVolume((AudioManager.STREAM_MUSIC), savedVolume, 0);
        sound = (PrintView) rootView.findViewById(R.id.sound);
        // Mute stores the current volume and sets it to 0; unmute writes the stored volume back.
        // Either way the new state is reported through onMute.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    sound.setIconText(R.string.wb_voice);
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    muted = false;
                } else {
                    savedVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    sound.setIconText(R.string.wb_mute);
                    muted = true;
                }
                callbackListener.onMute(muted);
            }
        });

        emojiView = (ZQPlayerEmoji) rootView.findViewById(R.id.player_emoji);
        emojiView.setEmojiClick(new EmojiAdapter.OnEmojiClickListener() {
            @Override
            public void onDelete() {
                KeyboardUtils.deleteEmoji(edttext);
            }

            // Decodes the emoji image from assets and appends the emoji's text wrapped in an
            // ImageSpan. The box therefore holds the text form while showing the picture, and the
            // cursor moves to the end. The asset stream is closed in finally.
            @Override
            public void onEmojiClick(Emoji emoji) {
                String emoji_text = emoji.text;
                String emoji_path = emoji.assetPath;
                InputStream is = null;
                try {
                    is = activity.getAssets().open(emoji_path);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    ImageSpan imageSpan = new ImageSpan(activity, bitmap);
                    SpannableString spannableString = new SpannableString(emoji_text);
                    spannableString.setSpan(imageSpan, 0, emoji_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edttext.requestFocus();
                    edttext.append(spannableString);
                    edttext.setSelection(edttext.getText().length());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Timber.i("setEmojiClick >>> text = %s", edttext.getText().toString());
            }
        });

        operationInfo = (TextView) rootView.findViewById(R.id.operation_info);
        operationVolumeBrightness = rootView.findViewById(R.id.operation_volume_brightness);
        operationBg = (PrintView) rootView.findViewById(R.id.operation_bg);
        percent_value = (TextView) rootView.findViewById(R.id.percent_value);
        lock = (PrintButton) rootView.findViewById(R.id.mediacontroller_lock);
        lock.setOnClickListener(lockCallback);
        edttext = (ContainsEmojiEditText) rootView.findViewById(R.id.edttext);
        mReText = (TextView) rootView.findViewById(R.id.mediaController_re_tv);
        mReLine = rootView.findViewById(R.id.mediaController_re_line);
        mChapters_text = (TextView) rootView.findViewById(R.id.mediacontroller_chapters);
        // Focusing the comment box pushes the controller's auto-hide out to an hour.
        edttext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_CONTROLLER), 3600000);
                }
            }
        });
        SpannableString s = new SpannableString("点此输入评论");
        // The hint is drawn at 12dp (AbsoluteSizeSpan with dip set to true) whatever the box's own
        // text size.
        s.setSpan(new AbsoluteSizeSpan(12, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edttext.setHint(new SpannedString(s));
        edttext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The send button is enabled exactly when the box holds at least one character.
            @Override
            public void afterTextChanged(Editable s) {
                if (edttext.getText().length() > 0) {
                    txt_send.setEnabled(true);
                } else {
                    txt_send.setEnabled(false);
                }
            }
        });

        screenSize = (PrintView) rootView.findViewById(R.id.mediacontroller_screen_size);
        screenSize.setOnClickListener(screenToggleListener);

        play_pause = (PrintView) rootView.findViewById(R.id.mediacontroller_play_pause);
        play_pause.setOnClickListener(playClick);

        seekbar = (HotPointSeekbar) rootView.findViewById(R.id.mediacontroller_seekbar);
        seekbar.setOnSeekBarChangeListener(seekBarListener);
        // Both seek bars use 0–1000, so progress is in thousandths of the duration; updateProgress
        // and the chapter code convert with the same scale.
        seekbar.setMax(1000);

        seekbarFull = (HotPointSeekbar) rootView.findViewById(R.id.mediacontroller_seekbar_fullscreen);
        seekbarFull.setOnSeekBarChangeListener(seekBarListener);
        seekbarFull.setMax(1000);
        mPointLayout = (RelativeLayout) rootView.findViewById(R.id.layout_point);
        mLiveText = (TextView) rootView.findViewById(R.id.live_textview);
        mLiveText.setVisibility(GONE);
        live_textview_fullscreen = (TextView) rootView.findViewById(R.id.live_textview_fullscreen);
        live_textview_fullscreen.setVisibility(GONE);
        timeLinear = (LinearLayout) rootView.findViewById(R.id.time_linear);
        back = (ImageButton) rootView.findViewById(R.id.video_back_adv);
        backView = (ImageButton) rootView.findViewById(R.id.video_back);
        backView.setOnClickListener(backClickListener);
        back.setOnClickListener(backClickListener);
        progress = (ProgressBar) rootView.findViewById(R.id.probar);
        mLoadRateText = (TextView) rootView.findViewById(R.id.load_rate);

        // The controller starts hidden; the first show() makes it visible.
        mediaController.setVisibility(GONE);

        advLayout = (RelativeLayout) rootView.findViewById(R.id.layout_adv);
        // Opens the pause ad's link; pauseAd is set by applyVideoInfo when the program has a PAUSE
        // ad.
        advLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onAdClick(pauseAd.link);
                hideKeyboard();
            }
        });

        advPaster = (ImageView) rootView.findViewById(R.id.img_avd_paster);

        closeAdImage = (ImageView) rootView.findViewById(R.id.img_close);
        closeAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advLayout.setVisibility(GONE);
            }
        });

        leftBottomAdLayout = (RelativeLayout) rootView.findViewById(R.id.layout_adv_left_bottom);
        leftBottomAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onAdClick(leftBottomAd.link);
                hideKeyboard();
            }
        });
        leftBottomAdImage = (ImageView) rootView.findViewById(R.id.img_avd_paster_left_bottom);
        closeLeftBottomAdImage = (ImageView) rootView.findViewById(R.id.img_close_left_bottom);
        // Hides the bottom-left ad and records that it was closed, so later landscape passes keep
        // it hidden.
        closeLeftBottomAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBottomAdLayout.setVisibility(GONE);
                isLeftAdClosed = true;
            }
        });

        img_full = (ImageView) rootView.findViewById(R.id.img_full);
        img_full.setOnClickListener(screenToggleListener);
        logo = (ImageView) rootView.findViewById(R.id.img_logo);
        replayTXT = (TextView) rootView.findViewById(R.id.replayTXT);
        musicImage = (ImageView) rootView.findViewById(R.id.img_music);
        musicLayout = (RelativeLayout) rootView.findViewById(R.id.img_music_layout);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.video_Error_layout);
        video_Error_Image = (PrintView) rootView.findViewById(R.id.video_Error_ptv);
        mReText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotStrings();
            }
        });

        mChapters_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapters();
            }
        });

        // Hides the error layout and asks the callback to reload the selected stream's URL, or an
        // empty string when no stream has been selected.
        video_Error_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackListener != null) {
                    showErrorLayout(false);
                    callbackListener.onReload(getVideoVideoUrlDef() == null ? "" : getVideoVideoUrlDef().url);
                }
            }
        });
        Glide.with(activity).load(R.drawable.abc).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(musicImage);
    }

    /**
     * Gives ProgressHandler a path back to this view's showDanmakuAt.
     */
    public class ProgressCallback implements ControllerCallback {

        public void showDanmakuAt(long time) {
            MSVideoView.this.showDanmakuAt(time);
        }
    }

    /**
     * Builds a new 100dp-wide focusable popup under the anchor on each call, listing prog.streams
     * by name. The row whose name matches the switch button's current text is shown as selected.
     */
    private void showStreamPopup(View anchor) {

        strings.clear();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window, null);
        popup = new PopupWindow(contentView, DimenUtils.dp(activity, 100), LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        // Returning false lets every touch go through the popup's normal handling.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popup.showAsDropDown(anchor, DimenUtils.dp(activity, -20), DimenUtils.dp(activity, 5));

        for (StreamUrl stream : prog.streams) {
            strings.add(stream.name);
        }
        ListView hotStringList = (ListView) contentView.findViewById(R.id.listview);
        hotStringList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return strings.size();
            }

            @Override
            public Object getItem(int position) {
                return strings.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            // Recycles rows through ItemHolder tags and uses the theme colour for the selected
            // text.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    itemHolder = new ItemHolder();
                    convertView = View.inflate(activity, R.layout.pop_window_item, null);
                    itemHolder.text = (TextView) convertView.findViewById(R.id.txt);
                    itemHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ItemHolder) convertView.getTag();
                }
                String label = strings.get(position);
                itemHolder.text.setText(label == null ? "" : label);
                itemHolder.text.setTextColor(createTextColor(ContextCompat.getColor(activity, R.color.white), Color.parseColor("" + prog.themeColor)));

                if (switch_stream.getText().toString().equals(label)) {
                    itemHolder.text.setSelected(true);
                } else {
                    itemHolder.text.setSelected(false);
                }
                // The divider is hidden on the last row only.
                if (position == strings.size() - 1) {
                    itemHolder.line.setVisibility(GONE);
                } else {
                    itemHolder.line.setVisibility(VISIBLE);
                }
                return convertView;
            }
        });

        // Switches to the tapped stream: flow takes the previous index before postion takes the
        // new one, so btn_return can go back. The old position is saved unless the video had
        // finished, and the player is stopped before the program reloads and the new index plays.
        hotStringList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                switch_stream.setText((String) parent.getAdapter().getItem(position));
                popup.dismiss();
                flow = postion;
                postion = position;
                if (!completed)
                    saveLastPosition();
                mvideoView.stop();
                // applyVideoInfo is guarded by initialized, so this reload re-runs start() and the
                // title update without re-theming.
                loadProgram(activity, prog);
                playIndex(postion);
                // A stream of type 3 shows the music artwork layout; any other type hides it.
                if (prog.streams.get(postion).type == 3) {
                    musicLayout.setVisibility(View.VISIBLE);
                } else {
                    musicLayout.setVisibility(View.GONE);
                }
                setDanmakuVisible(isDanmakuShown());
            }
        });
    }

    /**
     * Locking hides the controls and disables both seek bars; unlocking restores them. The
     * lock/unlock notice shows only when the state actually changes, and gestures stay enabled
     * only while unlocked.
     */
    private void setScreenLocked(boolean locked) {
        if (locked) {
            setLockVisable(GONE);
            lock.setIconText(R.string.wb_lock);
            lock.setIconColor(SkinResources.getMainColorRes(activity));
            replayTXT.setVisibility(View.GONE);
            seekbar.setEnabled(false);
            seekbarFull.setEnabled(false);
            if (screenLocked != locked) {
                showOperationInfo(activity.getString(R.string.video_screen_locked), 1000);
            }
            // Locking also sets the window to fullscreen; unlocking leaves that flag as it is.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            lock.setIconText(R.string.wb_unlock);
            lock.setIconColor(R.color.white);
            setLockVisable(VISIBLE);
            if (!TextUtils.isEmpty(replayTXT.getText().toString())) {
                replayTXT.setVisibility(View.VISIBLE);
            }
            seekbar.setEnabled(true);
            seekbarFull.setEnabled(true);
            if (screenLocked != locked) {
                showOperationInfo(activity.getString(R.string.video_screen_unlocked), 1000);
            }
            lock.setVisibility(View.VISIBLE);
        }
        screenLocked = locked;
        mGestureController.setListener(mGestureListener, !screenLocked);
    }

    /**
     * Maps display rotation to an ActivityInfo orientation, allowing for devices whose natural
     * orientation is landscape. Example: a phone at ROTATION_90 with width > height has a portrait
     * natural orientation, so the result is LANDSCAPE. Rotations 180 and 270 yield the REVERSE_
     * values, which callers comparing with LANDSCAPE or PORTRAIT do not match.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int getScreenOrientation() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = getScreenRotation();
        int width = display.getWidth();
        int height = display.getHeight();

        // At rotation 90 or 270 the display's width and height are swapped relative to its natural
        // orientation, hence the inversion.
        boolean wide = width > height;
        // 自然方向是否为横屏
        boolean naturalLandscape = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? !wide : wide;

        if (naturalLandscape) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_180:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_270:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_270:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    /**
     * Calls Display.getRotation through reflection, returning ROTATION_0 if that fails; before
     * Froyo it uses getOrientation.
     */
    private int getScreenRotation() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                return (Integer) display.getClass().getDeclaredMethod("getRotation").invoke(display);
            } catch (Exception e) {
                return Surface.ROTATION_0;
            }
        } else {
            return display.getOrientation();
        }
    }

    /**
     * Prepares the hidden fullscreen host and starts listening to the orientation sensor before
     * the layout is built.
     */
    private void initPlayerContainer() {
        fullscreenContainer = new LinearLayout(activity);
        fullscreenContainer.setOrientation(LinearLayout.HORIZONTAL);
        fullscreenContainer.setBackgroundColor(Color.TRANSPARENT);
        fullscreenContainer.setVisibility(GONE);
        mOrientationHelper = new OrientationHelper(activity);
        mOrientationHelper.enable(activity);
        mOrientationHelper.setListener(orientationListener);
    }

    /**
     * Inflating with this as the root attaches the layout and returns this view, so rootView in
     * initViews is this view.
     */
    private View inflateLayout() {
        return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mediacontroller, this);
    }

    /**
     * Registers the screen/volume receiver and the call-state listener once.
     */
    private void registerReceivers() {
        if (!mReceiversRegisitered) {
            mScreenReceiver = new ScreenReceiver();
            activity.registerReceiver(mScreenReceiver, screenFilter);

            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            mReceiversRegisitered = true;
        }
    }

    /**
     * Clamps the requested brightness to 0.01–1.0 before applying it to the window. Example: 1.3
     * becomes 1.0 and 0.0 becomes 0.01.
     */
    private void setBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        if (params.screenBrightness > 1.0F) {
            params.screenBrightness = 1.0F;
        } else if (params.screenBrightness < 0.01F) {
            params.screenBrightness = 0.01F;
        }
        activity.getWindow().setAttributes(params);
    }

    private void setBrightnessScale(float scale) {
        showBrightnessOverlay(R.drawable.video_brightness_bg, scale);
        showPercentOverlay(getResources().getString(R.string.wb_brightness), scale);
    }

    /**
     * Clamps the index to 0..maxVolume and applies it; the mute icon and flag follow the volume
     * read back from the system, not the requested index.
     */
    private void setVolume(int index) {
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        if (audioMgr.getStreamVolume((AudioManager.STREAM_MUSIC)) > 0) {
            sound.setIconText(R.string.wb_voice);
            muted = false;
        } else {
            sound.setIconText(R.string.wb_mute);
            muted = true;
        }
        // Example: index 11 with maxVolume 15 gives 0.733, shown as "73%".
        float v = (float) index / maxVolume;
        setVolumeScale(v);
    }

    private void setVolumeScale(float scale) {
        showBrightnessOverlay(R.drawable.video_volumn_bg, scale);
        showPercentOverlay(getResources().getString(R.string.wb_voice), scale);
    }

    /**
     * Unregisters only the screen receiver; an IllegalArgumentException from a receiver that is
     * not registered is ignored.
     */
    private void unregisterReceivers() {
        if (mReceiversRegisitered) {
            try {
                if (mScreenReceiver != null) {
                    activity.unregisterReceiver(mScreenReceiver);
                }
            } catch (IllegalArgumentException e) {
                //ignore
            }
            mReceiversRegisitered = false;
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public long getMaxWatchTime() {
        if (mvideoView == null) {
            return 0;
        } else {
            return mvideoView.getMaxWatchTime();
        }
    }

    public void setMaxWatchTime(long position) {
        mvideoView.setMaxWatchTime(position);
    }

    /**
     * 重绘点的位置
     */
    public void setPoint(boolean isLandscape) {
        // Needs a program with a chapter list. Old markers are removed before the ad and
        // orientation checks, so in portrait or during an ad the bar ends up with no markers.
        if (prog == null) {
            return;
        }
        if (prog.chapters == null) {
            return;
        }

        pointIcons.clear();
        mPointLayout.removeAllViews();
        if (isInAd) {
            return;
        }
        if (!isLandscape) {
            return;
        }

        pointIcons.clear();
        mPointLayout.removeAllViews();
        for (final Chapter chapter : prog.chapters) {

            // The marker's left margin is the chapter's share of the duration times the screen
            // width. Example: chapter 60000 ms in a 600000 ms video on a 1920 px wide screen sits
            // at 192 px.
            final int offsetX = (int) (chapter.time * 1.0F / mvideoView.getDuration() * DimenUtils.screenWidth(activity));
            RelativeLayout.LayoutParams rl;
            RelativeLayout.LayoutParams rl0;
            final ImageView imageView = new ImageView(activity);
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            // Each marker is a 12dp touch target holding a 5dp dot, vertically centred.
            rl0 = new RelativeLayout.LayoutParams(DimenUtils.dp(activity, 12), DimenUtils.dp(activity, 12));
            rl0.leftMargin = offsetX;
            rl0.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.setLayoutParams(rl0);
            // Tapping a marker opens the seek bar's chapter popup at the marker; its button moves
            // the thumb and seeks to the chapter.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekbarFull.showPopWindow(imageView, chapter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Converts the chapter time to 0–1000 progress. Example: 60000 of
                            // 600000 gives 100.
                            seekbarFull.setProgress((int) (chapter.time * 1.0F / mvideoView.getDuration() * 1000.0F));
                            mvideoView.seekTo(chapter.time);
                        }
                    }, offsetX);
                }
            });
            rl = new RelativeLayout.LayoutParams(DimenUtils.dp(activity, 5), DimenUtils.dp(activity, 5));
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setLayoutParams(rl);
            imageView.setBackgroundResource(R.drawable.point_bg_shape);
            imageView.setTag(Integer.valueOf(chapter.time));
            relativeLayout.addView(imageView);
            // The Integer chapter time in the tag is what seekBarListener reads to hide markers
            // near the current position.
            relativeLayout.setTag(Integer.valueOf(chapter.time));
            mPointLayout.addView(relativeLayout);
            mPointLayouts.add(relativeLayout);
            pointIcons.add(imageView);
        }
    }

    /**
     * In portrait, like, collect, stream switch and both image ads are hidden and icons are 24dp.
     * In landscape they follow the program flags (0 is View.VISIBLE) and icons are 36dp. Needs
     * prog to be set.
     */
    public void setPortraitViewVisable(boolean isLandscape) {
        if (prog == null) {
            return;
        }

        if (hasChapters()) {
            mChapters_text.setVisibility(VISIBLE);
        } else {
            mChapters_text.setVisibility(GONE);
        }

        int iconSize;
        int iconTextSize;
        if (!isLandscape) {
            prise.setVisibility(GONE);
            reply.setVisibility(GONE);
            switch_stream.setVisibility(GONE);
            leftBottomAdLayout.setVisibility(View.GONE);
            advLayout.setVisibility(GONE);
            share.setVisibility(prog.shareVisibility);
            iconSize = 24;
            iconTextSize = R.dimen.txt_size16;
        } else {
            if (prog.collectVisibility == 0) {
                reply.setVisibility(View.VISIBLE);
            }

            if (prog.likeVisibility == 0) {
                prise.setVisibility(VISIBLE);
            }

            if (prog.danmakuMode == 0) {
                damuka_swicth.setVisibility(View.VISIBLE);
            }

            share.setVisibility(prog.shareVisibility);
            switch_stream.setVisibility(VISIBLE);

            // The bottom-left ad shows in landscape only while it has not been closed, no video ad
            // is playing, and the program has one.
            if (!isLeftAdClosed && !isInAd) {
                if (hasBottomAD) {
                    leftBottomAdLayout.setVisibility(View.VISIBLE);
                }
            } else {
                leftBottomAdLayout.setVisibility(GONE);
            }
            advLayout.setVisibility(GONE);
            iconSize = 36;
            iconTextSize = R.dimen.txt_size24;
        }
        setIconSizes(iconSize, iconTextSize);
    }

    /**
     * 设置是否全屏
     *
     * @param isFull
     */
    public void setIsFullScreen(boolean isFull) {
        // Applies the landscape or portrait layout without changing the requested orientation.
        applyOrientationLayout(isFull, false);
    }

    public VideoProgram getNewProg() {
        return prog;
    }

    /**
     * Live mode swaps the time display, both seek bars and the chapter markers for the live
     * labels; the chapters button is re-evaluated afterwards because hasChapters depends on
     * isLive.
     */
    public void setIsLive(boolean isLive) {
        if (isLive) {
            mLiveText.setVisibility(VISIBLE);
            live_textview_fullscreen.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(View.GONE);
            seekbar.setVisibility(View.INVISIBLE);
            seekbarFull.setVisibility(GONE);
            currentTimeText.setVisibility(View.GONE);
            totleTimeText.setVisibility(View.GONE);
            mPointLayout.setVisibility(View.GONE);

        } else {
            mLiveText.setVisibility(GONE);
            live_textview_fullscreen.setVisibility(GONE);
            seekbar.setVisibility(VISIBLE);

            seekbarFull.setVisibility(VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);

            totleTimeText.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(View.VISIBLE);
            mPointLayout.setVisibility(View.VISIBLE);
        }
        this.isLive = isLive;

        if (hasChapters()) {
            mChapters_text.setVisibility(VISIBLE);
        } else {
            mChapters_text.setVisibility(GONE);
        }
    }

    /**
     * Opens a full-height popup at the top-left of the screen with the hot words stored in
     * preferences. Tapping a word sends it as a comment. The info panel and right controls stay
     * hidden until the popup is dismissed.
     */
    private void showHotStrings() {
        hideKeyboard();
        faceLayout.setVisibility(GONE);
        lower.setSelected(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_hot_string, null);
        ListView hotStringList = (ListView) contentView.findViewById(R.id.pop_hot_listview);
        // The stored JSON is read on every open; if it yields no array, the list is empty.
        hotStrings = JsonUtil.getStringArray(SecurityPreferences.getVideoHotWords(activity), (String[]) null);
        if (hotStrings == null) {
            hotStrings = new String[]{};
        }
        hotStringList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_hot_text, hotStrings));
        contentView.measure(0, 0);
        mHotStringPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
        hotStringList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                callbackListener.onSendComment(hotStrings[position]);
                mHotStringPopup.dismiss();
            }
        });
        mHotStringPopup.setOutsideTouchable(true);
        mHotStringPopup.setTouchable(true);
        mHotStringPopup.setBackgroundDrawable(new BitmapDrawable());
        mHotStringPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mReText.setTextColor(getResources().getColor(R.color.black));
                infoPanel.setVisibility(View.VISIBLE);
                mRightController.setVisibility(VISIBLE);
            }
        });

        int[] location = new int[2];
        mReText.getLocationOnScreen(location);
        mReText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        mHotStringPopup.showAtLocation(mReText, Gravity.NO_GRAVITY, 0, 0);
        infoPanel.setVisibility(GONE);
        mRightController.setVisibility(GONE);
    }

    /**
     * Lists the chapters that start before the cached duration, sorted by time, in a popup dropped
     * below mRootViewPoint, then hides the controller; dismissing the popup shows the controller
     * again.
     */
    private void showChapters() {
        final List<Chapter> items = sortChapters(filterChapters(prog.chapters));
        if (items == null) {
            return;
        }

        if (items.size() <= 0) {
            return;
        }

        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape here, so reverse landscape gets
        // the narrower 170dp portrait layout.
        boolean isLandscape = getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mChapters_text.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_hot_string, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_hot_listview);
        ArrayAdapter<String> mAdapter;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth;
        List<String> stringList = new ArrayList<>();

        for (Chapter item : items) {
            // Each row reads as the chapter time, " : ", then the chapter title.
            stringList.add(StringUtils.getChapterTime(item.getTime()) + " : " + item.getTitle());
        }
        String[] strings = stringList.toArray(new String[items.size()]);
        if (!isLandscape) {
            measuredWidth = DensityUtils.dp(170, activity);
            mAdapter = new ArrayAdapter<>(activity, R.layout.item_text_little, strings);
            // In portrait the popup is as tall as this view; in landscape it fills the screen
            // height.
            mChaptersPopup = new PopupWindow(contentView, measuredWidth, getMeasuredHeight(), true);
        } else {
            measuredWidth = DensityUtils.dp(180, activity);
            mAdapter = new ArrayAdapter<>(activity, R.layout.item_hot_text, strings);
            mChaptersPopup = new PopupWindow(contentView, measuredWidth, LayoutParams.MATCH_PARENT, true);
        }

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Chapter chapter = items.get(position);
                // Moves the fullscreen thumb to the chapter's share of 1000, then seeks the player
                // to the chapter time.
                seekbarFull.setProgress((int) (chapter.time * 1.0f / mvideoView.getDuration() * 1000));
                mvideoView.seekTo(chapter.time);
                mChaptersPopup.dismiss();
            }
        });
        mChaptersPopup.setClippingEnabled(false);
        mChaptersPopup.setOutsideTouchable(true);
        mChaptersPopup.setTouchable(true);
        mChaptersPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mChaptersPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mChapters_text.setTextColor(getResources().getColor(R.color.white));
                show();
            }
        });
        mChaptersPopup.showAsDropDown(mRootViewPoint);
        Timber.i("showChaptersPop >>> ChaptersPopupWindow height = %s", mChaptersPopup.getHeight());
        hide();
    }

    /**
     * 设置图标大小
     */
    public void setIconSizes(int size, int iconTextSize) {
        // Gives like, share and collect the same square box of size dp and the icon text size from
        // the given dimension resource.
        ViewGroup.LayoutParams layoutParams = prise.getLayoutParams();
        layoutParams.height = DimenUtils.dp(activity, size);
        prise.getLayoutParams().width = DimenUtils.dp(activity, size);
        prise.setIconSize(iconTextSize);
        share.getLayoutParams().height = DimenUtils.dp(activity, size);
        share.getLayoutParams().width = DimenUtils.dp(activity, size);
        share.setIconSize(iconTextSize);
        reply.getLayoutParams().height = DimenUtils.dp(activity, size);
        reply.getLayoutParams().width = DimenUtils.dp(activity, size);
        reply.setIconSize(iconTextSize);
    }

    public void hideKeyboard() {
        if (edttext != null) {
            InputMethodManager imm = (InputMethodManager) edttext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);
            // Moves focus upward so the comment box stops holding it once the keyboard is gone.
            edttext.requestFocus(View.FOCUS_UP);
        }
    }

    /**
     * Requests the orientation, sets the matching fullscreen window flag, and applies the overlay
     * layout. Requesting LANDSCAPE or PORTRAIT while already there returns early without
     * re-applying it; any other orientation value skips the branches but still re-applies the
     * layout with the current fullscreen value.
     */
    public void setActivityOrientation(int activityOrientation) {
        VideoPlayer player = mvideoView;
        if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return;
            }
            fullscreen = true;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(activityOrientation);
        } else if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            fullscreen = true;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(activityOrientation);
        } else if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            fullscreen = false;
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(activityOrientation);
        }
        setIsFullScreen(fullscreen);
        // Posted to mProgressHandler two seconds after the change.
        mProgressHandler.sendEmptyMessageDelayed(MSG_ORIENTATION_CHANGED, 2000);
    }

    public VideoPlayer getMvideoView() {
        return mvideoView;
    }

    /**
     * Static, so queued messages reference this view only through the WeakReference, and a view
     * that has been collected makes each message a no-op.
     */
    private static class ControlHandler extends Handler {

        private WeakReference<MSVideoView> v;

        public ControlHandler(MSVideoView v) {
            this.v = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            MSVideoView v = this.v.get();
            if (v == null) {
                return;
            }

            // Cases that break rather than return re-post `next` one second later; it defaults to
            // the countdown code and is changed to the permission code on that path.
            int next = MSG_UPDATE_COUNTDOWN;
            switch (msg.what) {
                case MSG_HIDE_CONTROLLER:
                    v.hide();
                    return;
                case MSG_UPDATE_PROGRESS:
                    long pos = v.updateProgress();
                    if (!v.isSeeking && v.isControllerShowen) {
                        // Aligns the next refresh to the next whole second of playback. Example:
                        // position 12345 ms gives a delay of 1000 - 345 = 655 ms.
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 1000 - (pos % 1000));
                        v.updatePlayButton();
                    }
                    return;
                // Runs five seconds after the controller slides out. It continues into the
                // permission check only if the controller has been shown again, and returns
                // otherwise.
                case MSG_CONTROLLER_HIDDEN:
                    if (!v.isControllerShowen) {
                        return;
                    }
                    // 继续执行权限检查
                case MSG_CHECK_PERMISSION:
                    next = MSG_CHECK_PERMISSION;
                    // With permission granted the check loop ends; otherwise it re-posts itself
                    // every second.
                    if (v.permissionGranted) {
                        removeMessages(MSG_CHECK_PERMISSION);
                        return;
                    }
                    if (v.isPlaying()) {
                        boolean seeking = v.isSeeking;
                    }
                    break;
                case MSG_HIDE_OPERATION_INFO:
                    v.operationInfo.setVisibility(GONE);
                    return;
                case MSG_HIDE_VOLUME_BRIGHTNESS:
                    v.operationVolumeBrightness.setVisibility(GONE);
                    return;
                // The countdown loop; updateCountdown itself does nothing outside an ad.
                case MSG_UPDATE_COUNTDOWN:
                    v.updateCountdown();
                    break;
                default:
                    return;
            }
            sendEmptyMessageDelayed(next, 1000);
        }
    }

    /**
     * Restarts playback and the orientation sensor.
     */
    public void onResume() {
        resumePlayback();
        mOrientationHelper.enable(activity);
    }

    /**
     * Plays the ad when isInAd is set, otherwise prog.streams[index], or defaultUrl for index -1.
     * It clears completed and hides the pause ad on every call, and sets the player URI only for a
     * non-empty URL that is not already playing.
     */
    public void playIndex(int index) {
        if (prog == null) {
            return;
        }

        advLayout.setVisibility(GONE);
        completed = false;
        String url;
        if (isInAd) {
            mAdvLayout.setVisibility(VISIBLE);
            replayTXT.setVisibility(GONE);
            url = videoAd.url;
            leftBottomAdLayout.setVisibility(GONE);
            // The ad title opens the ad link and makes the default stream the selected one.
            advTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackListener.onAdClick(videoAd.link);
                    selectStream = defaultUrl;
                }
            });
        } else {
            mAdvLayout.setVisibility(View.GONE);
            applyMenuVisibility();
            StreamUrl u;
            if (index == -1) {
                u = defaultUrl;
            } else {
                u = prog.streams.get(index);
            }

            url = u.url;
            // The selected stream mirrors the stream chosen above, so error reports and reloads
            // use the same URL.
            selectStream = index != -1 ? prog.streams.get(index) : defaultUrl;
            int orientation = getScreenOrientation();
            // The bottom-left ad appears in landscape when one exists and is hidden in portrait;
            // reverse orientations leave it as it is.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (hasBottomAD) {
                    leftBottomAdLayout.setVisibility(View.VISIBLE);
                }
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                leftBottomAdLayout.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            // Replaying the same URL while it is playing would restart it, so the call ends here.
            if (!TextUtils.isEmpty(lastPlayingUrl)
                    && TextUtils.equals(lastPlayingUrl, url)
                    && isPlaying()) {
                return;
            }

            //记录播放ID，播放ID一致时无需记录播放位置，播放ID更改时需要重置播放位置
            String v_last_play_ID = SecurityPreferences.getString(activity, SecurityPreferences.securityPrefsName, "video_last_playing_id");
            // Switching to a different program resets the stored position fraction to 0; replaying
            // the same program keeps it.
            if (!TextUtils.isEmpty(v_last_play_ID) && !TextUtils.equals(v_last_play_ID, prog.id)) {
                SecurityPreferences.putFloat(activity, SecurityPreferences.securityPrefsName, "video_last_position_sufix", 0);
            }
            SecurityPreferences.putString(activity, SecurityPreferences.securityPrefsName, "video_last_playing_id", prog.id);

            this.lastPlayingUrl = url;
            mvideoView.setVideoURI(Uri.parse(lastPlayingUrl));
        }
    }

    public void setErrorTiem(int errorCount) {
        this.errorCount = errorCount;
    }

    public void rebuildPlayer() {
        // Rebuilds only when the player reports STATE_ERROR. The old view is stopped, detached and
        // dropped, and loadProgram creates and attaches a new VideoPlayer for the same program.
        // completed is set so the next play call goes through playIndex.
        if (mvideoView.getCurrentState() == VideoPlayer.STATE_ERROR) {
            completed = true;
            mvideoView.setCurrentState(VideoPlayer.STATE_IDLE);
            mvideoView.stop();
            removeView(mvideoView);
            mvideoView = null;
            // loadProgram creates and attaches a new VideoPlayer; applyVideoInfo is skipped inside
            // it because initialized is already false, so only start() and the title update run
            // again.
            loadProgram(activity, prog);
            if (progress.getVisibility() == GONE) {
                progress.setVisibility(VISIBLE);
            }
        }
    }

    public void onDanmakuToggled(boolean isChecked) {

    }

    /**
     * Returns true when it consumed the back press: a locked screen re-shows the controls, and
     * landscape or reverse landscape rotates back. A portrait-only first stream, or any other
     * orientation, lets the caller handle back.
     */
    public boolean handleBack() {
        if (isScreenLocked()) {
            show();
            return true;
        }

        if (prog != null && prog.streams.get(0).portraitOnly) {
            return false;
        }

        if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return false;
        }
        mOrientationHelper.rotate();
        return true;
    }

    /**
     * Pauses a playing player, saving the danmaku context. Otherwise it hides the pause ad and
     * either replays a finished video through playIndex (resetting errorCount) or resumes it, and
     * then restarts the danmaku poll.
     */
    public void togglePlay() {
        if (mvideoView == null) {
            return;
        }
        getScreenOrientation();
        if (mvideoView.isPlaying()) {
            mvideoView.pause();
            saveDanmakuContext();
        } else {
            advLayout.setVisibility(GONE);
            if (completed) {
                playIndex(postion);
                errorCount = 0;
            } else {
                mvideoView.start();
            }
            startDanmaku();
        }
        updatePlayButton();
    }

    /**
     * Forwards the player's retry request to the callback.
     */
    @Override
    public void onRetry() {
        callbackListener.onRetry();
    }

    /**
     * Slides the visible controls out and marks the controller hidden. It does nothing during an
     * ad or when already hidden. Popups and the emoji panel are closed as well.
     */
    @Override
    public void hide() {
        if (isInAd) {
            return;
        }

        if (this.isControllerShowen) {
            try {
                // The permission check is stopped only when permission is granted; otherwise its
                // loop keeps running after the controller hides.
                if (this.permissionGranted) {
                    this.mHandler.removeMessages(MSG_CHECK_PERMISSION);
                }
                this.mHandler.removeMessages(MSG_UPDATE_PROGRESS);

                // In fullscreen, the top bar slides out unless locked, and the lock button slides
                // left and is hidden; in portrait, the portrait bar slides out.
                if (this.fullscreen) {
                    if (!isScreenLocked()) {
                        controlsFullscreenContainer.startAnimation(slide_out_top);
                    }
                    if (this.lock.getVisibility() == VISIBLE) {
                        lock.startAnimation(slide_out_left);
                        lock.setVisibility(GONE);
                    }
                } else {
                    controlsView.startAnimation(slide_out_top);
                }
                // The right-hand controls and info panel only animate here; the slide_out_top end
                // listener later sets the whole controller GONE.
                if (this.infoPanel.isShown()) {
                    mRightController.startAnimation(slide_out_right);
                    infoPanel.startAnimation(slide_out_bottom);
                }

                // The chapters and replay labels are set GONE, and show() brings them back when
                // they still apply.
                if (mChapters_text.getVisibility() == VISIBLE) {
                    mChapters_text.startAnimation(slide_out_left);
                    mChapters_text.setVisibility(GONE);
                }
                if (replayTXT.getVisibility() == VISIBLE) {
                    replayTXT.startAnimation(slide_out_left);
                    replayTXT.setVisibility(GONE);
                }

                hideKeyboard();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            isControllerShowen = false;
            if (seekbarFull.getPopWindow() != null) {
                seekbarFull.getPopWindow().dismiss();
            }

            if (popup != null) {
                popup.dismiss();
            }
            if (faceLayout != null) {
                faceLayout.setVisibility(GONE);
                lower.setSelected(false);
            }
        }
    }

    public boolean isPlaying() {
        return mvideoView != null && mvideoView.isPlaying();
    }

    /**
     * Does nothing during an ad or while the error layout is up. On the first call it slides the
     * controls in; every call refreshes the play button and starts a progress refresh.
     */
    @Override
    public void show(int durationMillis) {

        if (isInAd) return;

        if (isErrorShowing) return;

        if (!isControllerShowen) {
            mediaController.setVisibility(VISIBLE);
            if (fullscreen) {
                if (!isScreenLocked()) {
                    controlsFullscreenContainer.startAnimation(slide_in_top);
                    if (replayTXT.getVisibility() == GONE && !TextUtils.isEmpty(replayTXT.getText().toString())) {
                        replayTXT.startAnimation(slide_in_left);
                        replayTXT.setVisibility(VISIBLE);
                    }

                    if (mChapters_text.getVisibility() == GONE && hasChapters()) {
                        mChapters_text.startAnimation(slide_in_left); // 章节
                        mChapters_text.setVisibility(VISIBLE);
                    }
                }
                if (lock.getVisibility() == GONE) {
                    lock.startAnimation(slide_in_left);
                    lock.setVisibility(VISIBLE);
                }
            } else {
                controlsView.startAnimation(slide_in_top);
                if (replayTXT.getVisibility() == GONE && !TextUtils.isEmpty(replayTXT.getText().toString())) {
                    replayTXT.startAnimation(slide_in_left);
                    replayTXT.setVisibility(VISIBLE);
                }

                if (mChapters_text.getVisibility() == GONE && hasChapters()) {
                    mChapters_text.startAnimation(slide_in_left); // 章节
                    mChapters_text.setVisibility(VISIBLE);
                }
            }
            if (infoPanel.isShown()) {
                mRightController.startAnimation(slide_in_right);
                infoPanel.startAnimation(slide_in_bottom);
            }
            this.isControllerShowen = true;
        }

        this.updatePlayButton();
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        // 0 leaves the controller up with no auto-hide; any other value replaces the pending hide
        // with a new one.
        if (durationMillis != 0) {
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE_CONTROLLER), durationMillis);
        }
    }

    /**
     * Applies a collect state from outside without reporting it back through the callback.
     */
    public void setCollectState(boolean isPraise) {
        if (prog != null) {
            prog.favorited = isPraise;
        }

        if (isPraise) {
            reply.setIconText(activity.getString(R.string.wb_star_p));
            reply.setSelected(true);
        } else {
            reply.setIconText(activity.getString(R.string.wb_star_n));
            reply.setSelected(false);
        }
    }

    /**
     * Applies a like state from outside; unlike the like button, this can also turn it off.
     */
    public void setPriseState(boolean isPraise) {
        if (prog != null) {
            prog.liked = isPraise;
        }

        if (isPraise) {
            prise.setIconText(activity.getString(R.string.wb_icon_thumbs_up));
            prise.setSelected(true);
        } else {
            prise.setIconText(activity.getString(R.string.wb_icon_thumbs_up_n));
            prise.setSelected(false);
        }
    }

    /**
     * 获取当前的视频url
     */
    public StreamUrl getVideoVideoUrlDef() {
        // Null until a non-ad playIndex has run.
        return selectStream;
    }

    /**
     * 获取当前进度
     */
    public long getCurrentPosition() {

        // Returns 0 when there is no player.
        if (mvideoView == null) {
            return 0;
        }
        return mvideoView.getCurrentPosition();
    }

    public void setControllerListener(ControllerCallback listener) {
        MSVideoView.controllerListener = listener;
    }

    public void setCallbackListener(PlayerCallback listener) {
        callbackListener = listener;
    }

    /**
     * Returns the player's current frame as a bitmap.
     */
    public Bitmap getBmap() {
        return mvideoView.getCurrentFrame();
    }

    /**
     * Stops the ad countdown while an ad is paused, saves the position fraction unless the video
     * finished, pauses the player and danmaku, and records PAUSE.
     */
    public void pausePlayback() {
        if (isInAd) {
            mHandler.removeMessages(MSG_UPDATE_COUNTDOWN);
        }
        if (mvideoView == null) {
            return;
        }

        if (!completed)
            saveLastPosition();
        mvideoView.pause();
        updatePlayButton();
        saveDanmakuContext();
        playState = PlayState.PAUSE;
    }

    /**
     * Called by both constructors and by every loadProgram: registers receivers once, lays out for
     * the current orientation, and starts the watch-position ticker.
     */
    public void start() {
        registerReceivers();
        applyOrientationLayout(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
        playState = PlayState.INIT;
        // Each call posts the ticker, which then re-posts itself every 3 s until release removes
        // it.
        mUiHandler.post(mPositionTicker);
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    /**
     * Extends enabling to the play button and both seek bars before the view itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (play_pause != null) {
            play_pause.setEnabled(enabled);
        }

        if (seekbar != null) {
            seekbar.setEnabled(enabled);
        }

        if (seekbarFull != null) {
            seekbarFull.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    /**
     * Acts only after the back button finished the activity: stops the player, refreshes the
     * button, and stops the orientation sensor.
     */
    public void resume() {
        if (mvideoView != null && finishRequested) {
            mvideoView.stop();
            updatePlayButton();
            playState = PlayState.STOP;
            mOrientationHelper.disable();
        }
    }

    /**
     * Clears both handlers' queues and releases the player. Without keepPlayer it also drops the
     * program, removes the player view, unregisters the screen receiver and releases danmaku. In
     * every case it stops the sensor and the position ticker.
     */
    public void release(boolean keepPlayer) {
        // Resetting the guards lets the next loadProgram re-apply program styling and menu
        // visibility.
        initialized = true;
        menuInitialized = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }

        if (mvideoView != null)
            mvideoView.release();

        if (!keepPlayer) {
            // Leaving during an ad resets the stored position fraction to 0.
            if (isInAd) {
                SecurityPreferences.putFloat(activity, SecurityPreferences.securityPrefsName, "video_last_position_sufix", 0);
            }
            isLive = false;
            prog = null;
            lastTagIndex = 0;
            if (mvideoView != null) {
                removeView(mvideoView);
            }

            unregisterReceivers();
            mvideoView = null;
            if (danmakuView != null) {
                danmakuView.releaseDanmaku();
            }
        }

        mOrientationHelper.disable();
        mUiHandler.removeCallbacks(mPositionTicker);
    }

    /**
     * Timestamps a danmaku, posts it at once in the style that matches its content, and stores it
     * in danmakuMap for replay by showDanmakuAt.
     */
    public void addDanmaku(Danmaku danmaku) {

        long time;
        if (!isLive) {
            // On-demand video stamps one second before the current position. Example: at 45000 ms
            // the key is 44000.
            time = getCurrentPosition() - 1000;
            danmaku.playPosition = time;
        } else {
            // Live video stamps wall-clock milliseconds instead.
            time = System.currentTimeMillis();
            danmaku.createTime = time;
        }

        danmaku.type = 1516;
        // Fixed danmaku use addFixed; the rest scroll, or use addAlternate when the text contains
        // emoji.
        if (!danmaku.fixed) {
            KeyboardUtils.init(activity);
            if (!KeyboardUtils.containsEmoji(danmaku.content)) {
                danmakuView.addScrolling(danmakuContext, danmaku, true);
            } else {
                danmakuView.addAlternate(danmakuContext, danmaku, true);
            }
        } else {
            danmakuView.addFixed(danmakuContext, danmaku, true);
        }
        // The same object is never stored twice, but a different danmaku with the same millisecond
        // key replaces the earlier one, as HashMap.put does.
        if (!danmakuMap.containsValue(danmaku)) {
            danmakuMap.put(time, danmaku);
        }
    }

    /**
     * Always reveals the controller, info panel and right controls. The error case swaps the
     * progress and play controls for the error layout and blocks show(); clearing the error
     * restores them but leaves the chapters button hidden.
     */
    public void showErrorLayout(Boolean isError) {
        mediaController.setVisibility(VISIBLE);

        infoPanel.setVisibility(VISIBLE);

        mRightController.setVisibility(VISIBLE);
        if (isError) {
            isErrorShowing = true;
            errorLayout.setVisibility(VISIBLE);
            probar_layout.setVisibility(GONE);
            play_pause.setVisibility(GONE);
            damuka_swicth.setVisibility(GONE);
            controlsView.setVisibility(GONE);
            mChapters_text.setVisibility(GONE);
        } else {
            isErrorShowing = false;
            errorLayout.setVisibility(GONE);
            probar_layout.setVisibility(VISIBLE);
            play_pause.setVisibility(VISIBLE);
            damuka_swicth.setVisibility(VISIBLE);
            controlsView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets up a triple click on the info panel that calls MsgApiHelper.wbGetId with the given id,
     * 2, and the given type.
     */
    public void showReport(final String wbId, final String type) {
        new TripleClickHelper.Builder()
                .setView(infoPanel)
                .setOnThirdClickListener(new TripleClickHelper.OnThirdClickListener() {
                    @Override
                    public void onThirdClick() {
                        MsgApiHelper.wbGetId(wbId, 2, type);
                    }
                });
    }

    /**
     * Same routing as addDanmaku, but without a timestamp and without storing the danmaku in
     * danmakuMap; showDanmakuAt uses it to replay stored entries.
     */
    public void postDanmaku(Danmaku danmaku) {
        if (!danmaku.fixed) {
            KeyboardUtils.init(activity);
            if (!KeyboardUtils.containsEmoji(danmaku.content)) {
                danmakuView.addScrolling(danmakuContext, danmaku, true);
            } else {
                danmakuView.addAlternate(danmakuContext, danmaku, true);
            }
        } else {
            danmakuView.addFixed(danmakuContext, danmaku, true);
        }
    }

    /**
     * Keeps the danmaku view, its rendering and the switch's selected and open state in step.
     */
    public void setDanmakuVisible(boolean isVisble) {

        if (isVisble) {
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.showDanmaku();
            onDanmakuToggled(true);
            damuka_swicth.setSelected(true);
            damuka_swicth.setState(true);
        } else {
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideDanmaku();
            onDanmakuToggled(false);
            damuka_swicth.setSelected(false);
            damuka_swicth.setState(false);
        }
    }

    /**
     * View.isShown is true only when this view and all its ancestors are visible, unlike
     * getIsDamakuOpen, which checks the danmaku view alone.
     */
    public boolean isDanmakuShown() {
        return danmakuView.isShown();
    }

    /**
     * Enables or disables the comment controls; the hint changes between the input prompt and a
     * notice that comments are disabled, and the underline is black or hint-gray.
     */
    public void videoCommentClose(boolean bClickable) {
        Timber.i("videoCommentClose >>> clickable= %s", bClickable);

        lower.setClickable(bClickable);
        edttext.setClickable(bClickable);
        edttext.setEnabled(bClickable);
        edttext.setFocusable(bClickable);
        mReText.setEnabled(bClickable);
        if (bClickable) {
            edttext.setHint("点此输入评论");
            mReLine.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            edttext.setHint("管理员已设置禁止评论");
            mReLine.setBackgroundColor(getResources().getColor(R.color.txt_hint));
        }
    }

    /**
     * Any trackball movement shows the controller for five seconds and leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(5000);
        return false;
    }

    /**
     * Returning true keeps this view receiving the whole touch sequence for the gesture
     * controller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureController.onTouchEvent(event);
        return true;
    }

    /**
     * Shows or hides the controls hidden while the screen is locked; the chapters button is
     * included only when chapters apply.
     */
    public void setLockVisable(int visible) {
        infoPanel.setVisibility(visible);
        mRightController.setVisibility(visible);
        controlsFullscreenContainer.setVisibility(visible);
        play_pause.setVisibility(visible);
        if (hasChapters()) {
            mChapters_text.setVisibility(visible);
        }
    }

    public void setLeranMode(boolean learnMode) {
        mvideoView.setLeranMode(learnMode);
    }

    /**
     * The mute key always passes through. A locked screen consumes every other key and re-shows
     * the controller. Play/pause keys toggle only on the first press (repeat count 0) and are
     * ignored while held.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        }

        if (isScreenLocked()) {
            show();
            return true;
        }

        if (event.getRepeatCount() == 0 &&
                (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                        keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                        keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlay();
            show(5000);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mvideoView.isPlaying()) {
                mvideoView.pause();
                updatePlayButton();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (prog == null) {
                return super.dispatchKeyEvent(event);
            }

            int orientation = getScreenOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return super.dispatchKeyEvent(event);
            }

            return true;
        } else {
            show(5000);
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 弹幕是否打开
     */
    public boolean getIsDamakuOpen() {
        // Checks only the danmaku view's own visibility.
        return danmakuView.getVisibility() == View.VISIBLE;
    }

    /**
     * One-shot styling for the loaded program until release resets the guard. It picks defaultUrl
     * and the ads, themes every control from themeColor and secondaryColor, sets live mode,
     * danmaku visibility and the stream-switch state.
     */
    public void applyVideoInfo() {
        if (!initialized) {
            return;
        }
        initialized = false;
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        int parseColor = Color.parseColor("" + prog.themeColor);
        int parseColor2 = Color.parseColor("" + prog.secondaryColor);

        for (StreamUrl streamUrl : prog.streams) {
            if (streamUrl.isDefault) {
                defaultUrl = streamUrl;
            }
        }

        // A VIDEO ad puts the view into ad mode, so the next playIndex plays the ad first; the
        // PAUSE and BOTTOM ads only have their images loaded here.
        if (prog.ads != null && prog.ads.size() > 0) {
            for (AdItem item : prog.ads) {
                if (item.type == AdItem.AdType.VIDEO) {
                    videoAd = item;
                    isInAd = true;
                } else if (item.type == AdItem.AdType.PAUSE) {
                    pauseAd = item;
                    hasPauseAd = true;
                    Glide.with(activity).load(item.url).into(advPaster);
                } else if (item.type == AdItem.AdType.BOTTOM) {
                    leftBottomAd = item;
                    hasBottomAD = true;
                    Glide.with(activity).load(item.url).into(leftBottomAdImage);
                }
            }
        }

        reply.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));
        prise.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));
        lower.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));
        flower.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));

        if (damuka_swicth != null) {
            damuka_swicth.setBgColorWhenOpen(parseColor);
        }

        // The ticket buttons get a 10dp or 14dp rounded background in the theme colour, switching
        // to the secondary colour while pressed.
        if (ticket != null) {
            int radius = DimenUtils.dp(activity, 10);
            GradientDrawable defaultDrawable = createRoundDrawable(radius, parseColor, false);
            GradientDrawable pressedDrawable = createRoundDrawable(radius, parseColor2, false);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, defaultDrawable);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ticket.setBackgroundDrawable(stateListDrawable);
            } else {
                ticket.setBackground(stateListDrawable);
            }
            ticket.setText(prog.buttonText);
        }

        if (ticket_fullscreen != null) {
            int radius = DimenUtils.dp(activity, 14);
            GradientDrawable defaultDrawable = createRoundDrawable(radius, parseColor, false);
            GradientDrawable pressedDrawable = createRoundDrawable(radius, parseColor2, false);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, defaultDrawable);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ticket_fullscreen.setBackgroundDrawable(stateListDrawable);
            } else {
                ticket_fullscreen.setBackground(stateListDrawable);
            }
            ticket_fullscreen.setText(prog.buttonText);
        }

        if (lock != null) {
            lock.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));
        }

        if (play_pause != null) {
            play_pause.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));
        }

        if (sound != null) {
            sound.setIconColor(createTextColor(ContextCompat.getColor(activity, R.color.white), parseColor));
            if (savedVolume == 0) {
                sound.setIconText(R.string.wb_mute);
            } else {
                sound.setIconText(R.string.wb_voice);
            }
        }

        // The program counts as live when its label equals the fixed text "直播".
        if ("直播".equals(prog.label)) {
            setIsLive(true);
        } else {
            setIsLive(false);
        }

        replayTXT.setText(prog.label == null ? "" : prog.label);
        if (txt_send != null) {
            txt_send.setEnabled(false);
            // createRoundDrawable takes pixels, so this radius is 10 px, not 10dp; the send button
            // starts disabled and shows gray until text is typed.
            GradientDrawable normalDrawable = createRoundDrawable(10, parseColor, true);
            GradientDrawable grayDrawable = createRoundDrawable(10, Color.parseColor("#bfbfbf"), true);
            // 设置按钮效果
            StateListDrawable stateDrawable = createStateDrawable(grayDrawable, normalDrawable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                txt_send.setBackgroundDrawable(stateDrawable);
            } else {
                txt_send.setBackground(stateDrawable);
            }
        }

        if (timerText != null) {
            timerText.setTextColor(parseColor);
        }

        if (advTitleText != null) {
            int radius = DimenUtils.dp(activity, 14);
            GradientDrawable defaultDrawable = createRoundDrawable(radius, parseColor, false);
            GradientDrawable pressedDrawable = createRoundDrawable(radius, parseColor2, false);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, defaultDrawable);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                advTitleText.setBackgroundDrawable(stateListDrawable);
            } else {
                advTitleText.setBackground(stateListDrawable);
            }
        }

        // Danmaku stay hidden during an ad, and onCompletion re-evaluates them when the ad ends.
        if (isInAd) {
            setDanmakuVisible(false);
        } else {
            updateDanmakuVisibility();
        }
        findViewById(R.id.txt_bottom_adv).setBackgroundColor(Color.parseColor("" + prog.themeColor));
        // Assumes at least one stream is marked isDefault, since defaultUrl is dereferenced here.
        switch_stream.setText(defaultUrl.name);

        // The return button hides the music artwork and replays the previously selected stream
        // (flow), labelling the switch button with that stream or the default one.
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!completed)
                    saveLastPosition();
                musicLayout.setVisibility(View.GONE);
                playIndex(flow);
                postion = flow;
                if (postion == -1) {
                    switch_stream.setText(defaultUrl.name);
                } else {
                    switch_stream.setText(prog.streams.get(postion).name);
                }
            }
        });

        // With one stream or none, the switch button is grayed and not clickable; otherwise it
        // opens the stream popup.
        if (prog != null && prog.streams != null && prog.streams.size() <= 1) {
            switch_stream.setTextColor(getResources().getColor(R.color.txt_hint));
            switch_stream.setClickable(false);
        } else {
            switch_stream.setTextColor(getResources().getColor(R.color.white));
            switch_stream.setClickable(true);
            switch_stream.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStreamPopup(v);
                }
            });
        }
    }

    /**
     * Posts each stored danmaku whose key lies in [time - 1000, time + 1000), provided danmaku are
     * shown and the video is playing. This runs 2000 map lookups per call. With the two-second
     * poll, a poll at 10000 checks 9000..10999 and the next, near 12000, checks 11000..12999.
     */
    public void showDanmakuAt(long time) {
        if (isInAd) return;
        for (long i = time - 1000; i < time + 1000; i++) {
            if (danmakuMap.containsKey(i)) {
                Danmaku danmaku = danmakuMap.get(i);
                if (isDanmakuShown() && isPlaying()) {
                    postDanmaku(danmaku);
                }
            }
        }
    }

    /**
     * Creates and wires a player if there is none, stores the program, runs start() and
     * applyVideoInfo, sets the title, and attaches the player under the overlay if it has no
     * parent.
     */
    public void loadProgram(Context context, VideoProgram program) {
        if (mvideoView == null) {
            mvideoView = new VideoPlayer(context);
            mvideoView.setOnCompletionListener(this);
            mvideoView.setOnPreparedListener(this);
            mvideoView.setOnInfoListener(this);
            mvideoView.setOnErrorListener(this);
            mvideoView.setOnSeekCompleteListener(this);
            mvideoView.setOnBufferingUpdateListener(this);
            mvideoView.setShownHideListener(this);
        }
        this.prog = program;
        start();
        applyVideoInfo();
        setFileName(prog.title);
        if (mvideoView.getParent() == null) {
            addPlayerView(mvideoView);
        }
    }

    /**
     * One-shot visibility pass run from the first non-ad playIndex. Hidden flags for flower, edit
     * box and emoji button become INVISIBLE so they keep their layout space; tickets become GONE.
     */
    public void applyMenuVisibility() {
        if (!menuInitialized) {
            return;
        }

        menuInitialized = false;

        if (prog.flowerActive) {
            flower.setSelected(true);
        } else {
            flower.setSelected(false);
        }
        // 设置组件显隐
        share.setVisibility(prog.shareVisibility);

        if (prog.ticketVisibility == View.GONE) {
            ticket.setVisibility(View.GONE);
            ticket_fullscreen.setVisibility(View.GONE);
        } else {
            ticket.setVisibility(View.VISIBLE);
            ticket_fullscreen.setVisibility(View.VISIBLE);
        }
        if (prog.flowerVisibility == View.GONE) {
            flower.setVisibility(View.INVISIBLE);
        } else {
            flower.setVisibility(View.VISIBLE);
        }
        if (prog.editVisibility == View.GONE) {
            edittext_layout.setVisibility(View.INVISIBLE);
        } else {
            edittext_layout.setVisibility(View.VISIBLE);
        }
        if (prog.faceVisibility == View.GONE) {
            lower.setVisibility(View.INVISIBLE);
        } else {
            lower.setVisibility(View.VISIBLE);
        }
        // The replay label is hidden when its flag is not 0 (View.VISIBLE) or when it already has
        // text.
        if (prog.replayVisibility != 0 || !TextUtils.isEmpty(replayTXT.getText().toString())) {
            replayTXT.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes position and buffer state to both seek bars and time labels, and caches the duration.
     * It returns the position for ControlHandler's timing, or 0 when there is no player or a seek
     * is in progress.
     */
    private long updateProgress() {
        if (mvideoView == null) {
            return 0;
        }
        if (isSeeking) {
            return 0;
        }

        long position = mvideoView.getCurrentPosition();
        long duration = mvideoView.getDuration();
        if (duration > 0) {
            // Example: 90000 ms of 360000 ms gives progress 250; a non-positive duration leaves
            // the bars as they are.
            long pos = 1000L * position / duration;
            seekbar.setProgress((int) pos);
            seekbarFull.setProgress((int) pos);
        }
        // Buffer percent maps to the 0–1000 scale by ×10. Example: 40% gives 400.
        int percent = mvideoView.getBufferPercentage();
        seekbar.setSecondaryProgress(percent * 10);
        seekbarFull.setSecondaryProgress(percent * 10);
        this.duration = duration;

        if (totleTimeText != null) {
            totleTimeText.setText(StringUtils.generateTime(this.duration));
            totleTimeText_fullscreen.setText(StringUtils.generateTime(this.duration));
        }
        if (currentTimeText != null) {
            currentTimeText.setText(StringUtils.generateTime(position));
            currentTimeText_fullscreen.setText(StringUtils.generateTime(position));
        }

        return position;
    }

    /**
     * Shows the pause glyph while playing; when paused it shows the play glyph, and the pause ad
     * appears only in fullscreen with a pause ad configured.
     */
    public void updatePlayButton() {

        if (play_pause == null || mvideoView == null) {
            return;
        }

        if (mvideoView.isPlaying()) {
            play_pause.setIconText((activity.getString(R.string.wb_icon_player_stop)));
            advLayout.setVisibility(GONE);
        } else {
            play_pause.setIconText((activity.getString(R.string.wb_icon_player_play)));
            if (fullscreen && hasPauseAd) {
                advLayout.setVisibility(View.VISIBLE);
            } else {
                advLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置文件名称
     *
     * @param name
     */
    public void setFileName(String name) {
        fileNameView.setText(name);
    }

    /**
     * Shows the controller with the default five-second auto-hide.
     */
    @Override
    public void show() {
        show(5000);
    }

    public interface ControllerCallback {

    }

    /**
     * Reports whether show() has run more recently than hide().
     */
    @Override
    public boolean isShowing() {
        return isControllerShowen;
    }

    /**
     * Shows whole seconds left in the ad. Example: 15000 - 4300 = 10700 ms shows "10"; under one
     * second left, the last value stays on screen.
     */
    public void updateCountdown() {
        if (isInAd) {
            long second = (mvideoView.getDuration() - mvideoView.getCurrentPosition()) / 1000;
            if (second < 1) return;
            timerText.setText("" + second);
        }
    }

    /**
     * Runs the danmaku poll: both handled codes end by scheduling MSG_UPDATE_DANMAKU two seconds
     * later, so after startDanmaku it repeats until saveDanmakuContext or release removes it.
     */
    public class ProgressHandler extends Handler {

        private WeakReference<MSVideoView> players;

        public ProgressHandler(MSVideoView view) {
            this.players = new WeakReference<MSVideoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.players.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_DANMAKU:
                    long currentPosition = getCurrentPosition();
                    progressListener.showDanmakuAt(currentPosition);
                    // Drops any other queued poll so a single two-second chain remains.
                    removeMessages(MSG_UPDATE_DANMAKU);
                    break;
                case MSG_REMOVE_DANMAKU:
                    danmakuMap.remove(Long.valueOf(lastTagTime));
                    break;
                default:
                    return;
            }
            this.sendEmptyMessageDelayed(MSG_UPDATE_DANMAKU, 2000);
        }
    }

    public void setAnchorView(View view) {

    }

    /**
     * Row views for the stream popup, kept in each row's tag.
     */
    class ItemHolder {

        public TextView text;
        public View line;

    }

    /**
     * Stores and applies share visibility when a program is loaded; without one the call does
     * nothing.
     */
    public void setShareBtnVisible(int visible) {
        if (prog != null) {
            prog.shareVisibility = visible;
            share.setVisibility(visible);
        }
    }

    public void setVDVideoViewContainer(ViewGroup container) {
        this.containerView = container;
    }

    /**
     * Keeps the path when the file exists. An empty path or a missing file shows a toast and turns
     * ad mode off.
     */
    public void setVedioAdv(String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, "广告地址不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (new File(path).exists()) {
                adPath = path;
                return;
            }
            Toast.makeText(activity, "广告视频不存在", Toast.LENGTH_SHORT).show();
        }
        isInAd = false;
    }

    /**
     * Granting permission stops the pending permission check at once.
     */
    public final void setPermission(boolean permission) {
        this.permissionGranted = permission;
        if (permissionGranted)
            mHandler.removeMessages(MSG_CHECK_PERMISSION);
    }

    /**
     * Updates only the mute icon and flag from a volume level; the system volume is not changed.
     */
    public void setVoice(int index) {
        if (index <= 0) {
            sound.setIconText(R.string.wb_mute);
            muted = true;
        } else {
            sound.setIconText(R.string.wb_voice);
            muted = false;
        }
    }

    /**
     * An empty string leaves the current pause-ad image.
     */
    public void set_img_avd_paster(String img) {
        if (img.isEmpty())
            return;
        Glide.with(activity).load(img).into(advPaster);
    }

    public void set_img_avd_paster_visable(boolean visable) {
        if (visable) {
            advPaster.setVisibility(View.GONE);
        } else {
            advPaster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the buffer percentage only while the load-rate label is on screen.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mLoadRateText.isShown()) {
            mLoadRateText.setText(percent + "%");
        }
    }

    /**
     * Marks the video finished, unlocks a locked screen after a last progress refresh, clears the
     * loading UI and the stored position, and notifies the completion listener. When an ad ends it
     * leaves ad mode and starts the selected stream.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        if (isScreenLocked()) {
            updateProgress();
            setScreenLocked(false);
        }
        getCurrentPosition();
        mvideoView.getDuration();
        mLoadRateText.setText("");
        mLoadRateText.setVisibility(GONE);
        progress.setVisibility(View.GONE);
        if (mvideoView != null) {
            SecurityPreferences.putFloat(activity, SecurityPreferences.securityPrefsName, "video_last_position_sufix", 0);
            updatePlayButton();
        }

        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
        // The rotation back to portrait is checked before isInAd is cleared below, so the end of
        // an ad does not leave landscape.
        if (!isInAd && getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (isInAd) {
            isInAd = false;
            mHandler.removeMessages(MSG_UPDATE_COUNTDOWN);
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                marqueeView.setVisibility(View.INVISIBLE);
            } else {
                marqueeView.setVisibility(VISIBLE);
                startMarquee();
            }

            // The selected stream starts once the ad is done, and danmaku visibility is set from
            // the program.
            playIndex(postion);
            updateDanmakuVisibility();
        }
    }

    /**
     * Handles the first error only, while errorCount is 0. It marks the video finished, rebuilds
     * the player, replays the ad or the selected stream, and reports the URL and a message to the
     * callback.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (errorCount > 0) return false;
        String msgText = "视频播放错误！";
        mLoadRateText.setText("");
        completed = true;
        playState = PlayState.ERROR;
        mLoadRateText.setVisibility(GONE);
        errorFlag = true;
        progress_Adv.setVisibility(GONE);
        errorCount++;
        rebuildPlayer();
        playIndex(isInAd ? -1 : postion);

        if (callbackListener != null) {
            // An extra of -101 reports the network message; any other value reports the generic
            // playback-error message.
            String message = extra == -101 ? "网络出错，请检查网络" : msgText;
            callbackListener.onError(getVideoVideoUrlDef() == null ? "加载失败...请检查网络，重新进入..." : getVideoVideoUrlDef().url, message);
        }
        return false;
    }

    /**
     * A buffering start during playback pauses the player and danmaku and shows the spinner and
     * load rate; a buffering end starts the player and danmaku again, whatever paused them.
     * Returns true for every info code.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (this.mvideoView.isPlaying()) {
                    if (danmakuView != null) {
                        danmakuView.pauseDanmaku();
                    }
                    playState = PlayState.LOAD;
                    this.mvideoView.pause();
                    progress.setVisibility(View.VISIBLE);
                    mLoadRateText.setText("");
                    mLoadRateText.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                playState = PlayState.PLAY;
                this.mvideoView.start();
                progress.setVisibility(GONE);

                if (danmakuView != null) {
                    danmakuView.resumeDanmaku();
                }
                mLoadRateText.setVisibility(GONE);
                // The ad area is kept visible during an ad and hidden otherwise once buffering
                // ends.
                if (isInAd) {
                    mAdvLayout.setVisibility(VISIBLE);
                } else {
                    mAdvLayout.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts the danmaku poll. During an ad it shows the full length in seconds and starts the
     * countdown loop; otherwise it sets up the marquee once and runs it only in landscape. It also
     * starts or stops the permission loop, hides the pause ad and redraws the chapter markers.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        startDanmaku();
        if (isInAd) {
            timerText.setText("" + mvideoView.getDuration() / 1000L);
            mHandler.sendEmptyMessage(MSG_UPDATE_COUNTDOWN);
            if (progress_Adv != null) {
                progress_Adv.setVisibility(GONE);
            }
            startMarquee();
        } else {
            // The marquee is created and stopped on the first program prepare, so it does not flip
            // in portrait.
            if (marqueeFactory == null) {
                initMarquee();
                stopMarquee();
            }
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                marqueeView.setVisibility(VISIBLE);
                startMarquee();
            }
        }
        if (!permissionGranted) {
            mHandler.removeMessages(MSG_CHECK_PERMISSION);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_PERMISSION, 1000L);
        } else {
            mHandler.removeMessages(MSG_CHECK_PERMISSION);
        }
        advLayout.setVisibility(GONE);
        setPoint(fullscreen);
    }

    @Override
    public void onTimedText(String text) {

    }

    @Override
    public void onTimedTextUpdate(byte[] pixels, int width, int height) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Keeps the gesture controller's view size in step with each layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mGestureController != null) {
            mGestureController.setViewSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resuming an ad restarts the countdown one second later; the player starts, PLAY is recorded,
     * and the danmaku poll resumes.
     */
    public void resumePlayback() {
        if (isInAd) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_COUNTDOWN, 1000);
        }
        if (mvideoView != null) {
            mvideoView.start();
            playState = PlayState.PLAY;
        }
        updatePlayButton();

        startDanmaku();
    }

    /**
     * Resumes rendering and runs a danmaku poll at once.
     */
    public void startDanmaku() {
        if (danmakuView != null) {
            danmakuView.resumeDanmaku();
        }
        mProgressHandler.sendEmptyMessage(MSG_UPDATE_DANMAKU);
    }

    /**
     * Starts the danmaku poll two seconds from now, without resuming rendering.
     */
    @Override
    public void startDamaku() {
        mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_DANMAKU, 2000L);
    }

    public PlayState getPlayStatus() {
        return playState;
    }

    /**
     * Screen-off pauses playback, and screen-on only updates the flag. A volume broadcast updates
     * the mute icon from the new level, except for music-stream broadcasts on devices other than
     * Meizu.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private boolean screenOn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                pausePlayback();
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                return;
            }
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0);
                // On other devices, music-stream volume broadcasts are ignored here.
                if (type == AudioManager.STREAM_MUSIC && !isMeizu) {
                    return;
                }
                int index = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                int oldIndex = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
                setVoice(index);
                Log.e(activity.getPackageName(),
                        "type=" + type + "   index=" + index + "    oldIndex=" + oldIndex);
            }
        }
    }
}
