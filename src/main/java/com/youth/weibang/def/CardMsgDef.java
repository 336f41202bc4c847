/*
 * Holds the data of one card message and builds it either from a JSON text or from just an id,
 * type and type description. The JSON path fills every field from fixed keys, while the
 * three-argument path sets only those three fields, so title, content, picture URL and action JSON
 * keep their empty-string defaults and the action object stays null.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 卡片消息
 */
public class CardMsgDef implements Serializable {

    private String cardId = "";
    private String title = "";
    private String type = "";
    private String typeDesc = "";
    private String simpleContent = "";
    private String fromDesc = "";
    private String topPicUrl = "";
    private QRActionDef actionDef = null;
    private String actionJson = "";

    /**
     * Logs the raw text first, then returns a default card whose strings are all empty and whose
     * action is null when the text is null or empty, so callers never get null back.
     */
    public static CardMsgDef newDef(String contentText) {
        Timber.i("newDef >>> jsonString = %s", contentText);
        CardMsgDef def = new CardMsgDef();
        if (TextUtils.isEmpty(contentText)) return def;

        JSONObject obj = JsonUtil.parseJsonObject(contentText);

        def.setCardId(JsonUtil.getString(obj, "id"));
        def.setTitle(JsonUtil.getString(obj, "title"));
        def.setType(JsonUtil.getString(obj, "type"));
        def.setTypeDesc(JsonUtil.getString(obj, "type_desc"));
        def.setSimpleContent(JsonUtil.getString(obj, "simple_content"));
        def.setFromDesc(JsonUtil.getString(obj, "from_desc"));
        def.setTopPicUrl(JsonUtil.getString(obj, "top_pic_url"));
        // The wb_action key is read twice: once as an object parsed into a QRActionDef, and once
        // as a string kept in actionJson. Both forms stay available on the card.
        def.setActionDef(QRActionDef.parseBaseObject(JsonUtil.getJsonObject(obj, "wb_action")));
        def.setActionJson(JsonUtil.getString(obj, "wb_action"));


        return def;
    }

    /**
     * Used when no JSON is at hand; only the id and type fields are set, and every other field
     * keeps its initial value.
     */
    public static CardMsgDef newDef(String cardId, String cardType, String cardTypeDesc) {
        CardMsgDef def = new CardMsgDef();
        def.setCardId(cardId);
        def.setType(cardType);
        def.setTypeDesc(cardTypeDesc);
        return def;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public QRActionDef getActionDef() {
        return actionDef;
    }

    public void setActionDef(QRActionDef actionDef) {
        this.actionDef = actionDef;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }
}
