// Stand-in for Glide (com.bumptech.glide): the real-named DiskCacheStrategy values (the minified d.b.b_2).
package com.bumptech.glide.load.engine;

import com.bumptech.glide.d.b.b_2;

public final class DiskCacheStrategy {
    public static final b_2 ALL = b_2.ALL;
    public static final b_2 NONE = b_2.NONE;
    public static final b_2 SOURCE = b_2.SOURCE;
    public static final b_2 RESULT = b_2.RESULT;

    private DiskCacheStrategy() {
    }
}
