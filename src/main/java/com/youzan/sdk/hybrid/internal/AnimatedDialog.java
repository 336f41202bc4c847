/*
 * Full-screen translucent dialog that shows a subclass-supplied view pinned to the bottom of the
 * window. It slides the window root in from below on show and out again on cancel, and closes when
 * the dimmed area above the content is tapped or Back is pressed. The constructor builds the
 * animations, window background and view tree, and onCreate then attaches that tree as the content
 * view. Cancelling takes two steps: cancel starts the slide-out, the animation callbacks track the
 * animating flag, and onAnimationEnd performs the real cancel. Cancel and dismiss events reach a
 * single DialogListener through weakly held wrappers installed by setListener.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * ClassName AnimatedDialog
 */


public abstract class AnimatedDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnClickListener, Animation.AnimationListener {

    /**
     * Alpha of the black window background: 179 of 255, about 70% opaque.
     */
    private static final int BACKGROUND_ALPHA = 179;
    /**
     * Slide durations in milliseconds; leaving (150) is quicker than entering (500).
     */
    private static final int SLIDE_IN_DURATION = 500;
    private static final int SLIDE_OUT_DURATION = 150;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private RelativeLayout outerContainer;
    /**
     * True only while the slide-out runs, because only slideOutAnimation has this dialog as its
     * listener; a cancel that arrives in that window skips the animation and cancels at once.
     */
    private boolean animating = false;
    private WeakCancelListener cancelListener;
    private WeakDismissListener dismissListener;
    private DialogListener listener;
    /**
     * Set by the field initializer, after the Dialog constructor has made the window and before
     * init runs; when it is null, show and cancel go straight through without animating.
     */
    private final View rootView = getRootView();

