/*
 * Maps the person_list_def_relational table. Each row holds a person's uid, a categoryId, a
 * display remark and that remark's lowercase pinyin for search. Static helpers wrap DbHelper for
 * queries, deletes and saves; each one catches and prints exceptions, and the query helpers return
 * empty lists or fresh objects instead of null. Server data enters through parseArray and
 * parseObject, which fill uid, remark and pinyin but not categoryId, so callers set the category
 * before saveSafetyDef, whose where clause matches on both categoryId and uid. Values put into SQL
 * text are first passed through escapeSql.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The raw SQL in isExistinFriendList and listSearch spells out this same table name, so renaming
 * it here requires changing those strings too.
 */
@Table(name = "person_list_def_relational")
public class PersonListDefRelational {
    private int id = 0;
    private String uid = "";
    private String persionRemark = "";
    private String categoryId = "";
    private String pinYin = "";
    /**
     * Unlike the other string fields, extraDesc has no initializer, so it is null until set;
     * parseObject never sets it.
     */
    private String extraDesc;@Transient private static final long serialVersionUID = 1L;

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil
        // becomes O''Neil. A null value stays null, and string concatenation then renders it as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 删除table中所有的内容
     */
    public static void clearAll(){
        // Passes an empty where clause to deleteByWhere, which forwards it unchanged to
        // DbHelper.deleteByWhere.
        deleteByWhere("");
    }

