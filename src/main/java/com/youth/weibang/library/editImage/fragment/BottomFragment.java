package com.youth.weibang.library.editImage.fragment;

import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * The bottom panel's place holder: FragmentSwitcher keeps it, no edit mode shows it, so it has
 * no view.
 */
public class BottomFragment extends BaseEditFragment {

    public static BottomFragment newInstance(EditImageActivity activity) {
        BottomFragment fragment = new BottomFragment();
        // The activity is handed over directly, not through a Bundle of arguments.
        fragment.activity = activity;
        return fragment;
    }
}
