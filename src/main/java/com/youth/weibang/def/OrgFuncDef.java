/*
 * Holds one organization function entry: id, display name, icon resource number and click handler,
 * plus a visibility flag that starts true.
 */
package com.youth.weibang.def;

import android.view.View;

import java.io.Serializable;

/**
 * 描述：群组功能
 *
 */
public class OrgFuncDef implements Serializable {

    private String funcId = "";
    private String funcName = "";
    private int funcIcon = 0;
    /**
     * newDef leaves this flag true; only setFuncIsShow changes it.
     */
    private boolean funcIsShow = true;
    /**
     * Stored by reference; getOnClickListener returns the same listener object that was set.
     */
    private View.OnClickListener onClickListener;

    public OrgFuncDef(){}



    /**
     * Sets four of the five fields, and funcIsShow keeps its default of true.
     */
    public static OrgFuncDef newDef(String funcId, String funcName,
                                    int funcIcon, View.OnClickListener onClickListener) {
        OrgFuncDef def = new OrgFuncDef();
        def.setFuncId(funcId);
        def.setFuncName(funcName);
        def.setFuncIcon(funcIcon);
        def.setOnClickListener(onClickListener);
        return def;
    }

    public int getFuncIcon() {
        return funcIcon;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getFuncName() {
        return funcName;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public boolean isFuncIsShow() {
        return funcIsShow;
    }

    public void setFuncIcon(int funcIcon) {
        this.funcIcon = funcIcon;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setFuncIsShow(boolean funcIsShow) {
        this.funcIsShow = funcIsShow;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
