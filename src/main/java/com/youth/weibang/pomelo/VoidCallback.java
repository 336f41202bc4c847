/*
 * Callback for operations that finish with no result value.
 */
package com.youth.weibang.pomelo;

public interface VoidCallback {
    public void onComplete();
}
