/*
 * Lets the user switch a notice's QR code on or off and toggle scan-to-join-organization, with the
 * on-screen switches following the server's replies. start packs the notice identifiers and a
 * QRCodeDef into the Intent. onCreate reads them in initData before initView, because initView
 * reads qrCodeDef. Each onResume sends two status requests tagged with TAG. Replies come back
 * through onEventMainThread, and every handler drops results whose param is not TAG. The valid
 * switch decides whether the create and sms layouts are shown, through updateViewVisibility.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeCodeSetActivity extends BaseActivity {
    private final static String TAG = NoticeCodeSetActivity.class.getSimpleName();

    private LinearLayout createLayout;
    private LinearLayout smsLayout;
    private WBSwitchButton validSwitchBtn;
    private WBSwitchButton smsSwitchBtn;
    private String noticeId = "";
    private String orgId = "";
    private String noticeTitle;
    private QRCodeDef qrCodeDef;
    private int msgType;
    private boolean isDraft = false;

    /**
     * The extra keys written here must match the ones initData reads. qrCodeDef travels as a
     * Serializable extra and is cast back on arrival.
     */
    public static void start(Activity ctx,
                             String orgId,
                             String noticeId,
                             String noticeTitle,
                             QRCodeDef qrCodeDef,
                             int msgType,
                             boolean isDraft) {
        Intent intent = new Intent();
        intent.setClass(ctx, NoticeCodeSetActivity.class);
        intent.putExtra("notice_id", noticeId);
        intent.putExtra("code_def", qrCodeDef);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_title", noticeTitle);
        intent.putExtra("gbdjek.intent.action.IS_DRAFT", isDraft);
        ctx.startActivity(intent);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * If an extra is absent, getStringExtra yields null, msgType falls back to 0 and isDraft to
     * false. A missing QRCodeDef is replaced with an empty one, so the later getQrCode calls
     * always have an object.
     */
    private void initData(){
        Intent intent = getIntent();
        if (intent != null){
            noticeId = intent.getStringExtra("notice_id");
            orgId = intent.getStringExtra("org_id");
            noticeTitle = intent.getStringExtra("notice_title");
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            msgType = intent.getIntExtra("msg_type", 0);
            isDraft = intent.getBooleanExtra("gbdjek.intent.action.IS_DRAFT", false);
        }

        if (qrCodeDef == null) {
            qrCodeDef = new QRCodeDef();
        }
    }

    /**
     * Runs after the server accepted an open/close change, and re-derives the layouts from the
     * switch's current state. If the switch is now open but qrCodeDef holds no code string, the
     * user is told to create a code first.
     */
    private void handleSetQrCodeResult(String key) {
        Timber.i("onSetNoticeQRCodeApiResult >>> tag = %s", key);

        if (TextUtils.equals(TAG, key)) {
            updateViewVisibility();
            if (validSwitchBtn.isOpen() && (TextUtils.isEmpty(qrCodeDef.getQrCode()))) {
                DialogUtil.showConfirmTextDialog(
                        NoticeCodeSetActivity.this,
                        "温馨提示",
                        "公告暂无二维码，请先创建公告二维码",
                        "确定",
                        null);
            }
        }
    }

    /**
     * Only a status of 1 opens the switch; 0 or any other value closes it and hides both layouts.
     */
    private void handleOpenCloseResult(String key,int status) {
        Timber.i("onGetNoticeQRCodeOpenCloseApi >>> tag = %s, status= %s", key, status);
        if (TextUtils.equals(TAG, key)) {
            validSwitchBtn.setState(status == 1);
            updateViewVisibility();
        }
    }
    /**
     * Serves both the get and the set reply for scan-to-join, copying the server's boolean
     * straight onto the switch.
     */
    private void handleJoinOrgResult(String key, boolean onOff) {
        Timber.i("onNoticeQrcodeJoinOrg >>> tag = %s, isOpen= %s", key, onOff);
        if (TextUtils.equals(TAG, key)) {
            smsSwitchBtn.setState(onOff);
        }
    }

    private void initView(){
        setHeaderText("公告二维码");
        showHeaderBackBtn(true);
        createLayout    = (LinearLayout) findViewById(R.id.notice_code_create_layout);
        validSwitchBtn     = (WBSwitchButton) findViewById(R.id.notice_code_valid_switch_btn);
        smsSwitchBtn     = (WBSwitchButton) findViewById(R.id.notice_qrcode_sms_switch_cb);
        smsLayout = (LinearLayout) findViewById(R.id.notice_qrcode_sms_layout);

        // Both layouts stay hidden until a status reply arrives, or until an existing code
        // triggers the expired dialog below.
        createLayout.setVisibility(View.GONE);
        smsLayout.setVisibility(View.GONE);

        // A non-empty code passed in makes the create entry visible and shows the expired notice
        // at once.
        if (!TextUtils.isEmpty(qrCodeDef.getQrCode())) {
            showQrCodeExpiredDialog();

        }

        // Sends the switch's isOpen() as 1 or 0. The layouts change only when the set reply
        // arrives in handleSetQrCodeResult, not on the click itself.
        validSwitchBtn.setClickCallback(v -> OrgApi.setNoticeQRCodeOpenClose(TAG, getMyUid(), orgId, noticeId, msgType, validSwitchBtn.isOpen() ? 1 : 0));
        smsSwitchBtn.setClickCallback(v -> OrgApi.setNoticeQRCodeScanJoinOrgOpenClose(TAG, getMyUid(), orgId, noticeId, msgType, smsSwitchBtn.isOpen() ? 1 : 0));
        // Passes the current qrCodeDef and draft flag on to the create screen.
        createLayout.setOnClickListener(v -> NoticeCodeCreateActivity.start(this, orgId,noticeId, noticeTitle, qrCodeDef, msgType, isDraft));
    }

    /**
     * Both requests carry TAG so their replies pass the key check in the handlers.
     */
    private void requestQrCodeStatus() {
        OrgApi.requestNoticeQRCodeOpenClose(TAG, getMyUid(), noticeId);
        OrgApi.getNoticeQRCodeScanJoinOrgOpenClose(TAG, getMyUid(), noticeId);
    }

    private void showQrCodeExpiredDialog() {
        createLayout.setVisibility(View.VISIBLE);
        DialogUtil.showConfirmTextDialog(
                NoticeCodeSetActivity.this,
                "温馨提示",
                "旧的二维码已过期，请重新创建二维码",
                "确定",
                null);
    }

    /**
     * The create and sms layouts always share the valid switch's visibility: open shows both,
     * closed hides both.
     */
    private void updateViewVisibility() {
        createLayout.setVisibility(validSwitchBtn.isOpen() ? View.VISIBLE : View.GONE);
        smsLayout.setVisibility(validSwitchBtn.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_code_set);
        // Registers before the first requests go out in onResume, so the replies are received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        ActivityStack2.getInstance().addActivity(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any reply whose code is not 200 is dropped without feedback. The open/close status payload
     * is cast to Integer, while the join-org replies are used only when the payload is a Boolean.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event != null && event.getPayload() != null) {
                handleOpenCloseResult(event.getParam(),(Integer) event.getPayload());
            }
        } else if ((WbEvent.ActionType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getAction())) {
            if (event.getCode() != 200) {
                return;
            }

            if (event != null) {
                handleSetQrCodeResult(event.getParam());
            }
        } else if (WbEvent.ActionType.GET_NOTICE_QRCODE_JOIN_ORG_SWITCH == event.getAction()
            || WbEvent.ActionType.SET_NOTICE_QRCODE_JOIN_ORG_SWITCH == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event != null && event.getPayload() instanceof Boolean) {
                handleJoinOrgResult(event.getParam(), (boolean) event.getPayload());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from the create screen reloads both switches.
        requestQrCodeStatus();
    }
}
