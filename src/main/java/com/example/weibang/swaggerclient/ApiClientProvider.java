package com.example.weibang.swaggerclient;

/**
 * Holds the ApiClient that every API class shares by default.
 */
public class ApiClientProvider {
    /**
     * Created on the first getInstance call; the API classes' no-argument constructors all use
     * this one.
     */
    private static ApiClient defaultApiClient = null;

    public static synchronized ApiClient getInstance() {
        if (defaultApiClient == null) {
            defaultApiClient = new ApiClient();
        }
        return defaultApiClient;
    }
}
