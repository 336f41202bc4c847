/*
 * Maps a contact category (a group with a name, member counts and timestamps) to the afinal table
 * category_list, and wraps DbHelper calls for it. Rows come from server JSON through parseArray
 * and parseObject, which also work out the pinyin sort key from the trimmed name. Reads then go
 * through getDbCategoryList, which orders by that key and moves the special categories to fixed
 * places. Every database call catches its exceptions and prints the stack trace, so callers see
 * empty results, or nothing at all, instead of an error.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name="category_list")
public class CategoryListDef{

    /**
     * Marked transient so afinal does not map this constant to a column of the table.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    //分类ID
    @Id
    private String categoryId;
    //分类名称
    private String categoryName = "";
    //分类总人数
    private int totalCount = 0;
    //分类在线人数
    private int onLineCount = 0;
    //创建时间
    private long createTime = 0;
    //修改时间
    private long modeifiedTime = 0;
    //特殊说明
    private String extraDesc;
    /**
     * 分类名称的拼音，用于排序
     * */
    private String pinYin = "";
    
    
    /**
     * Reorders the given list in place and returns the same instance, or a new empty list for
     * null. A category named 我的好友 moves to index 0 and one named 黑名单 moves to the end; only the
     * first match of each is moved. Each loop breaks right after changing the list, so the
     * for-each iterator is never advanced over a changed list.
     */
    public static List<CategoryListDef> filterCategoryList(List<CategoryListDef> list) {
        if (list == null) {
            return new ArrayList<>();
        }

        // 将我的好友放到最前面
        for (CategoryListDef def : list) {
            if (def.getCategoryName().equals("我的好友")) {
                list.remove(def);
                list.add(0, def);
                break;
            }
        }

        // 将黑名单到最后
        for (CategoryListDef def : list) {
            if (def.getCategoryName().equals("黑名单")) {
                list.remove(def);
                list.add(list.size(), def);
                break;
            }
        }
        
        return list;
    }
    
    
    
    /**
     * 通过sql语句查找所有
     * @param orderBy
     * @return
     */
    public static List<CategoryListDef> findAllOrderBy(String orderBy){
        // A failed query or a null result gives an empty list, so callers can iterate without a
        // null check.
        List<CategoryListDef> list = null;
        try {
            list = DbHelper.findAllOrderBy(CategoryListDef.class, orderBy);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(list == null) return new ArrayList<CategoryListDef>();
        return list;
    }
    
    
    public static void deleteByWhere(String where){
        try {
            DbHelper.deleteByWhere(CategoryListDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteById(String categoryId){
        try {
            DbHelper.deleteById(CategoryListDef.class, categoryId);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    /**
     * Unlike the database reads, this returns null, not an empty list, when the array is null or
     * empty. Entries that parse to null are skipped.
     */
    public static List<CategoryListDef> parseArray(JSONArray jsonArray) {
        if(jsonArray == null ||  jsonArray.length() <= 0) return null;
        List<CategoryListDef> list = new ArrayList<CategoryListDef>();
        for(int idx = 0; idx < jsonArray.length(); idx++) {
            CategoryListDef def = CategoryListDef.parseObject(JsonUtil.getJsonObject(jsonArray, idx));
            if(def != null) {
                list.add(def);
            }
        }
        return list;
    }


    public static CategoryListDef parseObject(JSONObject jsonObj) {
        if(jsonObj == null) return null;
        
        CategoryListDef catDef = new CategoryListDef();

        catDef.setCategoryId(JsonUtil.getString(jsonObj, "gid"));
        // The name is trimmed before it is stored, and the pinyin key below comes from the trimmed
        // name, so stray spaces from the server cannot change the sort order.
        catDef.setCategoryName(JsonUtil.getString(jsonObj, "group_name").trim());
        catDef.setCreateTime(JsonUtil.getLong(jsonObj, "create_time"));
        catDef.setTotalCount(JsonUtil.getInt(jsonObj, "count"));
        catDef.setModeifiedTime(JsonUtil.getLong(jsonObj, "modify_time"));
        catDef.setPinYin(AppNavigator.toLowerPinyin(catDef.getCategoryName()));
        return catDef;
    }
    
    
    
    public static void save(CategoryListDef categoryDef) {
        if(categoryDef == null) {
            return;
        }
        try {
            DbHelper.save(categoryDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    
    
    /**
     * 安全的将CategoryListDef存放到category_list
     * @param categoryDef
     */
    public static void saveSafely(CategoryListDef categoryDef) {
        if(categoryDef == null) {
            return;
        }
        try {
            // Passes the row together with its own categoryId to DbHelper.replaceWhere, whereas
            // save hands the object to DbHelper.save alone.
            DbHelper.replaceWhere(categoryDef, categoryDef.getCategoryId(), CategoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    /**
     * 通过sql更新
     * @param where 完整的sql语句
     */
    public static void update(String where){
        // The argument is a complete SQL statement, not just a WHERE clause; an empty string is
        // ignored.
        if(TextUtils.isEmpty(where)) return;
        try {
            DbHelper.update(where, CategoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    
    /**
     * Builds an UPDATE from the categoryName and modeifiedTime keys only; any other keys are
     * ignored. whereSql is appended as it is, for example the result of getWhereCategoryId.
     * Doubling quotes means a name like Tom's is written as 'Tom''s'.
     */
    public static void updateValues(ContentValues values, String whereSql) {
        if(values == null) {
            return;
        }

        String strSQl = "";
        String contentSQL = "";
        
        if(values.containsKey("categoryName")) {
            String categoryName = values.getAsString("categoryName");
            // 转义单引号，避免名称中的引号破坏SQL语句
            if (categoryName != null) categoryName = categoryName.replace("'", "''");
            contentSQL += " categoryName = "
                    + "'" + categoryName + "'" + ",";
        }

        if(values.containsKey("modeifiedTime")) {
            contentSQL += " modeifiedTime = "
                    + values.getAsLong("modeifiedTime") + ",";
        }
        
        Timber.i("updateValues >>> contentSQL = %s", contentSQL);
        
        // Each assignment ends with a comma, so the last one is cut off. For example, both keys
        // give " categoryName = 'A', modeifiedTime = 5", and the statement becomes UPDATE
        // category_list SET categoryName = 'A', modeifiedTime = 5 WHERE categoryId = 'x'. With
        // neither key present, nothing is run.
        if(!TextUtils.isEmpty(contentSQL)){
            contentSQL = contentSQL.substring(0, contentSQL.length() - 1);
            Timber.i("updateValues >>> substring contentSQL = %s", contentSQL);
            strSQl = "UPDATE category_list SET"
                    + contentSQL 
                    + " WHERE "+whereSql;
            Timber.i("updateValues >>> strSQl = %s", strSQl);
            update(strSQl);
        }
    }
    
    
    /**
     * 根据ID查找分组记录
     * @param categoryId
     * @return CategoryListDef
     */
    public static CategoryListDef findById(String categoryId){
        // On an empty id, a failed query or no match, this returns a new object whose categoryId
        // is null and whose name is empty, never null; callers can spot "not found" by the null
        // id.
        if(TextUtils.isEmpty(categoryId)) return new CategoryListDef();
        CategoryListDef catDef = null;
        try {
            catDef = DbHelper.findById(categoryId, CategoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(catDef == null) return new CategoryListDef();
        return catDef;
    }
    
    
    /**
     * 判断表的的状态
     * @return
     */
    public static boolean isTableExist(){
        try {
            return DbHelper.isTableExist(CategoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }



    public static List<CategoryListDef> getDbCategoryList(){
        // Rows are sorted by the stored pinyin key, then passed through filterCategoryList so the
        // special categories end up first and last.
        return filterCategoryList(findAllOrderBy("pinYin"));
    }
    
    public static CategoryListDef getDbCategoryListDef(String categoryId){
        if (TextUtils.isEmpty(categoryId)) return new CategoryListDef();
        
        return findById(categoryId);
    }

    /**
     * Wraps the id in single quotes to make a clause for updateValues; quotes inside the id are
     * not doubled here.
     */
    public static String getWhereCategoryId(String categoryId) {
        return "categoryId = " + "'" + categoryId + "'";
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }
}
