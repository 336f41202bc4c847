/*
 * Models a user's editable profile as an id, six image strings and a list of category entries,
 * with Gson mapping each field to the JSON key in its @SerializedName. Each field has a fluent
 * method that returns this for chaining as well as a getter and setter; categories can also be
 * built one entry at a time. equals, hashCode and toString all read the same eight fields, so a
 * new field has to be added to each of them.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EditMarriageUserInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("uid")
  private String uid;

  /**
   * The image fields are six separate strings rather than a list, so each slot is read and written
   * by its own methods and an unused slot stays an empty string unless set otherwise.
   */
  @SerializedName("img1")
  private String img1;

  @SerializedName("img2")
  private String img2;

  @SerializedName("img3")
  private String img3;

  @SerializedName("img4")
  private String img4;

  @SerializedName("img5")
  private String img5;

  @SerializedName("img6")
  private String img6;

  @SerializedName("categories")
  private List<EditMarriageUserInfoCategory> categories;

  /**
   * Strings start empty and categories starts null, so getCategories returns null until a list is
   * set or an item is appended.
   */
  public EditMarriageUserInfo() {
    this.uid = "";
    this.img1 = "";
    this.img2 = "";
    this.img3 = "";
    this.img4 = "";
    this.img5 = "";
    this.img6 = "";
    this.categories = null;
  }

  public EditMarriageUserInfo uid(String uid) {
    this.uid = uid;
    return this;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public EditMarriageUserInfo img1(String img1) {
    this.img1 = img1;
    return this;
  }

  public String getImg1() {
    return img1;
  }

  public void setImg1(String img1) {
    this.img1 = img1;
  }

  public EditMarriageUserInfo img2(String img2) {
    this.img2 = img2;
    return this;
  }

  public String getImg2() {
    return img2;
  }

  public void setImg2(String img2) {
    this.img2 = img2;
  }

  public EditMarriageUserInfo img3(String img3) {
    this.img3 = img3;
    return this;
  }

  public String getImg3() {
    return img3;
  }

  public void setImg3(String img3) {
    this.img3 = img3;
  }

  public EditMarriageUserInfo img4(String img4) {
    this.img4 = img4;
    return this;
  }

  public String getImg4() {
    return img4;
  }

  public void setImg4(String img4) {
    this.img4 = img4;
  }

  public EditMarriageUserInfo img5(String img5) {
    this.img5 = img5;
    return this;
  }

  public String getImg5() {
    return img5;
  }

  public void setImg5(String img5) {
    this.img5 = img5;
  }

  public EditMarriageUserInfo img6(String img6) {
    this.img6 = img6;
    return this;
  }

  public String getImg6() {
    return img6;
  }

  public void setImg6(String img6) {
    this.img6 = img6;
  }

  /**
   * Stores the caller's list reference, so later changes to it also change this object's
   * categories and its equals and hashCode results.
   */
  public EditMarriageUserInfo categories(List<EditMarriageUserInfoCategory> categories) {
    this.categories = categories;
    return this;
  }

  /**
   * Creates an ArrayList on the first append when categories is null; with an existing list the
   * item is added to it in place, so after categories(myList) the new entry lands in myList too.
   */
  public EditMarriageUserInfo addCategoriesItem(EditMarriageUserInfoCategory categoriesItem) {
    if (this.categories == null) {
      this.categories = new ArrayList<EditMarriageUserInfoCategory>();
    }
    this.categories.add(categoriesItem);
    return this;
  }

   /**
   * 展示属性列表
   * @return categories
  **/
  public List<EditMarriageUserInfoCategory> getCategories() {
    return categories;
  }

  public void setCategories(List<EditMarriageUserInfoCategory> categories) {
    this.categories = categories;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EditMarriageUserInfo editMarriageUserInfo = (EditMarriageUserInfo) o;
    // Image slots compare position by position, so the same value in img1 versus img2 makes two
    // objects unequal; categories compare as lists, order included.
    return Objects.equals(this.uid, editMarriageUserInfo.uid) &&
        Objects.equals(this.img1, editMarriageUserInfo.img1) &&
        Objects.equals(this.img2, editMarriageUserInfo.img2) &&
        Objects.equals(this.img3, editMarriageUserInfo.img3) &&
        Objects.equals(this.img4, editMarriageUserInfo.img4) &&
        Objects.equals(this.img5, editMarriageUserInfo.img5) &&
        Objects.equals(this.img6, editMarriageUserInfo.img6) &&
        Objects.equals(this.categories, editMarriageUserInfo.categories);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uid, img1, img2, img3, img4, img5, img6, categories);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EditMarriageUserInfo {\n");
    
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    img1: ").append(toIndentedString(img1)).append("\n");
    sb.append("    img2: ").append(toIndentedString(img2)).append("\n");
    sb.append("    img3: ").append(toIndentedString(img3)).append("\n");
    sb.append("    img4: ").append(toIndentedString(img4)).append("\n");
    sb.append("    img5: ").append(toIndentedString(img5)).append("\n");
    sb.append("    img6: ").append(toIndentedString(img6)).append("\n");
    sb.append("    categories: ").append(toIndentedString(categories)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // The categories list prints as "[a, b]" with each entry's own multi-line text inside, and
    // this indent keeps all of those lines nested under the "categories:" label.
    return o.toString().replace("\n", "\n    ");
  }

}
