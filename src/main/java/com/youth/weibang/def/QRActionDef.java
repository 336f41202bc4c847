package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫码/卡片/菜单携带的动作(action_type 决定如何处理)
 */
public class QRActionDef implements java.io.Serializable {

    private String actionType = "";
    private String qrCode = "";
    private String qrCodeAvatar = "";
    private String currencyId = "";
    private String currencyType = "";
    private String confirmTitle = "";
    private String confirmText = "";
    private String confirmOkText = "";
    private String confirmCancelText = "";
    private boolean confirmFix = false;
    private boolean hasInputText = false;
    private String inputHintText = "";
    private String jumpKey = "";
    private String uid = "";
    private String orgId = "";
    private String qid = "";
    private String noticeId = "";
    private String title = "";
    private String text = "";
    private String icon = "";
    private String[] texts = null;
    private String url = "";
    private String urlType = "";
    private String outUrl = "";
    private String urlTitle = "";
    private String urlDetailJson = "";
    private UrlDetail urlDetail = null;
    private String expiredDesc = "";
    private String funcDesc = "";
    private String errorAction = "";
    private String signInfo = "";
    private String phone = "";
    private String enterId = "";
    private String enterType = "";
    private String joinOrgSmsNo = "";
    private String joinOrgSmsContent = "";
    private List<MenuItemDef> menuItemDefs = null;
    private transient ContentValues extraValues = null;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCodeAvatar() {
        return qrCodeAvatar;
    }

