/*
 * Builds the editor's main menu in code as a dark translucent row of equal-width text buttons.
 * Each button opens one edit mode through the activity's showMode. Rotate is the exception: it has
 * no mode and calls showRotate instead.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.editmode.EditModeManager;

/**
 * The main menu of the editor: one button per edit mode.
 */
public class MainFragment extends BaseEditFragment {

    public static MainFragment newInstance(EditImageActivity activity) {
        MainFragment fragment = new MainFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout menu = new LinearLayout(getActivity());
        // An alpha of 0xcc (204 of 255) makes the bar about 80% opaque black.
        menu.setBackgroundColor(0xcc000000);
        addButton(menu, R.string.edit_image_paint, EditModeManager.EditMode.PAINT);
        addButton(menu, R.string.edit_image_mosaic, EditModeManager.EditMode.MOSAIC);
        addButton(menu, R.string.edit_image_text, EditModeManager.EditMode.TEXT);
        // A null mode marks the rotate button, and the click handler in addButton branches on it.
        addButton(menu, R.string.edit_image_rotate, null);
        addButton(menu, R.string.edit_image_crop, EditModeManager.EditMode.CROP);
        addButton(menu, R.string.edit_image_stickers, EditModeManager.EditMode.STICKERS);
        return menu;
    }

    private void addButton(LinearLayout menu, int text, final EditModeManager.EditMode mode) {
        TextView button = new TextView(getActivity());
        // Gives 14 dp of vertical padding, for example 42 px at density 3.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        button.setPadding(0, pad, 0, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is final and captured per button, so each listener keeps the mode it
                // was created with.
                if (mode == null) {
                    activity.showRotate();
                } else {
                    activity.showMode(mode);
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly, so the six buttons each take a sixth of it.
        menu.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
