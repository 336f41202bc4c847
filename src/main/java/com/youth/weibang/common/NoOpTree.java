/*
 * A Timber tree whose every log override is empty, so planting it accepts all log calls and
 * discards them.
 */
package com.youth.weibang.common;

import timber.log.Timber;

public class NoOpTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {

    }

    @Override
    public void log(int priority, String message, Object... args) {
    }

    @Override
    public void log(int priority, Throwable t) {
    }

    @Override
    public void log(int priority, Throwable t, String message, Object... args) {
    }
}
