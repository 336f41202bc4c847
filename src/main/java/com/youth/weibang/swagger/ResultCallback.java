/*
 * Receives a typed result and a status code; SwaggerCallback passes null with 400 on failure.
 */
package com.youth.weibang.swagger;

public interface ResultCallback<T> {
    void onResult(T result, int statusCode);
}
