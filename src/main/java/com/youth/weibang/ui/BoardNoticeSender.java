/*
 * Drives the SMS side of posting an organisation notice: the user edits the SMS text, a charge
 * quote arrives as an event, and either a cost confirmation dialog appears or the send goes ahead
 * directly. The constructor requests the organisation's account info; handleSmsDeductInfo later
 * reads the balance from the stored account record. showNoticeEditor reports the edited text
 * through SmsListener.onSmsEdited, and onEvent passes quote payloads to handleSmsDeductInfo, which
 * ends in onSmsConfirmed. The listener must be set with setListener before these callbacks fire,
 * or they are dropped.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.widget.DialogUtil;

/**
 * 公告短信通知的编辑与扣费确认流程
 */
public class BoardNoticeSender {

    private Activity activity;
    private String orgId = "";
    private String editedContent = "";
    /**
     * Compared against message type codes; it picks the title label and whether the SMS text may
     * be edited.
     */
    private int noticeType = 0;
    /**
     * Null until setListener is called; every callback checks for null and is skipped while none
     * is set.
     */
    private SmsListener listener = null;

    /**
     * onSmsEdited follows the user's text confirmation; onSmsConfirmed carries the order id, with
     * isDirect true when no charge applies and false after the user accepts the charge.
     */
    interface SmsListener {
        void onSmsEdited(String smsContent);
        void onSmsConfirmed(String orderId, boolean isDirect);
    }

    public BoardNoticeSender(Activity activity, String uid, String orgId, int noticeType) {
        this.activity = activity;
        this.orgId = orgId;

        this.noticeType = noticeType;

        PaymentApi.getOrgAccountInfo(uid, this.orgId);
    }

    /**
     * 解析短信发送费用信息
     * @param values 短信扣费信息
     */
    private void handleSmsDeductInfo(ContentValues values) {
        // Reads the quote fields; is_charge decides between showing the cost dialog and confirming
        // immediately.
        if (null == values) {return;}

        final String userCount   = ContentValuesUtil.getStringValue(values, "receive_sms_user_count");
        final String smsCount    = ContentValuesUtil.getStringValue(values, "send_sms_count");
        final String costAmount  = ContentValuesUtil.getStringValue(values, "deduct_money");
        final String sendContent = ContentValuesUtil.getStringValue(values, "sms_content");
        final String orderID     = ContentValuesUtil.getStringValue(values, "order_id");
        final boolean isDeductMoney   = ContentValuesUtil.getBooleanValue(values, "is_charge");

        // Shown as "0" when no organisation account record is stored locally.
        String accountBanlance = "0";

        AccountInfoDef accountInfo = AccountInfoDef.getDbAccountInfoDef(this.orgId, AccountInfoDef.AccountType.ORG);
        if (null != accountInfo) {
            accountBanlance = accountInfo.getAccountBalance();
        }

        if (isDeductMoney) {
            showSmsConfirmDialog(sendContent,
                    OrgListDef.getOrgDisplayName(orgId),
                    userCount,
                    smsCount,
                    costAmount,
                    accountBanlance,
                    "短信内容", orderID);
        } else {
            // 不需要收费的操作，直接发送
            if (null != listener) {
                listener.onSmsConfirmed(orderID, true);
            }
        }
    }


