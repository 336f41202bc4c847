// Stand-in for WeChat SDK (com.tencent.mm.sdk): BaseReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