    public void setQrCodeAvatar(String qrCodeAvatar) {
        this.qrCodeAvatar = qrCodeAvatar;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getConfirmOkText() {
        return confirmOkText;
    }

    public void setConfirmOkText(String confirmOkText) {
        this.confirmOkText = confirmOkText;
    }

    public String getConfirmCancelText() {
        return confirmCancelText;
    }

    public void setConfirmCancelText(String confirmCancelText) {
        this.confirmCancelText = confirmCancelText;
    }

    public boolean isConfirmFix() {
        return confirmFix;
    }

    public void setConfirmFix(boolean confirmFix) {
        this.confirmFix = confirmFix;
    }

    public void setHasInputText(boolean hasInputText) {
        this.hasInputText = hasInputText;
    }

    public String getInputHintText() {
        return inputHintText;
    }

    public void setInputHintText(String inputHintText) {
        this.inputHintText = inputHintText;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String[] getTexts() {
        return texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getUrlDetailJson() {
        return urlDetailJson;
    }

    public void setUrlDetailJson(String urlDetailJson) {
        this.urlDetailJson = urlDetailJson;
    }

    public UrlDetail getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(UrlDetail urlDetail) {
        this.urlDetail = urlDetail;
    }

    public String getExpiredDesc() {
        return expiredDesc;
    }

    public void setExpiredDesc(String expiredDesc) {
        this.expiredDesc = expiredDesc;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    public String getErrorAction() {
        return errorAction;
    }

    public void setErrorAction(String errorAction) {
        this.errorAction = errorAction;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getJoinOrgSmsNo() {
        return joinOrgSmsNo;
    }

    public void setJoinOrgSmsNo(String joinOrgSmsNo) {
        this.joinOrgSmsNo = joinOrgSmsNo;
    }

    public String getJoinOrgSmsContent() {
        return joinOrgSmsContent;
    }

    public void setJoinOrgSmsContent(String joinOrgSmsContent) {
        this.joinOrgSmsContent = joinOrgSmsContent;
    }

    public List<MenuItemDef> getMenuItemDefs() {
        return menuItemDefs;
    }

    public void setMenuItemDefs(List<MenuItemDef> menuItemDefs) {
        this.menuItemDefs = menuItemDefs;
    }

    public ContentValues getExtraValues() {
        return extraValues;
    }

    public void setExtraValues(ContentValues extraValues) {
        this.extraValues = extraValues;
    }

    public boolean getHasInputText() {
        return hasInputText;
    }

    public static QRActionDef newInsDef(String urlTitle, String urlType, String url, String outUrl) {
        QRActionDef def = new QRActionDef();
        def.setActionType("OpenUrl");
        def.setUrlTitle(urlTitle);
        def.setUrlType(urlType);
        def.setUrl(url);
        def.setOutUrl(outUrl);
        return def;
    }

    public static QRActionDef newInsDef(UrlDetail urlDetail, ContentValues extraValues) {
        QRActionDef def = new QRActionDef();
        def.setActionType("OpenUrl");
        def.setUrlDetail(urlDetail);
        def.setExtraValues(extraValues);
        return def;
    }

    public static QRActionDef parseBaseObject(String json) {
        return parseBaseObject(JsonUtil.parseJsonObject(json));
    }

    public static QRActionDef parseBaseObject(JSONObject obj) {
        QRActionDef def = new QRActionDef();
        if (obj == null) {
            return def;
        }
        def.setActionType(JsonUtil.getString(obj, "action_type"));
        def.setQrCode(JsonUtil.getString(obj, "qr_code"));
        def.setQrCodeAvatar(JsonUtil.getString(obj, "qr_code_avatar"));
        def.setCurrencyId(JsonUtil.getString(obj, "currency_id"));
        def.setCurrencyType(JsonUtil.getString(obj, "currency_type"));
        def.setConfirmTitle(JsonUtil.getString(obj, "confirm_title"));
        def.setConfirmText(JsonUtil.getString(obj, "confirm_text"));
        def.setConfirmOkText(JsonUtil.getString(obj, "confirm_ok_text"));
        def.setConfirmCancelText(JsonUtil.getString(obj, "confirm_cancel_text"));
        def.setConfirmFix(JsonUtil.getInt(obj, "confirm_fix") != 0);
        def.setHasInputText(JsonUtil.getInt(obj, "has_input_text") != 0);
        def.setInputHintText(JsonUtil.getString(obj, "input_hint_text"));
        def.setJumpKey(JsonUtil.getString(obj, "jump_key"));
        def.setUid(JsonUtil.getString(obj, "uid"));
        def.setOrgId(JsonUtil.getString(obj, "org_id"));
        def.setQid(JsonUtil.getString(obj, "qid"));
        def.setNoticeId(JsonUtil.getString(obj, "notice_id"));
        def.setTitle(JsonUtil.getString(obj, "title"));
        def.setText(JsonUtil.getString(obj, "text"));
        def.setIcon(JsonUtil.getString(obj, "icon"));
        def.setTexts(JsonUtil.getStringArray(obj, "texts"));
        def.setUrl(JsonUtil.getString(obj, "url"));
        def.setUrlType(JsonUtil.getString(obj, "url_type"));
        def.setOutUrl(JsonUtil.getString(obj, "out_url"));
        def.setUrlTitle(JsonUtil.getString(obj, "url_title"));
        JSONObject urlDetailObj = JsonUtil.getJsonObject(obj, "url_detail");
        if (urlDetailObj != null) {
            def.setUrlDetailJson(urlDetailObj.toString());
            def.setUrlDetail(ShareUrlBuilder.parseUrlDetail(urlDetailObj));
        }
        def.setExpiredDesc(JsonUtil.getString(obj, "expired_desc"));
        def.setFuncDesc(JsonUtil.getString(obj, "func_desc"));
        JSONObject errorAction = JsonUtil.getJsonObject(obj, "error_action");
        def.setErrorAction(errorAction != null ? errorAction.toString() : "");
        def.setSignInfo(JsonUtil.getString(obj, "sign_info"));
        def.setPhone(JsonUtil.getString(obj, "phone"));
        def.setEnterId(JsonUtil.getString(obj, "enter_id"));
        def.setEnterType(JsonUtil.getString(obj, "enter_type"));
        def.setJoinOrgSmsNo(JsonUtil.getString(obj, "join_org_sms_no"));
        def.setJoinOrgSmsContent(JsonUtil.getString(obj, "join_org_sms_content"));
        JSONArray menu = JsonUtil.getJsonArray(obj, "menu");
        if (menu != null) {
            List<MenuItemDef> items = new ArrayList<>();
            for (int i = 0; i < menu.length(); i++) {
                JSONObject item = JsonUtil.getJsonObject(menu, i);
                if (item != null) {
                    items.add(MenuItemDef.parseObject(item));
                }
            }
            def.setMenuItemDefs(items);
        }
        return def;
    }
}
