/*
 * Form field whose input view is an ImageUploadField, with most members casting getInputView and
 * forwarding to it. A long press resets the upload. The field counts as valid only while no upload
 * is in progress, and its value is the upload field's data. The casts rely on the input view
 * having come from createInputView.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

final class ImageFormItem extends FormItem implements View.OnLongClickListener {
    public static final String MESSAGE_TYPE = "image";

    public ImageFormItem(Context context) {
        super(context);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so it does not also count as a click.
        this.reset();
        return true;
    }

    @Override
    public void reset() {
        ((ImageUploadField)this.getInputView()).reset();
    }

    public void setDispatcher(DispatcherContract.JsDispatcher dispatcher) {
        ((ImageUploadField)this.getInputView()).setDispatcher(dispatcher);
    }

    @Override
    protected boolean isValid(Context context, String s) {
        // Both arguments are ignored: validity depends only on whether an upload is running.
        return !((ImageUploadField)this.getInputView()).isInProgress();
    }

    @Override
    @NonNull
    protected View createInputView(Context context, boolean isRequired, boolean readOnly) {
        // isRequired and readOnly are handed on, but createImageView does not use them.
        return this.createImageView(context, isRequired, readOnly);
    }

    protected String extractData(@NonNull ImageUploadField inputView) {
        return inputView.getData();
    }

    public void setRequestCode(Integer requestCode) {
        ((ImageUploadField)this.getInputView()).setRequestCode(requestCode);
    }

    @NonNull
    protected ImageUploadField createImageView(Context context, boolean isRequired, boolean readOnly) {
        ImageUploadField imageView = new ImageUploadField(context);
        // Registering this item as the long-click listener is what links a long press on the image
        // to reset.
        imageView.setOnLongClickListener(this);
        return imageView;
    }

    public void onImagePicked(Uri imageUri) {
        ((ImageUploadField)this.getInputView()).onImagePicked(imageUri);
    }

    @Override
    protected String readText(@NonNull View inputView) {
        return this.extractData((ImageUploadField)inputView);
    }
}
