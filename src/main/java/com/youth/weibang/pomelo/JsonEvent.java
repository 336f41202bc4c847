/*
 * Event object that carries a JSON payload with its source, delivered to JsonEventListener
 * implementations through onEvent.
 */
package com.youth.weibang.pomelo;

import java.util.EventObject;

import org.json.JSONObject;

public class JsonEvent extends EventObject {

    private JSONObject json;

    public JsonEvent(Object source, JSONObject json) {
        super(source);
        this.json = json;
    }
    public JSONObject getJson() {
        return json;
    }

}
