/*
 * Drives the two purchase buttons of the SKU panel, reading all request data from one
 * ActivityContract.ActivityInfo view. When the primary text view is bound, it posts an add-to-cart
 * request; when the secondary one is bound, it requests a trade bill and opens the returned URL.
 * Both paths first check view.isActionEnabled, bind the given TextView as the message view, then
 * build the request from the view's current SKU, quantity, message, shop, goods and activity
 * values. Every success and failure callback calls view.onShareClicked before handling its result.
 * A failure whose message Utils.isTokenInactive accepts is routed to view.onBottomActionClicked;
 * any other failure is shown through view.setMessage.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.sdk.Utils;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.model.trade.TradeBillModel;
import com.youzan.sdk.query.TradeBillUrlQuery;
import com.youzan.sdk.query.TradeCartAddQuery;

final class SkuPanelPresenterImpl implements ActivityContract.TextViewCallback {

    /**
     * sku面板
     */
    private ActivityContract.ActivityInfo view;

    /**
     * 构造函数
     *
     * @param skuPanelView sku面板对象
     */
    public SkuPanelPresenterImpl(ActivityContract.ActivityInfo skuPanelView) {
        view = skuPanelView;
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void onPrimaryTextBound(TextView textView) {
        if (view.isActionEnabled()) {
            // getSkuItem may be null, for example when no SKU is matched yet. skuId then stays
            // null, and its flag to put is false.
            String skuId = null;
            if(view.getSkuItem() != null) {
                skuId = view.getSkuItem().skuId;
            }
            view.bindMessageView(textView);
            // Each optional field is paired with a flag that is false when its value is empty, or
            // zero for activity_type. num, kdt_id and goods_id are passed without a flag.
            Http.attach(view.getContext(), true)
                    .put("sku_id", skuId, !TextUtils.isEmpty(skuId))
                    .put("num", view.getQuantity())
                    .put("message", view.getMessage(), !TextUtils.isEmpty(view.getMessage()))
                    .put("kdt_id", view.getKdtId())
                    .put("goods_id", view.getGoodsId())
                    .put("activity_type", view.getActivityType(), view.getActivityType() != 0)
                    .put("activity_id", view.getActivityId(), !TextUtils.isEmpty(view.getActivityId()))
                    .put("activity_alias", view.getActivityAlias(), !TextUtils.isEmpty(view.getActivityAlias()))
                    .with(new TradeCartAddQuery() {

                        /**
                         * 加入购物车
                         *
                         * @param success 加入购物车是否成功
                         */
                        public void handleSuccess(@NonNull Boolean success) {
                            view.onShareClicked();
                            // Boolean.TRUE.equals treats a false result the same as a missing one.
                            // Only a true result shows the success toast and calls
                            // onCancelClicked; a false one just runs the earlier onShareClicked.
                            if (Boolean.TRUE.equals(success)) {
                                Toast.makeText(view.getContext(),
                                        HybridContextWrapper.getStringByName(view.getContext(), "yzsdk_sku_add_cart_success"),
                                        Toast.LENGTH_SHORT).show();
                                view.onCancelClicked();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Exception e) {
                            view.onShareClicked();
                            // token不合法
                            if (Utils.isTokenInactive(e.getMessage())) {
                                view.onBottomActionClicked();
                            } else {
                                view.setMessage(e.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(@NonNull Object o) {
                            // The raw result is cast straight to Boolean. Any other result type
                            // throws ClassCastException inside this callback.
                            handleSuccess((Boolean) o);
                        }
                    });
        }
    }

    @Override
    public void onSecondaryTextBound(TextView textView) {
        if (view.isActionEnabled()) {
            view.bindMessageView(textView);
            String skuId = null;
            if(view.getSkuItem() != null) {
                skuId = view.getSkuItem().skuId;
            }
            Http.attach(view.getContext(), true)
                    .put("sku_id", skuId, !TextUtils.isEmpty(skuId))
                    .put("price", (int) Math.round(view.getPrice() * 100))
                    .put("order_type", 0)
                    .put("source", "carmen")
                    .put("num", view.getQuantity())
                    .put("message", view.getMessage(), !TextUtils.isEmpty(view.getMessage()))
                    .put("kdt_id", view.getKdtId())
                    .put("goods_id", view.getGoodsId())
                    .put("activity_type", view.getActivityType(), view.getActivityType() != 0)
                    .put("activity_id", view.getActivityId(), !TextUtils.isEmpty(view.getActivityId()))
                    .put("activity_alias", view.getActivityAlias(), !TextUtils.isEmpty(view.getActivityAlias()))
                    .with(new TradeBillUrlQuery() {

                        /**
                         * 立即购买
                         *
                         * @param tradeBillModel 需要打开的链接
                         */
                        public void handleSuccess(@NonNull TradeBillModel tradeBillModel) {
                            // The order is onShareClicked, then onTopActionClicked, then opening
                            // the bill URL. The view callbacks run before navigation starts.
                            view.onShareClicked();
                            view.onTopActionClicked();
                            openUrl(tradeBillModel.getUrl());
                        }

                        @Override
                        public void onFailure(@NonNull Exception e) {
                            view.onShareClicked();
                            // token不合法
                            if (Utils.isTokenInactive(e.getMessage())) {
                                view.onBottomActionClicked();
                            } else {
                                view.setMessage(e.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(@NonNull Object o) {
                            handleSuccess((TradeBillModel) o);
                        }
                    });
        }
    }

    private void openUrl(String url) {
        Context context = view.getContext();
        // With an activity holder, the URL opens through it. Otherwise it opens for the current
        // activity, with true passed as the extra flag.
        if (view.getActivityHolder() != null) {
            HybridContextWrapper.openUrl(context, url, view.getActivityHolder());
        } else {
            HybridContextWrapper.openUrlForCurrentActivity(context, url, true);
        }
    }

}
