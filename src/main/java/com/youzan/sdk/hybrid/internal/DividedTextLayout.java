/*
 * Builds a horizontal separator with a single-line caption centered between two thin rules, all
 * created in code by the constructors. initViews adds the caption first and gives it a generated
 * id, because each rule's LEFT_OF or RIGHT_OF rule refers to that id. Each rule then stretches
 * from the parent's edge to the caption's margin. The three setters only restyle or change the
 * text of views created there, so they rely on a constructor having run initViews.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 中间是文本的分割线
 */
public class DividedTextLayout extends RelativeLayout {

    /**
     * Caption view; both dividers are positioned relative to its generated id.
     */
    private TextView titleView;//文字描述文本
    private View leftDivider;//左边的"-----"
    private View rightDivider;//右边的"-----"
    /**
     * Passed to TextView.setTextSize(float), which treats the value as scaled pixels.
     */
    private static final int TEXT_SIZE=11;//text size
    private static final int TEXT_COLOR=0xFFA0A0A0;//text color
    private static final int DIVIDER_COLOR=0xFFD0D0D0;//分割线的颜色


    public DividedTextLayout(Context context) {
        super(context);
        initViews(context);
    }

    public DividedTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void initViews(Context context){
        setGravity(Gravity.CENTER_VERTICAL);
        // Gap between each rule and the caption, applied as the caption's left and right margins.
        int margin = Dimens.DimenUtils.toPixels(8);
        titleView = new TextView(context);
        titleView.setId(Dimens.IdFactory.generateId());
        titleView.setTextSize(TEXT_SIZE);
        titleView.setSingleLine();
        titleView.setTextColor(TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin,0,margin,0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(lp);
        addView(titleView);

        leftDivider = new View(context);
        leftDivider.setBackgroundColor(DIVIDER_COLOR);
        // A height of 1 is a raw pixel value, not dp, so the line stays one pixel thick on every
        // screen density. The MATCH_PARENT width is bounded by the ALIGN_PARENT_LEFT and LEFT_OF
        // rules, so the rule fills the space from the left edge to the caption.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp1.setMargins(0,0,0,0);
        lp1.addRule(RelativeLayout.LEFT_OF,titleView.getId());
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        leftDivider.setLayoutParams(lp1);
        addView(leftDivider);


        rightDivider = new View(context);
        rightDivider.setBackgroundColor(DIVIDER_COLOR);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp2.setMargins(0,0,0,0);
        lp2.addRule(RelativeLayout.RIGHT_OF,titleView.getId());
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        rightDivider.setLayoutParams(lp2);
        addView(rightDivider);
    }


    /**
     * Recolors both rules together with a packed ARGB int, such as the default 0xFFD0D0D0.
     */
    public void setDividingColorValue(int value){
        leftDivider.setBackgroundColor(value);
        rightDivider.setBackgroundColor(value);
    }

    public void setTextColorValue(int value){
        titleView.setTextColor(value);
    }

    public void setTextDesc(String desc){
        titleView.setText(desc);
    }
}
