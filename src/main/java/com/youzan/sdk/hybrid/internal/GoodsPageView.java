/*
 * A RelativeLayout that renders a goods page natively, with a bottom navigation bar and, above it,
 * a drag-swipe layout switching between the scrolling detail form and the review tabs. loadUrl
 * pulls the goods alias out of the URL with GoodsRouteHandler and starts GoodsDataLoader, which
 * calls back into showGoodsDetail, showRedirect or onError and then dispose. dispose binds the
 * click listeners and sends the "webReady" bridge event, so the buttons stay inert until loading
 * settles. The loaded flag, set once detail or redirect happens, gates touch handling and whether
 * a token sync restarts the load.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.tool.Preference;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

final class GoodsPageView extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener, DispatcherContract.JsDispatcher, DelegateClient,
        OptionPopup.OnItemClickListener, AnimatedDialog.DialogListener,
        DragSwipeLayout.OnSwitchListener, GoodsPageContract.GoodsPageContractView {
    /**
     * Static and refilled by every instance's initViews; its order is the one onItemClick relies
     * on, where positions 0, 1 and 2 copy the title, copy the share URL and share.
     */
    public static String[] shareMenuItems;
    private String pullDownText;
    private String pullUpText;
    private DragSwipeLayout switchLayout;
    private SkuDialog skuDialog;
    private ScrollView scrollView;
    private GoodsDetailView skuForm;
    private GoodsReviewTabs reviewView;
    private NavigationBar bottomBar;
    private OptionPopup popupMenu;
    private ViewEventDispatcher bridgeDispatcher;
    private DispatcherContract.ViewCallbacks pageContainer;
    private GoodsDetailModel goodsModel;
    private GoodsShareModel shareModel;
    private GoodsRouteHandler routeHandler;
    private GoodsDataLoader dataLoader;
    private String alias;
    /**
     * Set to true by showGoodsDetail or showRedirect and never reset in this class.
     */
    private boolean loaded = false;
    private boolean reviewShown = false;
    private String title = "";
    /**
     * Never reassigned in this class, so it stays 0 and GoodsDataLoader leaves num_iid out of the
     * goods request.
     */
    private long loadTimestamp = 0;

    public GoodsPageView(Context context) {
        super(context);
        init(context);
    }

    public GoodsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: initViews fills shareMenuItems before createChildViews hands them to the
     * popup, and the child ids must exist before layoutViews builds the ABOVE rule on bottomBar's
     * id.
     */
    private void init(Context context) {
        initViews(context);
        createChildViews(context);
        layoutViews(context);
    }

    private void initViews(Context context) {
        shareMenuItems = new String[]{
                HybridContextWrapper.getStringByName(context, "yzsdk_popup_copy_goods_title"),
                HybridContextWrapper.getStringByName(context, "yzsdk_popup_copy_goods_url"),
                HybridContextWrapper.getStringByName(context, "yzsdk_popup_share")};
        pullDownText = HybridContextWrapper.getStringByName(context, "yzsdk_basic_pull_down");
        pullUpText = HybridContextWrapper.getStringByName(context, "yzsdk_basic_pull_up");
        bridgeDispatcher = new ViewEventDispatcher(this);
        routeHandler = new GoodsRouteHandler();
        dataLoader = new GoodsDataLoader(this);
    }

    private void createChildViews(Context context) {
        bottomBar = new NavigationBar(context);
        bottomBar.setId(Dimens.IdFactory.generateId());
        bottomBar.setBackgroundColor(Color.WHITE);
        switchLayout = new DragSwipeLayout(context);
        switchLayout.setId(Dimens.IdFactory.generateId());
        scrollView = new ScrollView(context);
        scrollView.setId(Dimens.IdFactory.generateId());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        skuForm = new GoodsDetailView(context);
        skuForm.setId(Dimens.IdFactory.generateId());
        skuForm.setOnSkuFormListener(this);
        reviewView = new GoodsReviewTabs(context);
        reviewView.setId(Dimens.IdFactory.generateId());
        skuDialog = new SkuDialog(getContext());
        popupMenu = new OptionPopup(context);
        popupMenu.setData(shareMenuItems);
    }

    /**
     * switchLayout fills the space above the bar pinned to the bottom; the detail form sits inside
     * the scroll view, which is the drag layout's first child, with the review tabs second.
     */
    private void layoutViews(Context context) {
        LayoutParams layoutParams;
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(bottomParams);
        ViewGroup.LayoutParams viewParams;
        viewParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(viewParams);
        viewParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        skuForm.setLayoutParams(viewParams);
        scrollView.addView(skuForm);
        switchLayout.setLayoutParams(layoutParams);
        switchLayout.addView(scrollView);
        switchLayout.addView(reviewView);
        addView(bottomBar);
        addView(switchLayout);
    }

    /**
     * Built once from goodsModel and then cached, so it relies on showGoodsDetail having run; the
     * share URL serves as both link and timeline title.
     */
    private GoodsShareModel buildShareModel() {
        if (shareModel == null) {
            shareModel = new GoodsShareModel();
            shareModel.setDesc(goodsModel.getTitle());
            shareModel.setImgUrl(goodsModel.getPicUrl());
            shareModel.setTitle(goodsModel.getTitle());
            shareModel.setLink(goodsModel.getShareUrl());
            shareModel.setTimeLineTitle(goodsModel.getShareUrl());
        }
        return shareModel;
    }

    /**
     * Runs on each dispose call; until the first one, the bottom bar, popup and sku dialog have no
     * listeners.
     */
    private void bindListeners() {
        switchLayout.setOnSwitchListener(this);
        bottomBar.setOnClickAddCart(this);
        bottomBar.setOnClickBuyGoods(this);
        bottomBar.setOnClickGoShop(this);
        bottomBar.setOnClickGoCart(this);
        subscribe(bottomBar);
        popupMenu.setOnItemClickListener(this);
        skuDialog.setListener(this);
        skuDialog.setDispatcher(this);
    }

    /**
     * Scrollable when any direct child can scroll in that direction, using the framework check
     * from API 14 on and ViewCompat below it.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (child.canScrollVertically(direction)) {
                    return true;
                };
            } else {
                if (ViewCompat.canScrollVertically(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatch(String event, String message) {
        return bridgeDispatcher.dispatch(event, message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // until the page is loaded, touches pass through to the views underneath
        return loaded && super.dispatchTouchEvent(event);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public int getPageType() {
        return 17;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns the cached shop URL from Preference, not the goods URL passed to loadUrl.
     */
    @Override
    public String getUrl() {
        return Preference.Shop.getShopUrl();
    }

    /**
     * The alias is read before the loader starts, because the goods request reads it back through
     * getAlias.
     */
    @Override
    public void loadUrl(String url) {
        routeHandler.setUrl(url);
        alias = routeHandler.getParams().getString(GoodsRouteHandler.ALIAS_KEY);
        dataLoader.setUrl(url);
        dataLoader.start();
    }

    /**
     * Each of the three sku triggers opens the dialog with its own mode code; the cart and shop
     * buttons open pages in the current activity, and the cart URL ends with the cached shop sid.
     */
    @Override
    public void onClick(View v) {
        if (v == bottomBar.getAddCartView()) {
            skuDialog.showSku(2);
        } else if (v == bottomBar.getBuyGoodsView()) {
            skuDialog.showSku(1);
        } else if (v == skuForm.getSelectionForm()) {
            skuDialog.showSku(3);
        } else if (v == bottomBar.getGoCartView()) {
            HybridContextWrapper.openUrlForCurrentActivity(getContext(), "https://h5.shophost.example/v2/cart/" + Preference.Shop.getSid(), true);
        } else if (v == bottomBar.getGoShopTv() || v == bottomBar.getStatusView()) {
            HybridContextWrapper.openUrlForCurrentActivity(getContext(), Preference.Shop.getShopUrl(), true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed and dropped only if it is showing at detach time.
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
            skuDialog = null;
        }
    }

    @Override
    public void onError(String msg) {
        // A token-inactive message fires the bridge's getUserInfo event instead of a toast.
        if (Utils.isTokenInactive(msg)) {
            if (bridgeDispatcher != null) {
                bridgeDispatcher.dispatch("getUserInfo", null);
            }
        } else {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the goods title consumes a long press, opening the share popup.
        if (v == skuForm.getGoodsTitleView()) {
            popupMenu.showAsPopup(v);
            return true;
        }
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return handleFile(requestCode, data.getData());
    }

    /**
     * Unlike the loader's refresh, this keeps the request states from the previous run.
     */
    @Override
    public void reload() {
        dataLoader.start();
    }

    @Override
    public void sharePage() {
        dispatch("returnShareData", buildShareModel().toJson());
    }

    @Override
    public YouzanClient subscribe(Event event) {
        if (bridgeDispatcher != null) {
            bridgeDispatcher.add(event);
        }
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        // A token sync retries loading only while neither the detail nor a redirect has happened.
        if (!loaded) {
            dataLoader.start();
        }
    }

    @Override
    public void onSwitch(boolean onTop) {
        // The divider text follows the drag position, and the reviews are fetched the first time
        // onTop is true.
        skuForm.setDividingDesc(onTop ? pullUpText : pullDownText);
        if (!reviewShown && onTop) {
            reviewShown = true;
            reviewView.refreshGoods();
        }
    }

    /**
     * The unselected dimensions are shown when the positive button was pressed or any dimension is
     * still unselected; only a negative press with none left shows the selected description.
     * Example: negative with unselected ["size"] still shows ["size"].
     */
    @Override
    public void onDialogAction(Dialog dialog, int btnAction) {
        if (dialog == skuDialog) {
            String[] onHand;
            skuDialog.getMatchSkuItem();
            onHand = skuDialog.getUnselectedDimen();
            if (btnAction == DialogInterface.BUTTON_POSITIVE || (onHand != null && onHand.length > 0)) {
                skuForm.setSkuFormData(onHand);
            } else if (btnAction == DialogInterface.BUTTON_NEGATIVE) {
                skuForm.setSkuFormData(skuDialog.getSelectedDesc());
            }
        }
    }

    @Override
    public void onItemClick(View v, int position, String itemValue) {
        switch (position) {
            case 0:
                Utils.copyText(getContext(), goodsModel.getTitle());
                break;
            case 1:
                Utils.copyText(getContext(), goodsModel.getShareUrl());
                break;
            case 2:
                sharePage();
                break;
            default:
                break;
        }
    }

    /**
     * Registers this view as the container's delegate; showRedirect later loads pages through the
     * same container.
     */
    @Override
    public void setCallbacks(DispatcherContract.ViewCallbacks callbacks) {
        pageContainer = callbacks;
        pageContainer.setDelegate(this);
    }

    /**
     * The sku config is loaded from goods and promotion and preselected by the activity's
     * promotion name before the sku table is prepared with its promotion price map. The bar and
     * the dialog both get the inverse of status.isSetShoppingCart. loaded is set last, so touches
     * reach the children only after they are all bound.
     */
    @Override
    public void showGoodsDetail(GoodsDetailModel model, PromotionModel promotion, ShopStatusModel status, ShopBasicModel basic, ActivityInfo activity) {
        goodsModel = model;
        title = goodsModel.getTitle();
        SkuConfig skuConfig = new SkuConfig();
        skuConfig.load(model, promotion);
        skuConfig.setSelectedSkuId(activity.getPromotionName());
        SkuTable skuTable = new SkuTable();
        skuTable.prepare(model, skuConfig.getPromotionPriceMap());
        bottomBar.bind(basic.getSid(), model, !status.isSetShoppingCart());
        skuForm.bind(model, status, skuTable, activity, skuConfig);
        skuForm.setOnTitlePressedListener(this);
        reviewView.setData(model.getDesc(), status.isSetCustomerReviews(), basic.getSid(), model.getNumIid());
        skuDialog.setup(goodsModel, skuTable, activity, skuConfig, !status.isSetShoppingCart());
        loaded = true;
    }

    public boolean handleFile(int resultCode, Uri data) {
        return skuDialog.handleUri(resultCode, data);
    }

    /**
     * Without a container nothing happens and loaded stays false; otherwise the URL is loaded into
     * this view's parent.
     */
    @Override
    public void showRedirect(String url) {
        if (pageContainer != null) {
            loaded = true;
            pageContainer.loadInto((ViewGroup) getParent(), url, true);
        }
    }

    /**
     * The loader calls this after every result and after errors it does not redirect; a redirected
     * error skips it.
     */
    @Override
    public void dispose() {
        bindListeners();
        dispatch("webReady", null);
    }

    @Override
    public long getLoadTimestamp() {
        return loadTimestamp;
    }
}
