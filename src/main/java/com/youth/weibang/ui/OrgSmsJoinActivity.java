/*
 * Lets the user turn joining by SMS on or off for an organization (smsType 1) or for a video
 * notice (smsType 2). onCreate registers with EventBus, reads the intent extras, sends a fetch
 * request and shows a waiting dialog. Replies arrive in onEventMainThread, which hides the dialog
 * and, on code 200, renders the payload through onOrgSmsJoinInfoResult. Tapping the switch opens a
 * confirmation dialog: confirming sends a set request with the switch's state, and cancelling
 * inverts the switch back. A failed set reply also inverts it, and the smsText field decides
 * whether the SMS info panel is shown.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 组织短信加入设置
 */
public class OrgSmsJoinActivity extends BaseActivity {

    public static final String  TAG            = "OrgSmsJoinActivity";

    private String              orgId          = "";
    private String              noticeId       = "";
    /**
     * Stays 1 when the intent is null or lacks the extra; a value other than 1 or 2 sends no
     * request and sets no header text.
     */
    private int                 smsType        = 1;             //短信类型: 1=组织；2=视频通知
    /**
     * Last non-empty SMS text from any reply; it is written only in onOrgSmsJoinInfoResult and
     * decides whether dialogLayout is visible.
     */
    private String              smsText        = "";

