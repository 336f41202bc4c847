/*
 * Holds one balance entry: an id fixed at construction, plus a title and an amount that can be
 * changed later.
 */
package com.youth.weibang.def;

/**
 * 余额项(标题与金额)
 */
public class BanlanceDef {

    private String id = "";
    private String title = "";
    /**
     * The amount is a boxed Double, so it can be absent (null) rather than zero.
     */
    private Double banlance = null;

    public BanlanceDef(String id, String title, Double banlance) {
        this.id = id;
        this.title = title;
        this.banlance = banlance;
    }

    /** 活动或缴费项的 id */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getBanlance() {
        return banlance;
    }

    public void setBanlance(Double banlance) {
        this.banlance = banlance;
    }
}
