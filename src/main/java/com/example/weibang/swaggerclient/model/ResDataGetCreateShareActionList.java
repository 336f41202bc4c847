/*
 * Carries a list of CanCreateShareMedia entries together with a note string, bound by Gson to the
 * snake_case JSON keys create_share_action_list and share_action_note while the Java side uses
 * camelCase names. Values go in through chaining methods that return this or through setters. They
 * come out through getters that return the stored references. Two instances are equal only if
 * their lists hold equal items in the same order and their notes are equal.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetCreateShareActionList  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * The annotation supplies the wire name, so renaming the Java field does not change the JSON
   * key.
   */
  @SerializedName("create_share_action_list")
  private List<CanCreateShareMedia> createShareActionList = null;

  /**
   * Initialised to a non-null string, unlike the list, so a fresh instance never prints its note
   * as null.
   */
  @SerializedName("share_action_note")
  private String shareActionNote = "";

  public ResDataGetCreateShareActionList createShareActionList(List<CanCreateShareMedia> createShareActionList) {
    this.createShareActionList = createShareActionList;
    return this;
  }

  public ResDataGetCreateShareActionList addCreateShareActionListItem(CanCreateShareMedia createShareActionListItem) {
    // Lazy creation leaves unused lists null, and Gson leaves null fields out of its output by
    // default.
    if (this.createShareActionList == null) {
      this.createShareActionList = new ArrayList<CanCreateShareMedia>();
    }
    this.createShareActionList.add(createShareActionListItem);
    return this;
  }

   /**
   * Get createShareActionList
   * @return createShareActionList
  **/
  public List<CanCreateShareMedia> getCreateShareActionList() {
    return createShareActionList;
  }

  public void setCreateShareActionList(List<CanCreateShareMedia> createShareActionList) {
    this.createShareActionList = createShareActionList;
  }

  public ResDataGetCreateShareActionList shareActionNote(String shareActionNote) {
    this.shareActionNote = shareActionNote;
    return this;
  }

   /**
   * Get shareActionNote
   * @return shareActionNote
  **/
  public String getShareActionNote() {
    // Returns whatever value was last set, which is null if a caller passed null to the setter or
    // the fluent method.
    return shareActionNote;
  }

  public void setShareActionNote(String shareActionNote) {
    this.shareActionNote = shareActionNote;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetCreateShareActionList resDataGetCreateShareActionList = (ResDataGetCreateShareActionList) o;
    return Objects.equals(this.createShareActionList, resDataGetCreateShareActionList.createShareActionList) &&
        Objects.equals(this.shareActionNote, resDataGetCreateShareActionList.shareActionNote);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal instances always produce the same hash.
    return Objects.hash(createShareActionList, shareActionNote);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCreateShareActionList {\n");
    
    sb.append("    createShareActionList: ").append(toIndentedString(createShareActionList)).append("\n");
    sb.append("    shareActionNote: ").append(toIndentedString(shareActionNote)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
