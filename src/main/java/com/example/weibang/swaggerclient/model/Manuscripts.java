/*
 * Holds one manuscript record as a flat, mutable set of 39 fields that Gson maps to and from JSON
 * through the @SerializedName keys, and that Java serialization can also carry. Each field starts
 * with a default from its initializer. Callers read a field with its get method and change it with
 * either a void set method or a same-named fluent method that returns this, so several assignments
 * can be chained on one instance. There is no shared state and no required call order. equals,
 * hashCode and toString all walk the same fields in declaration order, so a field added or removed
 * must be changed in all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * No constructor is declared, so the implicit public no-argument one runs every field initializer.
 * Gson uses such a constructor when one is present, which is why the defaults below remain for any
 * key missing from the parsed JSON.
 */
public class Manuscripts implements Serializable {
    /**
     * Fixed at 1 so that Java serialization does not derive the value from the class shape. If it
     * did, streams written before a member change would be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String fields default to the empty string, not null, so their getters return empty text on a
     * fresh instance. equals treats empty text and null as different, so an instance whose field
     * was explicitly set to null does not equal a fresh one.
     */
    @SerializedName("manuId")
    private String manuId = "";

    @SerializedName("voteId")
    private String voteId = "";

    /**
     * Long fields other than lastOptTime default to 0L.
     */
    @SerializedName("createTime")
    private Long createTime = 0L;

    @SerializedName("createUserId")
    private String createUserId = "";

    @SerializedName("createUserNickName")
    private String createUserNickName = "";

    @SerializedName("createUserPhone")
    private String createUserPhone = "";

    @SerializedName("enterOrgId")
    private String enterOrgId = "";

    @SerializedName("enterOrgName")
    private String enterOrgName = "";

    @SerializedName("enterOrgRemarkName")
    private String enterOrgRemarkName = "";

    /**
     * Integer fields such as this one default to 0. Because they are boxed they can still hold
     * null, and equals and hashCode compare them by value through Objects, so two distinct Integer
     * objects holding 0 count as equal.
     */
    @SerializedName("isTop")
    private Integer isTop = 0;

    @SerializedName("topTime")
    private Long topTime = 0L;

    @SerializedName("isDelete")
    private Integer isDelete = 0;

    /**
     * The JSON key is AuditStatus with a capital A while the Java field is auditStatus. Gson
     * matches keys exactly, so a payload that spells it auditStatus leaves this field at its
     * default of 1.
     */
    @SerializedName("AuditStatus")
    private Integer auditStatus = 1;

    @SerializedName("lastOptUserId")
    private String lastOptUserId = "";

    @SerializedName("lastOptOrgName")
    private String lastOptOrgName = "";

    @SerializedName("lastOptUserNickName")
    private String lastOptUserNickName = "";

    /**
     * Unlike the other Long fields this one starts as null. getLastOptTime can therefore return
     * null on a fresh instance, and unboxing that into a long throws NullPointerException;
     * toString prints it as the text null.
     */
    @SerializedName("lastOptTime")
    private Long lastOptTime = null;

    /**
     * Defaults to 1 rather than 0, like auditStatus, so a fresh instance reports 1 for both
     * fields.
     */
    @SerializedName("manuType")
    private Integer manuType = 1;

    @SerializedName("baseTextContent")
    private String baseTextContent = "";

    @SerializedName("picAndTextTitle")
    private String picAndTextTitle = "";

    @SerializedName("picAndTextHTMLContent")
    private String picAndTextHTMLContent = "";

    @SerializedName("picAndTextMarkDownContent")
    private String picAndTextMarkDownContent = "";

    @SerializedName("picAndTextTopPic")
    private String picAndTextTopPic = "";

    @SerializedName("isEffective")
    private Integer isEffective = 0;

    /**
     * The twelve total fields all default to 0 and are plain stored values. Nothing here adds them
     * up or checks that the per-group totals agree with totalScore or totalTicket.
     */
    @SerializedName("totalScore")
    private Integer totalScore = 0;

