package com.youzan.sdk.hybrid.internal;

import android.content.Context;

/**
 * Gives access to a Context and requires dispose to be called before the holder goes away.
 */
public interface ContextHolder {

    Context getContext();

    /**
     * Call this function when the holder will be destroyed.
     */
    void dispose();

}
