// Stand-in for the Youzan shop SDK: GoodsShareModel, what a shop page shares (JSON in and out).
package com.youzan.sdk.model.goods;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsShareModel {
    private String title, desc, imgUrl, link, timeLineTitle;

    public static GoodsShareModel fromJson(String json) {
        GoodsShareModel m = new GoodsShareModel();
        try {
            JSONObject o = new JSONObject(json);
            m.title = o.optString("title");
            m.desc = o.optString("desc");
            m.imgUrl = o.optString("img_url");
            m.link = o.optString("link");
            m.timeLineTitle = o.optString("timeline_title");
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        return m;
    }

    public String toJson() {
        try {
            return new JSONObject().put("title", title).put("desc", desc).put("img_url", imgUrl).put("link", link)
                    .put("timeline_title", timeLineTitle).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { desc = v; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String v) { imgUrl = v; }
    public String getLink() { return link; }
    public void setLink(String v) { link = v; }
    public String getTimeLineTitle() { return timeLineTitle; }
    public void setTimeLineTitle(String v) { timeLineTitle = v; }
}
