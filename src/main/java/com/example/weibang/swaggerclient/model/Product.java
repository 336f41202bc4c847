/*
 * Holds one product record that Gson reads from and writes to JSON. Each private field is bound to
 * a fixed JSON key by @SerializedName, so Gson fills the object by reflection without calling any
 * accessor. Callers change values through void setters or through chained methods that store the
 * value and return the same instance. equals, hashCode and toString all walk the same twenty
 * fields in the same order, so a field added to the class must be added to all three to keep them
 * consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 商品数据
 */
public class Product implements Serializable {
  /**
   * The serialVersionUID is fixed, so Java serialization still accepts streams written before a
   * field was added or removed. On reading, a field absent from the stream gets the Java default
   * (null), not the initializer written below, because those initializers run only through the
   * constructor.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Gson takes the JSON key from this annotation, not from the Java name, so renaming the field
   * leaves the wire format unchanged as long as the annotation value is kept.
   */
  @SerializedName("productId")
  private String productId = "";

  /**
   * Scalar fields start as an empty string or zero rather than null. An object made by the
   * implicit no-argument constructor therefore reports these values, and so does one Gson builds
   * from JSON that lacks the key. A setter passing null can still make them null.
   */
  @SerializedName("productTitle")
  private String productTitle = "";

  @SerializedName("productDesc")
  private String productDesc = "";

  /**
   * Gson reads this field directly, so the JSON key is "cType" even though the accessors are named
   * getCType and setCType.
   */
  @SerializedName("cType")
  private Integer cType = 0;

  /**
   * Yes/no-style values such as this one are boxed Integers. A caller that unboxes the getter
   * result into an int throws NullPointerException if null was stored.
   */
  @SerializedName("hasDiscount")
  private Integer hasDiscount = 0;

  @SerializedName("additionalType")
  private Integer additionalType = 0;

  @SerializedName("additionalPrice")
  private Double additionalPrice = 0.00;

  /**
   * This list is the only field that starts as null. It stays null until a list is set or
   * addAdditionalPriceCanUseFuncsItem creates one. A Product built from JSON holding an empty
   * array therefore does not equal one built from JSON with no such key: an empty list and null
   * differ under equals.
   */
  @SerializedName("additionalPriceCanUseFuncs")
  private List<Integer> additionalPriceCanUseFuncs = null;

  @SerializedName("productAdditionalDesc")
  private String productAdditionalDesc = "";

  @SerializedName("originalPrice")
  private Double originalPrice = 0.00;

  @SerializedName("discountPrice")
  private Double discountPrice = 0.00;

  @SerializedName("isOpen")
  private Integer isOpen = 0;

  @SerializedName("clientSeq")
  private Integer clientSeq = 0;

  @SerializedName("lifecycle")
  private Integer lifecycle = 0;

  @SerializedName("lifecycleUnit")
  private Integer lifecycleUnit = 0;

  @SerializedName("isExpired")
  private Integer isExpired = 0;

  @SerializedName("expiredTime")
  private Long expiredTime = 0L;

  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("mt")
  private Long mt = 0L;

  @SerializedName("del")
  private Integer del = 0;


  /**
   * Creates an ArrayList on first use, so callers can append without checking for null, and
   * returns this so calls chain. If the list came from setAdditionalPriceCanUseFuncs, the item
   * goes into that caller's list. An unmodifiable list, such as one from List.of, throws
   * UnsupportedOperationException here.
   */
  public Product addAdditionalPriceCanUseFuncsItem(Integer additionalPriceCanUseFuncsItem) {
    if (this.additionalPriceCanUseFuncs == null) {
      this.additionalPriceCanUseFuncs = new ArrayList<Integer>();
    }
    this.additionalPriceCanUseFuncs.add(additionalPriceCanUseFuncsItem);
    return this;
  }

  public Double getAdditionalPrice() {
    return additionalPrice;
  }

  public void setAdditionalPrice(Double additionalPrice) {
    this.additionalPrice = additionalPrice;
  }

  /**
   * Stores the same field as setAdditionalPrice but returns this, so one expression can set
   * several fields, e.g. new Product().additionalPrice(1.5).discountPrice(1.0).
   */
  public Product additionalPrice(Double additionalPrice) {
    this.additionalPrice = additionalPrice;
    return this;
  }

  /**
   * Returns the stored list itself, not a copy. Adding to or removing from it changes this
   * Product, including its equals and hashCode results.
   */
  public List<Integer> getAdditionalPriceCanUseFuncs() {
    return additionalPriceCanUseFuncs;
  }

