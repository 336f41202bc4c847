/*
 * Holds one organization's Alipay binding state and the texts for its bind, rebind and unbind
 * actions. parseJson builds an instance from a server JSON object and reads each flag as an
 * integer, where any nonzero value counts as true. Every string field starts empty, so an instance
 * built from null input has empty texts and all three flags false. Because the class is
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 组织绑定的支付宝账户
 */
public class BindAlipayInfoDef implements Serializable {

    /**
     * This is the fixed version id for Java serialization; changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String orgId = "";
    private String nickName = "";
    private String avatarUrl = "";
    private boolean bind = false;
    private boolean operate = false;
    private boolean display = false;
    private String firstBindText = "";
    private String reBindText = "";
    private String unBindText = "";

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isOperate() {
        return operate;
    }

    public void setOperate(boolean operate) {
        this.operate = operate;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getFirstBindText() {
        return firstBindText;
    }

    public void setFirstBindText(String firstBindText) {
        this.firstBindText = firstBindText;
    }

    public String getReBindText() {
        return reBindText;
    }

    public void setReBindText(String reBindText) {
        this.reBindText = reBindText;
    }

    public String getUnBindText() {
        return unBindText;
    }

    public void setUnBindText(String unBindText) {
        this.unBindText = unBindText;
    }

    /**
     * Always returns an object and never null: null input yields the all-default instance. Missing
     * keys take whatever JsonUtil returns for them.
     */
    public static BindAlipayInfoDef parseJson(JSONObject obj) {
        BindAlipayInfoDef def = new BindAlipayInfoDef();
        if (obj == null) {
            return def;
        }
        def.setOrgId(JsonUtil.getString(obj, "org_id"));
        def.setNickName(JsonUtil.getString(obj, "nick_name"));
        def.setAvatarUrl(JsonUtil.getString(obj, "avatar"));
        // Flags are compared with zero rather than one, so is_bind 1 or 2 gives true and only 0
        // gives false.
        def.setBind(JsonUtil.getInt(obj, "is_bind") != 0);
        def.setOperate(JsonUtil.getInt(obj, "is_operate") != 0);
        def.setDisplay(JsonUtil.getInt(obj, "is_display") != 0);
        def.setFirstBindText(JsonUtil.getString(obj, "first_bind_text"));
        def.setReBindText(JsonUtil.getString(obj, "re_bind_text"));
        def.setUnBindText(JsonUtil.getString(obj, "un_bind_text"));
        return def;
    }
}
