/*
 * Wraps one list of ExaminationQuestionBank entries under the JSON key questionBankList. The list
 * can be handed over whole or grown item by item. The getter returns it by reference, so this
 * object and its callers share one list. Equality, hashing and printing depend only on that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetExaminationQuestionBankListData  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Null by default, so a response without this key leaves it null rather than empty.
   */
  @SerializedName("questionBankList")
  private List<ExaminationQuestionBank> questionBankList = null;

  public ResDataGetExaminationQuestionBankListData questionBankList(List<ExaminationQuestionBank> questionBankList) {
    this.questionBankList = questionBankList;
    return this;
  }

  public ResDataGetExaminationQuestionBankListData addQuestionBankListItem(ExaminationQuestionBank questionBankListItem) {
    // Guards only the first add; every later add appends to the same list.
    if (this.questionBankList == null) {
      this.questionBankList = new ArrayList<ExaminationQuestionBank>();
    }
    this.questionBankList.add(questionBankListItem);
    return this;
  }

   /**
   * Get questionBankList
   * @return questionBankList
  **/
  public List<ExaminationQuestionBank> getQuestionBankList() {
    return questionBankList;
  }

  public void setQuestionBankList(List<ExaminationQuestionBank> questionBankList) {
    this.questionBankList = questionBankList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetExaminationQuestionBankListData resDataGetExaminationQuestionBankListData = (ResDataGetExaminationQuestionBankListData) o;
    return Objects.equals(this.questionBankList, resDataGetExaminationQuestionBankListData.questionBankList);
  }

  @Override
  public int hashCode() {
    // The hash comes from the list contents, so adding an item after storing this object in a
    // hash-based set changes its hash, and the set may no longer find it.
    return Objects.hash(questionBankList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetExaminationQuestionBankListData {\n");
    
    sb.append("    questionBankList: ").append(toIndentedString(questionBankList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Maps a null field to the text "null" so that toString never fails on an unset list.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
