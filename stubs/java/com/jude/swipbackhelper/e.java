// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): the minified listener form, a() edge touch,
// a(float, int) scroll, b() scroll to close.
package com.jude.swipbackhelper;

public abstract class e implements SwipeListener {
    public abstract void a();

    public abstract void a(float percent, int px);

    public abstract void b();

    @Override
    public void onScroll(float percent, int px) {
        a(percent, px);
    }

    @Override
    public void onEdgeTouch() {
        a();
    }

    @Override
    public void onScrollToClose() {
        b();
    }
}
