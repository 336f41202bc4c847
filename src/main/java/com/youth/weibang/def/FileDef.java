/*
 * Holds a file's name with its thumbnail and original URLs, and turns a list of them into a JSON
 * array with one object per entry.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 1.文件信息定义实体
 */
public class FileDef {
    private String fileName = "";
    private String thumbUrl = "";
    private String sourceUrl = "";

    public static FileDef newDef(String fileName, String thumbUrl, String sourceUrl) {
        FileDef def = new FileDef();

        def.setFileName(fileName);
        def.setThumbUrl(thumbUrl);
        def.setSourceUrl(sourceUrl);

        return def;
    }

    /**
     * Writes sourceUrl under o_image_url and thumbUrl under b_image_url; a null or empty list
     * gives an empty array, never null.
     */
    public static JSONArray getJSONArray(List<FileDef> defs) {
        JSONArray arr = new JSONArray();
        if (null == defs || defs.size() <= 0) {
            return arr;
        }
        try {
            for (FileDef def : defs) {
                JSONObject obj = new JSONObject();
                obj.put("file_name", def.getFileName());
                obj.put("o_image_url", def.getSourceUrl());
                obj.put("b_image_url", def.getThumbUrl());

                arr.put(obj);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return arr;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
