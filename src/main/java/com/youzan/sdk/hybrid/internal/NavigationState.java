/*
 * Implemented by NavigationStatePresenter, whose refresh() picks one of these states for the
 * current goods model.
 */
package com.youzan.sdk.hybrid.internal;

/**
 * 导航栏状态接口。提供对导航栏不同商品状态的操作。
 */
public interface NavigationState {

    void startCountdown(final long timeMills);

    void markAvailable();

    void markSoldOut();

    void markOffShelf();

    void markInvalid();
}
