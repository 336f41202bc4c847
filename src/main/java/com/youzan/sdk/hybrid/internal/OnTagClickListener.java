package com.youzan.sdk.hybrid.internal;

import android.view.View;

/**
 * Used internal when perform a item-click.
 */
public interface OnTagClickListener {
    /**
     * Position is the clicked view's index inside its parent.
     */
    void onItemClicked(View view, TagItem item, int position);
}
