/*
 * Presenter for the cart view that runs three HTTP queries through Http.attach: load a shop's
 * cart, delete goods and create an order bill. Every failure goes to view.showError. A cart load
 * passes the shop info and the non-empty goods lists to the view, picks one of four display states
 * and then calls view.dispose. A delete refreshes the view only on a true result, and an order
 * opens the returned bill URL.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.model.trade.TradeBillModel;
import com.youzan.sdk.model.trade.TradeCartFormatModel;
import com.youzan.sdk.model.trade.TradeCartGoodsModel;
import com.youzan.sdk.query.TradeBillGoodsQuery;
import com.youzan.sdk.query.TradeCartDeleteQuery;
import com.youzan.sdk.query.TradeCartListQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CartLoader implements CartContract.CartPresenter {
    private final CartContract.CartView view;

    public CartLoader(CartContract.CartView view) {
        this.view = view;
    }

    /**
     * Builds a JSON array string with one object per non-null item, holding goods_id, sku_id, num,
     * price, item_message and, only when it is non-empty, activity_alias. A null or empty list, or
     * a JSONException at any item, yields an empty string.
     */
    private String buildGoodsJson(List<TradeCartGoodsModel> goodsList) {
        if (goodsList == null || goodsList.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();

        try {
            for (TradeCartGoodsModel goods : goodsList) {
                if (goods == null) {
                    continue;
                }

                JSONObject obj = new JSONObject();
                obj.put("goods_id", goods.getGoodsId());
                obj.put("sku_id", goods.getSkuId());
                obj.put("num", goods.getNum());
                obj.put("price", goods.getPayPrice());
                obj.put("item_message", goods.getMessages());

                if (!TextUtils.isEmpty(goods.getActivityAlias())) {
                    obj.put("activity_alias", goods.getActivityAlias());
                }

                array.put(obj);
            }

            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void start() {
        // Reloads with the view's kdtId; a null or empty id sends no request.
        final String kdtId = view.getKdtId();
        if (!TextUtils.isEmpty(kdtId)) {
            loadCart(kdtId);
        }
    }

    @Override
    public void loadCart(String kdtId) {
        Http.attach(view.getContext())
                .put("kdt_id", kdtId)
                .with(new TradeCartListQuery() {
                    @Override
                    protected void onFailure(@NonNull Exception ex) {
                        view.showError(ex);
                    }

                    @Override
                    protected void onSuccess(@NonNull Object data) {
                        handleCart((TradeCartFormatModel) data);
                    }

                    protected void handleCart(@NonNull TradeCartFormatModel model) {
                        List<TradeCartGoodsModel> validGoodsList = model.getGoodsList();
                        List<TradeCartGoodsModel> invalidGoodsList = model.getUnavailableGoodsList();
                        String title = model.getTitle();
                        String imageUrl = model.getShopUrl();
                        // The kdt id passed to setShopInfo comes from the response, not from the
                        // request argument.
                        String kdtId = model.getKdtId();

                        view.setShopInfo(kdtId, title, imageUrl);
                        // Only non-empty lists are passed on, so an empty list never calls
                        // setGoods or setInvalidGoods.
                        if (validGoodsList != null && !validGoodsList.isEmpty()) {
                            view.setGoods(validGoodsList);
                        }
                        if (invalidGoodsList != null && !invalidGoodsList.isEmpty()) {
                            view.setInvalidGoods(invalidGoodsList);
                        }

                        // 1: empty cart, 2: available only, 3: unavailable only, 4: both
                        int state;
                        // A null list counts as empty; e.g. 0 available and 2 unavailable goods
                        // give state 3.
                        if (validGoodsList == null || validGoodsList.isEmpty()) {
                            if (invalidGoodsList == null || invalidGoodsList.isEmpty()) {
                                state = 1;
                                view.showState(state);
                            } else {
                                state = 3;
                                view.showState(state);
                            }
                        } else {
                            if (invalidGoodsList == null || invalidGoodsList.isEmpty()) {
                                state = 2;
                                view.showState(state);
                            } else {
                                state = 4;
                                view.showState(state);
                            }
                        }

                        // Called after showState so the view binds its listeners once its layout
                        // is in place.
                        view.dispose();
                    }
                });
    }

    @Override
    public void deleteGoods(final String kdtId, final List<TradeCartGoodsModel> goods) {
        // The delete request carries only the goods JSON.
        final String goodsJson = buildGoodsJson(goods);

        Http.attach(view.getContext())
                .put("goods_list", goodsJson)
                .with(new TradeCartDeleteQuery() {
                    @Override
                    protected void onFailure(@NonNull Exception ex) {
                        view.showError(ex);
                    }

                    @Override
                    protected void onSuccess(@NonNull Object data) {
                        // Only a true flag removes the goods locally.
                        handleDeleted((Boolean) data);
                    }

                    protected void handleDeleted(@NonNull Boolean isOk) {
                        // Boolean.TRUE.equals also treats a null result as a failure.
                        if (Boolean.TRUE.equals(isOk)) {
                            view.refreshGoods(goods);
                        }
                    }
                });
    }

    @Override
    public void createOrder(String kdtId, List<TradeCartGoodsModel> goods) {
        // Sends fixed "cart" source and order_from values with order_type 0 and the goods JSON; on
        // success the view opens the bill's URL.
        final String goodsJson = buildGoodsJson(goods);

        Http.attach(view.getContext())
                .put("source", "cart")
                .put("order_type", 0)
                .put("kdt_id", kdtId)
                .put("order_from", "cart")
                .put("goods_list", goodsJson)
                .with(new TradeBillGoodsQuery() {
                    @Override
                    protected void onFailure(@NonNull Exception ex) {
                        view.showError(ex);
                    }

                    @Override
                    protected void onSuccess(@NonNull Object data) {
                        handleBill((TradeBillModel) data);
                    }

                    protected void handleBill(@NonNull TradeBillModel model) {
                        view.openPage(model.getUrl());
                    }
                });
    }
}
