/*
 * Immutable name/value pair that buildCall escapes into the URL; buildCall skips any pair whose
 * value is null.
 */
package com.example.weibang.swaggerclient;

/**
 * One name/value pair of a query string.
 */
public class Pair {
    private final String name;
    private final String value;

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
