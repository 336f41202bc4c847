// Stand-in for the Youzan shop SDK: Query, the base of the open API queries: the answer comes to onSuccess or onFailure.
package com.youzan.sdk.query;

public abstract class Query {
    protected abstract void onFailure(Exception e);

    protected void onSuccess(Object data) {
    }

    public final void fail(Exception e) { onFailure(e); }
}
