/*
 * Caches a user's uid, nickname, avatar and company in marriage_user_list, one row per uid. The
 * save helpers map three API models into this shape, each taking the avatar from a different
 * field. All of them converge on saveDef, which skips empty uids and keys the write by uid.
 * saveBaseDefs also writes a MarriageUserRelationDef for each user, so the status description
 * lives in a separate table under the same uid. getUserDef reads rows back from the database, and
 * parseObject builds one from JSON.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.MarriageUserDetailBase;
import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.youth.weibang.common.DbUtil;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

@Table(name = "marriage_user_list")
public class MarriageUserInfoDef {
    private int id = 0;
    private String uid = "";
    private String nickname = "";
    private String avatar = "";
    private String company = "";

    /**
     * Values are stored as given; nothing here replaces a null argument with the empty-string
     * field defaults.
     */
    public static MarriageUserInfoDef newDef(String uid, String nickname, String avatar, String company) {
        MarriageUserInfoDef marriageUserInfoDef = new MarriageUserInfoDef();
        marriageUserInfoDef.setUid(uid);
        marriageUserInfoDef.setNickname(nickname);
        marriageUserInfoDef.setAvatar(avatar);
        marriageUserInfoDef.setCompany(company);
        return marriageUserInfoDef;
    }

    private static void saveSafely(MarriageUserInfoDef baseDef, String where) {
        DbUtil.saveSafely(baseDef, where, MarriageMatchDef.class);
    }

    private static void saveSafelyByWhere(MarriageUserInfoDef baseDef, String where) {
        DbUtil.saveSafelyByWhere(baseDef, where, MarriageUserInfoDef.class);

    }

    /**
     * Null defs and empty uids are ignored; the write is keyed on uid, with single quotes doubled,
     * e.g. a'b becomes uid = 'a''b'.
     */
    public static void saveDef(MarriageUserInfoDef baseDef) {
        if (null == baseDef || TextUtils.isEmpty(baseDef.getUid())) {
            return;
        }
        String where = "uid = '" + baseDef.getUid().replace("'", "''") + "'";
        saveSafelyByWhere(baseDef, where);
    }

    private static List<MarriageUserInfoDef> findAllByWhere(String where) {
        try {
            return DbUtil.findAllByWhere(MarriageUserInfoDef.class, where);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For each entry the relation row is saved before the user row, and company is stored as an
     * empty string.
     */
    public static void saveBaseDefs(List<MarriageUserDetailBase> matchBases) {
        if (null == matchBases || matchBases.size() <= 0) {
            return;
        }

        for (MarriageUserDetailBase matchBase : matchBases) {
            MarriageUserInfoDef def = newDef(matchBase.getUid(), matchBase.getNickname(), matchBase.getAvatar(), "");
            MarriageUserRelationDef relationDef = MarriageUserRelationDef.newDef(matchBase.getUid(), matchBase.getMarriageStatusDesc());
            MarriageUserRelationDef.saveDef(relationDef);
            saveDef(def);
        }
    }

    /**
     * Uses the model's img1 as the avatar and copies its company; a null model or empty uid saves
     * nothing.
     */
    public static void saveDef(WholeMarriageUserInfo userInfo) {
        if (null == userInfo || TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }
        saveDef(newDef(userInfo.getUid(), userInfo.getNickname(), userInfo.getImg1(), userInfo.getCompany()));
    }

    /**
     * The avatar comes from the detail's bUrl and company is stored empty; a null or empty list
     * does nothing.
     */
    public static void saveDetailDefs(List<MarriageUserDetail> details) {
        if (null == details || details.size() <= 0) {
            return;
        }

        for (MarriageUserDetail detail : details) {
            saveDef(newDef(detail.getUid(), detail.getNickname(), detail.getBUrl(), ""));

        }

    }

    /**
     * Returns the first row for the uid, or null for an empty uid, no row, or a caught query
     * error.
     */
    public static MarriageUserInfoDef getUserDef(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String where = "uid = '" + uid.replace("'", "''") + "'";
        List<MarriageUserInfoDef> userInfoDefList = findAllByWhere(where);
        if (null != userInfoDefList && userInfoDefList.size() > 0) {
            return userInfoDefList.get(0);
        }
        return null;
    }

    /**
     * Builds an unsaved def from the uid, nickname, avatar and company keys; id stays 0.
     */
    public static MarriageUserInfoDef parseObject(JSONObject jsonObject) {
        MarriageUserInfoDef userInfoDef = new MarriageUserInfoDef();
        userInfoDef.setUid(JsonUtil.getString(jsonObject, "uid"));
        userInfoDef.setNickname(JsonUtil.getString(jsonObject, "nickname"));
        userInfoDef.setAvatar(JsonUtil.getString(jsonObject, "avatar"));
        userInfoDef.setCompany(JsonUtil.getString(jsonObject, "company"));
        return userInfoDef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
