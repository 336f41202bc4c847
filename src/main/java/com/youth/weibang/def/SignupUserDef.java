/*
 * Represents one person on a signup's member list, parsed from server JSON by parseArray and
 * parseObject. Equality and hashing use only myUid, so sets and list lookups treat two entries
 * with the same UID as one member, whatever their checked or signed-in state. isChecked and
 * isSignin are not read from JSON; they start false and change only through their setters.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignupUserDef {

    private String myUid = "";
    private String orgName = "";
    private String orgRemark = "";
    private int reconfirmStatus = 0;
    private boolean isChecked = false;
    private long createTime = 0;
    private String phone = "";
    private int sex = 0;
    private String nickname = "";
    private boolean isSignin = false;       // 是否已签到

    public SignupUserDef() {
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public int getReconfirmStatus() {
        return reconfirmStatus;
    }

    public void setReconfirmStatus(int reconfirmStatus) {
        this.reconfirmStatus = reconfirmStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSignin() {
        return isSignin;
    }

    public void setSignin(boolean signin) {
        isSignin = signin;
    }

    /**
     * Null or empty input gives a new empty list. Because parseObject turns a null element into a
     * default instance, a null element from getJsonObject is added as an entry with every field at
     * its default.
     */
    public static List<SignupUserDef> parseArray(JSONArray jsonArray) {

        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ArrayList<SignupUserDef>();
        }

        List<SignupUserDef> signupUserDefs = new ArrayList<SignupUserDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            SignupUserDef signupUserDef = parseObject(JsonHelper.getJsonObject(jsonArray, i));
            if (signupUserDef == null) {
                continue;
            }

            signupUserDefs.add(signupUserDef);
        }

        return signupUserDefs;
    }

    /**
     * 解析报名成员对象
     */
    public static SignupUserDef parseObject(JSONObject jsonObject) {

        // Null input returns a fresh default instance rather than null, unlike
        // SignupListDef.parseObject.
        if (jsonObject == null) return new SignupUserDef();

        SignupUserDef def = new SignupUserDef();

        def.setMyUid(JsonHelper.getString(jsonObject, "my_uid"));                   // 用户UID
        def.setOrgName(JsonHelper.getString(jsonObject, "org_name"));               // 机构名称
        def.setOrgRemark(JsonHelper.getString(jsonObject, "org_remark"));           // 机构备注名称
        def.setReconfirmStatus(JsonHelper.getInt(jsonObject, "reconfirm_status"));  // 提交确认码状态
        // The creation time comes from the short key ct.
        def.setCreateTime(JsonHelper.getLong(jsonObject, "ct"));                    // 创建时间
        def.setPhone(JsonHelper.getString(jsonObject, "phone"));                    // 电话号码
        def.setSex(JsonHelper.getInt(jsonObject, "sex"));                           // 性别
        def.setNickname(JsonHelper.getString(jsonObject, "nickname"));              // 昵称

        return def;
    }

    /**
     * Hash and equality both depend only on getMyUid(), which keeps them consistent: two entries
     * with UID u1 but different nicknames are equal and share a hash, so a HashSet keeps one of
     * them. myUid must be non-null, or these calls throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return getMyUid().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof SignupUserDef)) return false;
        SignupUserDef that = (SignupUserDef) o;
        return getMyUid().equals(that.getMyUid());
    }
}