    /**
     * 按条件删除table中的数据
     * @param whereStr where 后面的条件字符串
     */
    public static void deleteByWhere(String whereStr){
        try {
            // whereStr is used exactly as given, with no escaping here; callers that build it from
            // values must escape them, as deleteDef and deleteDefs do.
            DbHelper.deleteByWhere(PersonListDefRelational.class, whereStr);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据uid删除一条数据
     * @param uid
     */
    public static void deleteDef(String uid){
        // An empty uid returns early, so a clause such as uid = '' is never issued.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The clause does not mention categoryId, so the uid is removed from every category at
        // once.
        deleteByWhere("uid = '" + escapeSql(uid) + "'");

    }

    /**
     * 根据categoryId删除数据
     * @param categoryId
     */
    public static void deleteDefs(String categoryId){
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        // Removes every person filed under this category, whatever their uid.
        deleteByWhere("categoryId = '" + escapeSql(categoryId) + "'");

    }

    /**
     * 查询所有的数据
     * @return 返回List数据，未查询到时返回一个空的List
     */
    public static List<PersonListDefRelational> findAll(){
        // Starts null so that both an exception and a null result from DbHelper end in an empty
        // list; the caller never gets null.
        List<PersonListDefRelational> list = null;
        try {
            list = DbHelper.findAll(PersonListDefRelational.class);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        if (list != null){
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * 根据sql语句查询所有的数据
     * @param sql sql语句
     * @return 返回List数据，未查询到时返回一个空的List
     */
    public static List<PersonListDefRelational> findAllBySql(String sql){
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        // Follows the same null-to-empty-list pattern as findAll, so an invalid SQL string is
        // printed and also yields an empty list.
        List<PersonListDefRelational> list = null;
        try {
            list = DbHelper.findAllBySql(PersonListDefRelational.class, sql);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        if (list != null){
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * 根据WHERE查询对应的List
     * @param whereStr where 条件的字符串
     * @return
     */
    public static List<PersonListDefRelational> findAllByWhere(String whereStr){
        if (TextUtils.isEmpty(whereStr)) {
            new ArrayList<>();
        }

        List<PersonListDefRelational> list = null;
        try {
            // The whole whereStr goes to DbHelper.findAllByWhereArgs as one string;
            // getDbPersonRelationalDef relies on this to add a trailing LIMIT clause.
            list = DbHelper.findAllByWhereArgs(PersonListDefRelational.class, whereStr);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        if (list != null){
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * 查询BbModel
     * @param sql sql语句
     * @return dbmodel
     */
    public static DbModel findDbModelBySQL(String sql){

        // Never returns null: an empty sql string, an exception or a null result each produce a
        // new, empty DbModel.
        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        DbModel dbModel = null;
        try {
            dbModel = DbHelper.queryDbModel(sql, PersonListDefRelational.class);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        if (dbModel != null){
            return dbModel;
        }
        
        return new DbModel();
        
    }

    /**
     * 根据uid 取得 PersonListDefRelational 的数据
     * @param uid uid
     * @return
     */
    public static PersonListDefRelational getDbPersonRelationalDef(String uid){
        // Never returns null: an empty uid or no matching row gives a fresh object with id 0 and
        // empty strings, so callers detect absence by checking whether uid is empty.
        if (TextUtils.isEmpty(uid)) {
            return new PersonListDefRelational();
        }

        // LIMIT 1 follows the condition, so when the uid appears under several categories only the
        // first row the database returns is used.
        List<PersonListDefRelational> list = findAllByWhere("uid = '" + escapeSql(uid) + "' LIMIT 1");
        if (list != null && list.size() > 0) {

            return list.get(0);

        } else {

            return new PersonListDefRelational();
        }
    }

    /**
     * 获取版本id
     * @return
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * 是否存在于“我的好友”中
     * @param uid 用户id
     * @return
     */
    public static boolean isExistinFriendList(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // Matches the uid in any category. The SELECT 1 rows are mapped to objects only so they
        // can be counted, and any non-empty result means true.
        List<PersonListDefRelational> list = findAllBySql("SELECT 1 FROM person_list_def_relational WHERE uid = '" + escapeSql(uid) + "' LIMIT 1");
        return list != null && list.size() > 0;
    }

    /**
     * 通过关键字列表搜索
     * @param key
     * @return
     */
    public static List<PersonListDefRelational> listSearch(String key) {

        // key is not checked for emptiness: an empty key gives LIKE '%%', which in SQL matches
        // every non-null value, so the whole table comes back. A row matches on either its remark
        // or its stored pinyin, so the key zhang finds a remark whose pinYin contains zhang.
        String sql = "SELECT * FROM person_list_def_relational WHERE persionRemark LIKE '%" + escapeSql(key) + "%' " +
                "OR pinYin LIKE '%" + escapeSql(key) + "%'";

        return findAllBySql(sql);
    }

    /**
     * 解析后台返回的数据
     * @param jsonArray 后台返回的json array
     * @return
     */
    public static List<PersonListDefRelational> parseArray(JSONArray jsonArray) {

        // Null or zero-length input gives null, not an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<PersonListDefRelational> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);

            // parseObject returns null for a missing JSON object, and such entries are dropped
            // from the list.
            PersonListDefRelational personListDef = parseObject(jsonObject);

            if (personListDef != null) {
                list.add(personListDef);
            }
        }

        return list;
    }

    /**
     * 解析一个后台返回的数据
     * @param jsonObject
     * @return
     */
    public static PersonListDefRelational parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PersonListDefRelational personListDef = new PersonListDefRelational();

        personListDef.setUid(JsonUtil.getString(jsonObject, "uid"));
        // The remark is trimmed before the emptiness check, so a remark made only of spaces falls
        // back to the nickname; the nickname itself is not trimmed.
        String remark = JsonUtil.getString(jsonObject, "remark").trim();
        //如果备注不存在的情况，则以昵称代替
        if (TextUtils.isEmpty(remark)) {
            remark = JsonUtil.getString(jsonObject, "nickname");
        }
        personListDef.setPersionRemark(remark);
        //获取拼音
        String pinYin = AppNavigator.toLowerPinyin(remark);
        personListDef.setPinYin(pinYin);

        return personListDef;
    }

    /**
     * 保存数据
     * @param personListDef
     */
    public static void save(PersonListDefRelational personListDef){
        if (personListDef == null){
            return;
        }

        try {
            // Unlike saveDef, this path does not check the uid before writing.
            DbHelper.save(personListDef);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 保存数据(安全的方式)
     * @param personListDef
     */
    public static void saveSafetyDef(PersonListDefRelational personListDef) {

        if (personListDef == null) {

            return;
        }


        // Matching on both categoryId and uid keeps one person filed under two categories as two
        // separate rows; a null categoryId would appear in the clause as the text null.
        saveSafelyByWhere(personListDef, "categoryId = '" + escapeSql(personListDef.getCategoryId()) + "' AND uid = '" + escapeSql(personListDef.getUid()) + "'");

    }


    /**
     * 安全的保存数据
     * @param personListDef
     * @param whereStr
     */
    public static void saveSafelyByWhere(PersonListDefRelational personListDef, String whereStr) {
        if (personListDef == null) {
            return;
        }

        try {
            // Errors are printed and swallowed, so callers get no sign that the write failed.
            DbHelper.replaceWhereArgs(personListDef, whereStr, PersonListDefRelational.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 保存数据
     * @param group
     */
    public static void saveDef(PersonListDefRelational group) {

        // Requires a non-empty uid before delegating to save; a row with a blank uid is dropped
        // silently.
        if (group == null || TextUtils.isEmpty(group.getUid())) {
            return;
        }

        save(group);
    }

    /**
     * 更新
     * @param sql
     */
    public static void update(String sql) {

        if (TextUtils.isEmpty(sql)) {
            return;
        }

        try {
            // The SQL text is passed through raw, so callers must escape any values they embed in
            // it.
            DbHelper.update(sql, PersonListDefRelational.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public int getId() {
        return id;
    }

    public String getPersionRemark() {
        return persionRemark;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getUid() {
        return uid;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPersionRemark(String personRemark) {
        this.persionRemark = personRemark;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
