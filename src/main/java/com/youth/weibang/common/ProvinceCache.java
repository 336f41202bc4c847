/*
 * Lazily built singleton that reads a province-to-area JSON asset once and answers whether a name
 * is a province. The constructor parses the asset into provinceDefs, one entry per top-level key,
 * with that key's value stored as areaName. isProvince then searches for the given name as a
 * substring of those keys. clearCache empties the lists and drops the singleton, so the next
 * getInstance parses the asset again.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市缓存
 */
public class ProvinceCache {
    static ProvinceCache instance;

    private Context context;

    private List<ServiceStatisticsDef> cityDefs;
    private List<ServiceStatisticsDef> provinceDefs;

    ProvinceCache(Context context) {
        this.context = context;
        loadProvinces();
    }

    public static ProvinceCache getInstance(Context context) {
        if (instance == null) {
            // The Context passed on the first call is the one kept and read from; later arguments
            // are ignored until clearCache.
            instance = new ProvinceCache(context);
        }
        return instance;
    }

    private void loadProvinces() {
        if (provinceDefs == null) {
            provinceDefs = new ArrayList<>();
        }

        try {
            // If the asset cannot be read, the parse fails and the list stays empty; the JSON
            // error is only printed.
            JSONObject jObj = new JSONObject(readProvinceJson(context));
            Iterator<String> iterator = jObj.keys();
            while (iterator.hasNext()) {
                String provinceName = iterator.next();

                ServiceStatisticsDef def = new ServiceStatisticsDef();
                def.provinceName = provinceName;
                def.areaName = JsonUtil.getString(jObj, def.provinceName);
                provinceDefs.add(def);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private String readProvinceJson(Context context) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open("province_city.txt");
            // The buffer is sized by available() and filled with a single read call.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);

            in.close();
            result = EncodingUtils.getString(buffer, "UTF-8");

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public boolean isProvince(String areaName) {
        if (TextUtils.isEmpty(areaName)) {
            return false;
        }
        // A trailing 省 is dropped before matching, so the suffixed and bare forms of a name match
        // the same keys.
        if (areaName.endsWith("省")) {
            areaName = areaName.substring(0, areaName.length() - 1);
        }

        if (provinceDefs != null && provinceDefs.size() > 0) {
            for (ServiceStatisticsDef def : provinceDefs) {
                // Any key that contains the name counts as a match, so part of a province name
                // also returns true.
                if (def.provinceName.contains(areaName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearCache() {
        if (cityDefs != null) {
            cityDefs.clear();
        }
        if (provinceDefs != null) {
            provinceDefs.clear();
        }
        // Clearing the static instance forces a fresh load on the next getInstance.
        instance = null;
    }
}
