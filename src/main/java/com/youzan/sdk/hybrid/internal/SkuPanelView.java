/*
 * Builds the SKU selection panel: a header with image, title and price at the top, a content area
 * holding the dimension selector, quantity picker and optional message form, and a row of
 * add-to-cart and buy buttons at the bottom. The constructors create and lay out every child, but
 * setup must run before anything reads goods data, because getPrice, onResult, reset and the
 * getters dereference goodsDetail, skuTable, config and activityInfo. Selection changes arrive
 * through onResult, which stores the matched SKU and refreshes the header prices and stock. Button
 * clicks go to a SkuPanelPresenterImpl that receives this view. bindMessageView disables both
 * buttons and blocks showSku until onShareClicked re-enables them.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsMessageModel;

import java.util.Collections;
import java.util.List;

/**
 * The ActivityContract.ActivityInfo methods answer from goodsDetail, activityInfo and the child
 * views, so they only give results after setup.
 */
public class SkuPanelView extends RelativeLayout implements
        View.OnClickListener, ActivityContract.ActivityInfo,
        ResultCallback, SkuPanel {

    private GoodsDetailModel goodsDetail;
    /**
     * Source of the promotion alias, id and type returned by the activity getters.
     */
    private ActivityInfo activityInfo;
    //SkuTable存储着sku相关数据
    private SkuTable skuTable;
    private SkuConfig config;
    private SkuHeaderView skuHeader;
    private LinearLayout panel;
    private SkuSelectorView skuSelector;
    private QuantityView quantityView;
    private LinearLayout buttonRow;
    private TextView nextButton;
    private TextView addCartButton;
    private MessageFormView messageForm;
    private View divider;
    private String[] unselectedDimen;
    private String selectedDesc;
    private SkuContentLayout contentLayout;
    private Class<? extends Activity> activityHolder;
    /**
     * Set by setup; only the STATE_BOTH branch of showSku reads it.
     */
    private boolean hideAddCart = false;
    private View.OnClickListener closeListener;
    private ActivityContract.TextViewCallback callback;
    //当前SKU匹配的条件
    @Nullable
    private SkuItem matchSkuItem;
    private DispatcherContract.JsDispatcher dispatcher;
    /**
     * True from bindMessageView until onShareClicked; while set, showSku returns at once so the
     * disabled buttons keep their in-progress state.
     */
    private boolean requestInProgress = false;

    public SkuPanelView(Context context) {
        super(context);
        init(context);
    }

    public SkuPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Order matters: createChildViews must run before layoutChildren, which reads the ids
        // generated for skuHeader and contentLayout to build the RelativeLayout BELOW rules.
        initPresenter(context);
        createChildViews(context);
        layoutChildren(context);
        setupExtras(context);
    }

    private void initPresenter(Context context) {
        // The presenter is given this view, and onClick forwards button presses to it.
        callback = new SkuPanelPresenterImpl(this);
    }

    private void setupExtras(Context context) {

    }

    //初始化所有的子View
    private void createChildViews(Context context) {
        //面板的内边距
        int padding = Dimens.DimenUtils.toPixels(16f);
        int mediumPadding = Dimens.DimenUtils.toPixels(8f);

        skuContentLayoutInit(context);

        panel = new LinearLayout(context);
        panel.setId(Dimens.IdFactory.generateId());
        panel.setOrientation(LinearLayout.VERTICAL);
        // 8dp on the left and right, 16dp at the bottom, and no top padding.
        panel.setPadding(mediumPadding, 0, mediumPadding, padding);

        //初始化顶部，包括图片、标题和价格
        skuHeader = new SkuHeaderView(context);
        skuHeader.setId(Dimens.IdFactory.generateId());

        //初始化SkuView
        skuSelector = new SkuSelectorView(context);
        // Registers this panel as the selector's listener.
        skuSelector.setSelectionListener(this);

        //初始化MessageView
        messageForm = new MessageFormView(context);
        //初始化divider
        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        //初始化QuantityView
        quantityView = new QuantityView(context);
        buttonRow = new LinearLayout(context);
        //横向
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        //初始化加入购物车按键
        addCartButton = new TextView(context);
        //设置可点击
        addCartButton.setClickable(true);
        //设置enable属性
        addCartButton.setEnabled(true);
        addCartButton.setTextSize(18);
        addCartButton.setMaxEms(5);
        addCartButton.setGravity(Gravity.CENTER);
        addCartButton.setSingleLine();

        addCartButton.setTextColor(Color.WHITE);
        // Both buttons send clicks to onClick, which tells them apart by reference.
        addCartButton.setOnClickListener(this);

        //初始化立即购买按键
        nextButton = new TextView(context);
        //设置按钮可以点击
        nextButton.setClickable(true);
        nextButton.setTypeface(Typeface.DEFAULT);
        nextButton.setTextSize(18);
        nextButton.setMaxEms(5);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setSingleLine();
        nextButton.setTextColor(Color.WHITE);
        nextButton.setOnClickListener(this);
    }

    //初始化SkuContentLayout
    private void skuContentLayoutInit(Context context) {
        contentLayout = new SkuContentLayout(context);
        contentLayout.setId(Dimens.IdFactory.generateId());
    }

    /**
     * Stacks the header at the top, contentLayout below it and buttonRow below contentLayout. It
     * also prepares the LayoutParams of the panel's children, though setup decides which of them
     * are added.
     */
    private void layoutChildren(Context context) {
        int margin = Dimens.DimenUtils.toPixels(4f);
        int defaultButtonRowHeight = Dimens.DimenUtils.toPixels(48f);
        //设置header在父布局的顶部
        RelativeLayout.LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerLayoutParams.addRule(ALIGN_PARENT_TOP);
        skuHeader.setLayoutParams(headerLayoutParams);
        //设置contentLayout在header的下方
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, skuHeader.getId());
        contentLayout.setLayoutParams(contentParams);
        //panel
        ViewGroup.LayoutParams panelLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panel.setLayoutParams(panelLayoutParams);
        contentLayout.addView(panel);
        //skuSelector
        LinearLayout.LayoutParams selectorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        skuSelector.setLayoutParams(selectorParams);
        //divider
        LinearLayout.LayoutParams divederLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.DimenUtils.PX_DIVIDER_DP);
        // The divider is PX_DIVIDER_DP tall with a 4dp top margin separating it from the selector.
        divederLayoutParams.setMargins(0, margin, 0, 0);
        divider.setLayoutParams(divederLayoutParams);
        //setQuantity
        LinearLayout.LayoutParams quantParame = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        quantityView.setLayoutParams(quantParame);
        //bottomButton
        RelativeLayout.LayoutParams buttonRowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, defaultButtonRowHeight);
        buttonRowLayoutParams.addRule(RelativeLayout.BELOW, contentLayout.getId());
        buttonRow.setLayoutParams(buttonRowLayoutParams);

        LinearLayout.LayoutParams addCartParame = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Equal weights split the row in half when both buttons show; when one is GONE, the other
        // takes the full width.
        addCartParame.weight = 1;
        addCartButton.setLayoutParams(addCartParame);
        buttonRow.addView(addCartButton);

        LinearLayout.LayoutParams nextButtonParame = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        nextButtonParame.weight = 1;
        nextButton.setLayoutParams(nextButtonParame);
        buttonRow.addView(nextButton);

        // The BELOW rules, not this add order, set the vertical placement.
        addView(skuHeader);
        addView(contentLayout);
        addView(buttonRow);
    }

    @Override
    public String getActivityAlias() {
        // The alias, id and type getters read the ActivityInfo passed to setup.
        return activityInfo.getPromotionAlias();
    }

    @Override
    public Class<? extends Activity> getActivityHolder() {
        return activityHolder;
    }

    @Override
    public String getActivityId() {
        return activityInfo.getPromotionId();
    }

    @Override
    public int getActivityType() {
        return activityInfo.getPromotionTypeId();
    }

    @Override
    public String getGoodsId() {
        // The goods id and shop id come from the GoodsDetailModel passed to setup.
        return goodsDetail.getNumIid();
    }

    @Override
    public String getKdtId() {
        return goodsDetail.getKdtId();
    }

    @Nullable
    @Override
    public SkuItem getMatchSkuItem() {
        return matchSkuItem;
    }

    @Override
    public String getMessage() {
        return messageForm != null ? messageForm.getMessages() : null;
    }

    @Override
    public double getPrice() {
        // With a full match, the promotion price is used when the table has promotion prices and
        // the SKU price otherwise; with no match, the goods' base price is used. For example, with
        // hasPrices true and a matched SKU priced 99 with promotionPrice 79, the result is 79.
        if (null != matchSkuItem) {
            return skuTable.hasPrices() ? matchSkuItem.promotionPrice : matchSkuItem.price;
        } else {
            return goodsDetail.getPrice();
        }
    }

    @Override
    public int getQuantity() {
        return quantityView.getSkuQuantity();
    }

    @Override
    public String getSelectedDesc() {
        return selectedDesc;
    }

    @Override
    public SkuItem getSkuItem() {
        if (null != skuSelector) {
            // Delegates to the selector's requireSelectedSku; isActionEnabled catches an
            // IllegalStateException from this call.
            return skuSelector.requireSelectedSku();
        }
        return null;
    }

    @Override
    public String[] getUnselectedDimen() {
        return unselectedDimen;
    }

    @Override
    public void onClick(View v) {
        // nextButton goes to the presenter's secondary callback and addCartButton to the primary
        // one.
        if (v == nextButton) {
            callback.onSecondaryTextBound(nextButton);
        } else if (v == addCartButton) {
            callback.onPrimaryTextBound(addCartButton);
        }
    }

    @Override
    public void reset() {
        if (messageForm != null) {
            messageForm.reset();
        }
        if (skuSelector != null) {
            // After reset, every dimension name from the table counts as unselected again; this
            // needs the skuTable set by setup.
            matchSkuItem = null;
            selectedDesc = null;
            skuSelector.reset();
            unselectedDimen = skuTable.getDimenNames();
        }
        if (quantityView != null) {
            quantityView.reset();
        }
        if (skuHeader != null) {
            skuHeader.reset();
        }
    }

    public void setActivityHolder(Class<? extends Activity> sku) {
        activityHolder = sku;
    }

    @Override
    public void setDispatcher(DispatcherContract.JsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        if (null != messageForm) {
            messageForm.setDispatcher(dispatcher);
        }
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        // The header's close control uses the same listener, which onTopActionClicked and
        // onCancelClicked also call with a null view.
        closeListener = listener;
        skuHeader.setOnCloseListener(listener);
    }

    public void setPanelColor(int color) {
        panel.setBackgroundColor(color);
        // The header image background gets the same color so it blends with the panel.
        skuHeader.setImageBackground(new ColorDrawable(color));
    }

    @Override
    public void onTopActionClicked() {
        // The selection is reset before the close listener runs, so the panel reopens empty.
        reset();
        if (null != closeListener) {
            closeListener.onClick(null);
        }
    }

    @Override
    public void onBottomActionClicked() {
        if (null != dispatcher) {
            // Sends a getUserInfo request that requires login; nothing is sent if no dispatcher
            // was set.
            dispatcher.dispatch("getUserInfo", "{\"need_login\":true}");
        }
    }

    @Override
    public void onShareClicked() {
        // Undoes bindMessageView by clearing the lock, re-enabling both buttons and restoring
        // their labels; nextButton gets the go_next label here.
        requestInProgress = false;
        nextButton.setEnabled(true);
        addCartButton.setEnabled(true);
        nextButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_go_next"));
        addCartButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_add_cart"));
    }

    @Override
    public void setMessage(String message) {
        // Shows the text as a short toast instead of storing it.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSku(int visibility) {
        // Calls made while a request is in progress are dropped.
        if (requestInProgress) {
            return;
        }

        TextView primary = null;
        TextView secondary = null;

        switch (visibility) {
            // STATE_BOTH shows nextButton and, unless hideAddCart is set, addCartButton, each with
            // its own background. The single-button states hide the other button and give the
            // shown one the swatch background below.
            case SkuPanel.STATE_BOTH:
                nextButton.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(hideAddCart ? View.GONE : View.VISIBLE);
                nextButton.setBackgroundDrawable(Dimens.DrawableFactory.createSwatchDrawable());
                addCartButton.setBackgroundDrawable(Dimens.DrawableFactory.createPickerStateDrawable());
                nextButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_buy_now"));
                addCartButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_add_cart"));
                break;
            // STATE_NONE leaves visibility, text and backgrounds as they were.
            case SkuPanel.STATE_NONE:
                break;
            case SkuPanel.STATE_ADD_CART:
                nextButton.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_add_cart"));
                primary = addCartButton;
                break;
            case SkuPanel.STATE_NE:
                addCartButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_go_next"));
                primary = nextButton;
                break;
            default:
                break;
        }

        if (primary != null) {
            primary.setBackgroundDrawable(Dimens.DrawableFactory.createSwatchDrawable());
        }
    }

    @Override
    public void onResult(@Nullable SkuItem item, @NonNull String[] namesArray, String desc) {
        // A SKU counts as matched only when no dimension names remain unselected; the item from a
        // partial selection is still used below for the price range and stock.
        matchSkuItem = namesArray.length == 0 ? item : null;
        unselectedDimen = namesArray;
        selectedDesc = desc;

        List<Double> prices;
        List<Double> pPrices;

        // Without an item, the full price lists from config are used. The chosen list must be
        // non-empty, because Collections.min and Collections.max throw NoSuchElementException on
        // an empty list.
        prices = item != null ? item.prices : config.getSkuPrices();
        pPrices = item != null ? item.promotionPrices : config.getPromotionPrices();

        double minPrice = Collections.min(prices);
        double maxPrice = Collections.max(prices);

        double minPromotionPrice;
        double maxPromotionPrice;

        if (skuHeader != null) {
            // Promotion prices give the main range and base prices the original range; for
            // example, prices [99, 129] with promotion prices [79, 109] give 79–109 over 99–129.
            // Without promotion prices, the original price line is set visible and base prices
            // give the main range.
            if (skuTable.hasPrices() && pPrices != null) {
                minPromotionPrice = Collections.min(pPrices);
                maxPromotionPrice = Collections.max(pPrices);
                skuHeader.setPriceRange(minPromotionPrice, maxPromotionPrice);
                skuHeader.setOriginalPriceRange(minPrice, maxPrice);
            } else {
                skuHeader.setOriginalPriceVisible(true);
                skuHeader.setPriceRange(minPrice, maxPrice);
            }
        }

        if (quantityView != null) {
            // Stock comes from the item when there is one, or otherwise from the goods' total
            // stock.
            int quantity = item != null ? item.quantity
                    : goodsDetail.getNum();
            quantityView.setSkuQuantity(quantity);
            quantityView.refresh();
        }
    }

    @Override
    public void setup(GoodsDetailModel goodsDetail, SkuTable table, ActivityInfo info, SkuConfig skuConfig, boolean hideAddCart) {
        // Must run before onResult, reset, getPrice and the activity getters, since they read the
        // fields stored here.
        this.hideAddCart = hideAddCart;

        skuTable = table;
        config = skuConfig;

        activityInfo = info;

        this.goodsDetail = goodsDetail;

        // The same flag selects the highlighted price style and the dark toggle background for
        // dimension tags.
        boolean dark = skuConfig.isItemPromotionEnabled();
        skuHeader.setPriceHighlighted(dark);

        skuHeader.setTextColor(skuConfig.getTitleColor());
        skuHeader.setAccentColor(skuConfig.getAccentColor());
        String defaultGoodImg = "https://img.cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png";
        // Falls back to a fixed default image when the goods have no thumbnail.
        skuHeader.setImageUrl(TextUtils.isEmpty(goodsDetail.getPicThumbUrl()) ? defaultGoodImg : goodsDetail.getPicThumbUrl());
        skuHeader.setTitle(goodsDetail.getTitle());
        skuHeader.setPriceText(skuConfig.getPromotionPriceRangeText());

        // Clears earlier children so setup can run again; they are re-added in the order selector,
        // divider, quantity, messages.
        panel.removeAllViews();
        // Goods without dimensions get no selector or divider, only the quantity picker and
        // possibly the message form.
        if (table.hasDimensions()) {
            skuSelector.setSkuData(table);
            skuSelector.setTagBackground(Dimens.DrawableFactory.createToggleButton(dark));
            panel.addView(skuSelector);
            panel.addView(divider);
        }

        // The purchase quota and goods stock bound what the quantity picker allows.
        quantityView.setQuotaCount(goodsDetail.getBuyQuota());
        quantityView.setGoodsQuantity(goodsDetail.getNum());
        //显示数量
        quantityView.refresh();
        panel.addView(quantityView);

        List<GoodsMessageModel> messages = goodsDetail.getMessages();
        if (messages != null && messages.size() > 0) {
            messageForm.setGoodsMessages(messages);
            panel.addView(messageForm);
        }
    }

    @Override
    public boolean handleUri(int requestCode, Uri resultUri) {
        // Hands a request result to the message form; returns false when the form does not handle
        // it.
        return messageForm != null && messageForm.handleResult(requestCode, resultUri);
    }

    @Override
    public void bindMessageView(TextView messageView) {
        // Locks the panel while a request runs: both buttons are disabled, showSku is ignored, and
        // the given view shows the in-progress text.
        requestInProgress = true;
        nextButton.setEnabled(false);
        addCartButton.setEnabled(false);
        messageView.setText(HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_request_in_progress"));
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onConfirmClicked() {
        // Passes the panel itself as the clicked view; closeListener is only set through
        // setOnCloseListener.
        closeListener.onClick(this);
    }

    //检测该action是否可用（库存可用以及赠言填写完整）
    @Override
    public boolean isActionEnabled() {
        // The return values are discarded; only an IllegalStateException from either call marks
        // the action unavailable, and its message is shown as a toast.
        try {
            getSkuItem();
            getMessage();
            return true;
        } catch (IllegalStateException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onCancelClicked() {
        // Unlike onTopActionClicked, this also asks the dispatcher to update the cart count before
        // closing.
        reset();
        if (null != dispatcher) {
            dispatcher.dispatch("updateCartCount", "{\"need_login\":true}");
        }
        if (null != closeListener) {
            closeListener.onClick(null);
        }
    }

}
