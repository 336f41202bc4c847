/*
 * Holds an image verification code entry as a mutable bean mapped by Gson: an id, the code value
 * and a deletion flag. It has getters, void setters and chaining methods. equals, hashCode and
 * toString each cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 图片验证码实体
 */

public class PicValidateCode implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("validateCodeId")
  private String validateCodeId = "";

  /**
   * Unlike the other fields, this one starts null. With Gson's default settings, a fresh object
   * therefore writes no codeValue key, and toString prints null for it.
   */
  @SerializedName("codeValue")
  private String codeValue = null;

  /**
   * Defaults to 0, and any Integer can replace it, including null.
   */
  @SerializedName("isDelete")
  private Integer isDelete = 0;

  public PicValidateCode codeValue(String codeValue) {
    this.codeValue = codeValue;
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
    PicValidateCode picValidateCode = (PicValidateCode) o;
    // Two entries match only when the id, the code value and the flag all match; a null codeValue
    // equals only another null.
    return Objects.equals(this.validateCodeId, picValidateCode.validateCodeId) &&
            Objects.equals(this.codeValue, picValidateCode.codeValue) &&
            Objects.equals(this.isDelete, picValidateCode.isDelete);
  }

  /**
   * 图片验证码实际值
   * @return codeValue
   **/
  public String getCodeValue() {
    return codeValue;
  }

  /**
   * 验证码是否已删除
   * @return isDelete
   **/
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * 图片验证码id
   * @return validateCodeId
   **/
  public String getValidateCodeId() {
    return validateCodeId;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, so equal entries get equal hashes.
    return Objects.hash(validateCodeId, codeValue, isDelete);
  }

  public PicValidateCode isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  /**
   * 图片验证码实际值
   * @param codeValue
   **/
  public void setCodeValue(String codeValue) {
    this.codeValue = codeValue;
  }

  /**
   * 验证码是否已删除
   * @param isDelete
   **/
  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  /**
   * 图片验证码id
   * @param validateCodeId
   **/
  public void setValidateCodeId(String validateCodeId) {
    this.validateCodeId = validateCodeId;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PicValidateCode {\n");
    
    sb.append("    validateCodeId: ").append(toIndentedString(validateCodeId)).append("\n");
    sb.append("    codeValue: ").append(toIndentedString(codeValue)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public PicValidateCode validateCodeId(String validateCodeId) {
    this.validateCodeId = validateCodeId;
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
    // Puts four spaces after every newline, so "x\ny" becomes "x\n    y"; null becomes the text
    // null.
    return o.toString().replace("\n", "\n    ");
  }
}