    /**
     * 显示短信扣费确认对话框
     * @param sendContent 短信内容
     */
    private void showSmsConfirmDialog(String sendContent,
                                      String orgName,
                                      String receiver,
                                      String smsCount,
                                      String costAcount,
                                      String orgBanlance,
                                      String action,
                                      String orderID) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        // Confirm dismisses the dialog and reports the order with isDirect false; cancel only
        // dismisses, so no callback fires and nothing is sent.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onSmsConfirmed(orderID, false);
                }
            }
        });

        View cancelBtn = window.findViewById(R.id.dialog_msg_notice_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView smsContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);
        smsContentTv.setText(sendContent);

        // Builds HTML with the counts and amount in green between grey text, e.g. receiver "12",
        // smsCount "24" and cost "2.40" are the three highlighted values; the inserted values are
        // not escaped.
        String str = "<font color=\"#333333\">"+"您将通过星河学堂向"+"</font>"+"<font color=\"#45c01a\">"+receiver+"</font>"+"<font color=\"#333333\">"+"人发送短信公告(共计</font>"+"<font color=\"#45c01a\">"+smsCount+"</font>"+"<font color=\"#333333\">"+" 条)。将从本组织钱包支付"+"</font>"+"<font color=\"#45c01a\">"+costAcount+"</font>"+"<font color=\"#333333\">"+" 元。" + action + "</font>";
        final TextView contentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        contentTv.setText("温馨提示");

        final TextView sendTv = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        sendTv.setText(Html.fromHtml(str));

        final TextView orgNaneTv = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        orgNaneTv.setText(orgName);

        final TextView orgBanlanceTv = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        // Balance string with the currency unit appended, e.g. "0" shows as "0元".
        orgBanlanceTv.setText(orgBanlance + "元");
    }

    /**
     * Produces "[org name]" followed by a label chosen by noticeType, e.g. a text notice gives
     * "[OrgName]发布文本公告："; only the share-media type inserts shareMediaTitle, and unknown types get
     * the generic label.
     */
    private String buildNoticeTitle(String shareMediaTitle) {
        String orgName = OrgListDef.getOrgDisplayName(this.orgId);
        StringBuffer buffer = new StringBuffer("");

        buffer.append("[").append(orgName).append("]");

        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == noticeType) {
            buffer.append("发布视频公告：");
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == noticeType) {
            buffer.append("发布文本公告：");
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == noticeType) {
            buffer.append("发布语音公告：");
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == noticeType) {
            buffer.append("发布文件公告：");
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == noticeType) {
            buffer.append("发布评分公告：");
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == noticeType) {
            buffer.append("发布报名公告：");
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == noticeType) {
            buffer.append("发布图片公告：");
        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == noticeType) {
            buffer.append("发布短信公告：");
        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == noticeType) {
            buffer.append("发布抢票公告：");
        } else if (MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == noticeType) {
            buffer.append("发布").append(shareMediaTitle).append("公告：");
        } else {
            buffer.append("发布公告：");
        }

        return buffer.toString();
    }

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    /**
     * Passes an empty share-media title, which only affects the share-media notice type.
     */
    public void showNoticeDialog(String note) {
        this.showNoticeEditor(note, "");
    }

    public void showNoticeEditor(String note, String shareMediaTitle) {
        boolean enableEdit;
        String content;
        String title;

        // SMS notices keep the note fixed with a reply hint; other types are editable, and a
        // non-empty note gets a "。" before the standard suffix while an empty note leaves only the
        // suffix.
        if (noticeType == MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode()) {
            content = note + " 您可直接回复此短信";
            title = "短信内容";
            enableEdit = false;
        } else {
            content = (!TextUtils.isEmpty(note) ? note + "。" : "") + "具体内容请登录星河学堂查看，您可直接回复此短信";
            title = "编辑短信内容";
            enableEdit = true;
        }

        DialogUtil.showInputDialogWithRemark(this.activity, title, buildNoticeTitle(shareMediaTitle), content, enableEdit, new DialogUtil.TextInputListener() {
            @Override
            public void onTextConfirmed(String content) {
                // The trimmed text is stored, while the listener receives the text as entered.
                editedContent = content.trim();
                if (null != listener) {
                    listener.onSmsEdited(content);
                }
            }
        });
    }

    /**
     * Reacts to either deduct-info action; non-200 codes are ignored, and the payload is cast to
     * ContentValues unchecked, so these actions must carry ContentValues.
     */
    public void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getAction() || WbEvent.ActionType.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (null != event.getPayload()) {
                handleSmsDeductInfo((ContentValues)event.getPayload());
            }
        }
    }
}
