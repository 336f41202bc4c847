/*
 * A list view whose footer label shows a loading state and lets the user ask for more items, with
 * a centered text view shown when the list has no items. init adds the footer and builds the empty
 * view. setState picks the footer's text and enabled flag from the description strings, which the
 * setters should fill in first. A tap on the enabled footer switches to loading and calls the
 * listener. The idle state also attaches the empty view beside the list in its parent.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadMoreListView extends ListView implements View.OnClickListener {
    /**
     * State codes for setState; each one maps to a footer text and to whether the footer takes
     * taps, and the switch's default case ignores any other value.
     */
    public static final int STATE_IDLE = 0x0;
    public static final int STATE_LOADING = 0x1;
    public static final int STATE_NO_MORE = 0x2;
    public static final int STATE_FAILED = 0x3;
    public static final int STATE_LOAD_MORE = 0x4;
    /**
     * Shared by createFooterView, onClick and setState; onClick checks the clicked view against it
     * by reference.
     */
    private TextView footerText;
    private TextView emptyView;
    /**
     * Footer texts, one per state; each stays null until its setter is called.
     */
    private String loadingDesc;
    private String loadMoreDesc;
    private String noMoreDesc;
    private String loadFailedDesc;
    private OnLoadListener onLoadListener;

    /**
     * @see #LoadMoreListView(Context, AttributeSet)
     */
    public LoadMoreListView(Context context) {
        super(context);
        // Both constructors finish through init, so footerText and emptyView exist before any
        // public method can run.
        init(context);
    }

    /**
     * @see #LoadMoreListView(Context, AttributeSet)
     */
    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Attaches the empty view to this list's parent if needed and shows it when the list is empty.
     */
    private void updateEmptyView() {
        // The empty view becomes a sibling of the list in the parent, and the getParent check
        // keeps it from being added twice; if the list has no parent yet, only setEmptyView runs.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = ((ViewGroup) getParent());
            if (emptyView.getParent() == null) {
                parent.addView(emptyView);
            }
        }
        // Lets ListView switch visibility between itself and emptyView depending on whether the
        // adapter is empty.
        setEmptyView(emptyView);
    }

    private TextView createEmptyView(Context context) {
        int horizontalPadding = Dimens.DimenUtils.PX_8DP;
        int verticalPadding = Dimens.DimenUtils.toPixels(12);
        // Stores the field as well as returning it, which is why init can ignore the return value.
        emptyView = new TextView(context);
        emptyView.setBackgroundColor(0xFFFFFFFF);
        emptyView.setSingleLine();
        emptyView.setTextColor(0xFF999999);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        return emptyView;
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The footer is added during construction, so it is in place before any adapter is set.
        addFooterView(createFooterView(context));
        createEmptyView(context);
    }

    private FrameLayout createFooterView(Context context) {
        int horizontalPadding = Dimens.DimenUtils.toPixels(16);
        int verticalPadding = Dimens.DimenUtils.toPixels(8);
        FrameLayout footerView = new FrameLayout(context);
        // AbsListView.LayoutParams because the frame is a direct child of the list.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        footerText.setClickable(true);
        footerText.setBackgroundDrawable(Dimens.DrawableFactory.createDisabledDrawable());
        footerText.setSingleLine();
        footerText.setTextColor(0xFF999999);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        footerText.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gives 12dp above and 24dp below the centered label.
        layoutParams.setMargins(0, Dimens.DimenUtils.toPixels(12), 0, Dimens.DimenUtils.toPixels(24));
        layoutParams.gravity = Gravity.CENTER;
        footerView.addView(footerText, layoutParams);
        return footerView;
    }

    @Override
    public void onClick(View v) {
        // A disabled view gets no clicks, so taps arrive only in STATE_FAILED and STATE_LOAD_MORE.
        if (v == footerText) {
            // Entering STATE_LOADING disables the footer before onLoad runs, so repeated taps
            // cannot fire onLoad again until setState is called with another state.
            setState(STATE_LOADING);
            if (onLoadListener != null) {
                onLoadListener.onLoad();
            }
        }
    }

    public void setEmptyDesc(String desc) {
        emptyView.setText(desc);
    }

    public void setLoadFailedDesc(String loadFailedDesc) {
        this.loadFailedDesc = loadFailedDesc;
    }

    public void setLoadMoreDesc(String loadMoreDesc) {
        this.loadMoreDesc = loadMoreDesc;
    }

    public void setLoadingDesc(String loadingDesc) {
        this.loadingDesc = loadingDesc;
    }

    public void setNoMoreDesc(String noMoreDesc) {
        this.noMoreDesc = noMoreDesc;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * @param state {@link #STATE_FAILED} {@link #STATE_IDLE} {@link #STATE_LOAD_MORE}
     *              {@link #STATE_LOADING} {@link #STATE_NO_MORE}
     */
    public void setState(@LoadState int state) {
        switch (state) {
            case STATE_FAILED:
                this.footerText.setEnabled(true);
                this.footerText.setText(this.loadFailedDesc);
                break;
            case STATE_LOADING:
                this.footerText.setEnabled(false);
                this.footerText.setText(this.loadingDesc);
                break;
            case STATE_LOAD_MORE:
                this.footerText.setEnabled(true);
                this.footerText.setText(this.loadMoreDesc);
                break;
            case STATE_NO_MORE:
                this.footerText.setEnabled(false);
                this.footerText.setText(this.noMoreDesc);
                break;
            // Idle clears and disables the footer and hooks up the empty view.
            case STATE_IDLE:
                this.footerText.setEnabled(false);
                this.footerText.setText("");
                updateEmptyView();
                break;
            default:
                break;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {
    }

    /**
     * Called from onClick after a tap on the enabled footer.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
