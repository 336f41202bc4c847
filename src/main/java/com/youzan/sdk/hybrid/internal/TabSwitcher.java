/*
 * RadioGroup shown as a horizontal tab bar, with one RadioButton per title, each tagged with its
 * index. A change of checked button makes onCheckedChanged read the tag back and report the index
 * and title to the OnSwitchListener. The group listens to itself only after setTitles: the titles
 * constructor builds tabs without registering, so selections there reach no OnSwitchListener until
 * setTitles runs. selectTab checks a button by child position.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * The tab bar alike {@link RadioGroup} to switch children with {@link OnSwitchListener}.
 *
 * @see RadioGroup
 */
public class TabSwitcher extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private OnSwitchListener onSwitchListener;
    private List<String> titles;

    /**
     * @see RadioGroup#RadioGroup(Context)
     */
    public TabSwitcher(Context context) {
        super(context);
        init(context);
    }

    /**
     * @see RadioGroup#RadioGroup(Context, AttributeSet)
     */
    public TabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the tabs but never calls registerListener.
     */
    public TabSwitcher(Context context, List<String> titles) {
        super(context);
        this.titles = titles;
        init(context);
        addTabs(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Create radio button with dynamic checked states.
     */
    @SuppressWarnings("deprecation")
    private RadioButton createTabButton(Context context, int index, String title) {
        // Zero width with weight 1 gives every tab an equal share of the bar.
        RadioGroup.LayoutParams layoutParams = new
                RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        RadioButton radioButton = new RadioButton(context);
        //noinspection ResourceType
        radioButton.setId(Dimens.IdFactory.generateId());
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setBackgroundDrawable(Dimens.DrawableFactory.createCheckedBadge());
        radioButton.setTextColor(Dimens.DrawableFactory.createCheckedColorList());
        radioButton.setSingleLine();
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setText(title);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A transparent button drawable hides the radio circle, so the checked state shows only
        // through the background badge and the text colour list.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This index tag is what onCheckedChanged reads to know which tab was picked.
        radioButton.setTag(index);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    private void addTabs(Context context) {
        int tabCount = titles != null ? titles.size() : 0;
        // The weight sum equals the tab count, matching one weight per button.
        setWeightSum(tabCount);
        for (int i = 0; i < tabCount; i++) {
            RadioButton radioButton = createTabButton(context, i, titles.get(i));
            addView(radioButton);
        }
    }

    private void registerListener() {
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (onSwitchListener != null) {
            View checkedButton = group.findViewById(checkedId);
            int index = (Integer) checkedButton.getTag();
            // Guards the title lookup: an index outside the list reports a null title.
            String text = index >= 0 && index < titles.size() ? titles.get(index) : null;
            onSwitchListener.onSwitch(TabSwitcher.this, index, text);
        }
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public void setTitles(List<String> titles) {
        // Old buttons are removed before the list is replaced, so tags and titles line up again.
        removeAllViews();
        this.titles = titles;
        addTabs(getContext());
        // RadioGroup keeps a single change listener, so registering again on each setTitles call
        // replaces the same listener.
        registerListener();
    }

    public void selectTab(int index) {
        // Out-of-range indexes are ignored. check() fires onCheckedChanged only if the checked id
        // actually changes.
        if (index < getChildCount() && index >= 0) {
            check(getChildAt(index).getId());
        }
    }

    /**
     * The listener for listening children switch.
     */
    public interface OnSwitchListener {
        /**
         * Tell you children switch to new position.
         *
         * @param tabGroup     the tab radio group
         * @param index        position of children among siblings
         * @param childrenText children text
         */
        void onSwitch(TabSwitcher tabGroup, int index, String childrenText);
    }
}
