/*
 * Fixed-height row that shows caller-supplied content on the left, a short gray hint text and an
 * arrow icon on the right, and top and bottom divider lines that can be hidden. Every constructor
 * builds the children in the same order, because each RelativeLayout rule refers to the id of a
 * view created before it. The arrow is pinned to the right edge, the hint sits left of the arrow,
 * and the content row spans from the left edge to the hint. onMeasure forces the height to exactly
 * the fixed value or 48 dp, whatever the parent offers. Callers fill the content area through
 * addContent and clearContent.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 右侧带指示箭头的行
 * 主要内容: 左侧内容 文字提示 右侧指示箭头
 */
public class IndicatorRowView extends RelativeLayout {
    private static final int DEFAULT_HEIGHT_DP = 48;//默认行高 (dp)
    /**
     * Used directly as the measured height in pixels when positive, not converted from dp.
     */
    private int fixedHeight = 0;//固定行高 0或负数取默认行高

    private TextView hintView; //箭头左侧的文字提示
    private ImageView indicatorView;//右边的箭头指示
    private LinearLayout contentLayout;
    private View topDivider;//上部的分割线
    private View bottomDivider;//底部的分割线

    public IndicatorRowView(Context context) {
        super(context);
        init(context);
        setupViews(context);
    }

    public IndicatorRowView(Context context,int fixedHeight){
        super(context);
        this.fixedHeight = fixedHeight;
        init(context);
        setupViews(context);
    }

    public IndicatorRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setupViews(context);
    }


    private void init(Context context) {
        setBackgroundDrawable(Dimens.DrawableFactory.createPressedDrawable());
    }

    /**
     * Horizontal container for caller views, padded by Dimens.DimenUtils.PX_15DP on both sides.
     * Its LEFT_OF rule needs the hint's id, so the hint must already exist with an id. Combined
     * with ALIGN_PARENT_LEFT, this rule bounds the container's width so it ends at the hint's left
     * edge.
     */
    private LinearLayout createContentLayout(Context context,int hintId){
        int paddingValue = Dimens.DimenUtils.PX_15DP;
        LinearLayout fl = new LinearLayout(context);
        fl.setGravity(Gravity.CENTER_VERTICAL);
        fl.setPadding(paddingValue, 0, paddingValue, 0);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.LEFT_OF,hintId);
        fl.setLayoutParams(lp);
        return fl;
    }

    /**
     * top selects ALIGN_PARENT_TOP, otherwise ALIGN_PARENT_BOTTOM. Both dividers span the full
     * width and are added last, so they draw over the other children.
     */
    private View createDivider(Context context,boolean top){
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lp1 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Dimens.DimenUtils.PX_DIVIDER_DP);
        int rule = top?RelativeLayout.ALIGN_PARENT_TOP:RelativeLayout.ALIGN_PARENT_BOTTOM;
        lp1.addRule(rule);
        line.setLayoutParams(lp1);
        return line;
    }

    private TextView createHintView(Context context,int indicatorId){
        TextView tv = new TextView(context);
        tv.setSingleLine();
        // A maximum of 4 ems, one line and an end ellipsis keep the hint short; longer text is cut
        // off with "…".
        tv.setMaxEms(4);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(0xFF999999);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.LEFT_OF,indicatorId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * The order matters: arrow, then hint, then content, since each needs the previous view's id
     * for its LEFT_OF rule.
     */
    private void setupViews(Context context){
        indicatorView = createIndicator(context);
        // The arrow drawable is looked up by resource name and set as the background;
        // setIndicatorImage later sets the image source, which an ImageView draws above its
        // background.
        Drawable arrowRightDrawable = HybridContextWrapper.getDrawableByName(context, "yzsdk_icon_arrow_right");
        indicatorView.setBackgroundDrawable(arrowRightDrawable);
        // The id is assigned before createHintView reads it; without it, the hint's LEFT_OF rule
        // would refer to View.NO_ID.
        indicatorView.setId(Dimens.IdFactory.generateId());
        addView(indicatorView);

        hintView = createHintView(context,indicatorView.getId());
        hintView.setId(Dimens.IdFactory.generateId());
        addView(hintView);

        contentLayout =  createContentLayout(context,hintView.getId());
        addView(contentLayout);

        topDivider = createDivider(context,true);
        addView(topDivider);
        bottomDivider = createDivider(context,false);
        addView(bottomDivider);
    }

    private ImageView createIndicator(Context context){
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams layoutParams =  new LayoutParams(
                Dimens.DimenUtils.toPixels(16),
                Dimens.DimenUtils.toPixels(16));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin keeps the arrow away from the edge; the hint is placed directly to its
        // left.
        layoutParams.setMargins(0,0,Dimens.DimenUtils.PX_15DP,0);
        iv.setLayoutParams(layoutParams);
        return iv;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Example: fixedHeight 0 gives toPixels(48); fixedHeight 120 gives exactly 120 px. The
    	// width spec is passed through unchanged.
    	int height = fixedHeight > 0 ? fixedHeight : Dimens.DimenUtils.toPixels(DEFAULT_HEIGHT_DP);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Setup the title text
     *
     * @param title hint text, such as "评分", "商品价格", ...etc
     */
    public void setHintText(String title) {
        hintView.setText(title);
    }

    /**
     * Set the image resource for the indicator
     *
     * @param resId resource id in drawable directory
     */
    public void setIndicatorImage(@DrawableRes int resId) {
        indicatorView.setImageResource(resId);
    }

    /**
     * Removes only the caller-added views; the hint, the arrow and the dividers stay.
     */
    public void clearContent() {
        contentLayout.removeAllViews();
    }

    public void addContent(View view) {
        if (view != null) {
            // toPixels(2) is applied on each side, so adjacent content views get twice that gap
            // between them.
            int padding = Dimens.DimenUtils.toPixels(2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding,0,padding,0);
            contentLayout.addView(view, lp);
        }
    }

    /**
     * GONE rather than INVISIBLE; because the dividers are aligned to the parent edges, hiding one
     * does not move the other children.
     */
    public void setTopDividerHidden(boolean hide) {
        topDivider.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setBottomDividerHidden(boolean hide) {
        bottomDivider.setVisibility(hide ? GONE : VISIBLE);
    }
}
