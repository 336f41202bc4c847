/*
 * Holds a shared edit-mode value and, in FragmentSwitcher, the logic that shows one editing
 * fragment at a time inside three container views. The switcher creates the tool fragments up
 * front and adds them all hidden, each to the top, bottom or text container, in one transaction.
 * showMode then hides the other visible fragments, makes visible the one container that fits the
 * target fragment, and shows that fragment. fragmentFor is the single mapping from EditMode to
 * fragment, shared by showMode, getCurrentFragment and outside callers. The singleton's mode is
 * separate from the switcher's currentMode, and only setMode writes it.
 */
package com.youth.weibang.library.editImage.editmode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.fragment.AddTextFragment;
import com.youth.weibang.library.editImage.fragment.BottomFragment;
import com.youth.weibang.library.editImage.fragment.CropFragment;
import com.youth.weibang.library.editImage.fragment.MainFragment;
import com.youth.weibang.library.editImage.fragment.MosaicFragment;
import com.youth.weibang.library.editImage.fragment.PaintFragment;
import com.youth.weibang.library.editImage.fragment.RotateFragment;
import com.youth.weibang.library.editImage.fragment.StickersFragment;

import java.util.List;

public class EditModeManager {
    /**
     * fragmentFor maps NONE to no fragment, so showing it hides all three containers.
     */
    public enum EditMode {
        NONE,
        MOSAIC,
        PAINT,
        STICKERS,
        TEXT,
        CROP,
    }

    public static class FragmentSwitcher {
        private final FragmentManager fragmentManager;
        /**
         * Written only by showMode and read by getCurrentFragment.
         */
        private EditMode currentMode = EditMode.NONE;
        private final View topPanel;
        private final View textPanel;
        private final View bottomPanel;
        public StickersFragment stickersFragment;
        /**
         * Added hidden to the bottom container, but fragmentFor has no mode that returns it.
         */
        public BottomFragment bottomFragment;

        public CropFragment cropFragment;

        /**
         * Holds a RotateFragment; no case in fragmentFor returns it, so showMode cannot show it.
         */
        public RotateFragment filterFragment;

        public AddTextFragment textFragment;

        public PaintFragment paintFragment;

        public MosaicFragment mosaicFragment;

        public FragmentSwitcher(EditImageActivity activity, View topPanel, View textPanel, View bottomPanel) {
            fragmentManager = activity.getSupportFragmentManager();
            this.topPanel = topPanel;
            this.textPanel = textPanel;
            this.bottomPanel = bottomPanel;

            stickersFragment = StickersFragment.newInstance(activity);
            bottomFragment = BottomFragment.newInstance(activity);
            cropFragment = CropFragment.newInstance(activity);
            filterFragment = RotateFragment.newInstance(activity);
            textFragment = AddTextFragment.newInstance(activity);
            paintFragment = PaintFragment.newInstance(activity);
            mosaicFragment = MosaicFragment.newInstance(activity);

            // Every fragment enters hidden in a single commit, so nothing appears until showMode
            // shows one. The container each one joins here must match the panel that showMode and
            // setPanelVisibility make visible for its type: text for AddTextFragment, top for crop
            // and stickers, bottom for the rest.
            fragmentManager.beginTransaction()
                    .add(textPanel.getId(), textFragment).hide(textFragment)
                    .add(topPanel.getId(), stickersFragment).hide(stickersFragment)
                    .add(bottomPanel.getId(), bottomFragment).hide(bottomFragment)
                    .add(topPanel.getId(), cropFragment).hide(cropFragment)
                    .add(bottomPanel.getId(), filterFragment).hide(filterFragment)
                    .add(bottomPanel.getId(), paintFragment).hide(paintFragment)
                    .add(bottomPanel.getId(), mosaicFragment).hide(mosaicFragment)
                    .commit();
        }

        /**
         * Hides every currently visible fragment the manager knows, except keep and any
         * MainFragment, in one transaction; passing null keeps nothing but still spares
         * MainFragment.
         */
        private void hideOthers(Fragment keep) {
            final List<Fragment> fragments = fragmentManager.getFragments();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (keep != null && fragment == keep) {
                    continue;
                } else if (!fragment.isHidden()) {
                    if (fragment instanceof MainFragment) {
                        continue;
                    }
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
        }

        /**
         * Returns null in NONE mode. The cast throws if the mapped fragment does not implement
         * EditFragment.
         */
        public EditFragment getCurrentFragment() {
            return (EditFragment) fragmentFor(currentMode);
        }

        /**
         * Toggles only the container the fragment's type lives in, using the same grouping as
         * showMode, and leaves the other two untouched; AddTextFragment calls it with GONE from
         * its save button.
         */
        public void setPanelVisibility(Fragment fragment, int visibility) {
            if (fragment instanceof AddTextFragment) {
                textPanel.setVisibility(visibility);
            } else if (fragment instanceof CropFragment || fragment instanceof StickersFragment) {
                topPanel.setVisibility(visibility);
            } else {
                bottomPanel.setVisibility(visibility);
            }
        }

        /**
         * Example: showMode(CROP) stores CROP, hides the other visible fragments, makes the top
         * panel visible and the bottom and text panels gone, then shows cropFragment.
         */
        public void showMode(EditMode toMode) {
            // Stored before the lookup, so after showMode(NONE) getCurrentFragment returns null.
            currentMode = toMode;

            Fragment toFragment = fragmentFor(currentMode);
            // For NONE only the containers are hidden; fragments left visible inside them are not
            // hidden here.
            if (null == toFragment) {
                bottomPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                return;
            }

            hideOthers(toFragment);
            if (toFragment instanceof AddTextFragment) {
                textPanel.setVisibility(View.VISIBLE);
                topPanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
            } else if (toFragment instanceof CropFragment || toFragment instanceof StickersFragment) {
                topPanel.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
            } else {
                bottomPanel.setVisibility(View.VISIBLE);
                topPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
            }

            // The show is a separate transaction, committed after the one in hideOthers.
            fragmentManager.beginTransaction().show(toFragment).commit();
        }

        public Fragment fragmentFor(EditMode mode) {
            Fragment fragment = null;
            // NONE reaches the default branch and leaves fragment null.
            switch (mode) {
                case CROP:
                    fragment = cropFragment;
                    break;
                case STICKERS:
                    fragment = stickersFragment;
                    break;
                case TEXT:
                    fragment = textFragment;
                    break;
                case PAINT:
                    fragment = paintFragment;
                    break;
                case MOSAIC:
                    fragment = mosaicFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }

    /**
     * Shared instance returned by getInstance; BaseEditFragment reads its mode.
     */
    private static EditModeManager instance = new EditModeManager();

    /**
     * Read in BaseEditFragment.onHiddenChanged; FragmentSwitcher never writes it.
     */
    private EditMode mode = EditMode.NONE;

    public static EditModeManager getInstance() {
        return instance;
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
    }

    public EditMode getMode() {
        return mode;
    }
}
