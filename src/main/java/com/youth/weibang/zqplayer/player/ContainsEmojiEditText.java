/*
 * A plain EditText subclass that adds no behavior; its three constructors match the framework's,
 * so it can be created in code or from XML layouts, with or without a style.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContainsEmojiEditText extends EditText {
    public ContainsEmojiEditText(Context context) {
	super(context);
	
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
    }

}
