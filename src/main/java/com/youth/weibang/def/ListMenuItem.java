/*
 * Holds the data for one row of a list menu: a title, a description and its color, an optional
 * icon text and color, a dot flag, an optional button with its own click listener, and a
 * no-argument callback for the row click.
 */
package com.youth.weibang.def;

import android.view.View;

public class ListMenuItem {

    private String itemTitle = "";                //标题
    private String itemDesc  = "";                //描述
    private String descColor = "";                //描述颜色
    private String iconColor     = "";                //图标背景颜色
    private CharSequence iconText     = "";                //图标文本
    /**
     * A plain integer defaulting to 0, unlike the other colors, which are strings; it is set only
     * through setTitleColor.
     */
    private int TitleColor = 0;
    /**
     * Separate from itemCallback: it is set only by the third constructor or setListener, while
     * every constructor accepts itemCallback.
     */
    private View.OnClickListener listener = null;
    private ListMenuItemCallback itemCallback = null;
    private boolean isShowBtn;
    private boolean showDot    = false;

    public ListMenuItem(String itemTitle, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemCallback = itemCallback;
    }

    /**
     * Used by both newItem factories; it leaves iconText, iconColor and the button flag at their
     * defaults.
     */
    public ListMenuItem(String itemTitle, String itemDesc, String descColor, boolean showDot, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemDesc = itemDesc;
        this.descColor = descColor;
        this.itemCallback = itemCallback;
        this.showDot    = showDot;
    }

    /**
     * Fills the icon fields, not the description: the itemDesc argument goes into iconText and
     * descColor into iconColor, leaving itemDesc and descColor empty. It also sets the button flag
     * and the listener.
     */
    public ListMenuItem(String itemTitle, boolean isBtnShow, CharSequence itemDesc, String descColor, View.OnClickListener listener, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemCallback = itemCallback;
        this.isShowBtn = isBtnShow;
        this.iconText = itemDesc;
        this.iconColor = descColor;
        this.listener = listener;
    }

    /**
     * Shortcut that passes showDot as false.
     */
    public static ListMenuItem newItem(String itemTitle, String itemDesc, String descColor, ListMenuItemCallback itemCallback) {
        return newItem(itemTitle, itemDesc, descColor, false, itemCallback);
    }

    public static ListMenuItem newItem(String itemTitle, String itemDesc, String descColor, boolean showDot, ListMenuItemCallback itemCallback) {
        return new ListMenuItem(itemTitle, itemDesc, descColor, showDot, itemCallback);
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public ListMenuItemCallback getItemCallback() {
        return itemCallback;
    }

    public void setItemCallback(ListMenuItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    /**
     * Single-method callback with no arguments, stored on each item as itemCallback.
     */
    public interface ListMenuItemCallback {
        void onItemClick();
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public CharSequence getIconText() {
        return iconText;
    }

    public void setIconText(CharSequence iconText) {
        this.iconText = iconText;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * getBtnShow and isShowBtn read the same field, and setBtnShow and setShowBtn write it, so
     * either pair gives the same result.
     */
    public boolean getBtnShow() {
        return isShowBtn;
    }

    public void setBtnShow(boolean btnShow) {
        isShowBtn = btnShow;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public int getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(int titleColor) {
        TitleColor = titleColor;
    }
}
