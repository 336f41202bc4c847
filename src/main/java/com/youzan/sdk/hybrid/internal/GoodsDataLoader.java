/*
 * Loads the data for the native goods page in two stages. The goods item request runs first, and
 * its success starts the promotion, shop status and shop basic lookups, each of which reads the
 * goods detail stored before them. Every callback records its outcome in one of four state fields
 * and calls notifyChanged, which decides when the load is over: any failure cancels the
 * outstanding calls and reports an error, and four successes lead to the detail view or a
 * redirect. setUrl must run before start, because start does nothing while the URL is empty.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.loader.http.interfaces.HttpCall;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.query.GoodsItemQuery;
import com.youzan.sdk.query.GoodsPromotionQuery;
import com.youzan.sdk.query.ShopBasicQuery;
import com.youzan.sdk.query.ShopStatusQuery;
import com.youzan.sdk.tool.Preference;

final class GoodsDataLoader implements GoodsPageContract.GoodsPagePresenter {
    private final GoodsPageContract.GoodsPageContractView view;

    // request states: 0 = not finished, 1 = loaded, 2 = failed
    private int goodsState = 0;
    private int promotionState = 0;
    private int shopStatusState = 0;
    private int shopBasicState = 0;

    private GoodsDetailModel goodsDetail;
    private PromotionModel promotion;
    private ShopStatusModel shopStatus;
    private ShopBasicModel shopBasic;
    /**
     * Message of the latest failure; each failing callback overwrites it, so the last failure to
     * arrive wins.
     */
    private String errorMessage;
    /**
     * Set by setUrl; start needs it non-empty, and deliverError falls back to redirecting to it.
     */
    private String url;

    /**
     * Kept so cancel can stop in-flight requests; shopBasicCall stays null when the shop data
     * comes from the cache.
     */
    private HttpCall goodsCall;
    private HttpCall promotionCall;
    private HttpCall shopStatusCall;
    private HttpCall shopBasicCall;

    public GoodsDataLoader(GoodsPageContract.GoodsPageContractView view) {
        this.view = view;
    }

    /**
     * A failure short-circuits: calls are cancelled and the error is delivered at once, without
     * waiting for the rest. Otherwise nothing happens until no state is 0. The goods success does
     * not call this itself; its state is only checked when the three follow-up requests report.
     * Example: goods 1, promotion 1, shop status 0, shop basic 1 returns silently until shop
     * status settles.
     */
    private void notifyChanged() {
        if (goodsState == 2
                || shopStatusState == 2
                || promotionState == 2
                || shopBasicState == 2) {
            cancel();
            deliverError();
            return;
        }
        if (goodsState != 0
                && shopStatusState != 0
                && promotionState != 0
                && shopBasicState != 0) {
            if (goodsState == 1
                    && shopStatusState == 1
                    && promotionState == 1
                    && shopBasicState == 1) {
                onAllLoaded();
            } else {
                deliverError();
            }
        }
    }

    private void onAllLoaded() {
        deliverResult();
    }

    /**
     * With a URL and an error that Utils.isTokenInactive does not flag, the view is redirected to
     * the URL and dispose is skipped; otherwise the view gets the message and then dispose.
     */
    private void deliverError() {
        if (url != null && !Utils.isTokenInactive(errorMessage)) {
            view.showRedirect(url);
        } else {
            view.onError(errorMessage);
            view.dispose();
        }
    }

    /**
     * ActivityInfo is fed the promotion and the goods detail URL. When it reports no activity, the
     * native detail is shown with all four models; otherwise the view is redirected to the
     * activity's target URL. dispose follows in both cases.
     */
    private void deliverResult() {
        if (goodsDetail != null) {
            ActivityInfo activity = new ActivityInfo();
            activity.loadPromotion(promotion, goodsDetail.getDetailUrl());
            if (activity.getNoActivity()) {
                view.showGoodsDetail(goodsDetail, promotion, shopStatus, shopBasic, activity);
            } else {
                view.showRedirect(activity.getTargetUrl());
            }
        }
        view.dispose();
    }

    /**
     * The third argument to put is the include condition: num_iid is sent only when the view's
     * load timestamp is nonzero, and alias only when it is non-empty; extend_fields is always
     * sent.
     */
    private void loadGoodsItem() {
        goodsCall = Http.attach(view.getContext(), true)
                .put("num_iid", view.getLoadTimestamp(), view.getLoadTimestamp() != 0)
                .put("alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .put("extend_fields", "sku_tree")
                .with(new GoodsItemQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        goodsState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull GoodsDetailModel goodsDetail) {
                        goodsState = 1;
                        // Must be stored before the three follow-up loads start, since each of
                        // them reads the kdt id or item id from this field.
                        GoodsDataLoader.this.goodsDetail = goodsDetail;
                        loadPromotion();
                        loadShopStatus();
                        loadShopBasic();
                    }
                });
    }

    private void loadPromotion() {
        promotionCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", goodsDetail.getNumIid())
                .put("item_alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        promotionState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull PromotionModel promotion) {
                        promotionState = 1;
                        GoodsDataLoader.this.promotion = promotion;
                        notifyChanged();
                    }
                });
    }

    private void loadShopStatus() {
        shopStatusCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .with(new ShopStatusQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        shopStatusState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull ShopStatusModel shopStatus) {
                        shopStatusState = 1;
                        GoodsDataLoader.this.shopStatus = shopStatus;
                        notifyChanged();
                    }
                });
    }

    private void loadShopBasic() {
        // A cached shop that Preference.Shop.isValid accepts for this kdt id skips the network.
        // The model is rebuilt from the five cached fields and reported synchronously, so
        // notifyChanged may run before promotion and status answer and simply waits for them.
        if (Preference.Shop.isValid(goodsDetail.getKdtId())) {
            shopBasic = new ShopBasicModel(Preference.Shop.getShopCertType(),
                    Preference.Shop.getShopName(),
                    Preference.Shop.getShopLogo(),
                    Preference.Shop.getShopUrl(),
                    Preference.Shop.getSid());
            shopBasicState = 1;
            notifyChanged();
        } else {
            shopBasicCall = Http.attach(view.getContext(), true)
                    .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                    .with(new ShopBasicQuery() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            shopBasicState = 2;
                            errorMessage = e.getMessage();
                            YouzanLog.e(errorMessage);
                            notifyChanged();
                        }

                        @Override
                        public void onSuccess(@NonNull ShopBasicModel shopBasic) {
                            shopBasicState = 1;
                            GoodsDataLoader.this.shopBasic = shopBasic;
                            // The cache is cleared before the fresh shop's five fields are
                            // written, so no value from the previously cached shop survives.
                            Preference.Shop.clear(view.getContext());
                            Preference.Shop.setShopCertType(shopBasic.getCertType());
                            Preference.Shop.setSid(shopBasic.getSid());
                            Preference.Shop.setShopLogo(shopBasic.getLogo());
                            Preference.Shop.setShopName(shopBasic.getName());
                            Preference.Shop.setShopUrl(shopBasic.getUrl());
                            notifyChanged();
                        }
                    });
        }
    }

    @Override
    public void cancel() {
        // Each call is cancelled and its handle nulled, so a second cancel, or one after a request
        // finished, does nothing more.
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }

        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }

        if (shopStatusCall != null) {
            shopStatusCall.cancel();
            shopStatusCall = null;
        }

        if (shopBasicCall != null) {
            shopBasicCall.cancel();
            shopBasicCall = null;
        }
    }

    @Override
    public void refresh() {
        // Resetting the states makes notifyChanged wait for a new set of answers; stored models
        // and the last error stay until new responses overwrite them.
        goodsState = 0;
        promotionState = 0;
        shopStatusState = 0;
        shopBasicState = 0;
        start();
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(url)) {
            loadGoodsItem();
        }
    }

}
