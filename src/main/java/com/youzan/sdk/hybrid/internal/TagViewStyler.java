/*
 * Applies selection states to child views whose tag is a TagItem: state 8 disables the view, 4
 * selects it and 1 unselects it, and other values leave it untouched. applyStateToChildren walks
 * the parent's direct children. It writes the new state into each TagItem except those already in
 * skipState, then restyles that view.
 */
package com.youzan.sdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

final class TagViewStyler {

    public static void applyStateToChildren(
            ViewGroup parent,
            int targetState,
            int skipState
    ) {
        int childSize = parent.getChildCount();
        for (int index = 0; index < childSize; index++) {
            View child = parent.getChildAt(index);
            // Children with a null view or a tag that is not a TagItem are skipped unchanged.
            if (child == null || !(child.getTag() instanceof TagItem)) {
                continue;
            }

            TagItem tag = (TagItem) child.getTag();

            // 此状态需要跳过
            if (tag.state == skipState) {
                continue;
            }

            // The state is stored on the tag before the view is restyled.
            tag.state = targetState;
            applyStateToView(parent, child, tag.state);
        }
    }

    public static void applyStateToView(ViewGroup viewParent, View tagView, int state) {
        switch (state) {
            // 不可用
            case 8:
                tagView.setEnabled(false);
                return;

            // 选中
            case 4:
                tagView.setSelected(true);
                break;

            // 未选中
            case 1:
                tagView.setSelected(false);
                break;

            default:
                return;
        }

        // Reached only for the selected and unselected states; the disabled state returns early
        // and leaves the selected flag as it was.
        tagView.setEnabled(true);
    }
}