  public void setAdditionalPriceCanUseFuncs(List<Integer> additionalPriceCanUseFuncs) {
    // Keeps the caller's reference as given. Passing null returns the field to its initial unset
    // state.
    this.additionalPriceCanUseFuncs = additionalPriceCanUseFuncs;
  }

  public Product additionalPriceCanUseFuncs(List<Integer> additionalPriceCanUseFuncs) {
    this.additionalPriceCanUseFuncs = additionalPriceCanUseFuncs;
    return this;
  }

  public Integer getAdditionalType() {
    return additionalType;
  }

  public void setAdditionalType(Integer additionalType) {
    this.additionalType = additionalType;
  }

  public Product additionalType(Integer additionalType) {
    this.additionalType = additionalType;
    return this;
  }

  public Integer getCType() {
    return cType;
  }

  public void setCType(Integer cType) {
    this.cType = cType;
  }

  public Product cType(Integer cType) {
    this.cType = cType;
    return this;
  }

  public Integer getClientSeq() {
    return clientSeq;
  }

  public void setClientSeq(Integer clientSeq) {
    this.clientSeq = clientSeq;
  }

  public Product clientSeq(Integer clientSeq) {
    this.clientSeq = clientSeq;
    return this;
  }

  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  public Product ct(Long ct) {
    this.ct = ct;
    return this;
  }

  public Integer getDel() {
    return del;
  }

  public void setDel(Integer del) {
    this.del = del;
  }

  public Product del(Integer del) {
    this.del = del;
    return this;
  }

  public Double getDiscountPrice() {
    return discountPrice;
  }

  public void setDiscountPrice(Double discountPrice) {
    this.discountPrice = discountPrice;
  }

  public Product discountPrice(Double discountPrice) {
    this.discountPrice = discountPrice;
    return this;
  }


