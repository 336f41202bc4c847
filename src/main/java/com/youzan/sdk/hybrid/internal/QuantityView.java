/*
 * Shows a purchase-count row: a QuantityEditor on the right, a label, a stock-left hint and an
 * optional per-buyer quota hint. The editor uses check() as its QuantityChecker; check clamps the
 * entered number to between 1 and a maximum taken from skuLeft and quota, and may show a toast.
 * Callers set the item's overall stock with setGoodsQuantity, narrow it to a SKU with
 * setSkuQuantity and set the limit with setQuotaCount. reset restores the overall stock and puts
 * the count back to 1.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class QuantityView extends RelativeLayout implements
        QuantityEditor.QuantityChecker {

    private QuantityEditor quantityEditor;
    private TextView quotaHint;
    private TextView leftHint;

    /**
     * Per-buyer limit; 0 means no limit, which hides the quota hint and leaves stock as the only
     * cap.
     */
    private int quota = 0;
    /**
     * Current stock, shown in leftHint and used as the cap in check.
     */
    private int skuLeft = 0;
    /**
     * Overall stock remembered so reset can drop back to it after a SKU choice narrowed skuLeft.
     */
    private int goodsQuantity = 0;

    private static final int MIN_EMS_COUNT = 4;
    private static final int SIZE_LARGE_TEXT = 14;
    private static final int SIZE_SMALL_TEXT = 12;

    public QuantityView(Context context) {
        super(context);
        this.init(context);
        this.buildLayout(context);
    }

    private void init(Context context) {

    }

    private void buildLayout(Context context) {
        RelativeLayout.LayoutParams params;
        TextView textView;

        int marginHorizontal = Dimens.DimenUtils.PX_15DP;
        int marginVertical = Dimens.DimenUtils.PX_8DP_ALT;

        quantityEditor = new QuantityEditor(context);
        quantityEditor.setOnInputChecker(this);
        params = new RelativeLayout.LayoutParams(
                quantityEditor.getLayoutWidth(), quantityEditor.getLayoutHeight()
        );
        // The editor has no right margin and is aligned to the parent's right edge, centred
        // vertically over both text rows.
        params.setMargins(marginHorizontal, marginVertical, 0, marginVertical);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(quantityEditor, params);

        textView = new TextView(context);
        textView.setId(Dimens.IdFactory.generateId());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_LARGE_TEXT);
        textView.setTextColor(0xff515151);
        textView.setSingleLine();
        textView.setText(HybridContextWrapper.getStringByName(context, "yzsdk_quantity_buy_count"));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.addView(textView, params);

        leftHint = new TextView(context);
        leftHint.setId(Dimens.IdFactory.generateId());
        leftHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_SMALL_TEXT);
        leftHint.setTextColor(0xff999999);
        leftHint.setMinEms(MIN_EMS_COUNT);
        leftHint.setSingleLine();
        // Shows 0 until a stock value arrives through setGoodsQuantity or setSkuQuantity.
        leftHint.setText(HybridContextWrapper.getStringByName(
                context, "yzsdk_quantity_hint_left", skuLeft
        ));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        params.addRule(RelativeLayout.BELOW, textView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.addView(leftHint, params);

        quotaHint = new TextView(context);
        quotaHint.setId(Dimens.IdFactory.generateId());
        quotaHint.setMinEms(MIN_EMS_COUNT);
        quotaHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_SMALL_TEXT);
        quotaHint.setTextColor(0xfff15a0c);
        quotaHint.setSingleLine();
        quotaHint.setText(HybridContextWrapper.getStringByName(context, "yzsdk_quantity_hint_quota", quota));
        // Stays hidden until setQuotaCount receives a positive count.
        quotaHint.setVisibility(GONE);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, marginHorizontal, 0);
        // The quota hint follows the stock hint on the same row, bottom-aligned with it.
        params.addRule(RelativeLayout.RIGHT_OF, leftHint.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, leftHint.getId());
        this.addView(quotaHint, params);
    }

    public int getSkuQuantity() {
        return quantityEditor.getNumber();
    }

    public void reset() {
        // Uses the overall stock, not the last SKU stock, so a SKU choice made earlier is undone.
        setSkuQuantity(goodsQuantity);
        quantityEditor.setNumber(1);
    }

    public void setGoodsQuantity(int quantity) {
        goodsQuantity = quantity;
        setSkuQuantity(quantity);
    }

    public void setQuotaCount(int count) {
        quota = count;
        // Zero or negative counts hide the hint, and check then treats the quota as absent.
        if (count > 0) {
            quotaHint.setVisibility(VISIBLE);
            quotaHint.setText(HybridContextWrapper.getStringByName(
                    getContext(), "yzsdk_quantity_hint_quota", count
            ));
        } else {
            quotaHint.setVisibility(GONE);
        }
    }

    public void setSkuQuantity(int quantity) {
        skuLeft = quantity;
        leftHint.setText(HybridContextWrapper.getStringByName(
                getContext(), "yzsdk_quantity_hint_left", skuLeft
        ));
    }

    public void refresh() {
        quantityEditor.update();
    }

    @Override
    public void onValueChanged(int quantity) {
    }

    @Override
    public int check(int quantity, boolean reassign) {
        String hint;
        boolean hasQuota;
        int max;

        // The quota is the cap only when it is nonzero and not above stock. With skuLeft 10 and
        // quota 3, max is 3. With skuLeft 2 and quota 5, hasQuota is false and max is 2. With
        // quota 0, max is skuLeft.
        hasQuota = skuLeft >= quota && quota != 0;
        max = hasQuota ? quota : skuLeft;

        // The lower bound is checked first, so any input under 1 becomes 1 whatever max is.
        if (quantity < 1) {
            quantity = 1;
        } else if (quantity > max) {
            quantity = max;
            // reassign gates only the toast; the clamped value is returned either way. In the
            // example where skuLeft is 2 and quota is 5, an input of 4 gives 2, and the toast text
            // is built from the quota 5.
            if (reassign) {
                if (!hasQuota) {
                    hint = HybridContextWrapper.getStringByName(getContext(), "yzsdk_quantity_goods_quota", quota);
                } else {
                    hint = HybridContextWrapper.getStringByName(getContext(), "yzsdk_quantity_no_more");
                }
                Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
            }
        }
        return quantity;
    }

}
