/*
 * Vertical stack of the goods-page header views, all built in the constructor and filled later by
 * bind. The banner gets a height equal to the screen width. The promotion row starts hidden and
 * only bind can show it. The title and SKU selection row are exposed so the host can attach
 * listeners and update the selection text after the user picks.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.shop.ShopStatusModel;

import java.util.Collections;

/**
 * The upper part of the goods page: banner, title, price and post fee, the promotion summary,
 * the SKU selection row and the divider hint to the lower part.
 */
final class GoodsDetailView extends LinearLayout {
    private final BannerLayout banner;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView postFeeView;
    private final PromotionSummaryView promotionView;
    private final SkuSelectedView selectionForm;
    private final DividedTextLayout dividingView;

    GoodsDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = Dimens.DimenUtils.toPixels(Dimens.DimenUtils.SPACE_LARGE);
        banner = new BannerLayout(context);
        titleView = createText(context, Dimens.DimenUtils.TEXT_SIZE_TITLE, Dimens.Colors.COLOR_NEAR_BLACK, padding);
        priceView = createText(context, Dimens.DimenUtils.TEXT_SIZE_LARGE, Dimens.Colors.COLOR_ORANGE, padding);
        postFeeView = createText(context, Dimens.DimenUtils.TEXT_SIZE_MEDIUM, Dimens.Colors.COLOR_MID_GRAY, padding);
        promotionView = new PromotionSummaryView(context);
        selectionForm = new SkuSelectedView(context);
        dividingView = new DividedTextLayout(context);
        // Giving the banner the display width as its height makes it square when this view spans
        // the screen.
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().widthPixels));
        addView(titleView);
        addView(priceView);
        addView(postFeeView);
        addView(promotionView);
        addView(selectionForm);
        addView(dividingView);
        // Hidden until bind receives an activity with a promotion name; bind only ever turns it
        // visible.
        promotionView.setVisibility(GONE);
    }

    private static TextView createText(Context context, int sp, int color, int padding) {
        TextView tv = new TextView(context);
        // setTextSize with a bare number uses sp units.
        tv.setTextSize(sp);
        tv.setTextColor(color);
        // Side padding is full, top padding is half and bottom is zero, so stacked texts are
        // separated by a half gap.
        tv.setPadding(padding, padding / 2, padding, 0);
        return tv;
    }

    /**
     * model, skuTable and skuConfig are dereferenced and must be non-null, while activity may be
     * null. An empty picture url leaves the banner with whatever data it already had.
     */
    public void bind(GoodsDetailModel model, ShopStatusModel status, SkuTable skuTable, ActivityInfo activity, SkuConfig skuConfig) {
        if (!TextUtils.isEmpty(model.getPicUrl())) {
            banner.setData(Collections.singletonList(model.getPicUrl()));
        }
        titleView.setText(model.getTitle());
        String price = skuConfig.getPriceRangeText();
        // Prefers the SKU price-range text. If that is null or empty, it shows the model's single
        // price through String.valueOf.
        priceView.setText(TextUtils.isEmpty(price) ? String.valueOf(model.getPrice()) : price);
        postFeeView.setText(skuConfig.getPostFee());
        if (activity != null && !TextUtils.isEmpty(activity.getPromotionName())) {
            promotionView.setData(activity);
            promotionView.setVisibility(VISIBLE);
        }
        // The row first shows the SKU dimension names. The setSkuFormData overloads replace them
        // later with a chosen description or other names.
        selectionForm.setData(skuTable.getDimenNames());
    }

    public View getSelectionForm() {
        return selectionForm;
    }

    public View getGoodsTitleView() {
        return titleView;
    }

    public void setOnSkuFormListener(OnClickListener listener) {
        selectionForm.setOnClickListener(listener);
    }

    public void setOnTitlePressedListener(OnLongClickListener listener) {
        titleView.setOnLongClickListener(listener);
    }

    public void setSkuFormData(String desc) {
        selectionForm.setData(desc);
    }

    public void setSkuFormData(String[] names) {
        selectionForm.setData(names);
    }

    public void setDividingDesc(String desc) {
        dividingView.setTextDesc(desc);
    }
}
