/*
 * Holds a location as a mutable bean mapped by Gson. It stores a list of Double values under gps,
 * a city id and name, a full and a short address, a ct value, a map image URL and a zoom level.
 * Multi-word JSON keys are snake_case while the Java fields are camelCase, and the @SerializedName
 * values carry that mapping. Values are set through void setters or through chaining methods that
 * return this, and addGpsItem appends to the list. equals, hashCode and toString each cover all
 * eight fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 坐标实体
 */

public class Pos implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null rather than empty, so Gson's default settings omit it from the output until a list
   * is set or addGpsItem runs. The list's length and order are whatever the caller or the JSON
   * supplies.
   */
  @SerializedName("gps")
  private List<Double> gps = null;

  /**
   * Renaming cityId in Java keeps the city_id key; changing this annotation string changes the
   * JSON contract.
   */
  @SerializedName("city_id")
  private String cityId = "";

  @SerializedName("city_name")
  private String cityName = "";

  @SerializedName("address")
  private String address = "";

  @SerializedName("address_title")
  private String addressTitle = "";

  /**
   * A boxed Long defaulting to 0L; null is accepted, and equals and hashCode handle it through
   * Objects.
   */
  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("pos_image_url")
  private String posImageUrl = "";

  /**
   * The zoom level is kept as text, so equality compares strings, and "15" and "15.0" count as
   * different levels.
   */
  @SerializedName("zoom_level")
  private String zoomLevel = "";

  /**
   * Creates an ArrayList when gps is null, then appends. After gps or setGps has stored a caller's
   * list, the value goes into that list, which must support add. On a fresh object,
   * addGpsItem(116.4).addGpsItem(39.9) gives [116.4, 39.9].
   */
  public Pos addGpsItem(Double gpsItem) {
    if (this.gps == null) {
      this.gps = new ArrayList<Double>();
    }
    this.gps.add(gpsItem);
    return this;
  }

  public Pos address(String address) {
    this.address = address;
    return this;
  }

  public Pos addressTitle(String addressTitle) {
    this.addressTitle = addressTitle;
    return this;
  }

  public Pos cityId(String cityId) {
    this.cityId = cityId;
    return this;
  }

  public Pos cityName(String cityName) {
    this.cityName = cityName;
    return this;
  }

  public Pos ct(Long ct) {
    this.ct = ct;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Pos pos = (Pos) o;
    // gps is compared through List.equals, element by element in order, so [1.0, 2.0] and [2.0,
    // 1.0] differ. Each element is compared with Double.equals.
    return Objects.equals(this.gps, pos.gps) &&
            Objects.equals(this.cityId, pos.cityId) &&
            Objects.equals(this.cityName, pos.cityName) &&
            Objects.equals(this.address, pos.address) &&
            Objects.equals(this.addressTitle, pos.addressTitle) &&
            Objects.equals(this.ct, pos.ct) &&
            Objects.equals(this.posImageUrl, pos.posImageUrl) &&
            Objects.equals(this.zoomLevel, pos.zoomLevel);
  }

  /**
   * 详细地址
   * @return address
   **/
  public String getAddress() {
    return address;
  }

  /**
   * 简写地址
   * @return addressTitle
   **/
  public String getAddressTitle() {
    return addressTitle;
  }

  /**
   * 城市id
   * @return cityId
   **/
  public String getCityId() {
    return cityId;
  }

  /**
   * 城市名称
   * @return cityName
   **/
  public String getCityName() {
    return cityName;
  }

  /**
   * @return ct
   **/
  public Long getCt() {
    return ct;
  }

  /**
   * gps 坐标
   * @return gps
   **/
  public List<Double> getGps() {
    // Returns the stored list itself, possibly null, so changes made through it alter this object
    // and its hash.
    return gps;
  }

  /**
   * 地图图片url
   * @return posImageUrl
   **/
  public String getPosImageUrl() {
    return posImageUrl;
  }

  /**
   * 地图缩放级别
   * @return zoomLevel
   **/
  public String getZoomLevel() {
    return zoomLevel;
  }

  public Pos gps(List<Double> gps) {
    this.gps = gps;
    return this;
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, keeping equal positions at equal hashes.
    return Objects.hash(gps, cityId, cityName, address, addressTitle, ct, posImageUrl, zoomLevel);
  }

  public Pos posImageUrl(String posImageUrl) {
    this.posImageUrl = posImageUrl;
    return this;
  }

  /**
   * 详细地址
   * @param address
   **/
  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * 简写地址
   * @param addressTitle
   **/
  public void setAddressTitle(String addressTitle) {
    this.addressTitle = addressTitle;
  }

  /**
   * 城市id
   * @param cityId
   **/
  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  /**
   * 城市名称
   * @param cityName
   **/
  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  /**
   * @param ct
   **/
  public void setCt(Long ct) {
    this.ct = ct;
  }

  /**
   * gps 坐标
   * @param gps
   **/
  public void setGps(List<Double> gps) {
    this.gps = gps;
  }

  /**
   * 地图图片url
   * @param posImageUrl
   **/
  public void setPosImageUrl(String posImageUrl) {
    this.posImageUrl = posImageUrl;
  }

  /**
   * 地图缩放级别
   * @param zoomLevel
   **/
  public void setZoomLevel(String zoomLevel) {
    this.zoomLevel = zoomLevel;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Pos {\n");
    
    // A list prints in its own bracketed form, such as gps: [116.4, 39.9], and a null list prints
    // gps: null.
    sb.append("    gps: ").append(toIndentedString(gps)).append("\n");
    sb.append("    cityId: ").append(toIndentedString(cityId)).append("\n");
    sb.append("    cityName: ").append(toIndentedString(cityName)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    addressTitle: ").append(toIndentedString(addressTitle)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    posImageUrl: ").append(toIndentedString(posImageUrl)).append("\n");
    sb.append("    zoomLevel: ").append(toIndentedString(zoomLevel)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public Pos zoomLevel(String zoomLevel) {
    this.zoomLevel = zoomLevel;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline of a nested value's text, so its later lines stay
    // indented under the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
