// Stand-in for the Youzan shop SDK: AbsAuthEvent, the page asking for the user ("getUserInfo"; data may say need_login).
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.web.bridge.Event;

import org.json.JSONObject;

public abstract class AbsAuthEvent implements Event {
    public abstract void call(View view, boolean needLogin);

    @Override
    public String subscribe() { return "getUserInfo"; }

    @Override
    public void call(View view, String data) {
        boolean needLogin = false;
        try {
            needLogin = data != null && new JSONObject(data).optBoolean("need_login");
        } catch (Exception e) {
            needLogin = false;
        }
        call(view, needLogin);
    }
}
