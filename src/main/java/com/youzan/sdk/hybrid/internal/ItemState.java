/*
 * Integer constants for a tag item's normal, selected and disabled states.
 */
package com.youzan.sdk.hybrid.internal;

public interface ItemState {
    int NORMAL = 1;
    int SELECTED = 4;
    int DISABLED = 8;
}