  /**
   * Compares getClass, so only objects of exactly this class can match; a subclass instance never
   * equals a Product. Objects.equals makes each field check null-safe. Prices go through
   * Double.equals, so 0.0 and -0.0 differ while two NaN values match. The list is compared element
   * by element in order, so [1, 2] and [2, 1] are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Product product = (Product) o;
    return Objects.equals(this.productId, product.productId) &&
        Objects.equals(this.productTitle, product.productTitle) &&
        Objects.equals(this.productDesc, product.productDesc) &&
        Objects.equals(this.cType, product.cType) &&
        Objects.equals(this.hasDiscount, product.hasDiscount) &&
        Objects.equals(this.additionalType, product.additionalType) &&
        Objects.equals(this.additionalPrice, product.additionalPrice) &&
        Objects.equals(this.additionalPriceCanUseFuncs, product.additionalPriceCanUseFuncs) &&
        Objects.equals(this.productAdditionalDesc, product.productAdditionalDesc) &&
        Objects.equals(this.originalPrice, product.originalPrice) &&
        Objects.equals(this.discountPrice, product.discountPrice) &&
        Objects.equals(this.isOpen, product.isOpen) &&
        Objects.equals(this.clientSeq, product.clientSeq) &&
        Objects.equals(this.lifecycle, product.lifecycle) &&
        Objects.equals(this.lifecycleUnit, product.lifecycleUnit) &&
        Objects.equals(this.isExpired, product.isExpired) &&
        Objects.equals(this.expiredTime, product.expiredTime) &&
        Objects.equals(this.ct, product.ct) &&
        Objects.equals(this.mt, product.mt) &&
        Objects.equals(this.del, product.del);
  }

  public Long getExpiredTime() {
    return expiredTime;
  }

  public void setExpiredTime(Long expiredTime) {
    this.expiredTime = expiredTime;
  }

  public Product expiredTime(Long expiredTime) {
    this.expiredTime = expiredTime;
    return this;
  }


  public Integer getHasDiscount() {
    return hasDiscount;
  }

  public void setHasDiscount(Integer hasDiscount) {
    this.hasDiscount = hasDiscount;
  }

  public Product hasDiscount(Integer hasDiscount) {
    this.hasDiscount = hasDiscount;
    return this;
  }

  public Integer getIsExpired() {
    return isExpired;
  }

  public void setIsExpired(Integer isExpired) {
    this.isExpired = isExpired;
  }

  public Product isExpired(Integer isExpired) {
    this.isExpired = isExpired;
    return this;
  }

  public Integer getIsOpen() {
    return isOpen;
  }

  public void setIsOpen(Integer isOpen) {
    this.isOpen = isOpen;
  }

  public Product isOpen(Integer isOpen) {
    this.isOpen = isOpen;
    return this;
  }

  public Integer getLifecycle() {
    return lifecycle;
  }

  public void setLifecycle(Integer lifecycle) {
    this.lifecycle = lifecycle;
  }

  public Product lifecycle(Integer lifecycle) {
    this.lifecycle = lifecycle;
    return this;
  }

  public Integer getLifecycleUnit() {
    return lifecycleUnit;
  }

  public void setLifecycleUnit(Integer lifecycleUnit) {
    this.lifecycleUnit = lifecycleUnit;
  }

  public Product lifecycleUnit(Integer lifecycleUnit) {
    this.lifecycleUnit = lifecycleUnit;
    return this;
  }

  public Long getMt() {
    return mt;
  }

  public void setMt(Long mt) {
    this.mt = mt;
  }

  public Product mt(Long mt) {
    this.mt = mt;
    return this;
  }

  public Double getOriginalPrice() {
    return originalPrice;
  }

  public void setOriginalPrice(Double originalPrice) {
    this.originalPrice = originalPrice;
  }

  public Product originalPrice(Double originalPrice) {
    this.originalPrice = originalPrice;
    return this;
  }

  public String getProductAdditionalDesc() {
    return productAdditionalDesc;
  }

  public void setProductAdditionalDesc(String productAdditionalDesc) {
    this.productAdditionalDesc = productAdditionalDesc;
  }

  public Product productAdditionalDesc(String productAdditionalDesc) {
    this.productAdditionalDesc = productAdditionalDesc;
    return this;
  }

  public String getProductDesc() {
    return productDesc;
  }

  public void setProductDesc(String productDesc) {
    this.productDesc = productDesc;
  }

  public Product productDesc(String productDesc) {
    this.productDesc = productDesc;
    return this;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public Product productId(String productId) {
    this.productId = productId;
    return this;
  }

  public String getProductTitle() {
    return productTitle;
  }

  public void setProductTitle(String productTitle) {
    this.productTitle = productTitle;
  }

  public Product productTitle(String productTitle) {
    this.productTitle = productTitle;
    return this;
  }


  /**
   * Hashes the same fields as equals, so equal objects give equal hashes. Every field is mutable:
   * changing one after the object is put in a HashSet, or used as a HashMap key, leaves it filed
   * under its old hash, and later lookups miss it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(productId, productTitle, productDesc, cType, hasDiscount, additionalType, additionalPrice, additionalPriceCanUseFuncs, productAdditionalDesc, originalPrice, discountPrice, isOpen, clientSeq, lifecycle, lifecycleUnit, isExpired, expiredTime, ct, mt, del);
  }


  /**
   * Prints one field per line inside braces, passing each value through toIndentedString so that a
   * multi-line value stays indented under its label. For productId "p1", the second line reads "
   * productId: p1".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Product {\n");

    sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
    sb.append("    productTitle: ").append(toIndentedString(productTitle)).append("\n");
    sb.append("    productDesc: ").append(toIndentedString(productDesc)).append("\n");
    sb.append("    cType: ").append(toIndentedString(cType)).append("\n");
    sb.append("    hasDiscount: ").append(toIndentedString(hasDiscount)).append("\n");
    sb.append("    additionalType: ").append(toIndentedString(additionalType)).append("\n");
    sb.append("    additionalPrice: ").append(toIndentedString(additionalPrice)).append("\n");
    sb.append("    additionalPriceCanUseFuncs: ").append(toIndentedString(additionalPriceCanUseFuncs)).append("\n");
    sb.append("    productAdditionalDesc: ").append(toIndentedString(productAdditionalDesc)).append("\n");
    sb.append("    originalPrice: ").append(toIndentedString(originalPrice)).append("\n");
    sb.append("    discountPrice: ").append(toIndentedString(discountPrice)).append("\n");
    sb.append("    isOpen: ").append(toIndentedString(isOpen)).append("\n");
    sb.append("    clientSeq: ").append(toIndentedString(clientSeq)).append("\n");
    sb.append("    lifecycle: ").append(toIndentedString(lifecycle)).append("\n");
    sb.append("    lifecycleUnit: ").append(toIndentedString(lifecycleUnit)).append("\n");
    sb.append("    isExpired: ").append(toIndentedString(isExpired)).append("\n");
    sb.append("    expiredTime: ").append(toIndentedString(expiredTime)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
    sb.append("    del: ").append(toIndentedString(del)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing when toString would be called on
    // it.
    if (o == null) {
      return "null";
    }
    // Only lines after the first get the four spaces, because the caller has already written the
    // label in front of the first line. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
