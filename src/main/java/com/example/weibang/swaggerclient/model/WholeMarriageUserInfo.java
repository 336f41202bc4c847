/*
 * Holds one user record that Gson reads from or writes to JSON, with each field bound by
 * @SerializedName to the JSON key of the same name. Callers fill an instance either through
 * chained methods that assign a field and return this, or through plain void setters, and read it
 * through getters; both paths write the same fields. Equality, hashing and the text form all walk
 * the same sixteen fields, so a field added to the class has to be added to equals, hashCode and
 * toString together.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WholeMarriageUserInfo implements Serializable
{
  /**
   * Fixes the stream identity for Java serialization; writing a populated categories list also
   * needs its elements to be Serializable, or writeObject throws NotSerializableException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * These initializers run because the class keeps its implicit no-arg constructor, which Gson
   * uses, so a key missing from the JSON leaves the empty-string or zero default rather than null.
   */
  @SerializedName("uid")
  private String uid = "";

  @SerializedName("nickname")
  private String nickname = "";

  @SerializedName("sex")
  private Integer sex = 0;

  @SerializedName("age")
  private Integer age = 0;

  @SerializedName("company")
  private String company = "";

  @SerializedName("personalitySign")
  private String personalitySign = "";

  @SerializedName("img1")
  private String img1 = "";

  @SerializedName("img2")
  private String img2 = "";

  @SerializedName("img3")
  private String img3 = "";

  @SerializedName("img4")
  private String img4 = "";

  @SerializedName("img5")
  private String img5 = "";

  @SerializedName("img6")
  private String img6 = "";

  @SerializedName("allowRecommended")
  private Integer allowRecommended = 0;

  @SerializedName("allowRecommendedAction")
  private String allowRecommendedAction = "";

  @SerializedName("status")
  private Integer status = 0;

  /**
   * Unlike the other fields this one starts as null, not empty, and addCategoriesItem creates the
   * list on first use; a null list and an empty list compare unequal in equals.
   */
  @SerializedName("categories")
  private List<MarriageUserInfoCategory> categories = null;


  /**
   * Adds four spaces after every line break so a nested object's multi-line toString sits one
   * level deeper, e.g. "a\nb" becomes "a\n    b"; the first line gets no indent because the caller
   * has already written the label.
   */
  private String toIndentedString(Object o)
  {
    // A null field prints as the word null instead of making toString throw.
    if (o == null)
    {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates the list lazily so the first add works on a fresh instance; otherwise it appends to
   * whatever list is held, including one passed to categories or setCategories, so the caller's
   * list changes too, and an unmodifiable list such as one from List.of throws
   * UnsupportedOperationException.
   */
  public WholeMarriageUserInfo addCategoriesItem(MarriageUserInfoCategory categoriesItem)
  {
    if (this.categories == null)
    {
      this.categories = new ArrayList<>();
    }
    this.categories.add(categoriesItem);
    return this;
  }

  /**
   * Fluent setters return this instance, so new WholeMarriageUserInfo().uid("u").age(30) yields
   * one object with both fields set and every other field at its default.
   */
  public WholeMarriageUserInfo age(Integer age)
  {
    this.age = age;
    return this;
  }

  public WholeMarriageUserInfo allowRecommended(Integer allowRecommended)
  {
    this.allowRecommended = allowRecommended;
    return this;
  }

  public WholeMarriageUserInfo allowRecommendedAction(String allowRecommendedAction)
  {
    this.allowRecommendedAction = allowRecommendedAction;
    return this;
  }

  /**
   * Stores the given reference without copying, so later changes to that list show up here, and
   * passing null clears the field.
   */
  public WholeMarriageUserInfo categories(List<MarriageUserInfoCategory> categories)
  {
    this.categories = categories;
    return this;
  }

  public WholeMarriageUserInfo company(String company)
  {
    this.company = company;
    return this;
  }

  /**
   * Requires the exact same runtime class, so a subclass instance never equals a base instance,
   * then compares all sixteen fields with null-tolerant Objects.equals; a fresh instance is
   * unequal to one with an empty categories list, and a uid of "" differs from a null uid.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
    WholeMarriageUserInfo wholeMarriageUserInfo = (WholeMarriageUserInfo) o;
    return Objects.equals(this.uid, wholeMarriageUserInfo.uid)
        && Objects.equals(this.nickname, wholeMarriageUserInfo.nickname)
        && Objects.equals(this.sex, wholeMarriageUserInfo.sex)
        && Objects.equals(this.age, wholeMarriageUserInfo.age)
        && Objects.equals(this.company, wholeMarriageUserInfo.company)
        && Objects.equals(this.personalitySign, wholeMarriageUserInfo.personalitySign)
        && Objects.equals(this.img1, wholeMarriageUserInfo.img1)
        && Objects.equals(this.img2, wholeMarriageUserInfo.img2)
        && Objects.equals(this.img3, wholeMarriageUserInfo.img3)
        && Objects.equals(this.img4, wholeMarriageUserInfo.img4)
        && Objects.equals(this.img5, wholeMarriageUserInfo.img5)
        && Objects.equals(this.img6, wholeMarriageUserInfo.img6)
        && Objects.equals(this.allowRecommended, wholeMarriageUserInfo.allowRecommended)
        && Objects.equals(this.allowRecommendedAction, wholeMarriageUserInfo.allowRecommendedAction)
        && Objects.equals(this.status, wholeMarriageUserInfo.status)
        && Objects.equals(this.categories, wholeMarriageUserInfo.categories);
  }

  public Integer getAge()
  {
    return this.age;
  }

  public Integer getAllowRecommended()
  {
    return this.allowRecommended;
  }

  public String getAllowRecommendedAction()
  {
    return this.allowRecommendedAction;
  }

  /**
   * Returns the held list itself, so a caller adding to it changes this object and its hash code.
   */
  public List<MarriageUserInfoCategory> getCategories()
  {
    return this.categories;
  }

  public String getCompany()
  {
    return this.company;
  }

  public String getImg1()
  {
    return this.img1;
  }

  public String getImg2()
  {
    return this.img2;
  }

  public String getImg3()
  {
    return this.img3;
  }

  public String getImg4()
  {
    return this.img4;
  }

  public String getImg5()
  {
    return this.img5;
  }

  public String getImg6()
  {
    return this.img6;
  }

  public String getNickname()
  {
    return this.nickname;
  }

  public String getPersonalitySign()
  {
    return this.personalitySign;
  }

  public Integer getSex()
  {
    return this.sex;
  }

  public Integer getStatus()
  {
    return this.status;
  }

  public String getUid()
  {
    return this.uid;
  }

  /**
   * Hashes the same fields as equals so equal objects share a hash; since every field is mutable,
   * changing one after the object is stored in a HashSet or used as a HashMap key leaves it under
   * its old hash, where lookups miss it.
   */
  @Override
  public int hashCode()
  {
    return Objects.hash(uid, nickname, sex, age, company, personalitySign, img1, img2, img3, img4, img5, img6,
        allowRecommended, allowRecommendedAction, status, categories);
  }

  /**
   * Each of the six image fields is a separate slot, and each fluent method replaces only its own,
   * e.g. img1(a).img2(b) on a fresh instance leaves img3 through img6 as empty strings.
   */
  public WholeMarriageUserInfo img1(String img1)
  {
    this.img1 = img1;
    return this;
  }

  public WholeMarriageUserInfo img2(String img2)
  {
    this.img2 = img2;
    return this;
  }

  public WholeMarriageUserInfo img3(String img3)
  {
    this.img3 = img3;
    return this;
  }

  public WholeMarriageUserInfo img4(String img4)
  {
    this.img4 = img4;
    return this;
  }

  public WholeMarriageUserInfo img5(String img5)
  {
    this.img5 = img5;
    return this;
  }

  public WholeMarriageUserInfo img6(String img6)
  {
    this.img6 = img6;
    return this;
  }

  public WholeMarriageUserInfo nickname(String nickname)
  {
    this.nickname = nickname;
    return this;
  }

  public WholeMarriageUserInfo personalitySign(String personalitySign)
  {
    this.personalitySign = personalitySign;
    return this;
  }

  /**
   * Void setters write the same field as their fluent counterparts; none checks its argument, so
   * null or negative numbers are stored as given.
   */
  public void setAge(Integer age)
  {
    this.age = age;
  }

  public void setAllowRecommended(Integer allowRecommended)
  {
    this.allowRecommended = allowRecommended;
  }

  public void setAllowRecommendedAction(String allowRecommendedAction)
  {
    this.allowRecommendedAction = allowRecommendedAction;
  }

  public void setCategories(List<MarriageUserInfoCategory> categories)
  {
    this.categories = categories;
  }

  public void setCompany(String company)
  {
    this.company = company;
  }

  public void setImg1(String img1)
  {
    this.img1 = img1;
  }

  public void setImg2(String img2)
  {
    this.img2 = img2;
  }

  public void setImg3(String img3)
  {
    this.img3 = img3;
  }

  public void setImg4(String img4)
  {
    this.img4 = img4;
  }

  public void setImg5(String img5)
  {
    this.img5 = img5;
  }

  public void setImg6(String img6)
  {
    this.img6 = img6;
  }

  public void setNickname(String nickname)
  {
    this.nickname = nickname;
  }

  public void setPersonalitySign(String personalitySign)
  {
    this.personalitySign = personalitySign;
  }

  public void setSex(Integer sex)
  {
    this.sex = sex;
  }

  public void setStatus(Integer status)
  {
    this.status = status;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public WholeMarriageUserInfo sex(Integer sex)
  {
    this.sex = sex;
    return this;
  }

  public WholeMarriageUserInfo status(Integer status)
  {
    this.status = status;
    return this;
  }

  /**
   * Writes one line per field between a class header and a closing brace, passing each value
   * through toIndentedString so the lines of the categories list line up under its label.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class WholeMarriageUserInfo {\n");
    sb.append("    uid: ").append(toIndentedString(this.uid)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(this.nickname)).append("\n");
    sb.append("    sex: ").append(toIndentedString(this.sex)).append("\n");
    sb.append("    age: ").append(toIndentedString(this.age)).append("\n");
    sb.append("    company: ").append(toIndentedString(this.company)).append("\n");
    sb.append("    personalitySign: ").append(toIndentedString(this.personalitySign)).append("\n");
    sb.append("    img1: ").append(toIndentedString(this.img1)).append("\n");
    sb.append("    img2: ").append(toIndentedString(this.img2)).append("\n");
    sb.append("    img3: ").append(toIndentedString(this.img3)).append("\n");
    sb.append("    img4: ").append(toIndentedString(this.img4)).append("\n");
    sb.append("    img5: ").append(toIndentedString(this.img5)).append("\n");
    sb.append("    img6: ").append(toIndentedString(this.img6)).append("\n");
    sb.append("    allowRecommended: ").append(toIndentedString(this.allowRecommended)).append("\n");
    sb.append("    allowRecommendedAction: ").append(toIndentedString(this.allowRecommendedAction)).append("\n");
    sb.append("    status: ").append(toIndentedString(this.status)).append("\n");
    sb.append("    categories: ").append(toIndentedString(this.categories)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Fluent counterpart to setUid; because uid takes part in equals and hashCode like every other
   * field, two records with the same uid but any other difference are still unequal.
   */
  public WholeMarriageUserInfo uid(String uid)
  {
    this.uid = uid;
    return this;
  }
}
