/*
 * Builds the header strip of the SKU panel: a product thumbnail in a bordered frame, laid over a
 * white container that holds a close button, the title, the current price, a discount badge and a
 * struck-through original price. The constructor calls init, which runs the build steps in a fixed
 * order: views are created first, then attached with RelativeLayout rules that refer to each
 * other's generated ids. Callers then fill in text through the setters. The first formatted price,
 * or one given to setDefaultPrice, is kept in defaultPriceText so that reset can put it back after
 * a SKU selection has changed the price.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import com.youzan.sdk.hybrid.internal.Dimens.DimenUtils;
import com.youzan.sdk.hybrid.internal.Dimens.IdFactory;
import com.youzan.sdk.hybrid.internal.Dimens.DrawableFactory;

final class SkuHeaderView extends RelativeLayout {

    /**
     * Measured in dp and converted in layoutViews. It sizes the square thumbnail, sets the
     * container height to 85% of it, and pushes the title's left margin past the image frame.
     */
    private static final int ICON_SIZE = 80;
    private static final int ICON_MARGIN = 4;// margin:4dp
    /**
     * Reached by callers only through setOnCloseListener. Its id anchors the title's LEFT_OF rule.
     */
    private ImageView closeButton;
    private TextView titleView;
    private TextView priceView;
    private TextView originalPriceView;
    private FrameLayout imageFrame;
    private ImageThumbView productImage;
    private RelativeLayout imageContainer;
    private TextView discountView;

    /**
     * 默认价格
     */
    private String defaultPriceText;

    public SkuHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // createViews must run before layoutViews. layoutViews adds the fields to their parents
        // and reads the ids generated here, so swapping the calls would throw NullPointerException
        // on the first field it touches.
        initState(context);
        createViews(context);
        layoutViews(context);
        initAnimation(context);
    }

    private void initAnimation(Context context) {
    }

    private void initState(Context context) {
    }

    private void createViews(Context context) {

        int padding = DimenUtils.toPixels(10);// padding:10dp
        int padding2 = DimenUtils.toPixels(2);// padding:2dp

        imageFrame = new FrameLayout(context);
        imageFrame.setBackgroundDrawable(DrawableFactory.createStrokedRect(5, 0xFFECECEC, Color.WHITE));

        productImage = new ImageThumbView(context);
        productImage.setId(IdFactory.generateId());

        imageContainer = new RelativeLayout(context);
        imageContainer.setBackgroundColor(Color.WHITE);

        closeButton = new ImageView(context);
        closeButton.setClickable(true);
        // Ids are generated for the views that RelativeLayout rules point at: title LEFT_OF
        // closeButton, price BELOW titleView, discount and original price relative to priceView.
        // Without an id, those rules would have nothing to match.
        closeButton.setId(IdFactory.generateId());
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 图标居中显示
        closeButton.setImageDrawable(HybridContextWrapper.getDrawableByName(context, "yzsdk_icon_close"));
        closeButton.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 左对齐并垂直居中
        titleView.setId(IdFactory.generateId());
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);// 多余文字省略
        titleView.setTextColor(0xFF515151);
        titleView.setTextSize(14);

        priceView = new TextView(context);
        priceView.setId(IdFactory.generateId());
        priceView.setTextColor(0xFFFF6600);
        priceView.setSingleLine();
        priceView.setTextSize(18);

        discountView = new TextView(context);
        discountView.setId(IdFactory.generateId());
        discountView.setMaxEms(5);// max-width:5ex
        discountView.setGravity(Gravity.CENTER_VERTICAL);
        discountView.setTextColor(Color.WHITE);
        discountView.setTextSize(12);// font-size:12sp
        discountView.setSingleLine();
        discountView.setBackgroundDrawable(DrawableFactory.createStrokedRect(1, 0xFFFF4444, 0xFFFF4444));
        discountView.setPadding(padding2, 0, padding2, 0);

        originalPriceView = new TextView(context);
        originalPriceView.setId(IdFactory.generateId());
        originalPriceView.setTextSize(12);// font-size:12sp
        originalPriceView.setSingleLine();
        originalPriceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        originalPriceView.setTextColor(0xff999999);
        // Paint.setFlags replaces the whole flag set rather than adding to it. Any flags the
        // TextView had already set on this paint are dropped, leaving only strike-through and
        // anti-aliasing.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 文字加删除线 并去掉锯齿
    }

    private void layoutViews(Context context) {
        int iconSize = DimenUtils.toPixels(ICON_SIZE);// width:80dp;height:80dp;
        int iconMargin = DimenUtils.toPixels(ICON_MARGIN);// margin:4dp
        int margin = DimenUtils.PX_8DP;
        int margin_v = DimenUtils.PX_6DP;
        int closeButtonSize = DimenUtils.toPixels(48);

        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.gravity = Gravity.CENTER;// 居中
        iconLayoutParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        imageFrame.addView(productImage, iconLayoutParams);

        RelativeLayout.LayoutParams imageFrameLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        imageFrameLayoutParams.setMargins(margin, margin_v, margin, margin_v);

        imageFrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageFrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageFrame.setLayoutParams(imageFrameLayoutParams);

        // The container is only 85% as tall as the icon, while the frame holds the full icon plus
        // margins and is also bottom-aligned. For a 100px icon the container is (int)(100 * 0.85)
        // = 85px, so the frame sticks up above the container's top edge.
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (iconSize * 0.85));
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageContainer.setLayoutParams(imageLayoutParams);

        LayoutParams closeParams = new LayoutParams(closeButtonSize, closeButtonSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageContainer.addView(closeButton, closeParams);

        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The frame spans iconSize + 2*margin + 2*iconMargin from the left edge, and the title
        // starts at iconSize + 3*margin. The two line up exactly when margin equals 2*iconMargin,
        // so changing either constant alone will make the title overlap the frame or leave a gap.
        titleLayoutParams.setMargins(iconSize + margin * 3, margin_v, 0, 0);
        // Pairing LEFT_OF the close button with ALIGN_PARENT_LEFT bounds the title's width.
        // Single-line ellipsizing therefore cuts long titles before they run under the close
        // button.
        titleLayoutParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageContainer.addView(titleView, titleLayoutParams);

        LayoutParams priceContainerLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        priceContainerLayoutParams.setMargins(0, margin_v, 0, margin_v);
        priceContainerLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        priceContainerLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
        imageContainer.addView(priceView, priceContainerLayoutParams);

        LayoutParams discountParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The badge sits to the right of the price with their bottom edges aligned. This keeps the
        // 12sp badge on the baseline area of the 18sp price instead of at its top.
        discountParam.addRule(RelativeLayout.ALIGN_BOTTOM, priceView.getId());
        discountParam.addRule(RelativeLayout.RIGHT_OF, priceView.getId());
        discountParam.setMargins(margin, 0, margin, 0);
        imageContainer.addView(discountView, discountParam);

        LayoutParams originalPriceParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        originalPriceParam.addRule(RelativeLayout.ALIGN_LEFT, priceView.getId());
        originalPriceParam.addRule(RelativeLayout.BELOW, priceView.getId());
        imageContainer.addView(originalPriceView, originalPriceParam);

        addView(imageContainer);
        // The frame is added after the container, so it is drawn on top of it. Reversing the two
        // addView calls would hide the overflowing part of the thumbnail behind the container.
        addView(imageFrame);// 图标高度超出 container
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is adjusted, through IdFactory.measureSize with 164dp plus one
        // pixel. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                IdFactory.measureSize(heightMeasureSpec, DimenUtils.toPixels(164) + 1));
    }

    public void reset() {
        // If no default was ever captured, or it is empty, the current price text stays as it is.
        // The original-price text is always cleared, but its visibility is left unchanged.
        if (!TextUtils.isEmpty(defaultPriceText)) {
            priceView.setText(defaultPriceText);
        }
        originalPriceView.setText("");
    }

    public void setOnCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setAccentColor(int color) {
        priceView.setTextColor(color);
    }

    /**
     * 根据一组商品价格设置原价范围
     * @param prices
     */
    public void setPriceRangeFromList(List<Double> prices) {
        // Both calls walk the whole list. An empty list throws NoSuchElementException and a null
        // element throws NullPointerException. The result only feeds the struck-through original
        // price, never priceView.
        double min = Collections.min(prices);
        double max = Collections.max(prices);
        setOriginalPriceRange(min, max);
    }

    /**
     * 设置价格字符串
     * @param content
     */
    public void setPriceText(String content) {
        priceView.setText(content);
    }

    /**
     * 设置折扣文字
     * @param content
     */
    public void setDiscountText(String content) {
        // Null and "" both hide the badge entirely with GONE, so no empty red box is left next to
        // the price.
        if (TextUtils.isEmpty(content)) {
            discountView.setVisibility(GONE);
        } else {
            discountView.setText(content);
            discountView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置售价原价
     * @param content
     */
    public void setOriginalPrice(@Nullable String content) {
        if(TextUtils.isEmpty(content)){
            originalPriceView.setVisibility(View.GONE);
        } else {
            originalPriceView.setVisibility(View.VISIBLE);
            // The raw content is passed as an argument to the yzsdk_sku_original_price string
            // resource, so the label wording comes from resources. Unlike setOriginalPriceRange,
            // this also forces the view visible.
            originalPriceView.setText(HybridContextWrapper.getStringByName(getContext(),
                    "yzsdk_sku_original_price",
                    content));
        }
    }

    /**
     * 设置默认价格
     */
    public void setDefaultPrice(String priceText) {
        // This overrides any captured default. Because setPrice and setPriceRange only fill a null
        // default, setting "" blocks later capture, and reset then skips it as empty.
        defaultPriceText = priceText;
    }

    /**
     * 设置价格
     * @param price
     */
    public void setPrice(double price) {
        // Locale.CHINA fixes '.' as the decimal separator regardless of the device locale. %.02f
        // rounds to two places, so 12.5 gives "¥ 12.50" and 9.999 gives "¥ 10.00".
        String priceText = String.format(Locale.CHINA, "¥ %.02f", price);
        setPriceText(priceText);
        if (defaultPriceText == null) {
            defaultPriceText = priceText;
        }
    }

    /**
     * 设置图片背景图
     * @param drawable
     */
    public void setImageBackground(Drawable drawable) {
        imageContainer.setBackgroundDrawable(drawable);
    }

    /**
     * 设置价格范围
     * @param minPrice
     * @param maxPrice
     */
    public void setPriceRange(double minPrice, double maxPrice) {
        String priceText;
        // The comparison is exact double equality. (10.0, 10.0) gives "¥ 10.00", while (10.0,
        // 25.5) gives "¥ 10.00 - 25.50". Values that differ only past the second decimal still
        // render as a range.
        if (minPrice == maxPrice) {
            priceText = String.format(Locale.CHINA, "¥ %.02f", minPrice);
        } else {
            priceText = String.format(Locale.CHINA, "¥ %.02f - %.02f", minPrice, maxPrice);
        }
        priceView.setText(priceText);
        if (defaultPriceText == null) {
            defaultPriceText = priceText;
        }
    }

    /**
     * 设置价格文字颜色 红色/默认
     * @param enabled true:红色,false:默认
     */
    public void setPriceHighlighted(boolean enabled) {
        // This overwrites whatever color setAccentColor applied last; the most recent of the two
        // calls wins.
        priceView.setTextColor(enabled ? 0xFFFF4444 : 0xFFFF6600);
    }

    /**
     * 设置原价范围
     * @param minVal
     * @param maxVal
     */
    public void setOriginalPriceRange(double minVal, double maxVal) {
        String priceStr;
        // The formatting matches setPriceRange, but the text is wrapped in the original-price
        // resource string. It neither changes visibility nor touches defaultPriceText.
        if (minVal == maxVal) {
            priceStr = HybridContextWrapper.getStringByName(getContext(),
                    "yzsdk_sku_original_price",
                    String.format(Locale.CHINA, "¥ %.02f", minVal));
        } else {
            priceStr = HybridContextWrapper.getStringByName(getContext(),
                    "yzsdk_sku_original_price",
                    String.format(Locale.CHINA, "¥ %.02f - %.02f", minVal, maxVal));
        }
        originalPriceView.setText(priceStr);
    }

    /**
     * 原价显示/隐藏
     * @param hidden true:隐藏,false:显示
     */
    public void setOriginalPriceVisible(boolean hidden) {
        originalPriceView.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * 设置图标
     * @param url 图片地址
     */
    public void setImageUrl(String url) {
        productImage.setImageURI(url);
    }

}
