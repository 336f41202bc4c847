// Stand-in for the Youzan shop SDK: AbsShareEvent, the page handing its share data ("returnShareData"; data is the share JSON).
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.Event;

public abstract class AbsShareEvent implements Event {
    public abstract void call(View view, GoodsShareModel shareModel);

    @Override
    public String subscribe() { return "returnShareData"; }

    @Override
    public void call(View view, String data) { call(view, GoodsShareModel.fromJson(data)); }
}
