package com.youzan.sdk.hybrid.internal;

/**
 * An object that can be started.
 */

public interface Startable {

    /**
     * Starts the work of this object.
     */
    void start();
}
