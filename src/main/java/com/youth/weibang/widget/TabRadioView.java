/*
 * A tab cell with an icon check control, a label, a count badge and a reminder icon, built in one
 * of three modes through static factories. The type field chooses the behaviour. Modes 0
 * (createRadio) and 2 (createColoredRadio) keep a checked state that clicks and setChecked change,
 * with mode 2 using the marriage colours. Mode 1 (createPlain) only shows an icon and reports
 * clicks. Clicks reach the owner through TabCheckListener, and only setChecked(false) clears the
 * checked state.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.SkinResources;

public class TabRadioView extends RelativeLayout {

    /**
     * TYPE_NORMAL equals mode 0 from createRadio; the class also compares type against the
     * literals 1 and 2 for the plain and coloured modes.
     */
    public static int TYPE_NORMAL= 0;
    public static int TYPE_SELECTED = 1;

    /**
     * Mirrors the icon's checked state for modes 0 and 2. It drives the label colour and tells a
     * first click from a repeated one.
     */
    private boolean checked = false;
    private String tabId;
    private String textString;
    private TabCheckListener listener = null;
    private PrintCheck radioBtn;
    private TextView countTv, textView;
    private ImageView remindIcon;//提示图标
    private PrintView iconBtn;
    private Context context;
    /**
     * The mode is 0 for radio, 1 for plain icon and 2 for coloured radio. It defaults to 0 in the
     * constructor and is set by each factory after construction.
     */
    private int type;

    public TabRadioView(Context context) {
        super(context);
        this.context = context;
        this.type = 0;

        View view = LayoutInflater.from(context).inflate(R.layout.tab_radio_view, this, true);
        radioBtn = (PrintCheck) view.findViewById(R.id.tabs_radio_radio);
        countTv = (TextView) view.findViewById(R.id.tabs_radio_count_tv);
        remindIcon = (ImageView) view.findViewById(R.id.tabs_radio_remind_icon);
        textView = (TextView) view.findViewById(R.id.tabs_radio_text);
        iconBtn = (PrintView) view.findViewById(R.id.tabs_radio_image_btn);

        // The whole inflated view handles clicks, so the check control must not consume them
        // itself.
        radioBtn.setClickable(false);
        countTv.setVisibility(GONE);
        textView.setVisibility(GONE);
        remindIcon.setVisibility(GONE);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当是两种有状态的Tab，需要点击时也切换选择事件
                if(type == 0 || type == 2){
                    radioBtn.setChecked(true);
                    if (checked) {
                        if (listener != null) {
                            listener.onTabChecked(tabId, true);
                        }
                        return;
                    }

                    checked = true;

                    updateTextColor();

                    if (listener != null) {
                        listener.onTabChecked(tabId, false);
                    }
                }else{
                    if (listener != null) {
                        listener.onTabChecked(tabId, false);
                    }
                }
            }
        });
    }

    /**
     * 创建一种Tab：没有底部文字，颜色也无变化
     */
    public static TabRadioView createPlain(Context context, String tabId) {
        TabRadioView view = new TabRadioView(context);
        view.setTabId(tabId);
        // Only the icon stays visible. The type is set to 1 after construction; the click handler
        // reads it at click time, so it sees the new value.
        view.getmRadioBtn().setVisibility(GONE);
        view.getmCountTV().setVisibility(GONE);
        view.getmTextview().setVisibility(GONE);
        view.getmRemindIcon().setVisibility(GONE);
        view.iconBtn.setVisibility(VISIBLE);
        view.type = 1;
        return view;
    }

    /**
     * 创建一种单点Tab，两个状态的图标
     */
    public static TabRadioView createRadio(Context context, String tabId, String label, int iconChecked, int iconUnChecked) {

        TabRadioView view = new TabRadioView(context);
        view.setTabId(tabId);
        view.getmRadioBtn().setIconText(iconChecked);
        view.setRadioText(label);
        view.getmTextview().setVisibility(VISIBLE);
        view.getmRadioBtn().setIconSize(R.dimen.space_26);
        view.getmRadioBtn().setCheckIcons(iconChecked, iconUnChecked);
        view.getmRadioBtn().setChecked(false);
        view.type = 0;

        return view;
    }

    /**
     * 创建一种单点Tab，两个状态的图标，使用marriage配色
     */
    public static TabRadioView createColoredRadio(Context context, String tabId, String label, int iconChecked, int iconUnChecked) {
        TabRadioView view = new TabRadioView(context);
        view.setTabId(tabId);
        view.getmRadioBtn().setIconText(iconChecked);
        view.setRadioText(label);
        view.getmTextview().setVisibility(VISIBLE);
        view.getmRadioBtn().setIconSize(R.dimen.space_26);
        view.getmRadioBtn().setCheckIcons(iconChecked, iconUnChecked);
        // The icon and the label both take the marriage colour selector, until updateTextColor
        // overrides the label colour.
        view.getmRadioBtn().setIconColor(R.color.marriage_main_bg_selector);
        view.getmRadioBtn().setChecked(false);

        view.getmTextview().setTextColor(context.getResources().getColor(R.color.marriage_main_bg_selector));
        view.type = 2;

        return view;
    }

    /**
     * When checked, the label gets the theme colour in mode 0 or the marriage main colour in mode
     * 2. When unchecked, it gets a fixed hex colour chosen per mode.
     */
    private void updateTextColor() {
        if (checked) {
            if(type != 2){
                textView.setTextColor(SkinResources.getThemeColorStateList(context, R.attr.theme_color));
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.marriage_main_color));
            }
        } else {
            textView.setTextColor(type == 2 ? Color.parseColor("#868898"): Color.parseColor("#535353"));
        }
    }

    public TextView getmCountTV() {
        return countTv;
    }

    public TextView getmTextview() {
        return textView;
    }

    public PrintCheck getmRadioBtn() {
        return radioBtn;
    }

    public void setRadioText(String label) {
        textString = label;
        if (textView != null) {
            textView.setText(label);
        }
    }

    public String getTextString() {
        return textString;
    }

    public String getTabId() {
        return tabId;
    }


    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public interface TabCheckListener {
        void onTabChecked(String tabId, boolean isClick);
    }

    public void setOnTabCheckInterface(TabCheckListener inter) {
        listener = inter;
    }


    /**
     * 当设置选中时，按照类型设置选中文字颜色
     */
    public void setChecked(boolean checked) {
        // Mode 1 ignores this, so a plain tab never shows a checked state.
        if (type == TYPE_NORMAL || type == 2) {
            this.checked = checked;
            this.radioBtn.setChecked(checked);
            updateTextColor();
        }
    }

    /**
     * The text is set even for zero or negative counts, but the badge shows only when the count is
     * above 0: 3 shows "3", and 0 hides the badge.
     */
    public void setCount(int count) {
        if (countTv != null) {
            countTv.setText(String.valueOf(count));
            if (count > 0) {
                countTv.setVisibility(VISIBLE);
            } else {
                countTv.setVisibility(GONE);
            }
        }
    }

    public void showRemind() {
        if (remindIcon != null) {
            remindIcon.setVisibility(VISIBLE);
        }
    }

    public void hideRemind() {
        if (remindIcon != null) {
            remindIcon.setVisibility(GONE);
        }
    }

    /**
     * True only while showRemind has made the icon visible and hideRemind has not hidden it since.
     */
    public boolean hasRemind() {
        return remindIcon != null && remindIcon.getVisibility() == VISIBLE;
    }

    public ImageView getmRemindIcon() {
        return remindIcon;
    }
}
