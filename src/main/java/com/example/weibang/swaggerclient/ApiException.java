package com.example.weibang.swaggerclient;

/**
 * A request that could not be built or sent, or a reply outside 2xx.
 */
public class ApiException extends Exception {
    /**
     * Used for non-2xx replies, carrying the code, message and body text.
     */
    public ApiException(String message) {
        super(message);
    }

    /**
     * Wraps IO, URL and JSON parse failures.
     */
    public ApiException(Throwable throwable) {
        super(throwable);
    }
}