    public AnimatedDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        init(context);
    }

    private View getRootView() {
        // Returns the first child of the window's decor view, or null when there is no window.
        return null != getWindow() ? ((ViewGroup) getWindow().getDecorView()).getChildAt(0) : null;
    }

    private void init(Context context) {
        createAnimations(context);
        setupWindow();
        buildContainer(context);
    }

    /**
     * When createContent returns null the container stays empty: no backdrop is added and only the
     * dimmed window shows.
     */
    private void buildContainer(Context context) {
        outerContainer = new RelativeLayout(context);
        outerContainer.setFocusable(true);
        View content = createContent(context);
        if (null != content) {
            // main container
            content.setId(Dimens.IdFactory.generateId());
            RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            innerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // background
            View background = createBackdrop(context);
            background.setContentDescription("{close window}");
            background.setOnClickListener(this);
            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Stretches the backdrop from the top edge down to the top of the content, so the
            // transparent tap area covers the dimmed part above the content.
            backgroundParams.addRule(RelativeLayout.ABOVE, content.getId());
            // container
            outerContainer.addView(background, backgroundParams);
            outerContainer.addView(content, innerParams);
        }
    }

    private void setupWindow() {
        ColorDrawable background = new ColorDrawable(Color.BLACK);
        background.setAlpha(BACKGROUND_ALPHA);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(background);
        }
        setCanceledOnTouchOutside(true);
    }

    private void showWithAnimation() {
        if (null != rootView) {
            rootView.startAnimation(slideInAnimation);
        }
        // Lets the container take focus in touch mode once the dialog appears.
        outerContainer.setFocusableInTouchMode(true);
        super.show();
    }

    private void createAnimations(Context context) {
        // The offset is the full display height in pixels; on a 1920-pixel display the root moves
        // from 1920 pixels below its place to 0 on show, and from 0 to 1920 on cancel.
        int funkyDistance = context.getResources().getDisplayMetrics().heightPixels;
        slideInAnimation = new TranslateAnimation(0, 0, funkyDistance, 0);
        slideOutAnimation = new TranslateAnimation(0, 0, 0, funkyDistance);
        // Only the slide-out reports back; its end triggers the real cancel in onAnimationEnd.
        slideOutAnimation.setAnimationListener(this);
        slideInAnimation.setDuration(SLIDE_IN_DURATION);
        slideOutAnimation.setDuration(SLIDE_OUT_DURATION);
        cancelListener = new WeakCancelListener(this);
        dismissListener = new WeakDismissListener(this);
    }

    /**
     * Returns the view placed at the bottom of the dialog; null leaves the dialog without content
     * or backdrop.
     */
    protected abstract View createContent(Context context);

    /**
     * Transparent clickable view whose taps reach onClick and so cancel the dialog.
     */
    private View createBackdrop(Context context) {
        View background = new View(context);
        background.setClickable(true);
        background.setId(Dimens.IdFactory.generateId());
        background.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        background.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return background;
    }

    @Override
    public void cancel() {
        // The first call with a root view only starts the slide-out, and the cancel happens in
        // onAnimationEnd. A second call while the slide-out runs, or any call without a root view,
        // resets the flag and cancels immediately.
        if (null != rootView && !animating) {
            rootView.startAnimation(slideOutAnimation);
        } else {
            animating = false;
            super.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        // Does nothing when the context is an Activity that is finishing; otherwise cancels only
        // if still showing, so a cancel already done by a second call is not repeated.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            // don't need to do anything
        } else if (isShowing()) {
            super.cancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports a cancel as BUTTON_NEUTRAL when this dialog itself is the registered cancel
        // listener; the weak wrapper reports BUTTON_NEGATIVE instead.
        if (null != listener) {
            listener.onDialogAction(this, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    @Override
    public void onClick(View view) {
        // click on background to hide dialog action event manually.
        if (null == view) {
            dismiss();
        } else {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container was built in the constructor, so onCreate only attaches it.
        setContentView(outerContainer);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports a dismiss as BUTTON_POSITIVE, the same code the weak dismiss wrapper uses.
        if (null != listener) {
            listener.onDialogAction(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed and routed through the animated cancel instead of the Dialog default.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The field holds the listener strongly for as long as the dialog is reachable, which keeps
     * the wrappers' weak references from clearing. Calling again swaps the listener in both
     * wrappers.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
        cancelListener.setListener(this.listener);
        dismissListener.setListener(this.listener);
        super.setOnCancelListener(cancelListener);
        super.setOnDismissListener(dismissListener);
    }

    @Override
    @Deprecated
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Calling this replaces the wrapper installed by setListener, so the DialogListener stops
        // hearing cancels.
        super.setOnCancelListener(listener);
    }

    @Override
    @Deprecated
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Calling this replaces the wrapper installed by setListener, so the DialogListener stops
        // hearing dismisses.
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        Context context = getContext();
        // The Dialog's context wraps the one passed to the constructor, so unwrapping it finds the
        // Activity; a finishing Activity gets no dialog at all.
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    showWithAnimation();
                }
                return;
            }
        }
        // Contexts whose base is not an Activity are shown without any finishing check.
        showWithAnimation();
    }

    public interface DialogListener {
        /**
         * action is BUTTON_POSITIVE for a dismiss, and BUTTON_NEGATIVE or BUTTON_NEUTRAL for a
         * cancel, depending on which listener reports it.
         */
        void onDialogAction(Dialog dialog, int action);
    }

    /**
     * Forwards a cancel as BUTTON_NEGATIVE; reads both weak references at call time and does
     * nothing if no listener was set or either reference was cleared.
     */
    class WeakCancelListener implements DialogInterface.OnCancelListener {

        private final WeakReference<Dialog> dialogRef;
        private WeakReference<DialogListener> listenerRef;

        WeakCancelListener(Dialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogListener target = null == listenerRef ? null : listenerRef.get();
            Dialog shadow = dialogRef.get();
            if (null != target && null != shadow) {
                target.onDialogAction(shadow, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        public void setListener(DialogListener listener) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Same as WeakCancelListener, but forwards a dismiss as BUTTON_POSITIVE.
     */
    class WeakDismissListener implements DialogInterface.OnDismissListener {

        private final WeakReference<Dialog> dialogRef;
        private WeakReference<DialogListener> listenerRef;

        WeakDismissListener(Dialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogListener target = null == listenerRef ? null : listenerRef.get();
            Dialog shadow = dialogRef.get();
            if (null != target && null != shadow) {
                target.onDialogAction(shadow, DialogInterface.BUTTON_POSITIVE);
            }
        }

        public void setListener(DialogListener listener) {
            listenerRef = new WeakReference<>(listener);
        }
    }
}
