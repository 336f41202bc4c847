/*
 * Decides which buttons and hint a NavigationBar shows for one goods model. refresh() checks the
 * states in a fixed order: off shelf, sold out, waiting for auto listing, outside the validity
 * window, or available. While waiting, a one-second CountDownTimer writes the remaining time into
 * the hint and calls refresh() again when it ends. The timer stops early if the hosting Activity
 * is finishing or changing configuration. All model values are copied in the constructor, so a new
 * model needs a new presenter, which NavigationBar.bind creates.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;

import com.youzan.sdk.model.goods.GoodsDetailModel;

import java.util.Date;

/**
 * 导航栏状态实现类
 */
final class NavigationStatePresenter implements NavigationState {
    private NavigationBar navigationBar;

    private final int stock;

    private final boolean listing;

    private final long autoListingTimeMs;

    private final long validityStartMs;

    private final long validityEndMs;

    /**
     * Applied at the start of every refresh(). markAvailable never shows add-to-cart itself, so
     * after a countdown that button's visibility depends on this flag alone.
     */
    private final boolean cartHidden;

    private static final long TICK_INTERVAL_MS = 1000;

    private CountDownTimer countDownTimer;

    private static Activity findActivity(Context context) {
        // Walks the ContextWrapper chain until it finds an Activity. It returns null when there is
        // none, in which case isHostGone() is false and the timer keeps running.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isHostGone() {
        Activity act = findActivity(navigationBar.getContext());
        return act != null && (act.isFinishing() || act.isChangingConfigurations());
    }

    NavigationStatePresenter(NavigationBar navigationBar, boolean forceHideCart, GoodsDetailModel model) {
        this.navigationBar = navigationBar;

        stock = model.getNum();
        listing = model.isListing();
        // Model times are multiplied by 1000 so they can be compared with Date.getTime()
        // milliseconds. A validity bound of 0 stays 0 and counts as unset.
        autoListingTimeMs = model.getAutoListingTime() * 1000;

        validityStartMs = model.getItemValidityStart() * 1000;
        validityEndMs = model.getItemValidityEnd() * 1000;

        cartHidden = forceHideCart;
    }

    private boolean isWithinValidity(long currentTimeInMills) {
        // 起始终止时间有一个为未设置，或者设置时间有效，就算有效
        if (validityStartMs == 0 || validityEndMs == 0) {
            return true;
        }
        
        // The start is inclusive and the end exclusive: with a start of 1000 and an end of 5000,
        // 4999 is valid and 5000 is not.
        if (currentTimeInMills >= validityStartMs && currentTimeInMills < validityEndMs) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新状态
     */
    public void refresh() {
        long current = new Date().getTime();
        // Positive only while auto listing is still ahead. An auto-listing time of 0 gives a
        // negative value, so no countdown starts.
        long remaining = autoListingTimeMs - current;

        // Both cart views are reset from forceHideCart before each state choice, because the
        // countdown and unavailable states hide add-to-cart and only this line shows it again.
        navigationBar.setAddCartHidden(cartHidden);
        navigationBar.setCartCountContainerHidden(cartHidden);

        // Example: a listed item with stock 5, no auto-listing time and both validity bounds 0
        // passes every check and ends in markAvailable.
        if (!listing) {
            markOffShelf();
        } else if (stock <= 0) {
            markSoldOut();
        } else if (remaining > 0) {
            startCountdown(remaining);
        } else if (!isWithinValidity(current)) {
            markInvalid();
        } else {
            markAvailable();
        }
    }

    /**
     * 开始计时
     *
     * @param timeMills 倒计时时长，单位毫秒
     */
    @Override
    public void startCountdown(final long timeMills) {
        // A zero or negative duration changes nothing and leaves any running timer alone.
        if (timeMills > 0) {
            navigationBar.setAddCartHidden(true);
            navigationBar.setBuyGoodsHidden(true);

            navigationBar.setStatusViewHidden(false);
            navigationBar.setEnableStatus(false);

            navigationBar.setHintHidden(false);
            // Each call replaces any previous timer, ticking once per second.
            cancelCountdown();
            countDownTimer = new CountDownTimer(timeMills, TICK_INTERVAL_MS) {
                @Override
                public void onFinish() {
                    // The timer is cancelled when the hosting Activity is finishing or being
                    // recreated for a configuration change.
                    if (isHostGone()) {
                        cancel();
                        return;
                    }
                    // Runs the whole state choice again. By now remaining is normally not
                    // positive, so a listed, in-stock item becomes available or invalid.
                    refresh();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (isHostGone()) {
                        cancel();
                        return;
                    }
                    // The hint shows the remaining time, formatted by DurationFormatter and placed
                    // into the yzsdk_navigation_prefix_time_left string, once per tick.
                    long leftTime = millisUntilFinished;
                    navigationBar
                            .setHintDesc(
                                    HybridContextWrapper.getStringByName(
                                            navigationBar.getContext(), "yzsdk_navigation_prefix_time_left",
                                            DurationFormatter.formatDuration(leftTime)));
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Stops the running countdown, if any.
     */
    void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 商品可购买
     */
    @Override
    public void markAvailable() {
        // Shows only the buy button and hides the status button and hint; add-to-cart visibility
        // stays as refresh() set it.
        navigationBar.setStatusViewHidden(true);
        navigationBar.setHintHidden(true);

        navigationBar.setEnableBuyGoods(true);
        navigationBar.setBuyGoodsHidden(false);
    }

    /**
     * 商品售罄
     */
    @Override
    public void markSoldOut() {
        navigationBar.setAddCartHidden(true);
        navigationBar.setBuyGoodsHidden(true);

        navigationBar.setStatusViewHidden(false);
        navigationBar.setEnableStatus(true);
        navigationBar.setHintDesc(HybridContextWrapper.getStringByName(navigationBar.getContext(), "yzsdk_navigation_sold_out"));
    }

    /**
     * 商品下架
     */
    @Override
    public void markOffShelf() {
        navigationBar.setAddCartHidden(true);
        navigationBar.setBuyGoodsHidden(true);

        navigationBar.setStatusViewHidden(false);
        navigationBar.setEnableStatus(true);
        navigationBar.setHintDesc(HybridContextWrapper.getStringByName(navigationBar.getContext(), "yzsdk_navigation_off_shelf"));
    }

    /**
     * 商品失效
     */
    @Override
    public void markInvalid() {
        navigationBar.setAddCartHidden(true);
        navigationBar.setBuyGoodsHidden(true);

        navigationBar.setStatusViewHidden(false);
        navigationBar.setEnableStatus(true);
        navigationBar.setHintDesc(HybridContextWrapper.getStringByName(navigationBar.getContext(), "yzsdk_navigation_invalid"));
    }
}
