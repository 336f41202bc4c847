/*
 * Callback interface that hands one string result back to its caller.
 */
package com.youth.weibang.ui;

public interface StringCallback {

    void onResult(String result);

}
