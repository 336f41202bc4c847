/*
 * Builds the request parameters for organization member operations and serializes them to JSON.
 * Each factory fills myUid and orgId, plus either the uids string or a list of OrgUserParamDef
 * entries for contacts or remarks. getJSONObject then writes my_uid, org_id, uids and a user_list
 * array produced by getUserJSONArray; orgName is never written.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.ui.AddByWeibangContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgParamDef {
    private String myUid = "";
    private String orgId = "";
    private String orgName = "";
    /**
     * Sent as the uids value; it stays empty in every factory except the first newInsDef.
     */
    private String uids = "";

    /**
     * Null until a factory sets it; getUserJSONArray turns null into an empty array.
     */
    private List<OrgUserParamDef> userParamDefs = null;

    public static OrgParamDef newInsDef(String myUid, String orgId, String uids) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUids(uids);
        return def;
    }

    /**
     * 插入联系人的参数
     */
    public static OrgParamDef newInsDef(String myUid, String orgId, String phone, String nickName, String displayName) {

        List<OrgUserParamDef> userParamDefs = new ArrayList<>();

        OrgUserParamDef userParamDef = new OrgUserParamDef();
        // Spaces are stripped, so "12 34 56" becomes "123456"; phone must be non-null or
        // replaceAll throws.
        userParamDef.setPhone(phone.replaceAll(" ", ""));
        userParamDef.setNickName(nickName);
        userParamDef.setDisplayName(displayName);

        userParamDefs.add(userParamDef);

        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUserParamDefs(userParamDefs);

        return def;
    }

    /**
     * 插入联系人的参数
     *
     */
    public static OrgParamDef newInsDef(String myUid, String orgId, List<PhoneContactsDef> pcdList) {

        final OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);

        // With a null or empty contact list userParamDefs stays null, which still serializes to an
        // empty user_list.
        if (pcdList != null && pcdList.size() > 0) {

            List<OrgUserParamDef> userParamDefs = new ArrayList<>();

            for (PhoneContactsDef pcd : pcdList) {

                OrgUserParamDef userParamDef = new OrgUserParamDef();
                userParamDef.setPhone(pcd.getPhoneNum().replaceAll(" ", ""));
                // The contact's person name fills both the display name and the nickname.
                userParamDef.setDisplayName(pcd.getPersonName());
                userParamDef.setNickName(pcd.getPersonName());

                userParamDefs.add(userParamDef);
            }

            def.setUserParamDefs(userParamDefs);
        }

        return def;
    }

    /**
     * 群组备注的参数
     */
    public static OrgParamDef newRemarkDef(String myUid, String orgId, String uid, String remark) {
        List<OrgUserParamDef> userParamDefs = new ArrayList<>();

        OrgUserParamDef userParamDef = new OrgUserParamDef();
        userParamDef.setUid(uid);
        userParamDef.setRemark(remark);

        userParamDefs.add(userParamDef);

        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUserParamDefs(userParamDefs);

        return def;
    }


    /**
     * 批量群组备注的参数
     */
    public static OrgParamDef newRemarkDef(String myUid, String orgId, List<AddByWeibangContact.ContactItem> conList) {

        // Unlike the contact variant, this always sets a list, which is empty when conList is null
        // or empty.
        List<OrgUserParamDef> userParamDefs = new ArrayList<>();

        if (conList != null && conList.size() > 0) {

            for (AddByWeibangContact.ContactItem contactItem : conList) {

                OrgUserParamDef userParamDef = new OrgUserParamDef();
                userParamDef.setUid(contactItem.getId());
                // The contact item's name becomes the organization remark for that uid.
                userParamDef.setRemark(contactItem.getName());

                userParamDefs.add(userParamDef);
            }
        }

        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUserParamDefs(userParamDefs);

        return def;
    }

    /**
     * 创建一个JsonObject 并put数据
     */
    public static JSONObject getJSONObject(OrgParamDef def) {
        // def must be non-null. A failing put stops the remaining keys, since all four share one
        // try.
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", def.getMyUid());
            object.put("org_id", def.getOrgId());
            object.put("uids", def.getUids());
            // user_list is always present because getUserJSONArray never returns null.
            object.put("user_list", getUserJSONArray(def.getUserParamDefs()));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    /**
     * 创建一个JSONArray
     */
    public static JSONArray getUserJSONArray(List<OrgUserParamDef> userParamDefs) {

        JSONArray userArray = new JSONArray();

        if (userParamDefs != null && userParamDefs.size() > 0){

            for (OrgUserParamDef def : userParamDefs){

                JSONObject object = new JSONObject();
                try {
                    // All five keys are written for every entry, whichever factory built it.
                    // JSONObject.put drops a key whose value is null, so fields left null are
                    // omitted.
                    object.put("uid", def.getUid());
                    object.put("org_remark", def.getRemark());
                    object.put("phone", def.getPhone());
                    object.put("name", def.getDisplayName());
                    object.put("nickname", def.getNickName());
                    // Added only after all five puts succeed, so an entry with a failing value is
                    // skipped.
                    userArray.put(object);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }

        return userArray;
    }

    /*  get && set  */
    public String getMyUid() {
        return myUid;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public List<OrgUserParamDef> getUserParamDefs() {
        return userParamDefs;
    }

    public void setUserParamDefs(List<OrgUserParamDef> userParamDefs) {
        this.userParamDefs = userParamDefs;
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }
}
