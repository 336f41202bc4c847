/*
 * Caches the user's collected GIF images in a local table whose rows are matched by url.
 * save(ResBodyGetTopCollectImages) refills the table from a server response: it issues a delete
 * with an empty condition, then stores each returned image through save(GifDef). save(GifDef)
 * hands DbHelper a replace condition on the image's url. getGifDefs reads rows back with the
 * highest topTime first, isExist checks a url and delete removes by url. Database calls here print
 * and swallow exceptions, and the list readers return an empty list instead of null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.UserCollectImage;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

/**
 * Description:
 * 1.gif格式表情定义实体
 */
@Table(name = "gif_list_def")
public class GifDef implements Serializable {
    @Transient
    private static final long serialVersionUID = -8497366833745607962L;

    private int id = 0;
    private String gifId = "";
    private String uid = "";
    private String name = "";
    private String url = "";
    private Integer del = 0;
    private Long topTime = 0l;
    private Long ct = 0l;

    /**
     * Selection flag for the caller; no method here reads it from or writes it to a query.
     */
    private boolean checked = false;

    public static GifDef newDef(String gifId, String uid, String name, String url, int del, long topTime, long ct) {
        GifDef def = new GifDef();

        def.setGifId(gifId);
        def.setDel(del);
        def.setTopTime(topTime);
        def.setCt(ct);

        def.setUid(uid);
        def.setName(name);
        def.setUrl(url);

        return def;
    }

    /**
     * Short form for local entries: only name and url are set, and the other fields keep their
     * defaults of empty strings and zeros.
     */
    public static GifDef newDef(String name, String url) {
        GifDef def = new GifDef();
        def.setName(name);
        def.setUrl(url);

        return def;
    }

    public static void save(ResBodyGetTopCollectImages resBody) {

        // Runs before the null checks, so this delete is issued even when resBody is null or lists
        // no images.
        deleteByWhere("");

        if (resBody == null || resBody.getData() == null) {
            return;
        }

        List<UserCollectImage> images = resBody.getData().getCollectImageList();
        if (images == null || images.size() <= 0) {
            return;
        }

        for (UserCollectImage image : images) {
            // Server images get an empty name, and each one goes through save(GifDef), so an image
            // without a URL is skipped.
            save(GifDef.newDef(image.getId(), image.getUid(), "", image.getImgUrl(), image.getDel(), image.getTt(), image.getCt()));
        }

    }

    /**
     * Rows are matched by url, so saving two defs with the same url targets one replace condition;
     * a def with an empty url is ignored.
     */
    public static void save(GifDef def) {
        if (def == null || TextUtils.isEmpty(def.getUrl())) {
            return;
        }

        // 转义单引号，避免拼接的where子句被破坏
        String strWhere = "url = '" + def.getUrl().replace("'", "''") + "'";

        saveSafelyByWhere(def, strWhere);
    }

    public static void update(String gifId) {
        try {
            // An empty id returns at once; otherwise the raw id is passed to DbHelper.update.
            if (TextUtils.isEmpty(gifId)) {
                return;
            }

            DbHelper.update(gifId, GifDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void delete(String url) {
        Timber.i("updateSeq >>> url = %s", url);
        if (!TextUtils.isEmpty(url)) {
            deleteByWhere("url = '" + url.replace("'", "''") + "'");
        }
    }

    /**
     * 按条件删除数据
     */
    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(GifDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static List<GifDef> getGifDefs() {
        // Sorts by topTime descending, then ct ascending: rows (topTime 0, ct 5) and (topTime 0,
        // ct 3) come out with ct 3 first, both after any row with a larger topTime.
        final String sql = "SELECT * FROM gif_list_def ORDER BY topTime DESC, ct";

        List<GifDef> gifs = null;

        gifs = findAllBySql(sql);

        return gifs == null ? new ArrayList<GifDef>() : gifs;
    }

    /**
     * 查询数据
     */
    public static List<GifDef> findAllByWhere(String strWhere) {
        List<GifDef> tempList = null;

        try {
            tempList = DbHelper.findAllByWhereArgs(GifDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return tempList == null ? new ArrayList<GifDef>() : tempList;
    }

    /**
     * sql runs as given, so callers must escape any values they put into it.
     */
    public static List<GifDef> findAllBySql(String sql) {
        List<GifDef> ret = null;

        try {
            ret = DbHelper.findAllBySql(GifDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return ret == null ? new ArrayList<GifDef>() : ret;
    }

    /**
     * 查找数据是否存在
     */
    public static boolean isExist(String url) {
        Timber.i("isExist >>> url = %s", url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // LIMIT 1 is added to the condition because only presence matters.
        List<GifDef> defs = findAllByWhere("url = '" + url.replace("'", "''") + "' LIMIT 1");

        if (null == defs || defs.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 安全的保存到db
     */
    public static void saveSafelyByWhere(GifDef def, String strWhere) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(def, strWhere, GifDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public Long getCt() {
        return ct;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }
}
