package com.youth.weibang.def;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部图片及其链接
 */
public class TopImgUrlDef {

    private String url = "";
    private String link = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public static List<TopImgUrlDef> getTopImgUrlDefs(List<String> urls, List<String> links) {
        List<TopImgUrlDef> list = new ArrayList<>();
        for (int i = 0; urls != null && i < urls.size(); i++) {
            TopImgUrlDef def = new TopImgUrlDef();
            def.setUrl(urls.get(i));
            def.setLink(links != null && i < links.size() ? links.get(i) : "");
            list.add(def);
        }
        return list;
    }
}
