/*
 * Carries the text of an SMS notice and whether it goes to all users, as a Serializable holder
 * with no other logic.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/*
 * 短信定义
 * 用于短信通知的信息传递
 */

public class SmsInfoDef implements Serializable {

    /**
     * This field is package-private, so other classes in com.youth.weibang.def can read it without
     * the getter.
     */
    String smsContent = "";
    boolean isNotifyAllUsers = false;       // 是否通知全部用户


    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public boolean isNotifyAllUsers() {
        return isNotifyAllUsers;
    }

    public void setNotifyAllUsers(boolean notifyAllUsers) {
        isNotifyAllUsers = notifyAllUsers;
    }
}
