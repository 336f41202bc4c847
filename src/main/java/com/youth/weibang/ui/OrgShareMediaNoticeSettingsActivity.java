/*
 * A settings screen for publishing a notice about a shared media item to an organization's
 * members, with optional SMS push. The intent extras set in start are read back in initData, which
 * builds a NoticeParamDef and a BoardNoticeSender. The publish button copies the NoticeSettingView
 * state into that NoticeParamDef, validates it, and then either routes through the sender's SMS
 * editor and cost check or goes straight to a confirmation dialog. Both paths end in sendNotice.
 * The result comes back as a WbEvent on the main thread, which closes the screen on code 200 or
 * shows a balance dialog for one error code.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class OrgShareMediaNoticeSettingsActivity extends BaseActivity{

    public static final String TAG = "OrgShareMediaNoticeSettingsActivity";

    @Override
    public String getKey() {
        return TAG;
    }

    private LinearLayout layout;
    private NoticeSettingView noticeView;

    private BoardNoticeSender smsSender = null;
    /**
     * Single mutable parameter object shared by the settings view, the SMS listener, the org
     * picker and the send request; each of them reads or writes this same instance.
     */
    private NoticeParamDef noticeParam = null;

    private String orgId = "";
    private String shareMediaId = "";
    private String webTitle = "";
    private String settingType = "";

    /**
     * The four extra keys must match the ones initData reads, or the fields come back null.
     */
    public static void start(Activity activity, String orgId, String shareMediaId, String shareMediaTitle, String shareMediaTypeDesc) {
        Intent intent = new Intent(activity, OrgShareMediaNoticeSettingsActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.SHARE_MEDIA_ID", shareMediaId);
        intent.putExtra("gbdjek.intent.action.WEB_TITLE", shareMediaTitle);
        intent.putExtra("gbdjek.intent.action.SETTING_TYPE", shareMediaTypeDesc);
        activity.startActivity(intent);
    }

    private void initData() {
        orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        shareMediaId = getIntent().getStringExtra("gbdjek.intent.action.SHARE_MEDIA_ID");
        webTitle = getIntent().getStringExtra("gbdjek.intent.action.WEB_TITLE");
        settingType = getIntent().getStringExtra("gbdjek.intent.action.SETTING_TYPE");
        // The base notice is keyed by the current user and org, and the share id is attached so
        // the send request targets this media item.
        noticeParam = NoticeParamDef.newBaseDef(getMyUid(), orgId);
        noticeParam.setShareId(shareMediaId);
        // The sender is built with the same message type code that initViews gives the settings
        // view, so both handle the same kind of notice.
        smsSender = new BoardNoticeSender(OrgShareMediaNoticeSettingsActivity.this, getMyUid(), orgId, MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode());
        // The listener is attached here, right after the sender exists, because initSmsCallback
        // skips attaching when smsSender is null.
        initSmsCallback();
        Timber.i("initData >>> mOrgID = %s, mShareMediaId = %s, mShareMediaTitle = %s, mShareMediaTypeDesc = %s", orgId, shareMediaId, webTitle, settingType);
    }

    private void initViews() {
        setHeaderText("公告设置");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pull the latest UI choices into noticeParam before validating, otherwise the
                // checks would see stale values.
                if (noticeView != null) {
                    noticeView.collectParams(noticeParam);
                }

                // Recipients are checked first. Only when some exist is the org-scope rule
                // checked: excluding this org with notice level 0 is rejected.
                if (null == noticeParam.getToOrgUserLevels() || noticeParam.getToOrgUserLevels().size() <= 0) {

                    ToastUtils.showToastText(OrgShareMediaNoticeSettingsActivity.this, "请选择要发送至的成员");

                } else if(!noticeParam.isContainThisOrg() && 0 == noticeParam.getNoticeLevel()) {

                    ToastUtils.showToastText(OrgShareMediaNoticeSettingsActivity.this, "请选择发布到组织");

                } else {

                    // With SMS push on, the dialog is deferred until the sender's editor and cost
                    // callbacks finish in initSmsCallback.
                    if (noticeParam.isOpenSmsPush()) {
                        smsSender.showNoticeEditor(webTitle, settingType);
                    } else {
                        showConfirmDialog();
                    }
                }
            }
        });

        layout = (LinearLayout) findViewById(R.id.org_share_media_notice_settings_layout);
        noticeView = new NoticeSettingView(this);
        layout.addView(noticeView);
        noticeView.setMessageType(MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode());
        noticeView.setSMSText("不发送短信");
        noticeView.setDraftViewVisible(View.GONE);
        noticeView.setCallback(new NoticeSettingView.NoticeSettingListener() {
            @Override
            public void onOverdueChanged(long overdue) {

            }

            @Override
            public void onExpandChanged(boolean isExpand, int height) {

            }

            @Override
            public void onSendToOrgClick() {
                // Collect first so the org picker opens with the current selections in
                // noticeParam.
                if (noticeView != null) {
                    noticeView.collectParams(noticeParam);
                }
                SelectOrgForNoticeActivity.start(OrgShareMediaNoticeSettingsActivity.this, noticeParam);
            }
        });
    }

    private void initSmsCallback(){
        if(smsSender != null){
            smsSender.setListener(new BoardNoticeSender.SmsListener() {
                @Override
                public void onSmsEdited(String smsContent) {

                    // Whitespace-only input trims to empty and is rejected before any request is
                    // made.
                    String sms = smsContent.trim();

                    if(TextUtils.isEmpty(sms)){
                        ToastUtils.showToastText(OrgShareMediaNoticeSettingsActivity.this, "请输入短信内容");
                        return;
                    }

                    noticeParam.getSmsDef().setSmsContent(sms);
                    // Stores the SMS text and asks for its deduction info. The answer is expected
                    // to reach the sender through onEventMainThread, which then calls
                    // onSmsConfirmed.
                    OrgApi.getNoticeSmsDeductInfo(noticeParam);
                }

                @Override
                public void onSmsConfirmed(String orderID, boolean needPay) {
                    // The order id is kept on noticeParam so the later send request carries it.
                    noticeParam.setOrderId(orderID);

                    // Without the flag the notice goes out directly, otherwise the user confirms first
                    if(!needPay){
                        sendNotice();
                    }else {
                        showConfirmDialog();
                    }
                }
            });
        }
    }

    private void showConfirmDialog() {
        // The org count is the number of comma-separated subids, e.g. "a,b,c" gives 3.
        String msg = buildConfirmMessage(noticeParam.getNoticeLevel(), noticeParam.isContainThisOrg(), noticeParam.getSubids().split(",").length);
        // An empty message means no known scope matched, so nothing is sent and the user is asked
        // to pick an org.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtil.showNormalTextDialog(this, "温馨提示", msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendNotice();
                }
            });
        } else {
            ToastUtils.showToastText(this, "请选择发布到组织");
        }
    }

    // Empty when the level and org selection match no known publishing scope
    private String buildConfirmMessage(int level, boolean containThisOrg, int toOrgCount) {
        // Each branch pairs the contains-this-org flag with a level compared by enum ordinal.
        // Example: containThisOrg true, the directly-lower level and toOrgCount 3 give the message
        // with 3 inserted as the number of direct lower orgs.
        String msg = "";

        if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal() == level) {

            msg = "该条公告将发布到本组织， 确认发布？";

        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == level) {

            msg = "该条公告将发布到本组织及所有下级组织， 确认发布？";

        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == level) {

            msg = "该条公告将发布到本组织及" + toOrgCount + "个直属下级组织， 确认发布？";

        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == level) {

            msg = "该条公告将发布到" + toOrgCount + "个直属下级组织， 确认发布？";

        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == level) {

            msg = "该条公告将发布到所有下级组织， 确认发布？";
        }

        return msg;
    }

    /**
     * Fire-and-forget; the outcome arrives as a WbEvent handled in onEventMainThread.
     */
    private void sendNotice() {
        ShareTopicSwaggerRequests.sendOrgShareMediaNotice(noticeParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every result is passed on, so the settings view can act on results of activities started
        // from this screen.
        if(noticeView != null){
            noticeView.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_share_media_notice_settings_activity);
        // Registration happens before initData, which is why the event handler guards against a
        // null smsSender.
        EventBus.getDefault().register(this);

        initData();
        initViews();
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to, or holding
        // on to, the destroyed activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Every event goes to the sender first, so its SMS flow can progress even when the event
        // is not a send result.
        if(smsSender != null){
            smsSender.onEvent(event);
        }

        if (WbEvent.ActionType.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC == event.getAction()) {
            // Any non-200 code keeps the screen open. Only the error code checked below triggers a
            // dialog; other failures are silently ignored.
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    ResBodySendOrgShareMediaNotice resBodySendOrgShareMediaNotice = (ResBodySendOrgShareMediaNotice) event.getPayload();
                    if (resBodySendOrgShareMediaNotice != null) {
                        if (resBodySendOrgShareMediaNotice.getError() != null) {
                            // 73102: the organization's balance is insufficient
                            if (73102 == resBodySendOrgShareMediaNotice.getError().getCode()) {
                                DialogUtil.showInsufficientBalanceDialog(this, noticeParam.getOrgId(), AccountInfoDef.AccountType.ORG.ordinal());
                            }
                        }
                    }
                }
            } else {
                // A successful send closes the settings screen.
                finishActivity();
            }
        }
    }
}
