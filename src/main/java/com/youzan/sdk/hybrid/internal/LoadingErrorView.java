/*
 * A full-area status panel: a spinner while loading, an icon with a message and retry hint on
 * failure, or a message alone when empty. All four child views start invisible, and setState sets
 * their visibility for each state. Failed and empty also make the panel clickable, while loading
 * and unknown values make it unclickable. setMessage and showUnauthorized call setState first and
 * then adjust the text, so the state switch does not undo their changes.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadingErrorView extends RelativeLayout {

    private static final int DEFAULT_STATE = 1;

    private TextView titleView;
    private TextView retryView;
    private ImageView errorIcon;
    private ProgressBar loadingBar;

    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_EMPTY = 2;

    /**
     * Read once at construction from the string resource and shown by showUnauthorized.
     */
    private String authorizationError;

    /**
     * Source-only annotation, so lint can check that setState receives one of the three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_LOADING, STATE_FAILED, STATE_EMPTY})
    public @interface ViewState {

    }

    public LoadingErrorView(Context context) {
        super(context);
        init(context);
        initViews(context);
    }

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initViews(context);
    }

    private void init(Context context) {
        setBackgroundColor(Dimens.Colors.COLOR_SILVER_ALT);
        authorizationError = HybridContextWrapper.getStringByName(context,
                "yzsdk_error_in_authorization");
    }

    private void initViews(Context context) {
        // Sizes are converted once: a 56 dp icon, a 48 dp spinner and 12 dp margins around the
        // icon.
        final int iconWidth = Dimens.DimenUtils.toPixels(56);
        final int progressWidth = Dimens.DimenUtils.toPixels(48);
        final int buttonPadding = Dimens.DimenUtils.toPixels(12);

        loadingBar = new ProgressBar(context);
        LayoutParams loadingParams = new LayoutParams(progressWidth, progressWidth);
        loadingParams.addRule(CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingParams);
        loadingBar.setVisibility(INVISIBLE);
        addView(loadingBar);

        titleView = new TextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        // The generated id lets the icon sit ABOVE and the retry text sit BELOW the centred title.
        titleView.setId(Dimens.IdFactory.generateId());
        titleView.setTextColor(Dimens.Colors.COLOR_SLATE);
        titleView.setTextSize(Dimens.DimenUtils.TEXT_SIZE_TITLE);
        LayoutParams titleParams = new LayoutParams(Dimens.DimenUtils.WRAP_CONTENT,
                Dimens.DimenUtils.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setVisibility(View.INVISIBLE);
        addView(titleView);

        errorIcon = new ImageView(context);
        errorIcon.setImageDrawable(HybridContextWrapper.getDrawableByName(context,
                "yzsdk_icon_page_error"));
        LayoutParams iconParams = new LayoutParams(iconWidth, iconWidth);
        iconParams.addRule(ABOVE, titleView.getId());
        iconParams.addRule(CENTER_HORIZONTAL);
        iconParams.setMargins(0, buttonPadding, 0, buttonPadding);
        errorIcon.setLayoutParams(iconParams);
        errorIcon.setVisibility(INVISIBLE);
        addView(errorIcon);

        retryView = new TextView(context);
        retryView.setEllipsize(TextUtils.TruncateAt.END);
        retryView.setMaxLines(1);
        retryView.setTextColor(Dimens.Colors.COLOR_MID_GRAY);
        retryView.setTextSize(Dimens.DimenUtils.TEXT_SIZE_BODY);
        retryView.setText(HybridContextWrapper.getStringByName(getContext(),
                "yzsdk_error_try_again"));
        LayoutParams retryParams = new LayoutParams(Dimens.DimenUtils.WRAP_CONTENT,
                Dimens.DimenUtils.WRAP_CONTENT);
        retryParams.addRule(BELOW, titleView.getId());
        retryParams.addRule(CENTER_HORIZONTAL);
        retryView.setLayoutParams(retryParams);
        retryView.setVisibility(View.INVISIBLE);
        addView(retryView);
    }

    /**
     * Sets the failed state before the title. A null or empty title falls back to the try-again
     * text and hides the retry line, which would otherwise repeat the same text. The hiding must
     * come after setState, which has just made the retry line visible.
     */
    public void setMessage(String title) {
        setState(STATE_FAILED);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_error_try_again"));
            retryView.setVisibility(INVISIBLE);
        } else {
            titleView.setText(title);
        }
    }

    /**
     * Failed and empty return early after making the panel clickable; loading and any unknown
     * value fall through to setClickable(false). An unknown value leaves child visibility as it
     * was.
     */
    public void setState(@ViewState int state) {
        switch (state) {
            case STATE_LOADING: {
                titleView.setVisibility(INVISIBLE);
                errorIcon.setVisibility(INVISIBLE);
                loadingBar.setVisibility(VISIBLE);
                retryView.setVisibility(INVISIBLE);
                break;
            }
            case STATE_FAILED: {
                titleView.setVisibility(VISIBLE);
                retryView.setVisibility(VISIBLE);
                errorIcon.setVisibility(VISIBLE);
                loadingBar.setVisibility(INVISIBLE);

                setClickable(true);
                return;
            }
            case STATE_EMPTY: {
                titleView.setVisibility(VISIBLE);
                retryView.setVisibility(INVISIBLE);
                errorIcon.setVisibility(INVISIBLE);
                loadingBar.setVisibility(INVISIBLE);

                setClickable(true);
                return;
            }
            default: {
                break;
            }
        }

        setClickable(false);
    }

    /**
     * Same as setMessage(null): failed state, the try-again text as title and no retry line.
     */
    public void resetMessage() {
        setMessage(null);
    }

    /**
     * The empty state shows only the title, which here is the authorization error text read in
     * init.
     */
    public void showUnauthorized() {
        setState(STATE_EMPTY);
        titleView.setText(authorizationError);
    }

}
