/*
 * Callback that receives one JSON object as the result of an operation.
 */
package com.youth.weibang.pomelo;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject object);
}
