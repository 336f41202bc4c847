/*
 * Holds the logged-in user's profile data as it is mapped to and from JSON by Gson, using the keys
 * given in each @SerializedName. The profile has a uid, conversation, URL and icon collections,
 * user config and a tag list. Fields are filled through plain setters, chainable fluent methods
 * that return this, or addUserTagsItem for single tags. equals, hashCode and toString all cover
 * the same six fields, so a field added to one must be added to the other two.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的个人信息mapper类
 */
public class MyUserDetail implements Serializable {

  /**
   * Fixed so Java serialization treats stored instances as compatible with this class; changing it
   * makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 登录用户的uid
   */
  @SerializedName("uid")
  private String uid = "";

  /**
   * 用户对象
   */
  @SerializedName("conversation")
  private Conversation conversation = null;

  /**
   * 系统Url对象
   */
  @SerializedName("systemUrlCollection")
  private SystemUrlCollection systemUrlCollection = null;

  /**
   * 系统图标集合
   */
  @SerializedName("systemIconCollection")
  private SystemIconCollection systemIconCollection = null;

  /**
   * 个人配置对象
   */
  @SerializedName("userConfig")
  private UserConfig userConfig = null;

  /**
   * 个人所有标签数据
   */
  @SerializedName("userTags")
  private List<Tag> userTags = null;

  /**
   * Returns "null" for a null field so toString never throws. Otherwise it indents every line
   * after the first by four spaces, so a nested object's multi-line text lines up under its label;
   * e.g. "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Add the single element to the userTags list.
   *
   * @param userTagsItem The userTagsItem to add
   */
  public MyUserDetail addUserTagsItem(Tag userTagsItem) {
    // userTags starts null, so the list is created on the first add. Once a list is held, whether
    // set by setUserTags or userTags, items are appended to that same list object.
    if (this.userTags == null) {
      this.userTags = new ArrayList<Tag>();
    }
    this.userTags.add(userTagsItem);
    return this;
  }

  /**
   * Fluent setters return this so calls can be chained, e.g. new
   * MyUserDetail().uid("u1").conversation(c).
   */
  public MyUserDetail conversation(Conversation conversation) {
    this.conversation = conversation;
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
    MyUserDetail myUserDetail = (MyUserDetail) o;
    // Field-by-field comparison via Objects.equals, so two null fields count as equal. The exact
    // getClass check above means a subclass instance is never equal to a MyUserDetail.
    return Objects.equals(this.uid, myUserDetail.uid) &&
        Objects.equals(this.conversation, myUserDetail.conversation) &&
        Objects.equals(this.systemUrlCollection, myUserDetail.systemUrlCollection) &&
        Objects.equals(this.systemIconCollection, myUserDetail.systemIconCollection) &&
        Objects.equals(this.userConfig, myUserDetail.userConfig) &&
        Objects.equals(this.userTags, myUserDetail.userTags);
  }

  /**
   * 用户对象
   *
   * @return conversation
   */
  public Conversation getConversation() {
    return conversation;
  }

  public void setConversation(Conversation conversation) {
    this.conversation = conversation;
  }

  /**
   * 系统图标集合
   *
   * @return systemIconCollection
   */
  public SystemIconCollection getSystemIconCollection() {
    return systemIconCollection;
  }

  public void setSystemIconCollection(SystemIconCollection systemIconCollection) {
    this.systemIconCollection = systemIconCollection;
  }

  /**
   * 系统Url对象
   *
   * @return systemUrlCollection
   */
  public SystemUrlCollection getSystemUrlCollection() {
    return systemUrlCollection;
  }

  public void setSystemUrlCollection(SystemUrlCollection systemUrlCollection) {
    this.systemUrlCollection = systemUrlCollection;
  }

  /**
   * 登录用户的uid
   *
   * @return uid
   */
  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  /**
   * 个人配置对象
   *
   * @return userConfig
   */
  public UserConfig getUserConfig() {
    return userConfig;
  }

  public void setUserConfig(UserConfig userConfig) {
    this.userConfig = userConfig;
  }

  /**
   * 个人所有标签数据
   *
   * @return userTags
   */
  public List<Tag> getUserTags() {
    // Returns the held list itself, so changes made by the caller are seen by equals, hashCode and
    // toString here.
    return userTags;
  }

  public void setUserTags(List<Tag> userTags) {
    this.userTags = userTags;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, which keeps equal objects at equal hash codes.
    return Objects.hash(uid, conversation, systemUrlCollection, systemIconCollection, userConfig, userTags);
  }

  public MyUserDetail systemIconCollection(SystemIconCollection systemIconCollection) {
    this.systemIconCollection = systemIconCollection;
    return this;
  }

  public MyUserDetail systemUrlCollection(SystemUrlCollection systemUrlCollection) {
    this.systemUrlCollection = systemUrlCollection;
    return this;
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with each field on its own indented line; nested objects and the
    // tag list print through toIndentedString.
    StringBuilder sb = new StringBuilder();
    sb.append("class MyUserDetail {\n");

    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    conversation: ").append(toIndentedString(conversation)).append("\n");
    sb.append("    systemUrlCollection: ").append(toIndentedString(systemUrlCollection)).append("\n");
    sb.append("    systemIconCollection: ").append(toIndentedString(systemIconCollection)).append("\n");
    sb.append("    userConfig: ").append(toIndentedString(userConfig)).append("\n");
    sb.append("    userTags: ").append(toIndentedString(userTags)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public MyUserDetail uid(String uid) {
    this.uid = uid;
    return this;
  }

  public MyUserDetail userConfig(UserConfig userConfig) {
    this.userConfig = userConfig;
    return this;
  }

  public MyUserDetail userTags(List<Tag> userTags) {
    this.userTags = userTags;
    return this;
  }

}
