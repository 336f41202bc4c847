/*
 * Shows a single-line text bar in a PopupWindow pinned to the top-left of an anchor view,
 * dismissed by a tap or after config.duration milliseconds. Callers build it through the static
 * factory, may set an anchor id with attachTo, and then call show(). Each show, and each text
 * update while visible, restarts the single dismiss task posted on the text view.
 */
package com.youth.weibang.popup;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 会话界面顶部的消息提示条：贴在指定视图的顶部，显示一段时间后自动消失
 */
public class TipPopup {

    public static class TipViewConfig {
        private final int duration;
        private final int backgroundColorRes;

        public TipViewConfig(int duration, int backgroundColorRes) {
            this.duration = duration;
            this.backgroundColorRes = backgroundColorRes;
        }
    }

    private final Activity activity;
    private final TextView textView;
    private final TipViewConfig config;
    private PopupWindow window;
    /**
     * NO_ID, or an id the activity cannot find, makes show() fall back to the window's decor view.
     */
    private int anchorId = View.NO_ID;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TipPopup(Activity activity, CharSequence text, TipViewConfig config) {
        this.activity = activity;
        this.config = config;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        textView = new TextView(activity);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(config.backgroundColorRes);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 创建提示条，attachTo 之后调用 show() 显示 */
    public static TipPopup show(Activity activity, CharSequence text, TipViewConfig config) {
        return new TipPopup(activity, text, config);
    }

    public void attachTo(int anchorId) {
        this.anchorId = anchorId;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        final View anchor = anchorId != View.NO_ID && activity.findViewById(anchorId) != null
                ? activity.findViewById(anchorId) : activity.getWindow().getDecorView();
        // The popup cannot be shown without a window token, so show() retries once from the
        // anchor's message queue. If the token is still missing then, the retry does nothing.
        if (anchor.getWindowToken() == null) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (anchor.getWindowToken() != null) {
                        show();
                    }
                }
            });
            return;
        }
        if (window == null) {
            // Width is fixed when the window is first created; an anchor not yet measured (width
            // 0) gives a full-width bar.
            int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
            window = new PopupWindow(textView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!window.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // location is the anchor's offset in its window, so the bar's top-left corner lands on
            // the anchor's top-left corner.
            window.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
        }
        restartTimer();
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void updateText(CharSequence text) {
        textView.setText(text);
        // A hidden bar gets no timer, so setting text alone never schedules a dismissal.
        if (isShowing()) {
            restartTimer();
        }
    }

    public void dismiss() {
        textView.removeCallbacks(dismissTask);
        if (window != null && window.isShowing() && !activity.isFinishing()) {
            window.dismiss();
        }
    }

    private void restartTimer() {
        // Removing the task first keeps at most one dismissal pending, so repeated calls extend
        // the display instead of stacking timers.
        textView.removeCallbacks(dismissTask);
        textView.postDelayed(dismissTask, config.duration);
    }
}
