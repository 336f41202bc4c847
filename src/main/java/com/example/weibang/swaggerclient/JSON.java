package com.example.weibang.swaggerclient;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversion between the models and their JSON text.
 */
public class JSON {
    private final Gson gson = new Gson();

    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Malformed text makes Gson throw a runtime exception, which executeAsync turns into
     * onFailure.
     */
    public <T> T deserialize(String body, Type returnType) {
        return gson.fromJson(body, returnType);
    }
}
