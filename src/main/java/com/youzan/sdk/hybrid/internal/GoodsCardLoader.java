/*
 * Fetches a goods item by numeric id or alias, then its promotion, and opens a GoodsCardDialog
 * once both succeed. goodsState and promotionState each move from 0 (pending) to 1 (loaded) or 2
 * (failed), and every callback calls notifyChanged, which shows a toast on a failure and the
 * dialog when both are 1. The promotion request starts only after the goods succeed, because it
 * needs the goods' kdt id and item id. setBuilder must be called before the promotion result
 * arrives, or no dialog is built.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.loader.http.interfaces.HttpCall;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.plugins.goods.GoodsCardDialog;
import com.youzan.sdk.query.GoodsItemQuery;
import com.youzan.sdk.query.GoodsPromotionQuery;

public class GoodsCardLoader implements Startable {

    /**
     * Means no numeric id was given; num_iid is left out of the request when it equals this.
     */
    private static final long DEFAULT_ID = 0;

    private final String alias;
    private final long numIid;
    private String itemId;
    private final Context mContext;
    private int goodsState = 0;
    private int promotionState = 0;
    private GoodsDetailModel goodsDetail;
    private PromotionModel promotion;
    private GoodsCardDialog.Builder builder;
    private String errorMessage;
    private HttpCall goodsCall;
    private HttpCall promotionCall;

    public GoodsCardLoader(Context context, long numIid) {
        this.alias = null;
        this.numIid = numIid;
        this.mContext = context;
    }

    public GoodsCardLoader(Context context, String alias) {
        this.alias = alias;
        this.numIid = DEFAULT_ID;
        this.mContext = context;
    }

    private void cancel() {
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }
        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }
    }

    private void notifyChanged() {
        // A failure in either request cancels any call still pending and shows the stored error
        // message.
        if (goodsState == 2 || promotionState == 2) {
            cancel();
            showToast();
            return;
        }
        // Nothing is shown until both requests have reported; goods loaded with the promotion
        // still at 0 does nothing.
        if (goodsState != 0 && promotionState != 0) {
            if (goodsState == 1 && promotionState == 1) {
                showDialog();
            } else {
                showToast();
            }
        }
    }

    private void showDialog() {
        // Skips the dialog when the context is not an Activity or the Activity is already
        // finishing.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (builder != null) {
                // SkuConfig is loaded first because SkuTable needs its promotion price map, and
                // the activity info's promotion name then becomes the selected sku id.
                SkuConfig skuConfig = new SkuConfig();
                skuConfig.load(goodsDetail, promotion);
                SkuTable skuTable = new SkuTable();
                skuTable.prepare(goodsDetail, skuConfig.getPromotionPriceMap());
                ActivityInfo activityInfo = new ActivityInfo();
                activityInfo.loadPromotion(promotion, goodsDetail.getDetailUrl());
                skuConfig.setSelectedSkuId(activityInfo.getPromotionName());
                GoodsCardDialog dlg = new GoodsCardDialog(builder);
                dlg.bind(goodsDetail, skuTable, activityInfo, skuConfig, false);
                if (builder.createdListener != null) {
                    builder.createdListener.onCreated(dlg);
                }
            }
        }
    }

    private void showToast() {
        // errorMessage is the failing request's exception message and may be null.
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void requestPromotion() {
        // Each put gets a condition that is false for an empty value, so an empty kdt id, item id
        // or alias is not sent.
        promotionCall = Http.attach(mContext, true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", itemId, !TextUtils.isEmpty(itemId))
                .put("item_alias", alias, !TextUtils.isEmpty(alias))
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        promotionState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull Object res) {
                        onPromotionLoaded((PromotionModel) res);
                    }

                    public void onPromotionLoaded(@NonNull PromotionModel res) {
                        promotionState = 1;
                        promotion = res;
                        notifyChanged();
                    }
                });
    }

    private void requestGoods() {
        // num_iid is sent only when a numeric id was given, and alias only when it is non-empty.
        goodsCall = Http.attach(mContext, true)
                .put("num_iid", numIid, numIid != DEFAULT_ID)
                .put("alias", alias, !TextUtils.isEmpty(alias))
                .put("extend_fields", "sku_tree")
                .with(new GoodsItemQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        goodsState = 2;
                        errorMessage = e.getMessage();
                        notifyChanged();

                    }

                    @Override
                    public void onSuccess(@NonNull Object res) {
                        onGoodsLoaded((GoodsDetailModel) res);
                    }

                    public void onGoodsLoaded(@NonNull GoodsDetailModel goodsDetailModel) {
                        goodsState = 1;
                        goodsDetail = goodsDetailModel;
                        // Keeps the item id for the promotion request that follows.
                        itemId = goodsDetailModel.getNumIid();
                        // notifyChanged runs before requestPromotion; with the promotion still at
                        // 0 it shows nothing, so the dialog waits for the promotion result.
                        notifyChanged();
                        requestPromotion();
                    }
                });
    }

    @Override
    public void start() {
        // With a null context nothing is requested and nothing is shown.
        if (mContext != null) {
            requestGoods();
        }
    }

    public void setBuilder(GoodsCardDialog.Builder builder) {
        this.builder = builder;
    }
}
