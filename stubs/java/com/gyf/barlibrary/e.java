// Stand-in for ImmersionBar (com.gyf.barlibrary), minified name e: tints an activity's status bar.
// with/a(activity) start a setting, a(colorRes)/statusBarColor the bar color, a(boolean) dark bar icons,
// a()/init() apply it; b(activity) applies the activity's last setting again (after setContentView).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.WeakHashMap;

public class e {
    private static final WeakHashMap<Activity, e> BARS = new WeakHashMap<>();

    private final Activity activity;
    private int colorRes;
    private boolean darkFont;

    e(Activity activity) {
        this.activity = activity;
    }

    public static e with(Activity activity) {
        return new e(activity);
    }

    public static e a(Activity activity) {
        return with(activity);
    }

    public static void b(Activity activity) {
        e bar = BARS.get(activity);
        if (bar != null) bar.a();
    }

    public e a(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public e statusBarColor(int colorRes) {
        return a(colorRes);
    }

    public e a(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        a();
    }

    public void a() {
        BARS.put(activity, this);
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
