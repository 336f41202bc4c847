package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.youzan.sdk.model.goods.GoodsDetailModel;

/**
 * @see com.youzan.sdk.hybrid.internal.SkuPanel
 */
public class SkuDialog extends AnimatedDialog implements SkuPanel {
    /**
     * Every SkuPanel method delegates to panel, which is assigned only in createContent. Calling
     * one before createContent has run throws NullPointerException.
     */
    public SkuDialog(Context context) {
        super(context);
    }

    private SkuPanelView panel;

    @Override
    public SkuItem getMatchSkuItem() {
        return panel.getMatchSkuItem();
    }

    @Override
    public String getSelectedDesc() {
        return panel.getSelectedDesc();
    }

    @Override
    public String[] getUnselectedDimen() {
        return panel.getUnselectedDimen();
    }

    @Override
    public void reset() {
        panel.reset();
    }

    @Override
    public void setDispatcher(DispatcherContract.JsDispatcher dispatcher) {
        panel.setDispatcher(dispatcher);
    }

    /**
     * use {@link com.youzan.sdk.hybrid.internal.SkuDialog#showSku(int)} instead.
     */
    @Deprecated
    @Override
    public void show() {
        // Shows the dialog without calling panel.showSku, so the panel keeps whatever action it
        // had before.
        super.show();
    }

    /**
     * show sku panel.
     *
     * @param selectedAction the selected action
     */
    @Override
    public void showSku(int selectedAction) {
        // The panel gets the selected action before the dialog becomes visible.
        panel.showSku(selectedAction);
        super.show();
    }

    /**
     * set sku.
     *
     * @param skuData          the sku data
     * @param descs            the sku table
     * @param activity         the activity info
     * @param displayUrlConfig the sku config
     * @param showMoreInfo     flag passed on to the panel
     */
    @Override
    public void setup(GoodsDetailModel skuData, SkuTable descs, ActivityInfo activity,
                      SkuConfig displayUrlConfig, boolean showMoreInfo) {
        panel.setup(skuData, descs, activity, displayUrlConfig, showMoreInfo);
    }

    /**
     * handle uri from js.
     *
     * @param callbackId the dispatcher id.
     * @param url        target url.
     * @return suc or not.
     */
    @Override
    public boolean handleUri(int callbackId, Uri url) {
        return panel.handleUri(callbackId, url);
    }

    @Override
    protected View createContent(Context context) {
        panel = new SkuPanelView(context);
        panel.setPanelColor(Color.WHITE);
        // Close clicks on the panel are handled by this dialog.
        panel.setOnCloseListener(this);
        return panel;
    }
}
