/*
 * Pairs the goods page view with its loading presenter: the view supplies the alias, load
 * timestamp and context, and receives the detail, a redirect URL or an error.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.model.ump.PromotionModel;

interface GoodsPageContract {

    interface GoodsPageContractView extends ContextHolder {

        String getAlias();

        long getLoadTimestamp();

        void onError(String msg);

        void showGoodsDetail(GoodsDetailModel model, PromotionModel promotion, ShopStatusModel status, ShopBasicModel basic, ActivityInfo activity);

        void showRedirect(String url);

    }

    interface GoodsPagePresenter extends Startable {

        void cancel();

        void refresh();

        /**
         * GoodsDataLoader's start ignores calls until this sets a non-empty URL.
         */
        void setUrl(String url);

    }

}
