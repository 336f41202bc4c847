// Stand-in for the Youzan shop SDK: GoodsCardDialog, a dialog showing the bound goods title (the SKU picker lives in the shop's pages).
package com.youzan.sdk.plugins.goods;

import android.app.Dialog;
import android.content.Context;

import com.youzan.sdk.model.goods.GoodsDetailModel;

public class GoodsCardDialog extends Dialog {
    public GoodsCardDialog(Builder builder) {
        super(builder.context);
    }

    public void bind(GoodsDetailModel goods, Object skuTable, Object activityInfo, Object skuConfig, boolean show) {
        setTitle(goods == null ? null : goods.getTitle());
        if (show) show();
    }

    public static class Builder {
        final Context context;
        public OnCreatedListener createdListener;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public interface OnCreatedListener {
        void onCreated(GoodsCardDialog dialog);
    }
}
