/*
 * Reads the whole data source into memory, decodes it as UTF-8 JSON, and turns each object in the
 * top-level array into a BaseDanmaku with time, text, colour and size. All items go into one
 * Danmakus set. parse() never returns null: with no data source the set is empty, and if reading
 * or parsing throws, the failure is logged and the items added before it are kept.
 */
package com.youth.weibang.zqplayer.parser;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import timber.log.Timber;

/**
 * 读取 JSON 数组形式的弹幕：[{"time": 毫秒, "text": "...", "color": "#ffffff", "size": 16}, ...]
 */
public class CustomDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (dataSource == null) {
            return danmakus;
        }
        try {
            InputStream in = dataSource.data();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the loop also stops on a zero-byte read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            String json = out.toString("UTF-8").trim();
            // Blank or whitespace-only input is treated as an empty array instead of failing in
            // the JSONArray constructor.
            JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Array elements that are not objects, such as numbers or nested arrays, are
                // skipped.
                if (obj == null) {
                    continue;
                }
                BaseDanmaku item = new BaseDanmaku(1);
                item.setTime(obj.optLong("time"));
                item.text = obj.optString("text");
                // A missing colour falls back to white. A string that parseColor rejects throws,
                // which ends the loop and keeps only the earlier items.
                item.textColor = Color.parseColor(obj.optString("color", "#ffffff"));
                item.textSize = (float) obj.optDouble("size", 16);
                danmakus.addItem(item);
            }
        } catch (Exception ex) {
            Timber.w(ex, "parse danmaku");
        }
        return danmakus;
    }
}
