/*
 * Models a shared card shown in chat or in a message, and builds it from JSON or from a few
 * values. parseChatObject reads card fields and a nested action object. It then picks a share
 * label (typeDesc) and a ShowType layout from whether a link action, an image, a title and text
 * are present. parseSchemeObject reads a flatter set of keys, parses the action from the whole
 * object and takes the card type from that action. It also splits a semicolon-joined image string
 * into extraImgs for multi-picture shares. parseJson and the String overload of parseSchemeObject
 * only turn text into a JSONObject before delegating.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public final class SchemeCardDef implements Serializable{

    /**
     * Type given to cards built by newDef.
     */
    public static final String SHARE_THIRD_APP = "share_third_app";
    /**
     * Marker compared with the text field in parseSchemeObject; when they match, the image field
     * is read as a semicolon-separated list.
     */
    public static final String SYSTEM_SHARE_PICS = "system_share_pics";

    public static final String TEXT_TYPE_DESC = "[分享]";
    public static final String IMAGE_TYPE_DESC = "[分享][图片]";
    public static final String LINK_TYPE_DESC = "[分享][链接]";

    /**
     * Cards store the ordinal of these constants in showType, so their order is part of the stored
     * value. TEXT_ONLY, ordinal 0, is also what an unset showType means.
     */
    public enum ShowType {
        TEXT_ONLY,
        TEXT_LINK,
        IMG_ONLY,
        IMG_LINK,
        TEXT_IMG,
        TEXT_DESC_IMG_LINK,
        TEXT_IMG_LINK
    }

    private String schemeId = "";
    private String title = "";
    private String type = "";
    private String typeDesc = "";                               // 聊天中显示为“[分享]”、“[分享][图片]”、“[分享][链接]”
    private String simpleContent = "";
    private String fromId = "";
    private String fromText = "";
    private String fromIcon = "";
    private String imgoUrl = "";
    private String imgmUrl = "";
    private String imgbUrl = "";
    private int showType = 0;                               // ShowType 序号
    private boolean unrestrictedRowNumber = false;

    /**
     * actionDef is the parsed action and actionJson its source text. In parseChatObject that
     * source is the nested action value; in parseSchemeObject it is the whole card object.
     */
    private QRActionDef actionDef = null;
    private String actionJson = "";
    //For Chat
    private String linkUrl = "";
    /**
     * Stays null unless parseSchemeObject finds a multi-picture share.
     */
    private List<String> extraImgs = null;

    /**
     * Builds a card for sharing to a third-party app. The last argument becomes linkUrl, and the
     * image goes into imgoUrl only. showType keeps its default 0, which is TEXT_ONLY.
     */
    public static SchemeCardDef newDef(String id, String title, String simpContent, String imgurl, String lineUrl) {
        SchemeCardDef def = new SchemeCardDef();
        def.setSchemeId(id);
        def.setTitle(title);
        def.setSimpleContent(simpContent);
        def.setImgoUrl(imgurl);
        def.setLinkUrl(lineUrl);
        def.setType(SHARE_THIRD_APP);
        return def;
    }

    /**
     * 解析聊天卡片数据定义
     */
    public static SchemeCardDef parseChatObject(JSONObject jobj) {
        if (jobj == null)
            return null;

        SchemeCardDef sDef = new SchemeCardDef();

        sDef.setSchemeId(JsonUtil.getString(jobj, "id"));
        sDef.setType(JsonUtil.getString(jobj, "type"));
        sDef.setTypeDesc(JsonUtil.getString(jobj, "typedesc"));
        sDef.setTitle(JsonUtil.getString(jobj, "title"));
        sDef.setSimpleContent(JsonUtil.getString(jobj, "text"));
        sDef.setImgoUrl(JsonUtil.getString(jobj, "img_o_url"));
        sDef.setImgmUrl(JsonUtil.getString(jobj, "img_m_url"));
        sDef.setImgbUrl(JsonUtil.getString(jobj, "img_b_url"));
        sDef.setFromId(JsonUtil.getString(jobj, "from_id"));
        sDef.setFromText(JsonUtil.getString(jobj, "from_text"));
        sDef.setFromIcon(JsonUtil.getString(jobj, "from_icon"));
        // Any non-zero unrestricted_row_number enables the flag.
        sDef.setUnrestrictedRowNumber(JsonUtil.getInt(jobj, "unrestricted_row_number") != 0);

        // The action is parsed from the nested action object, and actionJson keeps that same entry
        // as a string.
        sDef.setActionDef(QRActionDef.parseBaseObject(JsonUtil.getJsonObject(jobj, "action")));
        sDef.setActionJson(JsonUtil.getString(jobj, "action"));
        ShowType showType = null;
        // A card counts as linkless when there is no parsed action, the action type is DoNothing,
        // or the action has no URL detail. Each branch below sets both typeDesc and showType.
        if (sDef.getActionDef() == null
                || TextUtils.equals("DoNothing", sDef.getActionDef().getActionType())
                || sDef.getActionDef().getUrlDetail() == null) {
            // 无链接：文本或图片消息
            Timber.i("parseChatObject >>> url is null");
            sDef.setTypeDesc(TEXT_TYPE_DESC);
            // With an image the card is IMG_ONLY only if both title and text are empty. For
            // example, an image with title "A" and no text becomes TEXT_IMG, labelled [分享][图片].
            if (!TextUtils.isEmpty(sDef.getImgoUrl())) {
                sDef.setTypeDesc(IMAGE_TYPE_DESC);
                if (TextUtils.isEmpty(sDef.getTitle()) && TextUtils.isEmpty(sDef.getSimpleContent())) {
                    showType = ShowType.IMG_ONLY;
                } else {
                    showType = ShowType.TEXT_IMG;
                }
            } else {
                showType = ShowType.TEXT_ONLY;
            }
            sDef.setShowType(showType.ordinal());
        } else {
            // A linked card with an image starts as IMG_LINK. It becomes TEXT_DESC_IMG_LINK when
            // title and text are both present, or TEXT_IMG_LINK when exactly one is. Without an
            // image it is TEXT_LINK whatever the text.
            sDef.setTypeDesc(LINK_TYPE_DESC);
            // 这里应该是图文链接消息，或者图片链接消息
            if (!TextUtils.isEmpty(sDef.getImgoUrl())) {
                showType = ShowType.IMG_LINK;
                sDef.setShowType(showType.ordinal());
                if (!TextUtils.isEmpty(sDef.getTitle())
                        && !TextUtils.isEmpty(sDef.getSimpleContent())) {
                    //有标题，有描述
                    showType = ShowType.TEXT_DESC_IMG_LINK;
                    sDef.setShowType(showType.ordinal());
                } else if (!TextUtils.isEmpty(sDef.getTitle())
                        || !TextUtils.isEmpty(sDef.getSimpleContent())) {
                    //只有标题或只有描述
                    showType = ShowType.TEXT_IMG_LINK;
                    sDef.setShowType(showType.ordinal());
                }
            } else {
                showType = ShowType.TEXT_LINK;
                sDef.setShowType(showType.ordinal());
            }
        }

        Timber.i("parseChatObject >>> showType = %s, typedesc = %s"
                , sDef.getShowType()
                , sDef.getTypeDesc());

        return sDef;
    }

    /**
     * 解析聊天卡片字符串
     */
    public static SchemeCardDef parseJson(String json) {
        JSONObject jObj = JsonUtil.parseJsonObject(json);
        return parseChatObject(jObj);
    }

    /**
     * 解析消息卡片数据定义
     */
    public static SchemeCardDef parseSchemeObject(String json) {

        // Null or empty text gives null without parsing.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jobj = JsonUtil.parseJsonObject(json);
            return parseSchemeObject(jobj);
        }

        return null;
    }

    public static SchemeCardDef parseSchemeObject(JSONObject jobj) {

        if (jobj == null) {
            return null;
        }

        SchemeCardDef sDef = new SchemeCardDef();

        sDef.setSchemeId(JsonUtil.getString(jobj, "id"));
        sDef.setType(JsonUtil.getString(jobj, "type"));
        sDef.setTypeDesc(JsonUtil.getString(jobj, "typedesc"));
        sDef.setTitle(JsonUtil.getString(jobj, "title"));
        sDef.setSimpleContent(JsonUtil.getString(jobj, "text"));
        // Here the single key img fills imgoUrl, and imgmUrl and imgbUrl stay empty.
        sDef.setImgoUrl(JsonUtil.getString(jobj, "img"));
        sDef.setFromId(JsonUtil.getString(jobj, "fromid"));
        sDef.setFromText(JsonUtil.getString(jobj, "fromtext"));
        sDef.setFromIcon(JsonUtil.getString(jobj, "fromicon"));
        sDef.setUnrestrictedRowNumber(JsonUtil.getInt(jobj, "unrestricted_row_number") != 0);
        // The action is parsed from the whole card object. When it parses, its action type
        // replaces the type key read above.
        sDef.setActionDef(QRActionDef.parseBaseObject(jobj));
        sDef.setActionJson(jobj.toString());
        if (sDef.getActionDef() != null) {
            sDef.setType(sDef.getActionDef().getActionType());
        }


        // 多图分享：图片地址以分号分隔
        if (!TextUtils.isEmpty(sDef.getImgoUrl())) {
            // Text equal to SYSTEM_SHARE_PICS is cleared so the marker is not shown. imgoUrl is
            // then split on semicolons into extraImgs, while imgoUrl itself keeps the joined
            // string. "a.jpg;b.jpg;" gives [a.jpg, b.jpg], because String.split drops trailing
            // empty pieces.
            if (TextUtils.equals(SYSTEM_SHARE_PICS, sDef.getSimpleContent())) {
                sDef.setSimpleContent("");
                String[] imgurls = sDef.getImgoUrl().split(";");
                if (imgurls != null && imgurls.length > 0) {
                    List<String> urls = new ArrayList<>();
                    for (String url : imgurls) {
                        urls.add(url);
                    }
                    sDef.setExtraImgs(urls);
                }
            }
        }

        return sDef;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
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

    public String getImgoUrl() {
        return imgoUrl;
    }

    public void setImgoUrl(String imgoUrl) {
        this.imgoUrl = imgoUrl;
    }

    public String getImgmUrl() {
        return imgmUrl;
    }

    public void setImgmUrl(String imgmUrl) {
        this.imgmUrl = imgmUrl;
    }

    public String getImgbUrl() {
        return imgbUrl;
    }

    public void setImgbUrl(String imgbUrl) {
        this.imgbUrl = imgbUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isUnrestrictedRowNumber() {
        return unrestrictedRowNumber;
    }

    public void setUnrestrictedRowNumber(boolean unrestrictedRowNumber) {
        this.unrestrictedRowNumber = unrestrictedRowNumber;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public QRActionDef getActionDef() {
        return actionDef;
    }

    public void setActionDef(QRActionDef actionDef) {
        this.actionDef = actionDef;
    }

    public List<String> getExtraImgs() {
        return extraImgs;
    }

    public void setExtraImgs(List<String> extraImgs) {
        this.extraImgs = extraImgs;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }
}
