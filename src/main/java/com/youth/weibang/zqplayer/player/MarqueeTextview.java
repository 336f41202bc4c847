/*
 * A TextView that always reports itself as focused, so a marquee ellipsize keeps scrolling even
 * though the view never holds real focus.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextview extends TextView {

	public MarqueeTextview(Context context) {
		super(context);
	}
	
	public MarqueeTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Because the superclass call is skipped, focus changes never reach TextView's own focus
	 * handling.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		
	}
}
