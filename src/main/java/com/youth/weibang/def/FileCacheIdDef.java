/*
 * Persists a mapping from a unique key to a local file path and answers lookups against it.
 * Writers build a row with newDef or newDefWithUrl and store it through saveDB. saveDB hands
 * DbHelper a replace condition on the same uniqueId that the readers query. Readers go through
 * getFileCacheIdDef, and the path getters only report a hit when the recorded file is still on
 * disk. URL-based calls must derive the key with UrlPathUtils.getUrlPath, as newDefWithUrl and
 * getSourceFilePathOfUrl both do, or a lookup will not match the stored key.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.UrlPathUtils;
import com.youth.weibang.util.FileUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

/**
 * Description:
 * 1.用于记录唯一识别ID与文件地址的关系
 */
@Table(name = "file_cache_id_table")
public class FileCacheIdDef {
    /**
     * Row id column; every lookup here matches on uniqueId instead of this value.
     */
    private int id = 0;
    private String uniqueId = "";
    private String sourceFilePath = "";

    public static FileCacheIdDef newDef(String uniqueId, String sourceFilePath){

        FileCacheIdDef def = new FileCacheIdDef();
        def.setUniqueId(uniqueId);
        def.setSourceFilePath(sourceFilePath);

        return def;
    }

    /**
     * Keys the row by UrlPathUtils.getUrlPath(url) rather than the raw URL, the same transform
     * getSourceFilePathOfUrl applies before reading.
     */
    public static FileCacheIdDef newDefWithUrl(String url, String sourceFilePath) {
        return newDef(UrlPathUtils.getUrlPath(url), sourceFilePath);
    }

    /**
     * Returns the first stored row whose uniqueId matches, or null for an empty key or no match;
     * it does not check that the file still exists.
     */
    public static FileCacheIdDef getFileCacheIdDef(String uniqueId) {

        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        // 转义单引号，避免拼接的where子句被破坏
        String strWhere = "uniqueId = '" + uniqueId.replace("'", "''") + "'";

        List<FileCacheIdDef> list = DbHelper.findAllByWhereArgs(FileCacheIdDef.class, strWhere);

        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }

    }

    public static boolean exists(String uniqueId) {
        Timber.i("exists >>> uniqueId = %s", uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            return false;
        }

        FileCacheIdDef def = getFileCacheIdDef(uniqueId);

        // A row whose file has since been removed from disk counts as absent.
        return def != null && FileUtil.fileExists(def.getSourceFilePath());
    }

    public static String getSourceFilePathOfUniqueId(String uniqueId) {

        Timber.i("getSourceFilePathOfUniqueId >>> uniqueId = %s", uniqueId);

        if (TextUtils.isEmpty(uniqueId)) {
            return "";
        }

        FileCacheIdDef def = getFileCacheIdDef(uniqueId);

        // A stale row and a missing row both yield the same empty string, so callers cannot tell
        // them apart.
        if (def != null && FileUtil.fileExists(def.getSourceFilePath())) {
            Timber.i("getSourceFilePathOfUniqueId >>> sourceFilePath = %s", def.getSourceFilePath());

            return def.getSourceFilePath();
        }

        Timber.i("getSourceFilePathOfUniqueId >>> sourceFilePath empty");

        return "";
    }

    public static String getSourceFilePathOfUrl(String url) {
        Timber.i("getSourceFilePathOfUrl >>> url = %s", url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String uniqueId = UrlPathUtils.getUrlPath(url);

        return getSourceFilePathOfUniqueId(uniqueId);
    }

    /**
     * Skips a null def and an empty key, then asks DbHelper to replace the row found by the same
     * uniqueId condition the lookups use.
     */
    public static void saveDB(FileCacheIdDef def) {
        if (def == null) {
            return;
        }

        if (TextUtils.isEmpty(def.getUniqueId())) {
            return;
        }

        Timber.i("saveDB >>> uniqueId = %s, sourceFilePath = %s", def.getUniqueId(), def.getSourceFilePath());

        // Quotes are doubled as in getFileCacheIdDef, so for the key a'b the clause becomes
        // uniqueId = 'a''b'.
        String strWhere = "uniqueId = '" + def.getUniqueId().replace("'", "''") + "'";

        DbHelper.replaceWhereArgs(def, strWhere, FileCacheIdDef.class);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }
}
