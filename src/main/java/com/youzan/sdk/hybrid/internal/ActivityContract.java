/*
 * Declares the contracts between an activity screen and its helpers. ActivityInfo exposes the
 * activity, goods, quantity, price and buyer-message fields, along with handlers for the top,
 * bottom, confirm, cancel and share actions. TextViewCallback is a Startable that receives the
 * primary and secondary text views once they are bound.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.widget.TextView;

interface ActivityContract {

    interface ActivityInfo extends ContextHolder {

        /// 字段获取相关

        Class<? extends Activity> getActivityHolder();

        // 活动相关字段
        String getActivityId();

        String getActivityAlias();

        int getActivityType();

        String getKdtId();

        // 商品 字段
        String getGoodsId();

        SkuItem getSkuItem();

        // 选购 字段
        int getQuantity();

        double getPrice();

        String getMessage();
        void setMessage(String message);

        /// 行为处理

        void onTopActionClicked();
        void onBottomActionClicked();

        void onConfirmClicked();

        void onCancelClicked();

        void onShareClicked();

        void bindMessageView(TextView messageView);
        boolean isActionEnabled();
    }

    interface TextViewCallback extends Startable {

        void onPrimaryTextBound(TextView primaryTextView);

        void onSecondaryTextBound(TextView secondaryTextView);

    }

}
