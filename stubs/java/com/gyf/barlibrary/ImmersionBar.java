// Stand-in for ImmersionBar (com.gyf.barlibrary): tints an activity's status bar.
// with(activity) starts a setting, statusBarColor(colorRes) the bar color, statusBarDarkFont(boolean) dark bar icons,
// init() applies it; b(activity) (minified, its real name unknown) applies the activity's last setting again (after setContentView).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.WeakHashMap;

public class ImmersionBar {
    private static final WeakHashMap<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private int colorRes;
    private boolean darkFont;

    ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static void b(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar != null) bar.init();
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        BARS.put(activity, this);
        // Below Lollipop this stub leaves the bar untouched, while the real ImmersionBar also
        // tints it on KitKat by placing a colored view under a translucent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        int color = colorRes == 0 ? Color.TRANSPARENT : activity.getResources().getColor(colorRes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (Color.alpha(color) == 0) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
