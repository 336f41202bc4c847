/*
 * Groups the contracts around the cart screen. CartView is what the logic drives (state, goods
 * lists, shop info, errors, page opening). CartPresenter is what the screen calls to load, delete
 * or order goods for a shop id. CartListener receives load, delete and change results, each with a
 * reason string.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;

import com.youzan.sdk.model.trade.TradeCartGoodsModel;

import java.util.List;

final class CartContract {

    interface CartView extends ContextHolder {
        /**
         * These constants are the values passed to showState.
         */
        int STATE_UNKNOWN = 0;
        int STATE_LOADING = 1;
        int STATE_LOADED = 2;
        int STATE_ERROR = 3;
        int STATE_EMPTY = 4;

        String getKdtId();

        void showState(int state);

        void openPage(String url);

        void setGoods(@NonNull List<TradeCartGoodsModel> goods);

        void setShopInfo(String kdtId, String title, String image);

        void setInvalidGoods(@NonNull List<TradeCartGoodsModel> unavailable);

        void refreshGoods(List<TradeCartGoodsModel> deleted);

        void showError(Exception e);
    }

    interface CartPresenter extends Startable {

        void loadCart(String kdtId);

        void deleteGoods(String kdtId, List<TradeCartGoodsModel> goods);

        void createOrder(String kdtId, List<TradeCartGoodsModel> goods);
    }

    interface CartListener extends Startable {

        void onLoaded(String reason, List<TradeCartGoodsModel> goods);

        void onDeleted(String reason);

        void onChanged(String reason, List<TradeCartGoodsModel> goods);
    }
}
