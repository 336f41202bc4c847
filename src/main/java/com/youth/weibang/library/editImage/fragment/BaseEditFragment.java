/*
 * Base for the tool fragments: it holds the EditImageActivity reference and, on each hide or show
 * change, reads the shared EditModeManager mode, where both switch branches do nothing beyond the
 * superclass call.
 */
package com.youth.weibang.library.editImage.fragment;

import android.support.v4.app.Fragment;

import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.editmode.EditModeManager;

/**
 * Abstract fragment for all editing modes
 */
public abstract class BaseEditFragment extends Fragment {

    /**
     * Assigned directly by subclass factories such as AddTextFragment.newInstance.
     */
    protected EditImageActivity activity;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        switch (EditModeManager.getInstance().getMode()) {
            case PAINT:
                break;
            default:
                break;
        }
    }
}
