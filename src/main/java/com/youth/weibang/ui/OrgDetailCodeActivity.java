/*
 * Shows an organization's QR code settings. loadIntentData reads the org ids and sends four
 * requests: the code itself, whether the code is open, whether joining by scan needs confirmation,
 * and whether SMS is on. onEventMainThread applies each reply to the matching switch. Toggling a
 * switch sends its new state straight to OrgApi. If a valid, non-expired code arrives while this
 * is the current activity, the screen opens OrgQRCodeActivity and finishes itself. An expired code
 * keeps the user here with a prompt to create a new one.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 二维码的相关设置
 */
public class OrgDetailCodeActivity extends BaseActivity {

    public static final String TAG = OrgDetailCodeActivity.class.getSimpleName();

    /**
     * The organization whose QR settings are read and written; orgId is used only for the
     * permission lookup.
     */
    private String optOrgId = "";
    private int counter = 0;
    private String orgId = "";

    private View smsLayout;
    private View codeView;
    private View qrCodeSwitchLayout;
    private View createLayout;

    private WBSwitchButton qrCodeSwitch;
    private WBSwitchButton confirmButton;
    private WBSwitchButton smsSwitch;

    private TextView qrValidText;

    /**
     * The last code received. It stays null until a reply arrives and is passed as is to
     * OrgQRSettingActivity.
     */
    private QRCodeDef qrCodeDef;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_detail_code_activity);
        // Registration precedes loadIntentData, which sends the requests whose replies arrive as
        // events.
        EventBus.getDefault().register(this);
        loadIntentData(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        setHeaderText("组织二维码");
        showHeaderBackBtn(true);

        qrCodeSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_qrcode_switch_cb);
        qrCodeSwitchLayout = findViewById(R.id.org_info_setting_qrcode_switch_layout);
        qrValidText = (TextView) findViewById(R.id.org_qr_valid_tv);
        createLayout = findViewById(R.id.org_qrcode_create_layout);

        codeView = findViewById(R.id.org_info_setting_code);
        // The code view and the SMS row stay hidden until the open state is known or the switch is
        // toggled.
        codeView.setVisibility(View.GONE);
        confirmButton = (WBSwitchButton) findViewById(R.id.org_confirm_button);

        smsLayout = findViewById(R.id.org_qrcode_sms_layout);
        smsLayout.setVisibility(View.GONE);
        smsSwitch = (WBSwitchButton) findViewById(R.id.org_qrcode_sms_switch_cb);

        qrCodeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are shown or hidden at once from the switch's new state, before any reply
                // from the server.
                setQrCodeVisible(qrCodeSwitch.isOpen());
                OrgApi.setOrgQRCodeOpenClose(getMyUid() , optOrgId , qrCodeSwitch.isOpen());
            }
        });

        confirmButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.setScanOrgQRCodeJoinOrgValidateOpenClose(getMyUid() , optOrgId , confirmButton.isOpen());
            }
        });

        smsSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("mSmsBtn onClick");
                OrgApi.setSmsOrgQRCodeOpenClose(getMyUid() , optOrgId , smsSwitch.isOpen());
            }
        });

        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgQRSettingActivity.start(OrgDetailCodeActivity.this, qrCodeDef, optOrgId, true, 0);
            }
        });

        refreshQrPermission();
    }

    private void loadIntentData(Intent intent) {
        if (intent != null) {
            this.orgId = intent.getStringExtra("org_id");

            this.optOrgId = intent.getStringExtra("opt_org_id");
        }

        OrgApi.requestOrgQRCode(getMyUid(), optOrgId);
        OrgApi.getOrgQRCodeOpenClose(getMyUid(), optOrgId);
        OrgApi.getScanOrgQRCodeJoinOrgValidateOpenClose(getMyUid(),optOrgId);
        OrgApi.getSmsOrgQRCodeOpenClose(getMyUid(), optOrgId);

    }

    private void onQrCodeLoaded(QRCodeDef def) {
        if (def == null) {
            return;
        }

        // The def is kept even when its code is empty, so the create screen can still receive it.
        qrCodeDef = def;

        if (TextUtils.isEmpty(def.getQrCode())) {
            return;
        }

        if (def.isExpired()) {
            //二维码已过期
            setQrCodeVisible(qrCodeSwitch.isOpen());

            DialogUtil.showConfirmTextDialog(this
                    , "温馨提示"
                    , "旧的二维码已过期，请重新创建二维码"
                    , "确定"
                    , null);
        } else {
            //直接跳到二维码页面
            OrgQRCodeActivity.start(this, optOrgId, def, true, true, 0);
            // Finishing means going back from the code screen skips this settings page.
            finishActivity();
        }
    }

    /**
     * 是否显示该二维码
     */
    private void setQrCodeVisible(boolean visible) {
        int visibile = visible ? View.VISIBLE : View.GONE;
        createLayout.setVisibility(visibile);
        codeView.setVisibility(visibile);
        smsLayout.setVisibility(visibile);
    }

    /**
     * 判断用户是否有权限设置组织二维码
     */
    private void refreshQrPermission() {

        OrgRelationDef orgRelationDef = ApiManager.findOrgRelation(getMyUid(), orgId, optOrgId);

        // The QR switch row is shown only when the user's relation to the org grants
        // SET_ORG_QR_CODE.
        if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_QR_CODE)) {
            qrCodeSwitchLayout.setVisibility(View.VISIBLE);
        }else{
            qrCodeSwitchLayout.setVisibility(View.GONE);
        }

    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORG_QR_CODE_API == event.getAction()) {
            switch (event.getCode()) {
                case 1:

                    break;
                case 200:

                    // Ignores code replies while another activity is in front, for example after
                    // this one has launched OrgQRCodeActivity.
                    if (AppContext.currentActivity != this) {
                        //若本不在此Activity内，则不处理
                        break;
                    }

                    if (event.getPayload() != null)
                        onQrCodeLoaded((QRCodeDef) event.getPayload());

                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN == event.getAction()) {
            switch (event.getCode()) {
                // With default listed first, every code other than 200 shows a toast built from
                // the event key.
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;
                case 200:
                    if (event.getPayload() != null) {
                        // An integer 1 means open; any other value sets the switch closed.
                        int val = (Integer) event.getPayload();
                        qrCodeSwitch.setState(val == 1);
                        setQrCodeVisible(qrCodeSwitch.isOpen());
                    }
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getAction()) {
            switch (event.getCode()) {
                case 1:

                    break;
                case 200:
                    // A missing payload leaves the confirm switch in its current state.
                    if (event.getPayload() == null) {
                        return;
                    }
                    boolean validate = (Boolean) event.getPayload();
                    confirmButton.setState(validate);
                    break;
            }
        } else if (WbEvent.ActionType.WB_GET_SMS_ORG_QRCODE == event.getAction()) {
            switch (event.getCode()) {
                case 1:

                    break;
                case 200:
                    if (event.getPayload() == null) {
                        return;
                    }
                    boolean state = (Boolean) event.getPayload();
                    smsSwitch.setState(state);
                    break;
            }
        }else if (WbEvent.ActionType.WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY == event.getAction()){
            // Lets other screens close this one by posting this action.
            finishActivity();

        }
    }
}
