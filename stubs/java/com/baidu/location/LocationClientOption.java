// Stand-in for Baidu location SDK: LocationClientOption.
package com.baidu.location;

/**
 * Values are only stored; the LocationClient stub reads none of them.
 */
public class LocationClientOption {
    boolean openGps, needAddress, needDeviceDirect;
    String coorType, prodName;
    int scanSpan;
    LocationMode mode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean b) { openGps = b; }
    public void setCoorType(String s) { coorType = s; }
    public String getCoorType() { return coorType; }
    public void setScanSpan(int ms) { scanSpan = ms; }
    public int getScanSpan() { return scanSpan; }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setNeedDeviceDirect(boolean b) { needDeviceDirect = b; }
    public void setProdName(String s) { prodName = s; }
    public void setLocationMode(LocationMode m) { mode = m; }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
