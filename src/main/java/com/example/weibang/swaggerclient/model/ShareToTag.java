/*
 * Describes how one shared item is tagged, as a Gson-mapped, Serializable record. It holds ids,
 * the tag text, several integer flags and two millisecond timestamps. Every field has a non-null
 * default, and each is written through a chaining method or a setter. equals and hashCode compare
 * all twelve fields, and toString prints them in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 分享到标签信息
 */
public class ShareToTag implements Serializable{

	/**
	 * The serial version is fixed so that Java-serialized instances stay readable after
	 * recompiling with compatible fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON keys are snake_case and map onto camelCase fields only through these annotations.
	 */
	@SerializedName("share_media_id")										
	private String shareMediaId = "";

	/**
	 * The field is a boxed Integer that defaults to 0, yet a setter can still store null; equals,
	 * hashCode and toString all accept null.
	 */
	@SerializedName("type")
	private Integer type = 0;
	
	/**
	 * The getter's doc describes comma-separated tags, but this class stores the string as given
	 * and never splits or checks it.
	 */
	@SerializedName("tag")
	private String tag = "";

	@SerializedName("relation_id")													
	private String relationId = "";

	@SerializedName("org_id")
	private String orgId = "";

	/**
	 * hasShared, shareToPoint, isMapShow, isOriginal and del are plain Integers; nothing here
	 * limits them to 0 or 1.
	 */
	@SerializedName("has_shared")
	private Integer hasShared = 0;

	@SerializedName("share_to_point")										
	private Integer shareToPoint = 0;
	
	@SerializedName("is_map_show")
	private Integer isMapShow = 0;

	@SerializedName("is_original")
	private Integer isOriginal = 0;
	
	@SerializedName("del")													
	private Integer del = 0;

	/**
	 * ct and mt are milliseconds according to their getter docs; they start at 0L and are never
	 * filled from the clock here.
	 */
	@SerializedName("ct")
	private Long ct = 0L;													
	
	@SerializedName("mt") 
	private Long mt = 0L;

	/**
	 * Returns this so the fields can be filled in one chain, e.g. new
	 * ShareToTag().orgId(o).tag(t).type(1).
	 */
	public ShareToTag shareMediaId(String shareMediaId) {
		this.shareMediaId = shareMediaId;
		return this;
	}
	/**
	* 主表应用id
	* @return shareMediaId
	**/
	public String getShareMediaId() {
		return shareMediaId;
	}
	
	public void setShareMediaId(String shareMediaId) {
		this.shareMediaId = shareMediaId;
	} 
	
	public ShareToTag type(Integer type) {
		this.type = type;
		return this;
	}
	/**
	* 标签分类
	* @return type
	**/
	public Integer getType() {
		return type;
	}
	
	public void setType(Integer type) {
		this.type = type;
	} 
	
