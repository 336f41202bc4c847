/*
 * Draws one cart goods row and keeps its TradeCartGoodsModel, stored as the view tag, in step with
 * user input. All child views are built in code and placed with RelativeLayout rules. The show
 * methods then switch between normal, edit and unavailable layouts by toggling visibility.
 * Checkbox changes are written into the tagged model before the picked listener is called, and
 * quantity-editor values update both the model and the count text. The row is also the editor's
 * checker, clamping quantities between 1 and the smaller of stock and purchase limit, so limit and
 * stock must be set on every bind for the current item.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.sdk.model.trade.TradeCartGoodsModel;

import java.util.Locale;

public class CartGoodsItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, QuantityEditor.QuantityChecker {

    private static final int CHECK_SIZE_DP = 18;
    private ToggleItemView checkBox;
    private TextView titleView;
    private TextView skuView;
    private TextView unavailableView;
    private ImageThumbView thumbView;
    private TextView deleteView;
    private QuantityEditor numberInput;
    private TextView quantityView;
    private CompoundButton.OnCheckedChangeListener pickedListener;
    /**
     * The last quantity shown, either bound through setQuantity or reported by the editor.
     */
    private int quantity = 1;
    private TextView priceView;
    /**
     * Purchase limit; 0 means no limit when check computes the maximum.
     */
    private int limitNum = 0;
    /**
     * Stock count, used as the upper bound in check unless a smaller nonzero limit applies.
     */
    private int totalNum = 1;


    public CartGoodsItemView(Context context) {
        super(context);
        init(context);
    }

    public CartGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CartGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns null when no model has been bound or the tag is another type, so every caller
     * null-checks it.
     */
    private TradeCartGoodsModel getModel() {
        return getTag() instanceof TradeCartGoodsModel ? (TradeCartGoodsModel) getTag() : null;
    }

    private void init(Context context) {
        // Keeps focusable children such as the editor and delete text from taking focus away from
        // the row.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        initViews(context);
        // Order matters: layoutViews anchors rules to the ids assigned in initViews, so the views
        // must exist first.
        layoutViews(context);
        initExtra(context);
    }

    private void initExtra(Context context) {
    }

    private void initViews(Context context) {
        Drawable check = Dimens.DrawableFactory.createCheckIcon(context);
        int checkSize = Dimens.DimenUtils.toPixels(CHECK_SIZE_DP);
        // The icon is built in code, so its bounds are set explicitly to the 18dp size.
        check.setBounds(0, 0, checkSize, checkSize);

        int btnPadding = Dimens.DimenUtils.toPixels(10);

        // 左边复选框
        checkBox = new ToggleItemView(context);
        checkBox.setId(Dimens.IdFactory.generateId());
        checkBox.setButtonDrawable(check);
        checkBox.setButtonPadding(btnPadding);
        checkBox.setBackgroundDrawable(null);
        checkBox.setText(null);
        // The row listens to its own checkbox so it can update the model before forwarding the
        // change.
        checkBox.setOnPickedListener(this);

        // 商品缩略图
        thumbView = new ImageThumbView(context);
        thumbView.setId(Dimens.IdFactory.generateId());

        // 商品取名
        titleView = new TextView(context);
        titleView.setId(Dimens.IdFactory.generateId());
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(14);
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // 商品SKU描述
        skuView = new TextView(context);
        skuView.setId(Dimens.IdFactory.generateId());
        skuView.setTextColor(0xFF666666);
        skuView.setTextSize(12);
        skuView.setMaxLines(1);
        skuView.setEllipsize(TextUtils.TruncateAt.END);

        // 失效原因描述
        unavailableView = new TextView(context);
        unavailableView.setId(Dimens.IdFactory.generateId());

        unavailableView.setMaxLines(1);
        unavailableView.setTextSize(12);
        unavailableView.setTextColor(0xFFFF6600);

        priceView = new TextView(context);
        priceView.setId(Dimens.IdFactory.generateId());
        priceView.setTextColor(0xFFFF4444);
        priceView.setMaxLines(1);
        priceView.setTextSize(14);

        // 商品数量
        quantityView = new TextView(context);
        quantityView.setId(Dimens.IdFactory.generateId());
        quantityView.setTextColor(0xFF666666);
        quantityView.setTextSize(12);
        quantityView.setMaxLines(1);
        quantityView.setEllipsize(TextUtils.TruncateAt.END);

        // 删除按钮
        deleteView = new TextView(context);
        deleteView.setClickable(true);
        deleteView.setId(Dimens.IdFactory.generateId());
        deleteView.setBackgroundDrawable(Dimens.DrawableFactory.createSwatchDrawable());
        deleteView.setTextColor(0xFFFFFFFF);
        deleteView.setTextSize(14);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setText(HybridContextWrapper.getStringByName(context, "yzsdk_cart_delete", new Object[0]));

        // 数量选择器
        numberInput = new QuantityEditor(context);
        numberInput.setId(Dimens.IdFactory.generateId());
        // Values entered in the editor are bounded by this row's check method.
        numberInput.setOnInputChecker(this);
    }

    @SuppressWarnings("WeakerAccess")
    private void layoutViews(Context context) {
        int unavailablew = Dimens.DimenUtils.toPixels(90);
        int checkboxw = Dimens.DimenUtils.toPixels(42);
        int deletew = Dimens.DimenUtils.toPixels(60);
        int margin_t = Dimens.DimenUtils.toPixels(5);
        int margin_l = Dimens.DimenUtils.toPixels(10);

        // 左边复选框
        LayoutParams checkParams = new LayoutParams(checkboxw, LayoutParams.MATCH_PARENT);
        checkParams.addRule(ALIGN_PARENT_LEFT);
        checkParams.addRule(CENTER_VERTICAL);
        addView(checkBox, checkParams);

        // 左侧缩略图
        LayoutParams thumbParams = new LayoutParams(unavailablew, unavailablew);
        thumbParams.setMargins(margin_l, margin_t, 0, margin_t);
        thumbParams.addRule(CENTER_VERTICAL);
        thumbParams.addRule(RIGHT_OF, checkBox.getId());
        addView(thumbView, thumbParams);

        // 商品标题
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(margin_l, margin_t, 0, margin_t);
        titleParams.addRule(ALIGN_PARENT_TOP);
        titleParams.addRule(RIGHT_OF, thumbView.getId());
        addView(titleView, titleParams);

        // 商品规格描述
        LayoutParams skuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skuParams.setMargins(margin_l, 0, margin_l, margin_t);
        skuParams.addRule(BELOW, titleView.getId());
        skuParams.addRule(RIGHT_OF, thumbView.getId());
        addView(skuView, skuParams);

        // 失效提示
        LayoutParams reasonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        reasonParams.setMargins(margin_l, 0, margin_l, margin_t);
        reasonParams.addRule(BELOW, skuView.getId());
        reasonParams.addRule(RIGHT_OF, thumbView.getId());
        addView(unavailableView, reasonParams);

        // 商品价格
        LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.setMargins(margin_l, 0, margin_l, 0);
        priceParams.addRule(RIGHT_OF, thumbView.getId());
        priceParams.addRule(ALIGN_BOTTOM, thumbView.getId());
        addView(priceView, priceParams);

        // 商品计数
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.setMargins(0, 0, margin_l, 0);
        numberParams.addRule(ALIGN_PARENT_RIGHT);
        numberParams.addRule(ALIGN_BASELINE, skuView.getId());
        addView(quantityView, numberParams);

        // 数量选择器
        LayoutParams inputParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Takes the same spot as the title (top, right of the thumbnail); showEditState hides the
        // title and shows this editor in its place.
        inputParams.setMargins(margin_l, margin_t, 0, margin_t);
        inputParams.addRule(ALIGN_PARENT_TOP);
        inputParams.addRule(RIGHT_OF, thumbView.getId());
        addView(numberInput, inputParams);

        // 右侧删除
        LayoutParams deleteParams = new LayoutParams(deletew, LayoutParams.MATCH_PARENT);
        // Spans the full height at the right edge, over the x-count text, and is visible only in
        // edit state.
        deleteParams.addRule(ALIGN_PARENT_RIGHT);
        deleteParams.addRule(ALIGN_PARENT_TOP);
        addView(deleteView, deleteParams);
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The model is updated first, so a picked listener that reads the model sees the new
        // selection.
        TradeCartGoodsModel model = getModel();
        if (model != null) {
            // 选择状态改变时更新tag
            model.setSelected(isChecked);
        }
        if (pickedListener != null) {
            pickedListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public void setGoodsThumb(String thumbUrl) {
        thumbView.setImageURI(thumbUrl);
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setOnDeleteListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener pickedListener) {
        this.pickedListener = pickedListener;
    }

    public void setPick(boolean selected) {
        // Updates the tagged model's selection as well as the checkbox display.
        TradeCartGoodsModel model = getModel();
        if (model != null) {
            // 选择状态改变时更新tag
            model.setSelected(selected);
        }
        checkBox.applyPick(selected,false);
    }

    public void setPrice(long payPrice) {
        // Prices arrive in cents: 12345 becomes "¥ 123.45". Locale.US keeps a dot as the decimal
        // separator.
        priceView.setText(String.format(Locale.US, "¥ %.2f", payPrice / 100f));
    }

    public void setSkuDesc(String desc) {
        skuView.setText(desc);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void setTag(Object tag) {
        super.setTag(tag);
        // Copies the tag to the delete button, so its click listener can get the model from the
        // clicked view.
        deleteView.setTag(tag);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTotalNum(int num) {
        this.totalNum = num;
    }

    public void setUnavailableDesc(String desc) {
        unavailableView.setText(desc);
    }

    public void showNormal() {
        titleView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden views' space, so layout rules anchored to
        // them still hold.
        numberInput.setVisibility(INVISIBLE);
        deleteView.setVisibility(INVISIBLE);
        numberInput.setVisibility(INVISIBLE);
        priceView.setVisibility(VISIBLE);
        unavailableView.setVisibility(INVISIBLE);
    }

    public void showEditState() {
        titleView.setVisibility(INVISIBLE);
        numberInput.setVisibility(VISIBLE);
        deleteView.setVisibility(VISIBLE);
        numberInput.setVisibility(VISIBLE);
        priceView.setVisibility(VISIBLE);
        unavailableView.setVisibility(INVISIBLE);
    }

    public void setQuantity(int quantity, boolean showEditor) {
        this.quantity = quantity;
        quantityView.setText(String.format(Locale.US, "x%d", quantity));
        // Passing false leaves the editor's current number untouched; unavailable rows do this.
        if (showEditor) {
            numberInput.setNumber(quantity);
        }
    }

    @Override
    public int check(int n, boolean justify) {
        // The maximum is limitNum when a limit is set and stock covers it; otherwise it is stock.
        // Stock 5 with limit 3 gives 3, stock 2 with limit 3 gives 2, and limit 0 gives stock. The
        // n < 1 test runs first, so with stock 0 an n of 0 returns 1 but an n of 2 returns 0.
        int maxQuality;
        if (totalNum >= limitNum && limitNum != 0) {
            maxQuality = limitNum;
        } else {
            maxQuality = totalNum;
        }

        if (n < 1) {
            return 1;
        }
        if (n > maxQuality) {
            return maxQuality;
        }
        return n;
    }

    public void showUnavailable() {
        deleteView.setVisibility(INVISIBLE);
        priceView.setVisibility(INVISIBLE);
        unavailableView.setVisibility(VISIBLE);
        numberInput.setVisibility(INVISIBLE);
        checkBox.setVisibility(GONE);
    }

    public boolean isChecked() {
        return checkBox.isPicked();
    }

    @Override
    public void onValueChanged(int newQuality) {
        quantity = newQuality;
        quantityView.setText(String.format(Locale.US, "x%d", quantity));
        TradeCartGoodsModel model = getModel();
        if (model != null) {
            model.setNum(newQuality);
        }
    }
}
