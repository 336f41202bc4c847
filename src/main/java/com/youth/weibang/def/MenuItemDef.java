package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import org.json.JSONObject;

/**
 * 动作菜单项
 */
public class MenuItemDef implements java.io.Serializable {

    private String text = "";
    private String icon = "";
    private boolean useThemeColor = false;
    private int showClue = 0;
    private String clueIconText = "";
    private String clueIconColor = "";
    private String clueAction = "";
    private String actionJson = "";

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

    public boolean isUseThemeColor() {
        return useThemeColor;
    }

    public void setUseThemeColor(boolean useThemeColor) {
        this.useThemeColor = useThemeColor;
    }

    public int getShowClue() {
        return showClue;
    }

    public void setShowClue(int showClue) {
        this.showClue = showClue;
    }

    public String getClueIconText() {
        return clueIconText;
    }

    public void setClueIconText(String clueIconText) {
        this.clueIconText = clueIconText;
    }

    public String getClueIconColor() {
        return clueIconColor;
    }

    public void setClueIconColor(String clueIconColor) {
        this.clueIconColor = clueIconColor;
    }

    public String getClueAction() {
        return clueAction;
    }

    public void setClueAction(String clueAction) {
        this.clueAction = clueAction;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public QRActionDef getActionDef() {
        return QRActionDef.parseBaseObject(actionJson);
    }

    public static MenuItemDef parseObject(JSONObject obj) {
        MenuItemDef def = new MenuItemDef();
        def.setText(JsonUtil.getString(obj, "text"));
        def.setIcon(JsonUtil.getString(obj, "icon"));
        def.setUseThemeColor(JsonUtil.getInt(obj, "use_theme_color") != 0);
        def.setShowClue(JsonUtil.getInt(obj, "show_clue"));
        def.setClueIconText(JsonUtil.getString(obj, "clue_icon_text"));
        def.setClueIconColor(JsonUtil.getString(obj, "clue_icon_color"));
        JSONObject clue = JsonUtil.getJsonObject(obj, "clue_action");
        def.setClueAction(clue != null ? clue.toString() : "");
        JSONObject action = JsonUtil.getJsonObject(obj, "action");
        def.setActionJson(action != null ? action.toString() : "");
        return def;
    }
}
