/*
 * Callbacks by which a PtrFrame checks whether a refresh may happen, then starts it.
 */
package com.youth.weibang.widget.pulltorefresh;

import android.view.View;

public interface PtrHandler {
    void onRefreshBegin(PtrFrame frame);

    boolean checkCanDoRefresh(PtrFrame frame, View content, View header);
}
