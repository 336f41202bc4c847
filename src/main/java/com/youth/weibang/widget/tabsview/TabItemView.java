/*
 * Draws one segment of a segmented tab bar: a filled outer shape, a filled inner shape laid over
 * it, and centered text. The size comes from setmWidth and setmHeight rather than from the layout
 * specs. onSizeChanged builds both paths from that size and the segment's position, rounding
 * corners only on the outer ends of the first and last segments. onDraw picks the inner color and
 * text color from the checked state. A touch-down checks the segment and passes its index to the
 * listener, which the owning group uses to uncheck the others.
 */
package com.youth.weibang.widget.tabsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

public class TabItemView extends View {

    private Paint fillPaint;
    private Paint innerPaint;
    private Paint textPaint;
    // 位置
    private int mIndex = 0;
    private int totalCount;
    // 圆角
    private float mRadii = 12;
    /**
     * Eight values in the order Path.addRoundRect expects: an x and y radius for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private float[] leftRadii;
    private float[] rightRadii;
    private float[] middleRadii;

    // 描边的宽度
    private int mStrokeWidth = 4;
    // 文字的大小
    private int mTextSize = 30;

    private Path outerPath, innerPath;

    private RectF bounds, innerBounds;

    private int mHeight, mWidth;

    private String mText;

    private int rectColor;
    private int checkedTextColor;
    private int checkedInnerColor;
    private int notCheckedInnerColor;

    private boolean checked = false;

    public TabItemView(Context context, int index, int totalCount, int strokeColor) {
        this(context, null);

        mIndex = index;
        this.totalCount = totalCount;
        rectColor = strokeColor;

        notCheckedInnerColor = Color.WHITE;
        checkedInnerColor = strokeColor;
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public boolean isChecked() {
        return checked;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getmIndex() {
        return mIndex;
    }

    public float getmRadii() {
        return mRadii;
    }

    public String getmText() {
        return mText;
    }

    public int getmWidth() {
        return mWidth;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);

        // Built once from the radius in force at construction, so a later setmRadii leaves these
        // corners as they are.
        leftRadii = new float[]{mRadii, mRadii, 0, 0, 0, 0, mRadii, mRadii};
        rightRadii = new float[]{0, 0, mRadii, mRadii, mRadii, mRadii, 0, 0};
        middleRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        bounds = new RectF();
        innerBounds = new RectF();
        outerPath = new Path();
        innerPath = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        innerPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(rectColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextSize(mTextSize);

        // Set on each draw because the index constructor runs initPaints before it assigns
        // rectColor, and setRectColor only stores the value.
        fillPaint.setColor(rectColor);

        // The border is the band of the outer path that the inner path leaves uncovered. Checked
        // and unchecked differ only in the inner fill and the text color; unchecked text uses the
        // outline color.
        if (isChecked()){
            canvas.drawPath(outerPath, fillPaint);
            innerPaint.setColor(checkedInnerColor);
            canvas.drawPath(innerPath, innerPaint);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the text vertically in the bounds. For height 80 with font top -30 and
            // bottom 8, the baseline is (80 - 8 + 30) / 2 = 51, so the glyphs span 21 to 59 around
            // 40.
            float baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(checkedTextColor);
            canvas.drawText(mText, bounds.centerX(), baseline, textPaint);
        } else {
            canvas.drawPath(outerPath, fillPaint);
            innerPaint.setColor(notCheckedInnerColor);
            canvas.drawPath(innerPath, innerPaint);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            float baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(rectColor);
            canvas.drawText(mText, bounds.centerX(), baseline, textPaint);
        }

        Timber.i("onDraw >>> mText = %s", mText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with the sizes the group supplied, so a segment whose
        // width and height were never set measures 0 by 0.
        setMeasuredDimension(mWidth, mHeight);
        Timber.i("onMeasure >>> mWidth = %s, mHeight = %s", mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Timber.i("onSizeChanged >>> w = %s, h = %s, mIndex= %s, mTotalCount = %s", w, h, mIndex, totalCount);
        // The paths are rebuilt on each size change so they always match the current size.
        outerPath.reset();
        innerPath.reset();
        bounds.set(0, 0, w, h);
        // The first-segment test runs before the last-segment test, so with totalCount 1 index 0
        // gets the left shape.
        if (mIndex == 0){
            outerPath.addRoundRect(bounds, leftRadii, Path.Direction.CW);
            // The first segment is inset on its left, top and bottom but not on its right, so no
            // border line is drawn on the side it shares with its neighbour. The last segment
            // mirrors this, and middle segments are inset only at top and bottom.
            innerBounds.set(mStrokeWidth, mStrokeWidth, w, h - mStrokeWidth);
            innerPath.addRoundRect(innerBounds, leftRadii, Path.Direction.CW);
        } else if (mIndex == totalCount - 1){
            outerPath.addRoundRect(bounds, rightRadii, Path.Direction.CW);
            innerBounds.set(0, mStrokeWidth, w - mStrokeWidth, h - mStrokeWidth);
            innerPath.addRoundRect(innerBounds, rightRadii, Path.Direction.CW);
        } else {
            outerPath.addRoundRect(bounds, middleRadii, Path.Direction.CW);
            innerBounds.set(0, mStrokeWidth, w, h - mStrokeWidth);
            innerPath.addRoundRect(innerBounds, middleRadii, Path.Direction.CW);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN consumes the gesture, so the segment checks itself on the
        // press, not on release. It never unchecks itself; the listener does that.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setIsChecked(true);

            if (tabClickListener != null) {
                tabClickListener.onTabClick(mIndex);
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * The color setters only store the value; it shows at the next redraw.
     */
    public void setCheckedInnerColor(int checkedInnerColor){
        this.checkedInnerColor = checkedInnerColor;
    }

    public void setCheckedTextColor(int textColor) {this.checkedTextColor = textColor;}

    public void setIsChecked(boolean checked){
        // Redraws only when the state actually changes.
        if (this.checked != checked){
            this.checked = checked;
            invalidate();
        }
    }

    public void setNotCheckedInnerColor(int notCheckedInnerColor){
        this.notCheckedInnerColor = notCheckedInnerColor;
    }

    public void setRectColor(int rectColor) {
        this.rectColor = rectColor;
    }


    interface OnTabClickListener {

        /**
         * Called when a TabItemView has been clicked.
         * Impl is provided by {@link WBTabsGroup}
         *
         * @param index The index of the TabItemView that was clicked.
         */
        void onTabClick(int index);
    }

    private OnTabClickListener tabClickListener = null;

    public void setTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * 设置按钮的文字内容
     * @param text 文字内容
     */
    public void setText(String text){
        mText = text;
    }

    /**
     * 设置按钮的高度px
     * @param h 高度
     */
    public void setmHeight(int h){
        mHeight = h;
    }

    /**
     * 设置按钮的index位置
     * @param index
     */
    public void setmIndex(int index){
        mIndex = index;
    }

    /**
     * 设置按钮两端的圆角大小
     * @param r 半径
     */
    public void setmRadii(float r){
        mRadii = r;
    }

    /**
     * 设置画笔的宽度
     * @param strokeWidth 宽度px
     */
    public void setmStrokeWidth(int strokeWidth){
        // Used only when onSizeChanged rebuilds the paths, so a change takes effect at the next
        // size change.
        mStrokeWidth = strokeWidth;
    }

    /**
     * 设置文字的大小
     * @param textSize 大小px
     */
    public void setmTextSize(int textSize){
        mTextSize = textSize;
    }

    /**
     * 设置按钮的宽度px
     * @param w 宽度
     */
    public void setmWidth(int w){
        mWidth = w;
    }
}