    @SerializedName("totalTicket")
    private Integer totalTicket = 0;

    @SerializedName("totalOrgUserScore")
    private Integer totalOrgUserScore = 0;

    @SerializedName("totalOrgUserTicket")
    private Integer totalOrgUserTicket = 0;

    @SerializedName("totalNotOrgUserScore")
    private Integer totalNotOrgUserScore = 0;

    @SerializedName("totalNotOrgUserTicket")
    private Integer totalNotOrgUserTicket = 0;

    @SerializedName("totalNotWBUserScore")
    private Integer totalNotWBUserScore = 0;

    @SerializedName("totalNotWBUserTicket")
    private Integer totalNotWBUserTicket = 0;

    @SerializedName("totalCurrentOrgUserScore")
    private Integer totalCurrentOrgUserScore = 0;

    @SerializedName("totalCurrentOrgUserTicket")
    private Integer totalCurrentOrgUserTicket = 0;

    @SerializedName("totalLowerOrgUserScore")
    private Integer totalLowerOrgUserScore = 0;

    @SerializedName("totalLowerOrgUserTicket")
    private Integer totalLowerOrgUserTicket = 0;

    @SerializedName("isChecked")
    private Integer isChecked = 0;

    @SerializedName("isWeb")
    private Integer isWeb = 0;

    /**
     * Declared last, this field is also the last one compared in equals, hashed in hashCode and
     * printed in toString.
     */
    @SerializedName("auditPassTime")
    private Long auditPassTime = 0L;

    /**
     * Helper for toString. It returns the text null for a null value; otherwise it returns the
     * value's toString with every line break followed by four spaces, so multi-line content lines
     * up under its label inside the printed block. For example, a value of a, newline, b comes
     * back as a, newline, four spaces, b.
     */
    private String toIndentedString(Object value) {
        if (value == null) {
            return "null";
        }
        // replace acts on every occurrence, not just the first; a value with no line break is
        // returned unchanged.
        return value.toString().replace("\n", "\n    ");
    }

    /**
     * Fluent setter: stores the value and returns this same instance so calls chain, as in new
     * Manuscripts().manuId(id).auditStatus(2). It does no validation, so null is stored as given.
     */
    public Manuscripts auditPassTime(Long auditPassTime) {
        this.auditPassTime = auditPassTime;
        return this;
    }

