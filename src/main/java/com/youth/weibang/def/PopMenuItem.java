package com.youth.weibang.def;

/**
 * One entry of a popup menu. An icon can come from iconUrl or from iconText, and 0 or "" means no
 * icon of that kind.
 */
public class PopMenuItem {

    /**
     * icon url
     */
    private String iconUrl = "";
    /**
     * icon 图标
     */
    private int iconText = 0;
    /**
     * 功能按钮标题
     */
    private String itemTitle = "";
    /**
     * 是否显示红点
     */
    private boolean showRedDot = false;
    /**
     * 点击之后的回调
     */
    private PopMenuCallback itemCallback = null;

    /**
     * 功能按钮点击后的回调
     */
    public interface PopMenuCallback {
        /**
         * Called when the item is tapped. itemCallback may be null, so callers have to check it
         * before invoking.
         */
        void onItemClick();
    }


    /**
     * 要求传入String类型的iconUrl
     * @param iconUrl icon的url
     * @param iconText icon 文本
     * @param itemsTitle 文本
     * @param showRedDot 是否显示红点提示
     * @param itemCallback 返回回调
     * @return PopMenuITem 对象
     */
    public static PopMenuItem newItem(String iconUrl, int iconText, String itemsTitle, boolean showRedDot, PopMenuCallback itemCallback) {
        PopMenuItem item = new PopMenuItem();
        item.setItemTitle(itemsTitle);
        item.setIconText(iconText);
        item.setShowRedDot(showRedDot);
        item.setIconUrl(iconUrl);
        item.setItemCallback(itemCallback);
        return item;
    }

    /**
     * @param iconText icon 文本
     * @param itemsTitle 文本
     * @param itemCallback 返回回调
     * @return PopMenuITem 对象
     */
    public static PopMenuItem newItem(int iconText, String itemsTitle, PopMenuCallback itemCallback) {
        return newItem("", iconText, itemsTitle, false, itemCallback);
    }

    /**
     * 无图标
     * @param itemsTitle 文本
     * @param itemCallback 返回回调
     * @return PopMenuITem 对象
     */
    public static PopMenuItem newItem(String itemsTitle, PopMenuCallback itemCallback) {
        return newItem("", 0, itemsTitle, false, itemCallback);
    }

    /**
     * @param iconUrl icon的url
     * @param itemsTitle 文本
     * @param itemCallback 返回回调
     * @return PopMenuITem 对象
     */
    public static PopMenuItem newItem(String iconUrl, String itemsTitle, PopMenuCallback itemCallback) {
        return newItem(iconUrl, 0, itemsTitle, false, itemCallback);
    }

    /**
     * 无图标
     * @param itemsTitle 文本
     * @param showRedDot 是否显示红点提示
     * @param itemCallback 返回回调
     * @return PopMenuITem 对象
     */
    public static PopMenuItem newItem(String itemsTitle, boolean showRedDot, PopMenuCallback itemCallback) {

        return newItem("", 0, itemsTitle, showRedDot, itemCallback);
    }

    public int getIconText() {
        return iconText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public PopMenuCallback getItemCallback() {
        return itemCallback;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setIconText(int iconText) {
        this.iconText = iconText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setItemCallback(PopMenuCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