    private WBSwitchButton      joinSwitch;
    private View                dialogLayout;
    private TextView            dialogTitle;
    private TextView            dialogMessage;
    private TextView            dialogFooter;
    private TextView            dialogDetail;
    private View                dividerLine1;
    private View                dividerLine2;
    private TextView            smsJoinContent;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_sms_join_layout);
        // Registered before initData sends its request so the reply event can reach
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initData runs first because initViews reads smsType to choose the header and description
        // text.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("gbdjek.intent.action.NOTICE_ID");
            smsType = intent.getIntExtra("gbdjek.intent.action.SMS_TYPE", 1);
        }
        if (1 == smsType) {
            //获取组织短信加入信息
            OrgApi.getOrgSmsJoinInfo(getMyUid(), orgId);
        } else if (2 == smsType) {
            //获取视频通知短信加入信息
            OrgApi.getNoticeSmsJoinInfoApi(getMyUid(), orgId, noticeId, false);
        }
        // Hidden again in onEventMainThread when any of the four SMS-join get or set actions
        // reports back.
        showWaittingDialog();
        Timber.i("initData >>> mOrgId = %s, mNoticeId = %s, mSmsType= %s", orgId, noticeId, smsType);
    }

    /**
     * Handles both fetch and set replies. It reads is_open, sms_text and sms_num from the
     * payload's data object; any nonzero is_open counts as open, so 0 is off and 1 or 2 is on.
     */
    private void onOrgSmsJoinInfoResult(JSONObject messageObj, WbEvent.ActionType action) {
        Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", messageObj);
        JSONObject data = JsonUtil.getJsonObject(messageObj, "data");
        boolean isOpen = JsonUtil.getInt(data, "is_open") != 0;
        String smsContent = JsonUtil.getString(data, "sms_text");
        String smsNumber = JsonUtil.getString(data, "sms_num");

        // Puts the switch in the server's state, which also confirms a local toggle after a
        // successful set.
        joinSwitch.setState(isOpen);
        // Open state: the dividers are hidden, title and footer are dark grey, and message and
        // detail use the primary color of the login theme.
        if (isOpen) {
            dividerLine1.setVisibility(View.GONE);
            dividerLine2.setVisibility(View.GONE);
            int color333 = Color.parseColor("#333333");
            String primaryColor = SkinResources.getThemeHexColor(LoginHelper.getDefaultLoginThemeStyle(this));
            dialogTitle.setTextColor(color333);
            dialogMessage.setTextColor(Color.parseColor(primaryColor));
            dialogFooter.setTextColor(color333);
            dialogDetail.setTextColor(Color.parseColor(primaryColor));
            dialogMessage.setText(smsContent);
            dialogDetail.setText(smsNumber);
        } else {
            dividerLine1.setVisibility(View.VISIBLE);
            dividerLine2.setVisibility(View.VISIBLE);
            int color999 = Color.parseColor("#999999");
            dialogTitle.setTextColor(color999);
            dialogMessage.setTextColor(color999);
            dialogFooter.setTextColor(color999);
            dialogDetail.setTextColor(color999);
            if (WbEvent.ActionType.WB_GET_ORG_SMS_JOIN_INFO_API == action) {
                dialogMessage.setText(smsContent);
                dialogDetail.setText(smsNumber);
            }
        }

        // An empty sms_text does not clear smsText, so a reply without text keeps the panel
        // visible if an earlier reply had text.
        if (!TextUtils.isEmpty(smsContent)) {
            smsText = smsContent;
        }
        if (TextUtils.isEmpty(smsText)) {
            dialogLayout.setVisibility(View.GONE);
        } else {
            dialogLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        showHeaderBackBtn(true);
        joinSwitch = (WBSwitchButton) findViewById(R.id.msg_jion_switch);
        joinSwitch.setAnimDuration(100);

        dialogLayout = findViewById(R.id.org_sms_join_dialog_Layout);
        // Stays hidden until a reply supplies SMS text.
        dialogLayout.setVisibility(View.GONE);
        dialogTitle = (TextView) findViewById(R.id.org_sms_join_dialog_tv1);
        dialogMessage = (TextView) findViewById(R.id.org_sms_join_dialog_tv2);
        dialogFooter = (TextView) findViewById(R.id.org_sms_join_dialog_tv3);
        dialogDetail = (TextView) findViewById(R.id.org_sms_join_dialog_tv4);
        dividerLine1 = findViewById(R.id.org_sms_join_dialog_line1);
        dividerLine2 = findViewById(R.id.org_sms_join_dialog_line2);
        smsJoinContent = (TextView) findViewById(R.id.sms_join_content_tv);

        if (1 == smsType) {
            setHeaderText("短信加入组织");
            smsJoinContent.setText("允许通过发送短信加入本组织");
        } else if (2 == smsType) {
            setHeaderText("短信进入视频");
            smsJoinContent.setText("允许通过发送短信进入本视频");
        }

        // A hidden panel means no SMS text has arrived yet, and this is treated as a first-time
        // enable; otherwise the user is switching an existing setup on or off.
        joinSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("onClick >>> ");
                if (dialogLayout.getVisibility() == View.GONE) {
                    // Passed empty as the dialog's fourth argument; the other branch fills it when
                    // enabling.
                    String width = "";
                    String dialogContent;
                    if (1 == smsType) {
                        dialogContent = "确认允许通过发送短信加入本组织？此功能相应的短信扣费将使用本组织钱包扣费，"
                                + "若本组织钱包余额不足，用户仍可以加入本组织，但不能收到回复短信，请保持组织钱包可用余额充足。";
                    } else {
                        dialogContent = "确认允许通过发送短信进入本视频？此功能相应的短信扣费使用本组织钱包扣费。";
                    }
                    DialogUtil.showOrgSmsJoinDialog(OrgSmsJoinActivity.this, "温馨提示", dialogContent, width, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An exception here is only printed, and the waiting dialog is then
                            // not shown.
                            try {
                                if (1 == smsType) {
                                    // Passes true where the other branch passes the dialog
                                    // checkbox state.
                                    OrgApi.setOrgSmsJoin(getMyUid(), orgId, true, joinSwitch.isOpen());
                                } else if (2 == smsType) {
                                    OrgApi.setNoticeSmsJoin(getMyUid(), orgId, noticeId, true, joinSwitch.isOpen());
                                }
                                showWaittingDialog();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel inverts the switch, returning it to its state before the tap.
                            joinSwitch.setState(!joinSwitch.isOpen());
                        }
                    });
                } else {
                    String msg = "";
                    String width = "";
                    // A closed switch here means the user is turning the feature off, so there is
                    // only a short confirmation; turning it on also passes text describing the
                    // new-code option.
                    if (!joinSwitch.isOpen()) {
                        msg = 1 == smsType ? "确认关闭允许通过发送短信加入本组织功能？" : "确认关闭允许通过发送短信进入本视频功能";
                    } else {
                        msg = 1 == smsType ? "确认允许通过发送短信加入本组织？此功能相应的短信扣费将使用本组织钱包扣费，"
                                + "若本组织钱包余额不足，用户仍可以加入本组织，但不能收到回复短信，请保持组织钱包可用余额充足。"
                                : "确认允许通过发送短信进入本视频？此功能相应的短信扣费将使用本组织钱包扣费。";
                        width = 1 == smsType ? "新建：由系统生成新的组织加入码，用户需要使用新加入码+姓名发送短信，才能加入本组织。"
                                : "新建：由系统生成新的视频邀请码，用户需要使用新的邀请码+姓名发送短信，才能进入本视频。";
                    }
                    DialogUtil.showOrgSmsJoinDialog(OrgSmsJoinActivity.this, "温馨提示", msg, width, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The view handed to the confirm callback is cast to PrintCheck,
                                // and its checked state becomes isNew; a null view leaves it
                                // false.
                                boolean isNew = false;
                                if (v != null) {
                                    isNew = ((PrintCheck) v).isChecked();
                                }
                                if (1 == smsType) {
                                    OrgApi.setOrgSmsJoin(getMyUid(), orgId, isNew, joinSwitch.isOpen());
                                } else if (2 == smsType) {
                                    OrgApi.setNoticeSmsJoin(getMyUid(), orgId, noticeId, isNew, joinSwitch.isOpen());
                                }
                                showWaittingDialog();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinSwitch.setState(!joinSwitch.isOpen());
                        }
                    });
                }

            }
        });

        // A long press offers to copy the four texts joined together, with one space between
        // message and footer.
        dialogLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!joinSwitch.isOpen()) {
                    // While the switch is off, the long press is consumed and no copy dialog
                    // opens.
                    return true;
                }
                final String copyText = dialogTitle.getText().toString() + dialogMessage.getText().toString() + " "
                        + dialogFooter.getText().toString() + dialogDetail.getText().toString();
                DialogUtil.showCopyDialog(OrgSmsJoinActivity.this, copyText, "复制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtil.copyToClipboard(OrgSmsJoinActivity.this, copyText);
                        ToastUtils.showToastText(OrgSmsJoinActivity.this, "内容已复制到剪切板");
                    }
                });
                // After showing the dialog, the event is reported as not consumed.
                return false;
            }
        });
    }

    /**
     * Ignores every action except the four SMS-join get and set results; these are delivered on
     * the main thread by EventBus.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORG_SMS_JOIN_INFO_API == event.getAction() ||
                WbEvent.ActionType.WB_SET_ORG_SMS_JOIN_API == event.getAction() ||
                WbEvent.ActionType.WB_SET_NOTICE_SMS_JOIN_API == event.getAction() ||
                WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getAction()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    onOrgSmsJoinInfoResult((JSONObject) event.getPayload(), event.getAction());
                }
            } else {
                if (WbEvent.ActionType.WB_SET_ORG_SMS_JOIN_API == event.getAction() || WbEvent.ActionType.WB_SET_NOTICE_SMS_JOIN_API == event.getAction()) {
                    // Only set failures revert the switch; a failed fetch leaves it unchanged.
                    joinSwitch.setState(!joinSwitch.isOpen());
                }
                if (event.getPayload() != null) {
                    // The payload's ds field is shown as the error text when it is non-empty.
                    String ds = JsonUtil.getString((JSONObject) event.getPayload(), "ds");
                    if (!TextUtils.isEmpty(ds)) {
                        ToastUtils.showToastText(this, ds);
                    }
                }
            }
        }
    }
}
