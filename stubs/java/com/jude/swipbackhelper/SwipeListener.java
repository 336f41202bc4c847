// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): hears the swipe-back gesture of a page.
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