	public ShareToTag tag(String tag) {
		this.tag = tag;
		return this;
	}
	/**
	* 标签内容（以逗号分隔）
	* @return tag
	**/
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	} 
	
	public ShareToTag relationId(String relationId) {
		this.relationId = relationId;
		return this;
	}
	/**
	* 关联应用的id（同分享内容1）
	* @return relationId
	**/
	public String getRelationId() {
		return relationId;
	}
	
	public void setRelationId(String relationId) {
		this.relationId = relationId;
	} 
	
	public ShareToTag orgId(String orgId) {
		this.orgId = orgId;
		return this;
	}
	/**
	* 组织id
	* @return orgId
	**/
	public String getOrgId() {
		return orgId;
	}
	
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	} 
	
	public ShareToTag hasShared(Integer hasShared) {
		this.hasShared = hasShared;
		return this;
	}
	/**
	* 是否已点
	* @return hasShared
	**/
	public Integer getHasShared() {
		return hasShared;
	}
	
	public void setHasShared(Integer hasShared) {
		this.hasShared = hasShared;
	} 
	
	public ShareToTag shareToPoint(Integer shareToPoint) {
		this.shareToPoint = shareToPoint;
		return this;
	}
	/**
	* 是否上图
	* @return shareToPoint
	**/
	public Integer getShareToPoint() {
		return shareToPoint;
	}
	
	public void setShareToPoint(Integer shareToPoint) {
		this.shareToPoint = shareToPoint;
	} 
	
	public ShareToTag isMapShow(Integer isMapShow) {
		this.isMapShow = isMapShow;
		return this;
	}
	/**
	* 是否标记
	* @return isMapShow
	**/
	public Integer getIsMapShow() {
		return isMapShow;
	}
	
	public void setIsMapShow(Integer isMapShow) {
		this.isMapShow = isMapShow;
	} 
	
	public ShareToTag isOriginal(Integer isOriginal) {
		this.isOriginal = isOriginal;
		return this;
	}
	/**
	* 是否原创
	* @return isOriginal
	**/
	public Integer getIsOriginal() {
		return isOriginal;
	}
	
	public void setIsOriginal(Integer isOriginal) {
		this.isOriginal = isOriginal;
	} 
	
	public ShareToTag del(Integer del) {
		this.del = del;
		return this;
	}
	/**
	* 删除标志（同分享内容1）
	* @return del
	**/
	public Integer getDel() {
		return del;
	}
	
	public void setDel(Integer del) {
		this.del = del;
	} 
	
	/**
	 * The parameter is a Long, so ct(5) does not compile because an int literal cannot box to
	 * Long; pass 5L.
	 */
	public ShareToTag ct(Long ct) {
		this.ct = ct;
		return this;
	}
	/**
	 * 创建时间(单位:ms)
	 * @return ct
	 */
	public Long getCt() {
		return ct;
	}

	public void setCt(Long ct) {
		this.ct = ct;
	}
	
	public ShareToTag mt(Long mt) {
		this.mt = mt;
		return this;
	}
	/**
	 * 最后更新时间(单位:ms)
	 * @return mt
	 */
	public Long getMt() {
		return mt;
	}

	public void setMt(Long mt) {
		this.mt = mt;
	}
	
	/**
	 * Numbers print through toString, e.g. 0L prints as "0", and a null flag prints as "null".
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
	
	@Override
	public int hashCode() {
		// Hashes all twelve fields, so changing any field of an instance already held in a HashSet
		// or used as a HashMap key leaves it in the wrong bucket.
		return Objects.hash(shareMediaId, type, tag, relationId, orgId, hasShared, shareToPoint, isMapShow, isOriginal, del, ct, mt);
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// An exact class match is required, so a subclass instance never equals a ShareToTag.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ShareToTag shareToTag = (ShareToTag) o;
		// The timestamps are part of equality, so two records that differ only in mt are unequal.
		return Objects.equals(this.shareMediaId, shareToTag.shareMediaId) &&
		Objects.equals(this.type, shareToTag.type) &&
		Objects.equals(this.tag, shareToTag.tag) &&
		Objects.equals(this.relationId, shareToTag.relationId) &&
		Objects.equals(this.orgId, shareToTag.orgId) &&
		Objects.equals(this.hasShared, shareToTag.hasShared) &&
		Objects.equals(this.shareToPoint, shareToTag.shareToPoint) &&
		Objects.equals(this.isMapShow, shareToTag.isMapShow) &&
		Objects.equals(this.isOriginal, shareToTag.isOriginal) &&
		Objects.equals(this.del, shareToTag.del) &&
		Objects.equals(this.ct, shareToTag.ct) &&
		Objects.equals(this.mt, shareToTag.mt);
	}

	/**
	 * Gson uses this no-argument constructor, so the defaults of "", 0 and 0L apply for any key
	 * missing from the JSON.
	 */
	public ShareToTag() { }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Each field goes on its own four-space-indented line, in the same order as the
		// declarations.
		sb.append("class ShareToTag {\n");
		sb.append("    shareMediaId: ").append(toIndentedString(shareMediaId)).append("\n");
		sb.append("    type: ").append(toIndentedString(type)).append("\n");
		sb.append("    tag: ").append(toIndentedString(tag)).append("\n");
		sb.append("    relationId: ").append(toIndentedString(relationId)).append("\n");
		sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
		sb.append("    hasShared: ").append(toIndentedString(hasShared)).append("\n");
		sb.append("    shareToPoint: ").append(toIndentedString(shareToPoint)).append("\n");
		sb.append("    isMapShow: ").append(toIndentedString(isMapShow)).append("\n");
		sb.append("    isOriginal: ").append(toIndentedString(isOriginal)).append("\n");
		sb.append("    del: ").append(toIndentedString(del)).append("\n");
		sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
		sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
