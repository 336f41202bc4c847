// Stand-in for Baidu location SDK: BDLocation, a location fix (or a failed one) with its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeNone;
    private double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    private float radius, direction = -1, speed;
    private String city, cityCode, province, district, street, streetNumber, addrStr, time;

    public BDLocation() {
    }

    public BDLocation(BDLocation o) {
        locType = o.locType; latitude = o.latitude; longitude = o.longitude; radius = o.radius; direction = o.direction;
        speed = o.speed; city = o.city; cityCode = o.cityCode; province = o.province; district = o.district;
        street = o.street; streetNumber = o.streetNumber; addrStr = o.addrStr; time = o.time;
    }

    public int getLocType() { return locType; }
    public void setLocType(int t) { locType = t; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public float getRadius() { return radius; }
    public void setRadius(float v) { radius = v; }
    public float getDirection() { return direction; }
    public void setDirection(float v) { direction = v; }
    public float getSpeed() { return speed; }
    public void setSpeed(float v) { speed = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String v) { cityCode = v; }
    public String getProvince() { return province; }
    public void setProvince(String v) { province = v; }
    public String getDistrict() { return district; }
    public void setDistrict(String v) { district = v; }
    public String getStreet() { return street; }
    public void setStreet(String v) { street = v; }
    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String v) { streetNumber = v; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String v) { addrStr = v; }
    public String getTime() { return time; }
    public void setTime(String v) { time = v; }
}
