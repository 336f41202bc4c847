/*
 * Gives ViewPager.OnPageChangeListener a separate type name without adding any methods.
 */
package com.youth.weibang.zqplayer.widgets;

import android.support.v4.view.ViewPager;

public interface EmojiPageChangeListener extends ViewPager.OnPageChangeListener {
}
