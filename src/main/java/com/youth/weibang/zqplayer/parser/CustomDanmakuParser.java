package com.youth.weibang.zqplayer.parser;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.d;
import master.flame.danmaku.b.b.m;
import timber.log.Timber;

/**
 * 读取 JSON 数组形式的弹幕：[{"time": 毫秒, "text": "...", "color": "#ffffff", "size": 16}, ...]
 */
public class CustomDanmakuParser extends master.flame.danmaku.b.c.a_2 {

    @Override
    protected m b() {
        e danmakus = new e();
        // Without a data source the result is an empty collection, never null.
        if (dataSource == null) {
            return danmakus;
        }
        try {
            InputStream in = dataSource.data();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            String json = out.toString("UTF-8").trim();
            // Blank input is read as an empty array instead of failing.
            JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (obj == null) {
                    continue;
                }
                d item = new d(1);
                // A missing time reads as 0.
                item.d(obj.optLong("time"));
                item.b_3 = obj.optString("text");
                // An invalid color string throws, which ends the loop; items already added are
                // still returned.
                item.f = Color.parseColor(obj.optString("color", "#ffffff"));
                // A missing size defaults to 16.
                item.k = (float) obj.optDouble("size", 16);
                danmakus.a(item);
            }
        } catch (Exception ex) {
            Timber.w(ex, "parse danmaku");
        }
        return danmakus;
    }
}
