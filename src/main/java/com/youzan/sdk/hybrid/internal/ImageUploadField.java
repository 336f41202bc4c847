/*
 * A form field that lets the user pick an image, passes the picked Uri to ImageUploadPresenter and
 * shows the upload state. Tapping the button opens a chooser in one of two ways: it dispatches
 * "showFileChooser" with the request code to the JS dispatcher, or it calls startActivityForResult
 * on an Activity context. It then sets pendingChooser. onImagePicked passes a Uri on only while
 * that flag is set, and regaining window focus clears the flag. The presenter calls back
 * showUploading, showUploaded or showError, which update the thumbnail, the hint, the button text
 * and the data and inProgress state read through getData and isInProgress. reset cancels running
 * calls and hides the preview.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.sdk.YouzanLog;

final class ImageUploadField extends RelativeLayout implements View.OnClickListener, ImageUploadContract.View2 {

    private TextView chooseButton;
    private ImageThumbView imageThumb;
    private TextView hintText;

    /**
     * Built once in init with the camera and gallery icon spans; reset puts it back on the button
     * after a retry label has replaced it.
     */
    private SpannableString buttonText;

    private ImageUploadContract.Presenter presenter;
    private DispatcherContract.JsDispatcher dispatcher;

    /**
     * Uploaded image URL, set only by showUploaded; it goes back to null on reset, on error and
     * when a new upload starts from reset.
     */
    private String data;
    private boolean inProgress = false;
    /**
     * True from the moment a chooser is opened until a result arrives or the window regains focus;
     * it gates onImagePicked so a result meant for another field is ignored.
     */
    private boolean pendingChooser = false;
    /**
     * Sent as the dispatcher argument, or used as the startActivityForResult code; it defaults to
     * 1 until setRequestCode changes it.
     */
    private Integer requestCode = 1;

    public ImageUploadField(Context context) {
        super(context);
        // init must run before initViews, because initViews ends with reset, which calls
        // presenter.cancel() and sets buttonText; both would still be null otherwise.
        this.init(context);
        this.initViews(context);
    }

    public ImageUploadField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
        this.initViews(context);
    }

    private void init(Context context) {
        this.presenter = new ImageUploadPresenter(this);
        this.buttonText = buildButtonText(context);
    }

    private void setPreviewVisible(boolean visible) {
        attachView(imageThumb, visible);
        attachView(hintText, visible);
    }

    private void attachView(View v, boolean attach) {
        // A thumb view is attached or detached as the wrapper itself, so its layout params apply.
        if (attach) {
            // Adding only unparented views lets setPreviewVisible(true) run again while the
            // preview is shown, since addView throws if the child already has a parent.
            if (v.getParent() == null) {
                this.addView(v);
            }
        } else {
            // Removal goes through the view's actual parent, so a view that is already detached is
            // left alone.
            if (v.getParent() != null) {
                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private SpannableString buildButtonText(Context context) {
        String camera, gallery, sep, template;
        camera = HybridContextWrapper.getStringByName(context, "yzsdk_input_camera");
        gallery = HybridContextWrapper.getStringByName(context, "yzsdk_input_gallery");
        // separator
        sep = HybridContextWrapper.getStringByName(context, "yzsdk_input_or");

        // The two leading spaces give index 0 to the camera icon. For example, with camera
        // "Camera", sep "or" and gallery "Gallery" the text is "  Camera or   Gallery", and the
        // gallery span covers index 2+6+2+2 = 12, the middle of the three spaces.
        template = "  %s %s   %s";
        template = String.format(template, camera, sep, gallery);

        int cameraLen = (camera != null ? camera.length() : 0);
        int sepLen = (sep != null ? sep.length() : 0);

        SpannableString spannableString = new SpannableString(template);
        final Drawable cameraIcon = HybridContextWrapper.getDrawableByName(context, "yzsdk_icon_camera");
        final Drawable galleryIcon = HybridContextWrapper.getDrawableByName(context, "yzsdk_icon_gallery");
        // Icons are applied only when both resolve; if either is missing, the button shows plain
        // text with its padding spaces.
        if (cameraIcon != null && galleryIcon != null) {
            DynamicDrawableSpan cameraSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    return cameraIcon;
                }
            };

            DynamicDrawableSpan gallerySpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    return galleryIcon;
                }
            };

            // The camera icon replaces the first leading space, leaving the second space as a gap
            // before the label.
            spannableString.setSpan(cameraSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(gallerySpan, 2 + cameraLen + 2 + sepLen, 2 + cameraLen + 3 + sepLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * The intent is used only on the Activity path; the dispatcher path leaves the picking to the
     * web side. With neither a dispatcher nor an Activity context it returns before setting
     * pendingChooser, so nothing is armed.
     */
    private void openChooser(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (dispatcher != null) {
            dispatcher.dispatch("showFileChooser", String.valueOf(requestCode));
        } else {
            if (!(context instanceof Activity)) {
                return;
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        pendingChooser = true;
    }

    private void initViews(Context context) {
        // All sizes are pixel values from Dimens; the thumbnail is a 64dp square.
        final int radius = Dimens.DimenUtils.toPixels(2);
        final int paddingVertical = Dimens.DimenUtils.PX_6DP;
        final int paddingHorizontal = Dimens.DimenUtils.PX_15DP;
        final int imageSize = Dimens.DimenUtils.toPixels(64);

        LayoutParams layoutParams;

        chooseButton = new TextView(context);
        chooseButton.setOnClickListener(this);
        chooseButton.setId(Dimens.IdFactory.generateId());
        chooseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chooseButton.setClickable(true);
        chooseButton.setGravity(Gravity.CENTER);
        chooseButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        chooseButton.setSingleLine();
        chooseButton.setTextColor(0xff333333);
        Drawable selectBg = Dimens.DrawableFactory.createButtonBackground(radius, Dimens.DimenUtils.PX_DIVIDER_DP);
        chooseButton.setBackgroundDrawable(selectBg);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Dimens.DimenUtils.PX_6DP, 0, Dimens.DimenUtils.PX_6DP);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        chooseButton.setLayoutParams(layoutParams);

        imageThumb = new ImageThumbView(context);
        imageThumb.setId(Dimens.IdFactory.generateId());
        // The thumbnail sits under the button, left-aligned with it, but is not added here;
        // setPreviewVisible attaches it.
        layoutParams = new LayoutParams(imageSize, imageSize);
        layoutParams.addRule(BELOW, chooseButton.getId());
        layoutParams.addRule(ALIGN_LEFT, chooseButton.getId());
        // set margins
        layoutParams.setMargins(0, 0, 0, paddingVertical);
        imageThumb.setLayoutParams(layoutParams);

        hintText = new TextView(context);
        hintText.setId(Dimens.IdFactory.generateId());
        hintText.setSingleLine(false);
        hintText.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_upload_hint"));
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(0xff999999);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint sits on the button's baseline to its right, and it too is attached only when
        // the preview is shown.
        layoutParams.addRule(ALIGN_BASELINE, chooseButton.getId());
        layoutParams.addRule(RIGHT_OF, chooseButton.getId());
        // set margins
        layoutParams.setMargins(paddingHorizontal, 0, paddingHorizontal, 0);
        hintText.setLayoutParams(layoutParams);

        // Only the button starts attached; reset then fixes the initial state with the preview
        // hidden.
        addView(chooseButton);

        reset();
    }

    public String getData() {
        return data;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void onClick(View v) {
        if (v == chooseButton) {
            openChooser(getContext());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Once focus comes back, any later onImagePicked is ignored until the button opens a
        // chooser again.
        if (hasWindowFocus) {
            pendingChooser = false;
        }
    }

    /**
     * Returns the field to its empty state and stops any token or upload request in flight, so
     * late callbacks from those calls do not arrive.
     */
    public void reset() {
        setPreviewVisible(false);
        inProgress = false;
        data = null;
        presenter.cancel();
        chooseButton.setEnabled(true);
        chooseButton.setText(buttonText);
    }

    public void setDispatcher(DispatcherContract.JsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public void onImagePicked(Uri uri) {
        // Every image field in a form gets the same result; this flag lets only the one that
        // opened the chooser start an upload. It is cleared either way, so one pick starts at most
        // one upload.
        if (pendingChooser) {
            presenter.startUpload(uri);
        }
        pendingChooser = false;
    }

    @Override
    public void showError(Exception ex) {
        // The preview stays visible so the user sees the failed image next to the retry button;
        // data is cleared so getData reports no image.
        setPreviewVisible(true);
        data = null;
        inProgress = false;
        chooseButton.setEnabled(true);
        chooseButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_upload_picture_again"));
        hintText.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_upload_picture_failed"));
        YouzanLog.i(ex.getMessage());
    }

    @Override
    public void showUploaded(String url) {
        // The preview and thumbnail from showUploading stay as they are; only the state, the
        // button label and the hint change.
        data = url;
        inProgress = false;
        chooseButton.setEnabled(true);
        chooseButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_upload_picture_again"));
        hintText.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_upload_hint"));
    }

    @Override
    public void dispose() {

    }

    @Override
    public void showUploading(String url) {
        // url is the local Uri of the compressed file, not the uploaded URL; the button is
        // disabled so no second chooser can open mid-upload.
        setPreviewVisible(true);
        inProgress = true;
        hintText.setText("");
        chooseButton.setEnabled(false);
        chooseButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_upload_picture_in_progress"));
        imageThumb.setImageURI(url);
    }
}
