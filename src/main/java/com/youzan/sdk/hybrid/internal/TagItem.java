/*
 * Holds one tag's type, id, display attributes, payload, selection state and count. Equality and
 * hashing use only type and itemId, so items match regardless of state or payload. type must be
 * non-null for both, while a null itemId equals only another null.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public final class TagItem {
    public String type;
    public String itemId;
    @ColorInt
    public int textColor = 0;
    public int textSize = 0;
    public Object data;
    public int state = ItemState.NORMAL;
    @DrawableRes
    public int iconResId = 0;
    public int count = 0;

    public TagItem() {
    }

    public TagItem(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TagItem tagItem = (TagItem) o;

        if (!type.equals(tagItem.type)) {
            return false;
        }
        return itemId != null ? itemId.equals(tagItem.itemId) : tagItem.itemId == null;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = result * 31 + (itemId != null ? itemId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // For type "size", id "7" and state SELECTED this gives size[id:7, state:4].
        return String.format("%s[id:%s, state:%d]", type, itemId, state);
    }
}
