/*
 * Listener contract that receives JsonEvent objects carrying JSON payloads.
 */
package com.youth.weibang.pomelo;

import java.util.EventListener;

public interface JsonEventListener extends EventListener {
    public void onEvent(JsonEvent event);
}
