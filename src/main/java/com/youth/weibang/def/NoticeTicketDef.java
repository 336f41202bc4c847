package com.youth.weibang.def;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通知的分享信息(share_info 原文)
 */
public class NoticeTicketDef implements Serializable {

    private static final long serialVersionUID = 1L;
    private String shareInfo = "";

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public static NoticeTicketDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        NoticeTicketDef def = new NoticeTicketDef();
        def.setShareInfo(obj.toString());
        return def;
    }
}
