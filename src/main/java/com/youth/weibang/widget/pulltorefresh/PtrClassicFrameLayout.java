/*
 * Gives a PtrFrame a header with a small spinner and a status line, rebuilt on each onStateChanged
 * from the state and the last refresh time. Refresh times are kept in a static map keyed by the
 * class name of the object passed to setLastUpdateTimeRelateObject. Every screen of the same class
 * therefore shares one time, which lasts as long as the process.
 */
package com.youth.weibang.widget.pulltorefresh;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.HashMap;
import java.util.Map;

/**
 * PtrFrame with the usual header: a spinner and a line of text with the last update time of the
 * screen it is bound to (setLastUpdateTimeRelateObject).
 */
public class PtrClassicFrameLayout extends PtrFrame {

    /**
     * Static, so the times outlive each view; they are kept in memory only.
     */
    private static final Map<String, Long> lastUpdates = new HashMap<>();

    private final ProgressBar progressBar;
    private final TextView titleView;
    private String updateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        header.addView(progressBar);
        titleView = new TextView(context);
        titleView.setPadding(pad, 0, 0, 0);
        titleView.setTextColor(0xff999999);
        header.addView(titleView);
        setHeaderView(header);
        // Called once here, so the header shows the pull text before the first state change.
        onStateChanged(STATE_PULL);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // Only the class name is kept, not the object itself.
        updateKey = object.getClass().getName();
    }

    @Override
    protected void onStateChanged(int state) {
        if (state == STATE_DONE && updateKey != null) {
            // Stored before the title is built, so the text set in this same call already shows
            // the refresh that just finished.
            lastUpdates.put(updateKey, System.currentTimeMillis());
        }
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        // Release and refreshing have their own text, and every other state, done included, shows
        // the pull text.
        String title = getResources().getString(state == STATE_RELEASE ? R.string.ptr_release
                : state == STATE_REFRESHING ? R.string.ptr_refreshing : R.string.ptr_pull_down);
        Long last = updateKey == null ? null : lastUpdates.get(updateKey);
        // No time is shown while refreshing or before the first finished refresh for this key;
        // otherwise a relative time such as "5 minutes ago" is appended.
        if (state != STATE_REFRESHING && last != null) {
            title += "  " + DateUtils.getRelativeTimeSpanString(last);
        }
        titleView.setText(title);
    }
}
