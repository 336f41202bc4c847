// Stand-in for the Youzan shop SDK: UploadTokenQuery, answered with a String.
package com.youzan.sdk.query;

public abstract class UploadTokenQuery extends Query {
    @Override
    protected void onSuccess(Object data) {
        if (data instanceof String) onSuccess((String) data);
    }

    protected void onSuccess(String model) {
    }
}
