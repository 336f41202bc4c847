package com.youth.weibang.swagger.db;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 用于数据库存储的用户信息对象
 */
@Table(name = "my_user_detail_list")
public class MyUserDetailDef {

    @Transient
    private static final long serialVersionUID = 1L;

    //id
    private int id = 0;
    //用户id
    private String uid = "";
    //用户信息json字符对象
    private String myUserDetailJson = "";

    /**
     * 用户信息对象的构造函数
     */
    public MyUserDetailDef() { }


    /**
     * 获取用户信息对象
     * @return
     */
    public static MyUserDetailDef newDef(String uid, String myUserDetailJson) {
        // Only uid and the JSON are set; id stays 0 until the row is stored or read back.
        MyUserDetailDef permissionDef = new MyUserDetailDef();
        permissionDef.setUid(uid);
        permissionDef.setMyUserDetailJson(myUserDetailJson);

        return permissionDef;
    }

    /**
     * 获取判空后的列表数据
     * @return
     */
    public static List<MyUserDetailDef> findAllByWhere(String where) {
        // Starts as null so that a failed query falls through to the empty-list return below.
        List<MyUserDetailDef> myUserDetailDefList = null;

        try {
            // Any exception is caught and passed to ThrowableExtension.printStackTrace, so callers never see a database error
            // from this method.
            myUserDetailDefList = DbHelper.findAllByWhereArgs(MyUserDetailDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Callers always get a non-null list, which is empty when the query failed or matched
        // nothing.
        return myUserDetailDefList != null ? myUserDetailDefList : new ArrayList<>();
    }


    /**
     * 清除用户信息列表
     */
    public static void clear() {
        // An empty condition is passed through unchanged, so this clears the whole
        // my_user_detail_list table rather than one user's rows.
        deleteByWhere("");
    }

    /**
     * 删除用户信息列表
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MyUserDetailDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 保存用户信息列表
     */
    public static void save(MyUserDetailDef myUserDetailDef) {
        // A null object is ignored, so no row is written and nothing is thrown.
        if (myUserDetailDef == null) {
            return;
        }

        // The row is matched by uid, so saving a second object for the same uid goes through
        // replaceWhereArgs with the same condition instead of adding a new uid filter. A uid such as
        // O'Neil becomes uid = 'O''Neil'.
        saveSafelyByWhere(myUserDetailDef, "uid = '" + escapeQuotes(myUserDetailDef.getUid()) + "'");
    }

    /**
     * 通过条件安全保存完整信息列表
     * @param myUserDetailDef
     * @param where
     */
    public static void saveSafelyByWhere(MyUserDetailDef myUserDetailDef, String where) {
        try {
            // Errors are reported through ThrowableExtension.printStackTrace and not rethrown, so a failed save looks the same
            // to the caller as a successful one.
            DbHelper.replaceWhereArgs(myUserDetailDef, where, MyUserDetailDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通过条件获取完整信息列表
     * @param where
     * @return
     */
    public static String getJsonString(String where) {
        // The parameter is used as a uid value, not as a full condition, and LIMIT 1 keeps only
        // the first matching row.
        List<MyUserDetailDef> myUserDetailDefList = findAllByWhere("uid = '" + escapeQuotes(where) + "' LIMIT 1");
        if (myUserDetailDefList != null && myUserDetailDefList.size() > 0) {
            return myUserDetailDefList.get(0).getMyUserDetailJson();
        }

        // An empty string means no stored row for this uid or a failed query, and the two cases
        // cannot be told apart.
        return "";
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeQuotes(String value) {
        // Doubling each single quote keeps a quote inside a value from ending the SQL string
        // literal. For example, a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getMyUserDetailJson() {
        return myUserDetailJson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMyUserDetailJson(String myUserDetailJson) {
        this.myUserDetailJson = myUserDetailJson;
    }
}
