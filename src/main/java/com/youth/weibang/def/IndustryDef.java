/*
 * Maps industry records between server JSON, in-memory objects and the industry_def_list table
 * through the afinal annotations. parseObject turns one JSON object into an instance, and
 * parseArray applies it to each array element. saveSafely or update then write instances through
 * DbHelper, keyed by industryId as the @Id column. findAllByWhere and findAllBySql read rows back
 * and never return null, while the parse methods do return null on null input, so callers must
 * null-check only the parse results.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "industry_def_list")
public class IndustryDef {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the table; saveSafely also passes this value to replaceWhere as its condition
     * argument, so it has to be filled in (parseObject takes it from "_id") before saving.
     */
    @Id
    private String industryId = "";        // 组织ID
    private String industryLogo = "";        // 组织logo
    private String industryName = "";        // 组织名字
    private String industryDesc = "";       // 组织描述
    private String smsRegNumber = "";     // 组织短信注册端口号
    private long modifyTime = 0L;            // 修改时间
    private long createTime = 0L;            // 创建时间
    private boolean hasMap = false;     // 是否含有地图
    private boolean hasWeb = false;     // 是否含有web服务
    private int webLoginType = 0;  // web登录类型

    /**
     * Writes through DbHelper.replaceWhere with the record's own industryId as the condition. A
     * null argument is ignored, and any exception is printed and swallowed, so callers get no
     * signal that the write failed.
     */
    public static void saveSafely(IndustryDef industryDef) {
        if (industryDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhere(industryDef, industryDef.getIndustryId(), IndustryDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same null check and swallowed exceptions as saveSafely, but DbHelper.update receives only
     * the object, with no separate condition argument.
     */
    public static void update(IndustryDef industryDef) {
        if (industryDef == null) {
            return;
        }

        try {
            DbHelper.update(industryDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns null for a null or zero-length array, but a list otherwise. Elements for which
     * JsonUtil.getJsonObject yields null are dropped by parseObject's null check, so the list can
     * be shorter than the array or even empty.
     */
    public static List<IndustryDef> parseArray(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }

        List<IndustryDef> industryDefList = new ArrayList<>();

        for (int index = 0; index < array.length(); index++) {
            IndustryDef industryDef = parseObject(JsonUtil.getJsonObject(array, index));
            if (industryDef != null) {
                industryDefList.add(industryDef);
            }
        }

        return industryDefList;
    }

    /**
     * The id comes from "_id" and the description from "industry_detail", not from keys named
     * after the fields.
     */
    public static IndustryDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        IndustryDef industryDef = new IndustryDef();

        industryDef.setIndustryId(JsonUtil.getString(object, "_id"));
        industryDef.setIndustryName(JsonUtil.getString(object, "name"));
        industryDef.setIndustryLogo(JsonUtil.getString(object, "logo"));
        industryDef.setIndustryDesc(JsonUtil.getString(object, "industry_detail"));
        industryDef.setSmsRegNumber(JsonUtil.getString(object, "sms_reg_number"));
        industryDef.setCreateTime(JsonUtil.getLong(object, "create_time"));
        industryDef.setModifyTime(JsonUtil.getLong(object, "modify_time"));
        // Any non-zero value counts as true, so has_map 1 and has_map 2 both set hasMap; only 0
        // gives false.
        industryDef.setHasMap(JsonUtil.getInt(object, "has_map") != 0);
        industryDef.setHasWeb(JsonUtil.getInt(object, "has_web") != 0);
        industryDef.setWebLoginType(JsonUtil.getInt(object, "web_login_type"));

        return industryDef;
    }

    /**
     * Despite the parameter name, the string is a where clause handed to findAllByWhereArgs. Empty
     * input, a thrown exception and a null result all become a new empty list, so a failed query
     * looks the same as no matches.
     */
    public static List<IndustryDef> findAllByWhere(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        List<IndustryDef> industryDefList = null;

        try {
            industryDefList = DbHelper.findAllByWhereArgs(IndustryDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return (industryDefList == null) ? new ArrayList<>() : industryDefList;
    }

    /**
     * Same empty-list rules as findAllByWhere, but the string goes to DbHelper.findAllBySql as a
     * complete statement.
     */
    public static List<IndustryDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        List<IndustryDef> industryDefList = null;

        try {
            industryDefList = DbHelper.findAllBySql(IndustryDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return (industryDefList == null) ? new ArrayList<>() : industryDefList;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIndustryDesc() {
        return industryDesc;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getIndustryLogo() {
        return industryLogo;
    }

    public String getIndustryName() {
        return industryName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getSmsRegNumber() {
        return smsRegNumber;
    }

    public int getWebLoginType() {
        return webLoginType;
    }

    public boolean isHasMap() {
        return hasMap;
    }

    public boolean isHasWeb() {
        return hasWeb;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHasMap(boolean hasMap) {
        this.hasMap = hasMap;
    }

    public void setHasWeb(boolean hasWeb) {
        this.hasWeb = hasWeb;
    }

    public void setIndustryDesc(String industryDesc) {
        this.industryDesc = industryDesc;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryLogo(String industryLogo) {
        this.industryLogo = industryLogo;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSmsRegNumber(String smsRegNumber) {
        this.smsRegNumber = smsRegNumber;
    }

    public void setWebLoginType(int webLoginType) {
        this.webLoginType = webLoginType;
    }
}
