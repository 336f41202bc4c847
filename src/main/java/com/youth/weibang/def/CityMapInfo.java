/*
 * Describes one city in a city list: a numeric code, a name, a latitude/longitude point and a sort
 * key. Every field is mutable and starts at zero or empty.
 */
package com.youth.weibang.def;

/**
 * 城市列表项
 */
public class CityMapInfo {

    private int cityCode = 0;
    private String cityName = "";
    /**
     * Latitude and longitude both default to 0, so an unset city reads as the point 0,0 rather
     * than as missing.
     */
    private double lat = 0;
    private double lon = 0;
    private String sortKey = "";

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
