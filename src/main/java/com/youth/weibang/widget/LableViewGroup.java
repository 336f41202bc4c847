/*
 * Lays out child views left to right in rows that wrap when the next child would pass the right
 * edge, with an 8-pixel gap around children and between rows. onMeasure measures each visible
 * child at its natural size and counts rows to get the total height, or one row's height when
 * singleLine is set. onLayout then places the children with the same wrapping rule and reports
 * through the optional listener whether any child had to wrap. invalidate also requests a layout,
 * so a redraw runs both passes again.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

public class LableViewGroup extends ViewGroup {

    //用来向外界传递消息
    private OnLabelLayoutListener labelLayoutListener = null;

    //是否只显示一行
    private boolean singleLine = false;

    //item选中时个数
    public int mSelectCount = 0;
    public boolean editable = false;
    public boolean mSelectFull = false;

    public interface LabelMarker{

    }

    public interface OnCheckInterface {

    }


    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    /**
     *LabelView布局时布局消息的监听事件。
     *
     */
    public interface OnLabelLayoutListener {
        /**
         * 是否换行
         * @param isLastItemAlone
         */
        public void onLabelLayout(boolean isLastItemAlone);
    }

    /**
     *布局改变时的回调
     *
     * @param listener
     */
    public void setOnLabelLayout(OnLabelLayoutListener listener) {
        this.labelLayoutListener = listener;
    }

    /**
     * 是否只显示一行
     * @param single
     */
    public void setSingleLine(boolean single){
        this.singleLine = single;
    }

    public LableViewGroup(Context context) {
        super(context);
    }

    public LableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getmSelectCount() {
        return mSelectCount;
    }

    public void setmSelectCount(int mSelectCount) {
        this.mSelectCount = mSelectCount;
    }

    /**
     * Requesting a layout here means each invalidate call re-measures and re-positions the labels
     * instead of only redrawing them.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        View view = null;
        // x holds the right edge of the last placed child in parent coordinates, starting at l;
        // the layout call subtracts l again, so the first row always starts 8 pixels in.
        int x = l;
        int row = 0;  //当前行号
        boolean isLastItemAlone = false;
        for (int i = 0; i < childCount; i++) {
            view = this.getChildAt(i);
            if(view.getVisibility() == GONE){
                continue ;
            }
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // y is the child's bottom edge. Example with l = 0, width 50 and height 40: x becomes
            // 58, y = 0 * 48 + 8 + 40 = 48, so the first child spans 8..58 by 8..48.
            x = x + width + 8;
            int y = row * (height + 8) + 8 + height;
            // When the new right edge passes r, the child starts the next row: x restarts from l
            // and row increments, so row 1's bottom is 48 + 48 = 96 for height 40. The flag is set
            // on every wrap and stays true for the rest of the pass.
            if (x > r){
                x = l + width + 8;
                y = ++row * (height + 8) + 8 + height;
                isLastItemAlone = true ;
            }
            view.layout(x - width - l, y - height, x - l, y);
        }

        // Called once after every layout pass, with false only when all visible children fit on
        // the first row.
        if(labelLayoutListener != null){
            labelLayoutListener.onLabelLayout(isLastItemAlone);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = this.getChildCount();
        Timber.i("count = %s" , childCount);
        int x = 0;
        int y = 0;
        int row = 1;  //控件行数
        int singleY = 0;  //单行控件的高度
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if(child.getVisibility() == GONE){
                continue ;
            }
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so each child reports its
            // natural size regardless of this group's width.
            child.measure(0, 0);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            singleY = height;
            // Each row is assumed to be as tall as the current child: y is recomputed from the
            // latest height, and singleY keeps the last visible child's height.
            y = (height + 8) * row ;
            x += width + 8;
            // Example: widthSize 300, three children 120 wide and 40 tall: x runs 128, 256, then
            // 384 > 300, so x = 128, row = 2 and y = 96.
            if (x > widthSize) {
                x = width + 8;
                row++;
                y = (height + 8) * row ;
            }
        }
        // Adds the bottom gap, so the example above measures 104. With no visible children y stays
        // 0 and the height is 8.
        y = y + 8 ;
        Timber.i("onMeasure y = %s" , y);

        //如果只允许显示一行高度就设置为第一行的高度
        if(singleLine == true){
            setMeasuredDimension(widthSize, singleY+8);
        }else{
            setMeasuredDimension(widthSize, y);
        }

    }
}
