package com.example.weibang.swaggerclient.model;

/**
 * The position of a share news item: the same object as Pos.
 */
public class ShareNewsPos extends Pos {
    /**
     * Declares no fields; Gson fills the fields inherited from Pos.
     */
    private static final long serialVersionUID = 1L;
}
