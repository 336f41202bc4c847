/*
 * Handler-name strings; HANDLE_BACKPRESSED is the one WebBaseActivity sends to
 * onWebClientCallHandler when either header's back button is clicked.
 */
package com.youth.weibang.webjs;

public class WebConstant {

    /** 创建活动完成 */
    public static final String CREATE_TOPIC_ACTIVITY_COMPLETE = "createTopicActivityComplete";

    /** handleAliPay */
    public static final String HANDLE_ALIPAY = "handleAliPay";

    /** App弹出逻辑 */
    public static final String HANDLE_BACKPRESSED = "handleBackPressed";

    /** 保持前端路由退出 */
    public static final String HANDLE_KEEPNAVWITHOUTJS = "handleKeepNavWithoutJS";

    /** 带标识弹出页面 */
    public static final String HANDLE_POPPAGEWITHIDENTIFY = "handlePopPageWithIdentify";

}
