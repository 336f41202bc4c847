/*
 * Builds a horizontal bar of TabItemView segments, one per title. Setters store colors, sizes,
 * titles and the default index, and addTabs creates the segments. onSizeChanged calls addTabs with
 * the new size, so those setters must run before the group is sized or be followed by another
 * addTabs. Clicks go from a segment's listener into setChecked, which updates every segment, and
 * then out to OnTabChangeListener. A nonzero theme replaces the outline color with the skin's
 * theme color and uses white for the unchecked inner fill and the checked text.
 */
package com.youth.weibang.widget.tabsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;

import java.util.ArrayList;

import timber.log.Timber;

public class WBTabsGroup extends LinearLayout {

    private int checkedIndex;
    private String[] titles;
    private ArrayList<TabItemView> tabViews;

    private int strokeColor;
    private int notCheckedInnerColor;
    private int checkedInnerColor;
    private int checkedTextColor;
    private int strokeWidth;
    private int textSize;

    private int mWidth;
    private int mHeight;

    public static interface OnTabChangeListener {
        /**
         * Called when a button has been selected.
         */
        void onTabSelected(int checkedIndex);
    }


    private OnTabChangeListener tabListener = null;

    private Context context;

    private int theme = 0;

    public WBTabsGroup(Context context) {
        this(context, null);
    }

    public WBTabsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        this.context = context;

        initDefaults();
    }


    private void initDefaults() {
        checkedIndex = 0;
        tabViews = new ArrayList<TabItemView>();

        textSize = DensityUtils.toPx(16.0F,context);
        strokeWidth = DensityUtils.toPx(1.0F,context);
    }

    private int getOutColor(){
        return theme == 0 ? strokeColor : Color.parseColor(SkinResources.getThemeHexColor(theme));
    }

    private int getInnerColor() {
        return theme == 0 ? notCheckedInnerColor : 0xFFFFFFFF;
    }

    /**
     * Copies the group's settings onto a new segment, whose height is the group's height. When
     * theme is nonzero this also overwrites the stored checkedTextColor with white, so the earlier
     * value is gone for later rebuilds.
     */
    private void setup(TabItemView tabItemView){
        tabItemView.setmTextSize(textSize);
        tabItemView.setmStrokeWidth(strokeWidth);
        tabItemView.setmHeight(mHeight);

        tabItemView.setCheckedInnerColor(checkedInnerColor);
        tabItemView.setNotCheckedInnerColor(getInnerColor());
        if (theme != 0) {
            checkedTextColor = 0xFFFFFFFF;
        }
        tabItemView.setCheckedTextColor(checkedTextColor);
    }

    public void addTabs(){
        // 先移除已有的按钮
        this.removeAllViews();

        if (tabViews != null) {
            tabViews.clear();
        } else {
            tabViews = new ArrayList<TabItemView>();
        }

        Timber.i("addTabs >>> mCheckedIndex = %s, total count = %s", checkedIndex, titles == null ? 0 : titles.length);
        // Fewer than two titles leaves the bar empty.
        if (titles != null && titles.length >= 2) {
            int index = 0;
            int total = titles.length;
            // Integer division leaves the remainder to the last segment: a width of 301 over 3
            // titles gives 100, 100 and 101.
            int averageW = mWidth / total;
            for (int i = 0; i < total; i++) {
                index = i;

                TabItemView tabItemView = new TabItemView(context, index, total, getOutColor());

                setup(tabItemView);

                tabItemView.setText(titles[i]);
                if (index == total - 1) {
                    tabItemView.setmWidth(mWidth - averageW * (total - 1));
                } else {
                    tabItemView.setmWidth(averageW);
                }

                if (checkedIndex == index) {
                    tabItemView.setIsChecked(true);
                }

                tabItemView.invalidate();

                tabItemView.setTabClickListener(new TabItemView.OnTabClickListener() {
                    @Override
                    public void onTabClick(int index) {
                        // Unchecks the other segments before the outside listener hears of the
                        // change.
                        setChecked(index);

                        if (tabListener != null) {
                            tabListener.onTabSelected(index);
                        }
                    }
                });

                Timber.i("addTabs >>> btn title = %s, width = %s", tabItemView.getmText(), tabItemView.getmWidth());

                addView(tabItemView);
                tabViews.add(tabItemView);
            }
        }
    }

    public int getCurrentItem() {
        return checkedIndex;
    }

    public String[] getTitles() {
        return titles;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;

        Timber.i("onSizeChanged >>> mWidth = %s, mHeight = %s", mWidth, mHeight);
        // Rebuilds all segments on every size change; the checked state carries over through
        // checkedIndex, not through the old views.
        addTabs();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * onSizeChanged overwrites this, so it only matters if addTabs is called before the group is
     * sized.
     */
    public void setmHeight(int height) {
        mHeight = height;
    }

    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setChecked(int checkedIndex){
        this.checkedIndex = checkedIndex;
        // With fewer than two segments only the index is stored. An index that matches no segment
        // leaves all of them unchecked.
        if (tabViews != null && tabViews.size() >= 2) {
            for (TabItemView item : tabViews) {
                item.setIsChecked(checkedIndex == item.getmIndex());
            }
        }
    }

    public void setCheckedInnerColor(int checkedInnerColor){
        this.checkedInnerColor = checkedInnerColor;
    }

    public void setCheckedTextColor(int checkedTextColor) {this.checkedTextColor = checkedTextColor;}

    public void setChedkchandeListener(OnTabChangeListener listener){
        tabListener = listener;
    }

    /**
     * Stores the index without touching existing segments; it shows only when addTabs next runs.
     */
    public void setDefaultItem(int index){
        checkedIndex = index;
    }

    public void setNotCheckedInnerColor(int notCheckedInnerColor){
        this.notCheckedInnerColor = notCheckedInnerColor;
    }

    public void setStrokeColor(int strokeColor){this.strokeColor = strokeColor;}

    public void setStrokeWidth(int strokeWidth){
        this.strokeWidth = strokeWidth;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

}
