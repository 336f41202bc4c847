/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API object, registers the
 * app id with it and logs the call.
 */
package com.youth.weibang.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import timber.log.Timber;

/**
 * 收到广播时向微信注册应用
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        Timber.i("onReceive: weixin registerApp.");
	}
}
