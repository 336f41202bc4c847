/*
 * Wraps an inflated layout holding one text view and restyles that view as a rounded tag. On
 * creation the tag gets an outlined look in the login theme color. Callers then pick small or
 * large text, and the hot flag selects the gray outlined style for small tags or the filled
 * skin-color style for large ones. Each style builds a fresh GradientDrawable, so the last style
 * applied wins.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

/**
 * 标签布局
 */
public class  TagView extends LinearLayout {

    private TextView textView;
    private Context context;
    /**
     * Skin color, read once at construction from SkinResources and used only by setSelectedStyle.
     */
    private int color =0 ;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_tag_view, this, true);
        textView = (TextView) findViewById(R.id.text_tag_tv);
        color = Color.parseColor(SkinResources.getSkinHexColor(context));
        setGradientDrawable(context);
    }
    /**
     * Uses a 1 px gray outline and gray text on a rounded rectangle. The 50 px corner radius makes
     * short tags pill-shaped.
     */
    public void setNormalStyle(){
        int bgColor = getResources().getColor(R.color.dark_gray_text_color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setStroke(1, bgColor);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        textView.setBackgroundDrawable(gradientDrawable);
        textView.setTextColor(bgColor);

    }

    /**
     * Sets the text at 10 dip. When isGetHot is true the current background is kept, which right
     * after construction is the theme-colored outline.
     */
    public void setSmallText(String text, boolean isGetHot){
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        if(!isGetHot){
            setNormalStyle();
        }

    }

    /**
     * Fills the rounded rectangle with the skin color under a 2 px stroke of the same color and
     * turns the text white.
     */
    public void setSelectedStyle(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setStroke(2, color);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        textView.setBackgroundDrawable(gradientDrawable);
        textView.setTextColor(0xFFFFFFFF);

    }
    public void setLargeText(String text, boolean isGetHot){
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        //设置外边距
        int marginPx = DensityUtils.dp2px(4, context);
        // The cast requires the text view's layout params to be LinearLayout.LayoutParams; any
        // other type throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        textView.setLayoutParams(layoutParams);
        //设置内边距
        int paddingPxH = DensityUtils.dp2px(8, context);
        int paddingPxV = DensityUtils.dp2px(4, context);
        textView.setPadding(paddingPxH, paddingPxV, paddingPxH, paddingPxV );

        if(isGetHot){
            setSelectedStyle();
        }

    }

    /**
     * The login theme style from LoginHelper selects a hex color. That color is parsed once for
     * the 1 px outline and again for the text color.
     */
    public void setGradientDrawable(Context context) {
        int themeStyle =  LoginHelper.getDefaultLoginThemeStyle(context);
        String themeHexColor = SkinResources.getThemeHexColor(themeStyle);
        int bgColor = Color.parseColor(themeHexColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setStroke(1, bgColor);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        textView.setBackgroundDrawable(gradientDrawable);
        textView.setTextColor(Color.parseColor(themeHexColor));

    }
}