    /**
     * Overrides the default of 1 set at the declaration; passing null makes getAuditStatus return
     * null.
     */
    public Manuscripts auditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
        return this;
    }

    public Manuscripts baseTextContent(String baseTextContent) {
        this.baseTextContent = baseTextContent;
        return this;
    }

    public Manuscripts createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public Manuscripts createUserId(String createUserId) {
        this.createUserId = createUserId;
        return this;
    }

    public Manuscripts createUserNickName(String createUserNickName) {
        this.createUserNickName = createUserNickName;
        return this;
    }

    /**
     * The phone text is stored as given with no format check, and toString prints it like every
     * other field.
     */
    public Manuscripts createUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
        return this;
    }

    public Manuscripts enterOrgId(String enterOrgId) {
        this.enterOrgId = enterOrgId;
        return this;
    }

    public Manuscripts enterOrgName(String enterOrgName) {
        this.enterOrgName = enterOrgName;
        return this;
    }

    public Manuscripts enterOrgRemarkName(String enterOrgRemarkName) {
        this.enterOrgRemarkName = enterOrgRemarkName;
        return this;
    }

    /**
     * Two instances are equal only when they have the same runtime class and every field matches
     * under Objects.equals. That method counts two nulls as equal and a null against a non-null as
     * unequal.
     */
    public boolean equals(Object other) {
        // Starts true and is cleared by the first field that differs. The else-if chain then skips
        // all remaining comparisons, so at most one comparison fails per call.
        boolean bool = true;
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // Manuscripts, even with identical fields, which keeps equals symmetric.
        if (getClass() != other.getClass()) {
            return false;
        }
        // The cast cannot fail because the class check above has passed.
        Manuscripts manuscripts = (Manuscripts) other;
        // Fields are compared in declaration order. Two objects that differ only in voteId fail at
        // the second test and return false without createTime or any later field being read.
        if (!Objects.equals(manuId, manuscripts.manuId))
            bool = false;
        else if (!Objects.equals(voteId, manuscripts.voteId))
            bool = false;
        else if (!Objects.equals(createTime, manuscripts.createTime))
            bool = false;
        else if (!Objects.equals(createUserId, manuscripts.createUserId))
            bool = false;
        else if (!Objects.equals(createUserNickName, manuscripts.createUserNickName))
            bool = false;
        else if (!Objects.equals(createUserPhone, manuscripts.createUserPhone))
            bool = false;
        else if (!Objects.equals(enterOrgId, manuscripts.enterOrgId))
            bool = false;
        else if (!Objects.equals(enterOrgName, manuscripts.enterOrgName))
            bool = false;
        else if (!Objects.equals(enterOrgRemarkName, manuscripts.enterOrgRemarkName))
            bool = false;
        else if (!Objects.equals(isTop, manuscripts.isTop))
            bool = false;
        else if (!Objects.equals(topTime, manuscripts.topTime))
            bool = false;
        else if (!Objects.equals(isDelete, manuscripts.isDelete))
            bool = false;
        else if (!Objects.equals(auditStatus, manuscripts.auditStatus))
            bool = false;
        else if (!Objects.equals(lastOptUserId, manuscripts.lastOptUserId))
            bool = false;
        else if (!Objects.equals(lastOptOrgName, manuscripts.lastOptOrgName))
            bool = false;
        else if (!Objects.equals(lastOptUserNickName, manuscripts.lastOptUserNickName))
            bool = false;
        else if (!Objects.equals(lastOptTime, manuscripts.lastOptTime))
            bool = false;
        else if (!Objects.equals(manuType, manuscripts.manuType))
            bool = false;
        else if (!Objects.equals(baseTextContent, manuscripts.baseTextContent))
            bool = false;
        else if (!Objects.equals(picAndTextTitle, manuscripts.picAndTextTitle))
            bool = false;
        else if (!Objects.equals(picAndTextHTMLContent, manuscripts.picAndTextHTMLContent))
            bool = false;
        else if (!Objects.equals(picAndTextMarkDownContent, manuscripts.picAndTextMarkDownContent))
            bool = false;
        else if (!Objects.equals(picAndTextTopPic, manuscripts.picAndTextTopPic))
            bool = false;
        else if (!Objects.equals(isEffective, manuscripts.isEffective))
            bool = false;
        else if (!Objects.equals(totalScore, manuscripts.totalScore))
            bool = false;
        else if (!Objects.equals(totalTicket, manuscripts.totalTicket))
            bool = false;
        else if (!Objects.equals(totalOrgUserScore, manuscripts.totalOrgUserScore))
            bool = false;
        else if (!Objects.equals(totalOrgUserTicket, manuscripts.totalOrgUserTicket))
            bool = false;
        else if (!Objects.equals(totalNotOrgUserScore, manuscripts.totalNotOrgUserScore))
            bool = false;
        else if (!Objects.equals(totalNotOrgUserTicket, manuscripts.totalNotOrgUserTicket))
            bool = false;
        else if (!Objects.equals(totalNotWBUserScore, manuscripts.totalNotWBUserScore))
            bool = false;
        else if (!Objects.equals(totalNotWBUserTicket, manuscripts.totalNotWBUserTicket))
            bool = false;
        else if (!Objects.equals(totalCurrentOrgUserScore, manuscripts.totalCurrentOrgUserScore))
            bool = false;
        else if (!Objects.equals(totalCurrentOrgUserTicket, manuscripts.totalCurrentOrgUserTicket))
            bool = false;
        else if (!Objects.equals(totalLowerOrgUserScore, manuscripts.totalLowerOrgUserScore))
            bool = false;
        else if (!Objects.equals(totalLowerOrgUserTicket, manuscripts.totalLowerOrgUserTicket))
            bool = false;
        else if (!Objects.equals(isChecked, manuscripts.isChecked))
            bool = false;
        else if (!Objects.equals(isWeb, manuscripts.isWeb))
            bool = false;
        else if (!Objects.equals(auditPassTime, manuscripts.auditPassTime))
            bool = false;
        // Still true here only when none of the comparisons above failed.
        return bool;
    }

    /**
     * Getters return the stored value directly. A boxed result may be null if a setter stored
     * null.
     */
    public Long getAuditPassTime() {
        return this.auditPassTime;
    }

    public Integer getAuditStatus() {
        return this.auditStatus;
    }

    public String getBaseTextContent() {
        return this.baseTextContent;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public String getCreateUserNickName() {
        return this.createUserNickName;
    }

    public String getCreateUserPhone() {
        return this.createUserPhone;
    }

    public String getEnterOrgId() {
        return this.enterOrgId;
    }

    public String getEnterOrgName() {
        return this.enterOrgName;
    }

    public String getEnterOrgRemarkName() {
        return this.enterOrgRemarkName;
    }

    public Integer getIsChecked() {
        return this.isChecked;
    }

    public Integer getIsDelete() {
        return this.isDelete;
    }

    public Integer getIsEffective() {
        return this.isEffective;
    }

    public Integer getIsTop() {
        return this.isTop;
    }

    public Integer getIsWeb() {
        return this.isWeb;
    }

    public String getLastOptOrgName() {
        return this.lastOptOrgName;
    }

    public Long getLastOptTime() {
        return this.lastOptTime;
    }

    public String getLastOptUserId() {
        return this.lastOptUserId;
    }

    public String getLastOptUserNickName() {
        return this.lastOptUserNickName;
    }

    public String getManuId() {
        return this.manuId;
    }

    public Integer getManuType() {
        return this.manuType;
    }

    public String getPicAndTextHTMLContent() {
        return this.picAndTextHTMLContent;
    }

    public String getPicAndTextMarkDownContent() {
        return this.picAndTextMarkDownContent;
    }

    public String getPicAndTextTitle() {
        return this.picAndTextTitle;
    }

    public String getPicAndTextTopPic() {
        return this.picAndTextTopPic;
    }

    public Long getTopTime() {
        return this.topTime;
    }

    public Integer getTotalCurrentOrgUserScore() {
        return this.totalCurrentOrgUserScore;
    }

    public Integer getTotalCurrentOrgUserTicket() {
        return this.totalCurrentOrgUserTicket;
    }

    public Integer getTotalLowerOrgUserScore() {
        return this.totalLowerOrgUserScore;
    }

    public Integer getTotalLowerOrgUserTicket() {
        return this.totalLowerOrgUserTicket;
    }

    public Integer getTotalNotOrgUserScore() {
        return this.totalNotOrgUserScore;
    }

    public Integer getTotalNotOrgUserTicket() {
        return this.totalNotOrgUserTicket;
    }

    public Integer getTotalNotWBUserScore() {
        return this.totalNotWBUserScore;
    }

    public Integer getTotalNotWBUserTicket() {
        return this.totalNotWBUserTicket;
    }

    public Integer getTotalOrgUserScore() {
        return this.totalOrgUserScore;
    }

    public Integer getTotalOrgUserTicket() {
        return this.totalOrgUserTicket;
    }

    public Integer getTotalScore() {
        return this.totalScore;
    }

    public Integer getTotalTicket() {
        return this.totalTicket;
    }

    public String getVoteId() {
        return this.voteId;
    }

    /**
     * Hashes the same fields as equals, so objects that are equal always get the same hash. Every
     * field is mutable, so changing one after the object is placed in a HashSet or used as a
     * HashMap key changes its hash, and the collection can no longer find it.
     */
    public int hashCode() {
        // Objects.hash folds the array in order, starting at 1 and computing 31 times the running
        // result plus each element's hash, with nulls contributing 0. Reordering the list changes
        // the numbers produced but not their agreement with equals.
        return Objects.hash(new Object[]{manuId, voteId, createTime, createUserId, createUserNickName, createUserPhone, enterOrgId, enterOrgName, enterOrgRemarkName,
                isTop, topTime, isDelete, auditStatus, lastOptUserId, lastOptOrgName, lastOptUserNickName, lastOptTime, manuType, baseTextContent, picAndTextTitle,
                picAndTextHTMLContent, picAndTextMarkDownContent, picAndTextTopPic, isEffective, totalScore, totalTicket, totalOrgUserScore, totalOrgUserTicket,
                totalNotOrgUserScore, totalNotOrgUserTicket, totalNotWBUserScore, totalNotWBUserTicket, totalCurrentOrgUserScore, totalCurrentOrgUserTicket,
                totalLowerOrgUserScore, totalLowerOrgUserTicket, isChecked, isWeb, auditPassTime});
    }

    /**
     * The isX fluent methods and the setIsX setters write the same field, so whichever call runs
     * last decides the stored value.
     */
    public Manuscripts isChecked(Integer isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public Manuscripts isDelete(Integer isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    /**
     * Stores the Integer as given; any value, including null, is accepted.
     */
    public Manuscripts isEffective(Integer isEffective) {
        this.isEffective = isEffective;
        return this;
    }

    public Manuscripts isTop(Integer isTop) {
        this.isTop = isTop;
        return this;
    }

    public Manuscripts isWeb(Integer isWeb) {
        this.isWeb = isWeb;
        return this;
    }

    public Manuscripts lastOptOrgName(String lastOptOrgName) {
        this.lastOptOrgName = lastOptOrgName;
        return this;
    }

    /**
     * Passing null here restores the same value lastOptTime has on a fresh instance.
     */
    public Manuscripts lastOptTime(Long lastOptTime) {
        this.lastOptTime = lastOptTime;
        return this;
    }

    public Manuscripts lastOptUserId(String lastOptUserId) {
        this.lastOptUserId = lastOptUserId;
        return this;
    }

    public Manuscripts lastOptUserNickName(String lastOptUserNickName) {
        this.lastOptUserNickName = lastOptUserNickName;
        return this;
    }

    /**
     * manuId is the first field compared in equals and hashed in hashCode, but it does not decide
     * equality alone. Two objects with the same manuId still differ if any other field differs.
     */
    public Manuscripts manuId(String manuId) {
        this.manuId = manuId;
        return this;
    }

    public Manuscripts manuType(Integer manuType) {
        this.manuType = manuType;
        return this;
    }

    /**
     * HTML and markdown text are stored verbatim. toString later indents their inner line breaks
     * through toIndentedString.
     */
    public Manuscripts picAndTextHTMLContent(String picAndTextHTMLContent) {
        this.picAndTextHTMLContent = picAndTextHTMLContent;
        return this;
    }

    public Manuscripts picAndTextMarkDownContent(String picAndTextMarkDownContent) {
        this.picAndTextMarkDownContent = picAndTextMarkDownContent;
        return this;
    }

    public Manuscripts picAndTextTitle(String picAndTextTitle) {
        this.picAndTextTitle = picAndTextTitle;
        return this;
    }

    public Manuscripts picAndTextTopPic(String picAndTextTopPic) {
        this.picAndTextTopPic = picAndTextTopPic;
        return this;
    }

    /**
     * The void setters write the same fields as the fluent methods. They return nothing, so they
     * cannot be chained, and like the fluent forms they do not check their argument.
     */
    public void setAuditPassTime(Long auditPassTime) {
        this.auditPassTime = auditPassTime;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBaseTextContent(String baseTextContent) {
        this.baseTextContent = baseTextContent;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserNickName(String createUserNickName) {
        this.createUserNickName = createUserNickName;
    }

    public void setCreateUserPhone(String createUserPhone) {
        this.createUserPhone = createUserPhone;
    }

    public void setEnterOrgId(String enterOrgId) {
        this.enterOrgId = enterOrgId;
    }

    public void setEnterOrgName(String enterOrgName) {
        this.enterOrgName = enterOrgName;
    }

    public void setEnterOrgRemarkName(String enterOrgRemarkName) {
        this.enterOrgRemarkName = enterOrgRemarkName;
    }

    public void setIsChecked(Integer isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsEffective(Integer isEffective) {
        this.isEffective = isEffective;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setIsWeb(Integer isWeb) {
        this.isWeb = isWeb;
    }

    public void setLastOptOrgName(String lastOptOrgName) {
        this.lastOptOrgName = lastOptOrgName;
    }

    public void setLastOptTime(Long lastOptTime) {
        this.lastOptTime = lastOptTime;
    }

    public void setLastOptUserId(String lastOptUserId) {
        this.lastOptUserId = lastOptUserId;
    }

    public void setLastOptUserNickName(String lastOptUserNickName) {
        this.lastOptUserNickName = lastOptUserNickName;
    }

    public void setManuId(String manuId) {
        this.manuId = manuId;
    }

    public void setManuType(Integer manuType) {
        this.manuType = manuType;
    }

    public void setPicAndTextHTMLContent(String picAndTextHTMLContent) {
        this.picAndTextHTMLContent = picAndTextHTMLContent;
    }

    public void setPicAndTextMarkDownContent(String picAndTextMarkDownContent) {
        this.picAndTextMarkDownContent = picAndTextMarkDownContent;
    }

    public void setPicAndTextTitle(String picAndTextTitle) {
        this.picAndTextTitle = picAndTextTitle;
    }

    public void setPicAndTextTopPic(String picAndTextTopPic) {
        this.picAndTextTopPic = picAndTextTopPic;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    /**
     * Setting any total to null makes its getter return null, which throws NullPointerException if
     * a caller unboxes the result into an int.
     */
    public void setTotalCurrentOrgUserScore(Integer totalCurrentOrgUserScore) {
        this.totalCurrentOrgUserScore = totalCurrentOrgUserScore;
    }

    public void setTotalCurrentOrgUserTicket(Integer totalCurrentOrgUserTicket) {
        this.totalCurrentOrgUserTicket = totalCurrentOrgUserTicket;
    }

    public void setTotalLowerOrgUserScore(Integer totalLowerOrgUserScore) {
        this.totalLowerOrgUserScore = totalLowerOrgUserScore;
    }

    public void setTotalLowerOrgUserTicket(Integer totalLowerOrgUserTicket) {
        this.totalLowerOrgUserTicket = totalLowerOrgUserTicket;
    }

    public void setTotalNotOrgUserScore(Integer totalNotOrgUserScore) {
        this.totalNotOrgUserScore = totalNotOrgUserScore;
    }

    public void setTotalNotOrgUserTicket(Integer totalNotOrgUserTicket) {
        this.totalNotOrgUserTicket = totalNotOrgUserTicket;
    }

    public void setTotalNotWBUserScore(Integer totalNotWBUserScore) {
        this.totalNotWBUserScore = totalNotWBUserScore;
    }

    public void setTotalNotWBUserTicket(Integer totalNotWBUserTicket) {
        this.totalNotWBUserTicket = totalNotWBUserTicket;
    }

    public void setTotalOrgUserScore(Integer totalOrgUserScore) {
        this.totalOrgUserScore = totalOrgUserScore;
    }

    public void setTotalOrgUserTicket(Integer totalOrgUserTicket) {
        this.totalOrgUserTicket = totalOrgUserTicket;
    }

    /**
     * The value is stored as passed; it is not recomputed from the per-group score fields.
     */
    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public void setTotalTicket(Integer totalTicket) {
        this.totalTicket = totalTicket;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    /**
     * Builds a multi-line, readable block: a header line, then one line per field in the same
     * order as equals with each label indented four spaces, then a closing brace. A fresh instance
     * shows nothing after the manuId label, 1 after auditStatus and null after lastOptTime.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("class Manuscripts {\n");
        // Each line passes its value through toIndentedString, so a null field prints as null
        // instead of causing an exception.
        stringBuilder.append("    manuId: ").append(toIndentedString(manuId)).append("\n");
        stringBuilder.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
        stringBuilder.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        stringBuilder.append("    createUserId: ").append(toIndentedString(createUserId)).append("\n");
        stringBuilder.append("    createUserNickName: ").append(toIndentedString(createUserNickName)).append("\n");
        stringBuilder.append("    createUserPhone: ").append(toIndentedString(createUserPhone)).append("\n");
        stringBuilder.append("    enterOrgId: ").append(toIndentedString(enterOrgId)).append("\n");
        stringBuilder.append("    enterOrgName: ").append(toIndentedString(enterOrgName)).append("\n");
        stringBuilder.append("    enterOrgRemarkName: ").append(toIndentedString(enterOrgRemarkName)).append("\n");
        stringBuilder.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
        stringBuilder.append("    topTime: ").append(toIndentedString(topTime)).append("\n");
        stringBuilder.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
        stringBuilder.append("    auditStatus: ").append(toIndentedString(auditStatus)).append("\n");
        stringBuilder.append("    lastOptUserId: ").append(toIndentedString(lastOptUserId)).append("\n");
        stringBuilder.append("    lastOptOrgName: ").append(toIndentedString(lastOptOrgName)).append("\n");
        stringBuilder.append("    lastOptUserNickName: ").append(toIndentedString(lastOptUserNickName)).append("\n");
        stringBuilder.append("    lastOptTime: ").append(toIndentedString(lastOptTime)).append("\n");
        stringBuilder.append("    manuType: ").append(toIndentedString(manuType)).append("\n");
        stringBuilder.append("    baseTextContent: ").append(toIndentedString(baseTextContent)).append("\n");
        stringBuilder.append("    picAndTextTitle: ").append(toIndentedString(picAndTextTitle)).append("\n");
        // Multi-line HTML or markdown bodies stay inside the block because toIndentedString shifts
        // each continued line four spaces to the right.
        stringBuilder.append("    picAndTextHTMLContent: ").append(toIndentedString(picAndTextHTMLContent)).append("\n");
        stringBuilder.append("    picAndTextMarkDownContent: ").append(toIndentedString(picAndTextMarkDownContent)).append("\n");
        stringBuilder.append("    picAndTextTopPic: ").append(toIndentedString(picAndTextTopPic)).append("\n");
        stringBuilder.append("    isEffective: ").append(toIndentedString(isEffective)).append("\n");
        stringBuilder.append("    totalScore: ").append(toIndentedString(totalScore)).append("\n");
        stringBuilder.append("    totalTicket: ").append(toIndentedString(totalTicket)).append("\n");
        stringBuilder.append("    totalOrgUserScore: ").append(toIndentedString(totalOrgUserScore)).append("\n");
        stringBuilder.append("    totalOrgUserTicket: ").append(toIndentedString(totalOrgUserTicket)).append("\n");
        stringBuilder.append("    totalNotOrgUserScore: ").append(toIndentedString(totalNotOrgUserScore)).append("\n");
        stringBuilder.append("    totalNotOrgUserTicket: ").append(toIndentedString(totalNotOrgUserTicket)).append("\n");
        stringBuilder.append("    totalNotWBUserScore: ").append(toIndentedString(totalNotWBUserScore)).append("\n");
        stringBuilder.append("    totalNotWBUserTicket: ").append(toIndentedString(totalNotWBUserTicket)).append("\n");
        stringBuilder.append("    totalCurrentOrgUserScore: ").append(toIndentedString(totalCurrentOrgUserScore)).append("\n");
        stringBuilder.append("    totalCurrentOrgUserTicket: ").append(toIndentedString(totalCurrentOrgUserTicket)).append("\n");
        stringBuilder.append("    totalLowerOrgUserScore: ").append(toIndentedString(totalLowerOrgUserScore)).append("\n");
        stringBuilder.append("    totalLowerOrgUserTicket: ").append(toIndentedString(totalLowerOrgUserTicket)).append("\n");
        stringBuilder.append("    isChecked: ").append(toIndentedString(isChecked)).append("\n");
        stringBuilder.append("    isWeb: ").append(toIndentedString(isWeb)).append("\n");
        stringBuilder.append("    auditPassTime: ").append(toIndentedString(auditPassTime)).append("\n");
        // No line break follows the closing brace, so a caller embedding this text elsewhere
        // decides the line ending.
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * topTime is stored separately from isTop; nothing here links them, so setting one leaves the
     * other unchanged.
     */
    public Manuscripts topTime(Long topTime) {
        this.topTime = topTime;
        return this;
    }

    public Manuscripts totalCurrentOrgUserScore(Integer totalCurrentOrgUserScore) {
        this.totalCurrentOrgUserScore = totalCurrentOrgUserScore;
        return this;
    }

    public Manuscripts totalCurrentOrgUserTicket(Integer totalCurrentOrgUserTicket) {
        this.totalCurrentOrgUserTicket = totalCurrentOrgUserTicket;
        return this;
    }

    public Manuscripts totalLowerOrgUserScore(Integer totalLowerOrgUserScore) {
        this.totalLowerOrgUserScore = totalLowerOrgUserScore;
        return this;
    }

    public Manuscripts totalLowerOrgUserTicket(Integer totalLowerOrgUserTicket) {
        this.totalLowerOrgUserTicket = totalLowerOrgUserTicket;
        return this;
    }

    public Manuscripts totalNotOrgUserScore(Integer totalNotOrgUserScore) {
        this.totalNotOrgUserScore = totalNotOrgUserScore;
        return this;
    }

    public Manuscripts totalNotOrgUserTicket(Integer totalNotOrgUserTicket) {
        this.totalNotOrgUserTicket = totalNotOrgUserTicket;
        return this;
    }

    public Manuscripts totalNotWBUserScore(Integer totalNotWBUserScore) {
        this.totalNotWBUserScore = totalNotWBUserScore;
        return this;
    }

    public Manuscripts totalNotWBUserTicket(Integer totalNotWBUserTicket) {
        this.totalNotWBUserTicket = totalNotWBUserTicket;
        return this;
    }

    public Manuscripts totalOrgUserScore(Integer totalOrgUserScore) {
        this.totalOrgUserScore = totalOrgUserScore;
        return this;
    }

    public Manuscripts totalOrgUserTicket(Integer totalOrgUserTicket) {
        this.totalOrgUserTicket = totalOrgUserTicket;
        return this;
    }

    /**
     * Whatever value is passed is what getTotalScore returns; the per-group scores are not summed
     * into it.
     */
    public Manuscripts totalScore(Integer totalScore) {
        this.totalScore = totalScore;
        return this;
    }

    public Manuscripts totalTicket(Integer totalTicket) {
        this.totalTicket = totalTicket;
        return this;
    }

    /**
     * voteId is the second field checked in equals, right after manuId, so a difference here ends
     * the comparison early.
     */
    public Manuscripts voteId(String voteId) {
        this.voteId = voteId;
        return this;
    }
}
