// Stand-in for the Youzan shop SDK: UploadQiniuQuery, answered with a String.
package com.youzan.sdk.query;

public abstract class UploadQiniuQuery extends Query {
    @Override
    protected void onSuccess(Object data) {
        if (data instanceof String) onSuccess((String) data);
    }

    protected void onSuccess(String model) {
    }
}
