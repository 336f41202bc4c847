/*
 * Maps organization news items between server JSON and the org_news_list table. parse and
 * parseObject build unsaved objects from the keys id, title, url and create_time. save inserts one
 * object, update runs a caller-written update on the table, and findAllBySql and findDbModelBySQL
 * query it. Database exceptions are printed and swallowed, and the queries return empty results
 * instead of null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "org_news_list")
public class OrgNewsListDef {

    // 主键
    private int id = 0;
    // 群组的新闻ID
    private String newsId = "";
    // 群组的新闻标题
    private String newsTitle = "";
    // 群组的新闻url
    private String newsUrl = "";
    // 消息的创建时间
    private long createTime = 0;
    // 是否已读
    private boolean newsReaded = false;

    /**
     * 查找所有
     *
     */
    public static List<OrgNewsListDef> findAllBySql(String sql) {

        List<OrgNewsListDef> dbList = new ArrayList<>();

        // Empty SQL returns the empty list without touching the database.
        if (TextUtils.isEmpty(sql)) {
            return dbList;
        }

        List<OrgNewsListDef> list = null;
        try {
            list = DbHelper.findAllBySql(OrgNewsListDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The empty list created above doubles as the fallback when the query fails.
        return list == null ? dbList : list;

    }

    /**
     * 通过sql语句查找出DbModel
     *
     */
    public static DbModel findDbModelBySQL(String sql) {

        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        DbModel dbModel = null;
        try {
            dbModel = DbHelper.queryDbModel(sql, OrgNewsListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return dbModel == null ? new DbModel() : dbModel;
    }

    /**
     * 解析消息列表
     */
    public static List<OrgNewsListDef> parse(JSONArray jsonArray){

        // Unlike findAllBySql, a null or empty array gives null, so callers must check for null.
        if (jsonArray == null || jsonArray.length() <= 0){ return null; }

        List<OrgNewsListDef> newsList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++){

            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            OrgNewsListDef def = parseObject(jsonObject);

            // parseObject returns null for a null element, so such positions are dropped and the
            // list can be shorter than the array.
            if (def != null){
                newsList.add(def);
            }
        }

        return newsList;
    }

    public static OrgNewsListDef parseObject(JSONObject jsonObject){

        if (jsonObject == null) { return null;}

        OrgNewsListDef def = new OrgNewsListDef();

        // The JSON id goes into newsId. The row id and newsReaded are not read from JSON, so
        // parsed items start unread with id 0.
        def.setNewsId(JsonUtil.getString(jsonObject, "id"));
        def.setNewsTitle(JsonUtil.getString(jsonObject, "title"));
        def.setNewsUrl(JsonUtil.getString(jsonObject, "url"));
        def.setCreateTime(JsonUtil.getLong(jsonObject, "create_time"));

        return def;
    }

    /**
     * 保存消息
     */
    public static void save(OrgNewsListDef def){
        // Null is ignored; a save failure is printed and otherwise lost.
        if (def == null) { return; }
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 更新信息 eg：newsReaded = 1  表示已读
     */
    public static void update(String update){
        // An empty update string is ignored without a database call.
        if (TextUtils.isEmpty(update)){
            return;
        }

        try {
            DbHelper.update(update,OrgNewsListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public boolean isNewsReaded() {
        return newsReaded;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsReaded(boolean newsReaded) {
        this.newsReaded = newsReaded;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when createTime and newsUrl match. newsId, title, read state and id
        // are ignored, so the same URL at the same time counts once in a set.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OrgNewsListDef other = (OrgNewsListDef) obj;
        if (createTime != other.createTime)
            return false;
        if (newsUrl == null) {
            if (other.newsUrl != null)
                return false;
        } else if (!newsUrl.equals(other.newsUrl))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals. For createTime 5 and a null newsUrl: 31*1+5 = 36,
        // then 31*36+0 = 1116.
        result = prime * result + (int) (createTime ^ (createTime >>> 32));
        result = prime * result + ((newsUrl == null) ? 0 : newsUrl.hashCode());
        return result;
    }


}
