/*
 * Holds one shared media message as a Gson-mapped bean whose @SerializedName annotations tie each
 * field to a JSON key. Each field has a getter, a void setter and a chainable method that returns
 * this. Identity rests on id, type, typeDesc and actionType alone.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
* 分享信息 
*/
public class ShareMediaMsgDef implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Strings default to "" and type to 0, and Gson runs these initializers through the implicit
   * no-arg constructor, so keys absent from the JSON keep these values.
   */
  @SerializedName("id")
  private String id = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("type")
  private Integer type = 0;

  @SerializedName("type_desc")
  private String typeDesc = "";

  @SerializedName("simple_content")
  private String simpleContent = "";

  @SerializedName("from_desc")
  private String fromDesc = "";

  @SerializedName("top_pic_url")
  private String topPicUrl = "";

  @SerializedName("action_type")
  private String actionType = "";

  /**
   * Starts null, unlike the other fields, so getUrlDetail may return null; serializing a non-null
   * value requires UrlDetail to be Serializable.
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;


  /**
   * Chainable form of setId that returns this; id feeds equals and hashCode, so changing it on a
   * hashed object loses that object in hash-based collections.
   */
  public ShareMediaMsgDef id(String id) {
    this.id = id;
  return this; }

  /**
  * 分享信息id 
  * @return id
  **/
  public String getId() {
    return id;
  }


  public void setId(String id) {
    this.id = id;
  }

  /**
  * 分享信息标题 
  * @return title
  **/
  public String getTitle() {
    return title;
  }


  public void setTitle(String title) {
    this.title = title;
  }

  /**
  * 分享信息类型 
  * @return type
  **/
  public Integer getType() {
    return type;
  }


  public void setType(Integer type) {
    this.type = type;
  }

  /**
  * 分享信息类型说明 
  * @return typeDesc
  **/
  public String getTypeDesc() {
    return typeDesc;
  }


  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  /**
  * 分享信息内容信息 
  * @return simpleContent
  **/
  public String getSimpleContent() {
    return simpleContent;
  }


  public void setSimpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
  }

  /**
  * 分享主体描述 
  * @return fromDesc
  **/
  public String getFromDesc() {
    return fromDesc;
  }


  public void setFromDesc(String fromDesc) {
    this.fromDesc = fromDesc;
  }

  /**
  * 头图链接 
  * @return topPicUrl
  **/
  public String getTopPicUrl() {
    return topPicUrl;
  }


  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  /**
  * 目标动作类型 
  * @return actionType
  **/
  public String getActionType() {
    return actionType;
  }


  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }


  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }


  public ShareMediaMsgDef title(String title) {
    this.title = title;
  return this; }


  public ShareMediaMsgDef type(Integer type) {
    this.type = type;
  return this; }


  public ShareMediaMsgDef typeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  return this; }


  public ShareMediaMsgDef simpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
  return this; }


  public ShareMediaMsgDef fromDesc(String fromDesc) {
    this.fromDesc = fromDesc;
  return this; }


  public ShareMediaMsgDef topPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  return this; }


  public ShareMediaMsgDef actionType(String actionType) {
    this.actionType = actionType;
  return this; }


  public ShareMediaMsgDef urlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  return this; }


  /**
   * title, simpleContent, fromDesc, topPicUrl and urlDetail are ignored here, so two messages that
   * differ only in those fields are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ShareMediaMsgDef)) {
      return false;
    }
    ShareMediaMsgDef shareMediaMsg = (ShareMediaMsgDef)o;
    if (!Objects.equals(getId(), shareMediaMsg.getId())) {
      return false;
    }if (!Objects.equals(getType(), shareMediaMsg.getType())) {
      return false;
    }if (!Objects.equals(getTypeDesc(), shareMediaMsg.getTypeDesc())) {
      return false;
    }if (!Objects.equals(getActionType(), shareMediaMsg.getActionType())) {
      return false;
    }return true;
  }

  /**
   * Worked example: with id, typeDesc and actionType all "" and type 2, the steps give 0, then 2,
   * then 62, then 1922; with every field at its default the result is 0.
   */
  @Override
  public int hashCode() {
      int result = 0;

      result = 31 * result + Objects.hashCode(getId());
      result = 31 * result + Objects.hashCode(getType());
      result = 31 * result + Objects.hashCode(getTypeDesc());
      result = 31 * result + Objects.hashCode(getActionType());
      return result;
  }

}
