/*
 * Handles clicks on tag views whose tag is a TagItem inside a ViewGroup. A SELECTED item goes back
 * to NORMAL and a NORMAL one becomes SELECTED, with TagViewStyler restyling the parent's children
 * and, on selection, the clicked view. The listener then gets the view, its item and its index in
 * the parent. Items in any other state are ignored.
 */
package com.youzan.sdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

final class ClickDispatcher implements View.OnClickListener {

    OnTagClickListener listener;

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof TagItem)) {
            return;
        }
        if (!(v.getParent() instanceof ViewGroup)) {
            return;
        }

        final TagItem tag = (TagItem) v.getTag();
        final ViewGroup parent = (ViewGroup) v.getParent();
        final int position = parent.indexOfChild(v);

        switch (tag.state) {
            case ItemState.SELECTED:
                tag.state = ItemState.NORMAL;
                TagViewStyler.applyStateToChildren(parent, ItemState.NORMAL, ItemState.DISABLED);
                if (listener == null) {
                    return;
                }
                break;
            case ItemState.NORMAL:
                TagViewStyler.applyStateToChildren(parent, ItemState.NORMAL, ItemState.DISABLED);

                tag.state = ItemState.SELECTED;
                TagViewStyler.applyStateToView(parent, v, tag.state);

                if (listener == null) {
                    return;
                }
                break;
            default:
                return;
        }
        // The item's state is already updated when the listener runs.
        listener.onItemClicked(v, tag, position);
    }
}
