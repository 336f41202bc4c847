// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical layout around a
// refreshable view that shows an indicator and fires OnRefreshListener when pulled past its edge (or on setRefreshing()).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private CharSequence releaseLabel;
    private CharSequence lastUpdatedLabel;
    private boolean refreshing;
    private float downY;
    private int pulling; // 0 none, 1 from start, -1 from end

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView indicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Gives the view itself, so each label lands on both header and footer; the library hands back
     * a proxy over its loading layouts.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateLabels();
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
        updateLabels();
    }

    private void updateLabels() {
        // Both labels share one text, shown whenever an indicator is visible; the library shows
        // the release label only once pulled far enough and the last-updated one on its own line.
        CharSequence text = TextUtils.isEmpty(lastUpdatedLabel) ? releaseLabel
                : TextUtils.concat(releaseLabel == null ? "" : releaseLabel, "\n", lastUpdatedLabel);
        header.setText(text);
        footer.setText(text);
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the edge the mode allows (the start edge first) and tells the listener. */
    public final void setRefreshing() {
        if (refreshing || mode == Mode.DISABLED) return;
        refreshing = true;
        (mode.start() && pulling >= 0 ? header : footer).setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.start() && isReadyForPullStart()) pulling = 1;
                else if (-dy > touchSlop && mode.end() && isReadyForPullEnd()) pulling = -1;
                return pulling != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || refreshing) return super.onTouchEvent(ev);
        float pulled = (ev.getY() - downY) * pulling;
        TextView indicator = pulling > 0 ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The indicator only appears or hides here; the library moves its layout along
                // with the pulled distance.
                indicator.setVisibility(pulled > touchSlop ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                // A refresh needs more than four touch slops here; the library's threshold is the
                // size of its loading layout.
                if (pulled > touchSlop * 4) {
                    setRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
