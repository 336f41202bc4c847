package com.example.weibang.swaggerclient.model;

import java.io.Serializable;

/**
 * Part of a reply that the app keeps but does not read; Gson skips its fields.
 */
public class JoinUser implements Serializable {
    /**
     * Instances serialized earlier stay readable only while this id is unchanged.
     */
    private static final long serialVersionUID = 1L;
}
