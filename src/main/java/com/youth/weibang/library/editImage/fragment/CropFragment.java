/*
 * Supplies the crop step of the image editor. Its own view is only a centered hint, while the
 * cropping happens in the activity's cropPanel. onShow loads the current main bitmap into the
 * panel and shows it. saveEdit replaces the main bitmap with the panel's cropped result, and
 * backToMain hides the panel and brings back the main menu.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * Crop mode: the picture is shown under a square frame (the activity's cropPanel); saving keeps
 * the part inside the frame.
 */
public class CropFragment extends BaseEditFragment implements EditFragment {

    public static CropFragment newInstance(EditImageActivity activity) {
        CropFragment fragment = new CropFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView hint = new TextView(getActivity());
        // Converts 10 dp to pixels; for example, at density 3 the padding is 30 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(Color.WHITE);
        hint.setText(R.string.edit_image_crop_hint);
        return hint;
    }

    @Override
    public void onShow() {
        // The panel is reloaded on every show, so it always crops the latest edited bitmap and not
        // an earlier one.
        activity.cropPanel.setImageBitmap(activity.mainBitmap);
        activity.cropPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void backToMain() {
        activity.cropPanel.setVisibility(View.GONE);
        activity.mainMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveEdit(SaveCallback callback) {
        Bitmap cropped = activity.cropPanel.getCroppedBitmap();
        activity.changeMainBitmap(cropped);
        // With a callback, the caller decides what happens next; without one, the fragment returns
        // to the main menu itself.
        if (callback != null) {
            callback.onComplete();
        } else {
            activity.backToMain();
        }
    }
}
