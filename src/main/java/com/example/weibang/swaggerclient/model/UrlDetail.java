/*
 * Describes a URL to open, with JSON mapped by Gson through @SerializedName. Several keys are
 * snake_case (url_type, out_url, url_title, http_headers, url_postfix) while the Java fields are
 * camelCase. Strings and Integer flags have non-null defaults, and the three lists start as null.
 * Each list has an add-item method that creates it on demand and a chaining method that replaces
 * it. equals, hashCode and toString cover all twelve fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UrlDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("url")
  private String url = "";

  /**
   * Unlike the other strings, this defaults to "JsUrl" rather than empty, so a payload without
   * url_type still carries that type.
   */
  @SerializedName("url_type")
  private String urlType = "JsUrl";

  @SerializedName("out_url")
  private String outUrl = "";

  @SerializedName("url_title")
  private String urlTitle = "";

  /**
   * Both string lists stay null until set or first added to, so getters may return null.
   */
  @SerializedName("http_headers")
  private List<String> httpHeaders = null;

  @SerializedName("url_postfix")
  private List<String> urlPostfix = null;

  @SerializedName("fullScreen")
  private Integer fullScreen = 0;

  /**
   * The two button flags default to 1, while the other Integer flags default to 0.
   */
  @SerializedName("showBackBtn")
  private Integer showBackBtn = 1;

  @SerializedName("showCloseBtn")
  private Integer showCloseBtn = 1;

  @SerializedName("isServerControl")
  private Integer isServerControl = 0;

  /**
   * Holds WebViewTopMenuItem entries; equals, hashCode and toString for this list rely on those
   * elements' own methods.
   */
  @SerializedName("menu")
  private List<WebViewTopMenuItem> menu = null;

  @SerializedName("clearCache")
  private Integer clearCache = 0;

  /**
   * Creates the list lazily, so appending works on a fresh object. addMenuItem and
   * addUrlPostfixItem follow the same pattern for their lists.
   */
  public UrlDetail addHttpHeadersItem(String httpHeadersItem) {
    if (this.httpHeaders == null) {
      this.httpHeaders = new ArrayList<String>();
    }
    this.httpHeaders.add(httpHeadersItem);
    return this;
  }

   /**
   * Get httpHeaders
   * @return httpHeaders
  **/
  public List<String> getHttpHeaders() {
    return httpHeaders;
  }

  /**
   * Keeps the given list reference, so later changes to it by the caller show up here.
   */
  public void setHttpHeaders(List<String> httpHeaders) {
    this.httpHeaders = httpHeaders;
  }

  public UrlDetail addMenuItem(WebViewTopMenuItem menuItem) {
    if (this.menu == null) {
      this.menu = new ArrayList<WebViewTopMenuItem>();
    }
    this.menu.add(menuItem);
    return this;
  }

   /**
   * Get menu
   * @return menu
  **/
  public List<WebViewTopMenuItem> getMenu() {
    return menu;
  }

  public void setMenu(List<WebViewTopMenuItem> menu) {
    this.menu = menu;
  }

  public UrlDetail addUrlPostfixItem(String urlPostfixItem) {
    if (this.urlPostfix == null) {
      this.urlPostfix = new ArrayList<String>();
    }
    this.urlPostfix.add(urlPostfixItem);
    return this;
  }

   /**
   * Get urlPostfix
   * @return urlPostfix
  **/
  public List<String> getUrlPostfix() {
    return urlPostfix;
  }

  public void setUrlPostfix(List<String> urlPostfix) {
    this.urlPostfix = urlPostfix;
  }

  public UrlDetail clearCache(Integer clearCache) {
    this.clearCache = clearCache;
    return this;
  }

   /**
   * Get clearCache
   * @return clearCache
  **/
  public Integer getClearCache() {
    return clearCache;
  }

  public void setClearCache(Integer clearCache) {
    this.clearCache = clearCache;
  }

  public UrlDetail fullScreen(Integer fullScreen) {
    this.fullScreen = fullScreen;
    return this;
  }

   /**
   * Get fullScreen
   * @return fullScreen
  **/
  public Integer getFullScreen() {
    return fullScreen;
  }

  public void setFullScreen(Integer fullScreen) {
    this.fullScreen = fullScreen;
  }

  /**
   * Replaces the whole list by reference and returns this; the add method appends instead.
   */
  public UrlDetail httpHeaders(List<String> httpHeaders) {
    this.httpHeaders = httpHeaders;
    return this;
  }

  public UrlDetail isServerControl(Integer isServerControl) {
    this.isServerControl = isServerControl;
    return this;
  }

   /**
   * Get isServerControl
   * @return isServerControl
  **/
  public Integer getIsServerControl() {
    return isServerControl;
  }

  public void setIsServerControl(Integer isServerControl) {
    this.isServerControl = isServerControl;
  }

  public UrlDetail menu(List<WebViewTopMenuItem> menu) {
    this.menu = menu;
    return this;
  }

  public UrlDetail outUrl(String outUrl) {
    this.outUrl = outUrl;
    return this;
  }

   /**
   * Get outUrl
   * @return outUrl
  **/
  public String getOutUrl() {
    return outUrl;
  }

  public void setOutUrl(String outUrl) {
    this.outUrl = outUrl;
  }

  public UrlDetail showBackBtn(Integer showBackBtn) {
    this.showBackBtn = showBackBtn;
    return this;
  }

   /**
   * Get showBackBtn
   * @return showBackBtn
  **/
  public Integer getShowBackBtn() {
    return showBackBtn;
  }

  public void setShowBackBtn(Integer showBackBtn) {
    this.showBackBtn = showBackBtn;
  }

  public UrlDetail showCloseBtn(Integer showCloseBtn) {
    this.showCloseBtn = showCloseBtn;
    return this;
  }

   /**
   * Get showCloseBtn
   * @return showCloseBtn
  **/
  public Integer getShowCloseBtn() {
    return showCloseBtn;
  }

  public void setShowCloseBtn(Integer showCloseBtn) {
    this.showCloseBtn = showCloseBtn;
  }

  public UrlDetail url(String url) {
    this.url = url;
    return this;
  }

   /**
   * Get url
   * @return url
  **/
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public UrlDetail urlPostfix(List<String> urlPostfix) {
    this.urlPostfix = urlPostfix;
    return this;
  }

  public UrlDetail urlTitle(String urlTitle) {
    this.urlTitle = urlTitle;
    return this;
  }

   /**
   * Get urlTitle
   * @return urlTitle
  **/
  public String getUrlTitle() {
    return urlTitle;
  }

  public void setUrlTitle(String urlTitle) {
    this.urlTitle = urlTitle;
  }

  public UrlDetail urlType(String urlType) {
    this.urlType = urlType;
    return this;
  }

   /**
   * Get urlType
   * @return urlType
  **/
  public String getUrlType() {
    return urlType;
  }

  public void setUrlType(String urlType) {
    this.urlType = urlType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison keeps subclasses unequal to a plain UrlDetail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UrlDetail urlDetail = (UrlDetail) o;
    // Lists compare element by element and in order, so the same headers in another order, or null
    // versus an empty list, make two objects unequal.
    return Objects.equals(this.url, urlDetail.url) &&
        Objects.equals(this.urlType, urlDetail.urlType) &&
        Objects.equals(this.outUrl, urlDetail.outUrl) &&
        Objects.equals(this.urlTitle, urlDetail.urlTitle) &&
        Objects.equals(this.httpHeaders, urlDetail.httpHeaders) &&
        Objects.equals(this.urlPostfix, urlDetail.urlPostfix) &&
        Objects.equals(this.fullScreen, urlDetail.fullScreen) &&
        Objects.equals(this.showBackBtn, urlDetail.showBackBtn) &&
        Objects.equals(this.showCloseBtn, urlDetail.showCloseBtn) &&
        Objects.equals(this.isServerControl, urlDetail.isServerControl) &&
        Objects.equals(this.menu, urlDetail.menu) &&
        Objects.equals(this.clearCache, urlDetail.clearCache);
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals. Changing any field after inserting the object into a
    // hash-based collection changes its hash.
    return Objects.hash(url, urlType, outUrl, urlTitle, httpHeaders, urlPostfix, fullScreen, showBackBtn, showCloseBtn, isServerControl, menu, clearCache);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UrlDetail {\n");
    
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    urlType: ").append(toIndentedString(urlType)).append("\n");
    sb.append("    outUrl: ").append(toIndentedString(outUrl)).append("\n");
    sb.append("    urlTitle: ").append(toIndentedString(urlTitle)).append("\n");
    sb.append("    httpHeaders: ").append(toIndentedString(httpHeaders)).append("\n");
    sb.append("    urlPostfix: ").append(toIndentedString(urlPostfix)).append("\n");
    sb.append("    fullScreen: ").append(toIndentedString(fullScreen)).append("\n");
    sb.append("    showBackBtn: ").append(toIndentedString(showBackBtn)).append("\n");
    sb.append("    showCloseBtn: ").append(toIndentedString(showCloseBtn)).append("\n");
    sb.append("    isServerControl: ").append(toIndentedString(isServerControl)).append("\n");
    // The menu prints through List.toString and each item's toString; any line breaks in it are
    // indented by toIndentedString.
    sb.append("    menu: ").append(toIndentedString(menu)).append("\n");
    sb.append("    clearCache: ").append(toIndentedString(clearCache)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as "null". Otherwise every line after the first gets four extra spaces, for
    // example "x\ny" becomes "x\n    y".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
