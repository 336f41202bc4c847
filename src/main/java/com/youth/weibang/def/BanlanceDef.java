package com.youth.weibang.def;

/**
 * 余额项(标题与金额)
 */
public class BanlanceDef {

    private String title = "";
    private Double banlance = null;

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
