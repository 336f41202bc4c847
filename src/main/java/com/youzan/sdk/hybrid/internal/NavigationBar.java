/*
 * Builds a vertical view in code. It holds a hint strip that starts hidden, a top divider, and a
 * 48dp row of buttons: shop, cart with a count badge, add-to-cart, buy, and a status button. Taps
 * are forwarded to listeners that the host sets. bind() gives a goods model to a
 * NavigationStatePresenter, which sets visibility, enabled state and hint text through this view's
 * setters, and then starts a CartCountLoader that was built with this view as its CartView. As an
 * Event, the view subscribes to UPDATE_CART_COUNT, and call() reloads the cart count. The status
 * button has no listener of its own and reuses the shop listener.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.web.bridge.Event;

/**
 * 商品详情的导航栏
 */
public class NavigationBar extends LinearLayout
        implements View.OnClickListener, CartContract2.CartView, Event {
    /**
     * buildLayout converts this to pixels and uses it as the width, not the height, of both the
     * shop button and the cart container.
     */
    private static final int HINT_HEIGHT_DP = 60;

    private TextView goCartView;

    private TextView addCartView;

    private TextView buyGoodsView;

    private TextView hintView;

    private TextView goShopView;

    /**
     * Holds goCartView, which fills it, and the badge once a positive count arrives. Hiding the
     * container hides both.
     */
    private FrameLayout cartCountContainer;

    /**
     * Created in buildLayout but attached to cartCountContainer only by the first setCartCount
     * call with a positive count. It is drawn over goCartView because it is the later FrameLayout
     * child.
     */
    private TextView cartCountView;

    private static final int MARGIN_DP = 3;

    private static final int PADDING_DP = 8;

    private Drawable goShopIcon;

    private Drawable goCartIcon;

    private OnClickListener goCartClickListener;

    private OnClickListener addCartClickListener;

    private OnClickListener buyGoodsClickListener;

    private OnClickListener goShopClickListener;

    /**
     * Presenter from the latest bind(). It is kept so its countdown can be cancelled before the
     * next bind replaces it, and it is null before the first bind.
     */
    private NavigationStatePresenter navigationState;

    private CartCountLoader cartPresenter;

    private TextView statusView;

    private String kdtId;

    public NavigationBar(Context context) {
        super(context);
        // Order matters: init creates the loader, buildLayout creates every child view, and only
        // then can the status button be hidden. The two-argument constructor follows the same
        // order.
        init(context);
        buildLayout(context);
        setStatusViewHidden(true);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        buildLayout(context);
        setStatusViewHidden(true);
    }

    private void init(Context context) {
        cartPresenter = new CartCountLoader(this);
    }

    private TextView createCartCountView(Context context) {
        // The badge is a PADDING_DP (8dp) square, placed MARGIN_DP (3dp) down and MARGIN_DP + 12 =
        // 15dp in from the right of the container's top-right corner.
        int size = Dimens.DimenUtils.toPixels(PADDING_DP);
        int marginTop = Dimens.DimenUtils.toPixels(MARGIN_DP);
        int marginRight = Dimens.DimenUtils.toPixels(MARGIN_DP + 12);

        TextView view = new TextView(context);
        view.setBackgroundDrawable(Dimens.DrawableFactory.createOvalDrawable(0xffff4444));
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextColor(Color.WHITE);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(10);
        view.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.setMargins(0, marginTop, marginRight, 0);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        view.setLayoutParams(layoutParams);

        return view;
    }

    private TextView createActionButton(Context context) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setClickable(true);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private TextView createSideButton(Context context) {
        // Side buttons use PADDING_DP - 2 = 6dp padding on all sides, a pressed-overlay background
        // and 10sp text. setGoShopIcon and setGoCartIcon later place an icon above that text.
        int padding = Dimens.DimenUtils.toPixels(PADDING_DP - 2);

        TextView view = new TextView(context);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundDrawable(Dimens.DrawableFactory.createPressedOverlay());
        view.setSingleLine();
        view.setTextColor(0xff999999);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return view;
    }

    private void buildLayout(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);

        // The hint strip is added first, so it sits above the divider and the button row. It
        // starts GONE; setHintDesc or setHintHidden(false) reveals it.
        hintView = createHintView(context);
        LayoutParams hintLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(hintView, hintLayoutParams);
        hintView.setVisibility(View.GONE);

        int navLeftWidth = Dimens.DimenUtils.toPixels(HINT_HEIGHT_DP);

        // The top divider is added to this vertical view. The center divider goes into the button
        // row between the shop button and the cart container.
        View topDivider = Dimens.DrawableFactory.createDivider(this, 0xffcdcdcd, 0.5f, true);
        View centerDivider = Dimens.DrawableFactory.createDivider(this, 0xffcdcdcd, 0.5f, false);

        addView(topDivider);

        LinearLayout navigationLayout = new LinearLayout(context);
        navigationLayout.setOrientation(LinearLayout.HORIZONTAL);

        int navigationHeight = Dimens.DimenUtils.toPixels(48);
        navigationLayout.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, navigationHeight));

        addView(navigationLayout);

        goShopView = createSideButton(context);
        goShopView.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                navLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        goShopView.setLayoutParams(layoutParams);
        navigationLayout.addView(goShopView);

        navigationLayout.addView(centerDivider);

        cartCountContainer = new FrameLayout(context);
        cartCountView = createCartCountView(context);

        goCartView = createSideButton(context);
        goCartView.setOnClickListener(this);
        LayoutParams gcLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // goCartView fills the container so its whole area is the tap target. The badge is added
        // later, on top of it.
        cartCountContainer.addView(goCartView, gcLp);

        LinearLayout.LayoutParams cartContainerLp = new LinearLayout.LayoutParams(
                navLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        navigationLayout.addView(cartCountContainer, cartContainerLp);

        addCartView = createActionButton(context);
        addCartView.setOnClickListener(this);
        addCartView.setBackgroundDrawable(Dimens.DrawableFactory.createPickerStateDrawable());
        LinearLayout.LayoutParams acLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Add-to-cart, buy and status each have weight 1. The visible ones split the width left
        // after the two 60dp side buttons; a GONE one takes no space. For example, during a
        // countdown only the status button is shown, so it takes the full remainder.
        acLp.weight = 1;
        addCartView.setLayoutParams(acLp);
        navigationLayout.addView(addCartView);

        buyGoodsView = createActionButton(context);
        buyGoodsView.setOnClickListener(this);
        buyGoodsView.setBackgroundDrawable(Dimens.DrawableFactory.createSwatchDrawable());
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgLp.weight = 1;
        buyGoodsView.setLayoutParams(bgLp);
        navigationLayout.addView(buyGoodsView);

        statusView = createActionButton(context);
        // The status button uses this same click handler, and onClick sends its taps to
        // goShopClickListener.
        statusView.setOnClickListener(this);
        statusView.setBackgroundDrawable(Dimens.DrawableFactory.createPickerStateDrawable());
        LinearLayout.LayoutParams statusViewContainerLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        statusViewContainerLp.weight = 1;
        statusView.setLayoutParams(statusViewContainerLp);
        navigationLayout.addView(statusView);
    }

    private TextView createHintView(Context context) {
        int padding = Dimens.DimenUtils.toPixels(PADDING_DP);
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, padding, 0, padding);
        view.setTextColor(0xffff6600);
        view.setBackgroundColor(0xfffff7cc);
        return view;
    }

    @Override
    public void call(View view, String data) {
        // Both arguments are ignored; any call reloads the cart count through the loader.
        refreshCart();
    }

    public TextView getAddCartView() {
        return addCartView;
    }

    public TextView getBuyGoodsView() {
        return buyGoodsView;
    }

    /**
     * Gets go cart view.
     *
     * @return the go cart view
     */
    public TextView getGoCartView() {
        return goCartView;
    }

    public TextView getGoShopTv() {
        return goShopView;
    }

    /**
     * Gets kdt id.
     *
     * @return the kdt id
     */
    @Override
    public String getKdtId() {
        return kdtId;
    }

    public TextView getStatusView() {
        return statusView;
    }

    @Override
    public void onClick(View view) {
        View.OnClickListener listener;
        // The status button shares goShopClickListener. A null listener, or a view not created in
        // buildLayout, makes the click a no-op.
        if (view == goShopView || view == statusView) {
            if (goShopClickListener == null) {
                return;
            } else {
                listener = goShopClickListener;
            }
        } else if (view == goCartView) {
            if (goCartClickListener == null) {
                return;
            } else {
                listener = goCartClickListener;
            }
        } else if (view == addCartView) {
            if (addCartClickListener == null) {
                return;
            } else {
                listener = addCartClickListener;
            }
        } else if (view == buyGoodsView) {
            if (buyGoodsClickListener == null) {
                return;
            } else {
                listener = buyGoodsClickListener;
            }
        } else {
            return;
        }

        listener.onClick(view);
    }

    public void setAddCartDesc(String label) {
        addCartView.setText(label);
    }

    public void setBuyGoodsDesc(String label) {
        buyGoodsView.setText(label);
    }

    @Override
    public void setCartCount(int cartCount) {
        // The int only toggles the badge; its text comes from setCartCount(String). For 3, the
        // badge is made visible and attached on first use. For 0 or below, it becomes GONE but
        // stays attached, so a later positive count only flips visibility.
        if (cartCount > 0) {
            cartCountView.setVisibility(VISIBLE);
            if (cartCountView.getParent() == null) {
                cartCountContainer.addView(cartCountView);
            }
        } else {
            cartCountView.setVisibility(GONE);
        }
    }

    public void setCartCount(String label) {
        cartCountView.setText(label);
    }

    public void setEnableAddCart(boolean enable) {
        addCartView.setEnabled(enable);
    }

    public void setEnableBuyGoods(boolean enable) {
        buyGoodsView.setEnabled(enable);
    }

    public void setEnableGoCart(boolean enable) {
        goCartView.setEnabled(enable);
    }

    public void setEnableGoShop(boolean enable) {
        goShopView.setEnabled(enable);
    }

    public void setEnableStatus(boolean enable) {
        // When enabled, the button shows the yzsdk_navigation_see_others label; when disabled, the
        // yzsdk_navigation_sold_oncoming label. startCountdown uses the disabled form while
        // waiting for listing, and the sold-out, off-shelf and invalid states use the enabled
        // form.
        if (enable) {
            statusView.setText(HybridContextWrapper.getStringByName(getContext(),
                    "yzsdk_navigation_see_others"));
        } else {
            statusView.setText(HybridContextWrapper.getStringByName(getContext(),
                    "yzsdk_navigation_sold_oncoming"));
        }
        statusView.setEnabled(enable);
    }

    public void setGoCartDesc(String label) {
        goCartView.setText(label);
    }

    public void setGoCartIcon(Drawable icon) {
        // A null icon leaves the current icon in place. Otherwise the icon is sized to an 18dp
        // square and drawn above the text with 2dp spacing. setGoShopIcon applies the same rules
        // to the shop button.
        if (icon != null) {
            int size = Dimens.DimenUtils.toPixels(18);
            int padding = Dimens.DimenUtils.toPixels(2);

            icon.setBounds(0, 0, size, size);
            goCartView.setCompoundDrawables(null, icon, null, null);
            goCartView.setCompoundDrawablePadding(padding);
        }
    }

    public void setGoShopDesc(String label) {
        goShopView.setText(label);
    }

    public void setGoShopIcon(Drawable icon) {
        if (icon != null) {
            int size = Dimens.DimenUtils.toPixels(18);
            int padding = Dimens.DimenUtils.toPixels(2);

            icon.setBounds(0, 0, size, size);
            goShopView.setCompoundDrawables(null, icon, null, null);
            goShopView.setCompoundDrawablePadding(padding);
        }
    }

    public void setHintDesc(String label) {
        // Setting text also makes the strip visible, so hiding it again requires
        // setHintHidden(true), as markAvailable does.
        hintView.setText(label);
        hintView.setVisibility(VISIBLE);
    }

    public void setOnClickAddCart(View.OnClickListener listener) {
        addCartClickListener = listener;
    }

    public void setOnClickBuyGoods(View.OnClickListener listener) {
        buyGoodsClickListener = listener;
    }

    public void setOnClickGoCart(View.OnClickListener listener) {
        goCartClickListener = listener;
    }

    public void setOnClickGoShop(View.OnClickListener listener) {
        goShopClickListener = listener;
    }

    /**
     * 订阅的事件名
     */
    @Override
    public String subscribe() {
        return UPDATE_CART_COUNT;
    }

    public void setGoShopHidden(boolean hidden) {
        goShopView.setVisibility(hidden? GONE: VISIBLE);
    }

    public void setCartCountContainerHidden(boolean hidden) {
        cartCountContainer.setVisibility(hidden? GONE: VISIBLE);
    }

    public void setStatusViewHidden(boolean hidden) {
        statusView.setVisibility(hidden? GONE: VISIBLE);
    }

    public void setHintHidden(boolean hidden) {
        hintView.setVisibility(hidden? GONE: VISIBLE);
    }

    public void refreshCart() {
        cartPresenter.refresh();
    }

    public void setCartCountInvisible(boolean invisible) {
        // INVISIBLE keeps the badge's space in the layout, unlike the GONE that setCartCount(int)
        // uses.
        cartCountView.setVisibility(invisible? INVISIBLE: VISIBLE);
    }

    public void bind(String kdtId, GoodsDetailModel model, boolean forceHideCart) {
        // Each bind creates a new state presenter, which applies the state immediately. The old
        // presenter's countdown is stopped first.
        if (navigationState != null) {
            navigationState.cancelCountdown();
        }
        navigationState = new NavigationStatePresenter(this, forceHideCart, model);
        navigationState.refresh();

        // kdtId is stored before the loader is started. getKdtId() returns null until the first
        // bind.
        this.kdtId = kdtId;
        cartPresenter.start();
    }

    public void setAddCartHidden(boolean hidden) {
        addCartView.setVisibility(hidden? GONE: VISIBLE);
    }

    public void setBuyGoodsHidden(boolean hidden) {
        buyGoodsView.setVisibility(hidden? GONE: VISIBLE);
    }

    @Override
    public void dispose() {
        // Restores the default text of the four main buttons and the default shop and cart icons,
        // looked up by resource name. The hint, status button and badge are left as they are.
        Context context = getContext();
        goShopView
                .setText(HybridContextWrapper.getStringByName(context, "yzsdk_navigation_shop"));
        buyGoodsView
                .setText(HybridContextWrapper.getStringByName(context, "yzsdk_navigation_buy_now"));
        goCartView
                .setText(HybridContextWrapper.getStringByName(context, "yzsdk_navigation_cart"));
        addCartView
                .setText(HybridContextWrapper.getStringByName(context, "yzsdk_navigation_add_cart"));

        setGoShopIcon(HybridContextWrapper.getDrawableByName(context, "yzsdk_icon_shop"));
        setGoCartIcon(HybridContextWrapper.getDrawableByName(context, "yzsdk_icon_cart"));
    }
}
