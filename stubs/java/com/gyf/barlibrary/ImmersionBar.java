// Stand-in for ImmersionBar (com.gyf.barlibrary): the real-named entry; the work is in the minified e.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar extends e {
    ImmersionBar(Activity activity) {
        super(activity);
    }
}
