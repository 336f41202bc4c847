/*
 * Settings screen for a group's QR code. One switch turns the code on or off, a second sets
 * whether joining by scan needs approval, and a row opens the QR settings screen. onCreate
 * registers EventBus, then readIntent takes groupId and an optional QRCodeDef, then initViews
 * wires the controls; this order gives both requests a groupId and a registered receiver. Replies
 * arrive as WbEvents on the main thread: the open-state reply sets the switch and row visibility,
 * and a code reply either shows an expiry notice or hands off to OrgQRCodeActivity and leaves.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 类描述：二维码-设置页
 */
public class GroupDetailCodeActivity extends BaseActivity {
    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = "GroupDetailCodeActivity";

    private LinearLayout codeLayout;

    /**
     * Its state is set from the open-state reply and read when the rows are shown or hidden.
     */
    private WBSwitchButton codeSwitch;
    private WBSwitchButton confirmSwitch;


    private String groupId;

    /**
     * May be null when started without one; handleQrCode replaces it with the fetched code.
     */
    private QRCodeDef qrCodeDef;

    private void initViews() {
        setHeaderText("群二维码");
        showHeaderBackBtn(true);
        codeLayout = (LinearLayout) findViewById(R.id.group_info_create_qrcode_layout);
        codeSwitch = (WBSwitchButton) findViewById(R.id.group_info_setting_qrcode_switch_cb);
        confirmSwitch = (WBSwitchButton) findViewById(R.id.group_code_confirm_button);

        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current qrCodeDef, which may be null, and finishes this screen so
                // Back skips it.
                OrgQRSettingActivity.start(GroupDetailCodeActivity.this, qrCodeDef, groupId, true, 1);
                GroupDetailCodeActivity.this.finish();
            }
        });

        codeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows' visibility follows the new switch state, and the same state is sent to
                // the server.
                setCodeVisible(codeSwitch.isOpen());
                GroupManager.setQunQrCodeOpenClose(getMyUid(), groupId, codeSwitch.isOpen());
            }
        });

        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the confirm switch state.
                setCodeVisible(codeSwitch.isOpen());
                //二维码验证开关
                GroupManager.setScanQunQrCodeJoinQunValidateOpenClose(getMyUid(), groupId, confirmSwitch.isOpen());
            }
        });
        // The reply comes back as WB_GET_QUN_QR_CODE_API and goes to handleQrCode.
        GroupManager.getQunQrCode(getMyUid(), groupId);

        initPlaceholder();
    }

    private void initPlaceholder() {
    }

    public static void start(Activity context, String groupId, QRCodeDef qrCodeDef) {
        Intent intent = new Intent();
        intent.setClass(context, GroupDetailCodeActivity.class);
        intent.putExtra("code_def", qrCodeDef);
        intent.putExtra("gbdjek.intent.action.GROUP_ID", groupId);
        context.startActivity(intent);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            // The key must match start(), which stores the def as a Serializable extra.
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            groupId = intent.getStringExtra("gbdjek.intent.action.GROUP_ID");
        }

        //群二维码开关
        GroupManager.getQunQrCodeOpenClose(getMyUid(), groupId);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_detail_code_activity);
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void handleQrCode(QRCodeDef qrCodeDef) {
        // A null def is ignored. A def with an empty code is stored, but the screen stays as it
        // is.
        if (qrCodeDef == null) {
            return;
        }
        this.qrCodeDef = qrCodeDef;
        if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
            return;
        }
        if (qrCodeDef.isExpired()) {
            // Shows the creation row so a new code can be made, and explains why in a dialog whose
            // button only closes it.
            setCodeVisible(true);
            DialogUtil.showConfirmTextDialog(this, "温馨提示", "旧的二维码已过期，请重新创建二维码", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // A valid code opens the QR display screen, and this settings page is left.
            OrgQRCodeActivity.start(this, groupId, qrCodeDef, true, true, 1);
            finishActivity();
        }
    }

    private void setCodeVisible(boolean isVisible) {
        // GONE also removes the rows from the layout, not just hides them.
        int visible = isVisible ? View.VISIBLE : View.GONE;
        codeLayout.setVisibility(visible);
        // The approval row is shown and hidden together with the creation row.
        findViewById(R.id.group_info_setting_need_auth).setVisibility(visible);
    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_QUN_QRCODE_OPEN == event.getAction()){
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null) {
                        // The payload is read as an Integer; 1 means open and any other value
                        // closed, so 0 turns the switch off and hides both rows.
                        int action = (Integer) event.getPayload();
                        codeSwitch.setState(action == 1);
                        setCodeVisible(codeSwitch.isOpen());
                    }
                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    break;
            }
        } else if (WbEvent.ActionType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getAction()
                || WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getAction()) {
            // Both validation-toggle replies are handled alike: success is silent and failure
            // shows a toast.
            switch (event.getCode()) {
                case 200:
                    return;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                    return;
            }
        } else if (WbEvent.ActionType.WB_GET_QUN_QR_CODE_API == event.getAction()) {
            switch(event.getCode()) {
                case 200:
                    // Acts only while this instance is the current activity, so a reply reaching a
                    // screen in the background does not open the QR display.
                    if (AppContext.currentActivity != this) {
                        return;
                    }
                    if (event.getPayload() != null) {
                        handleQrCode((QRCodeDef) event.getPayload());
                    }
                    break;
                default:
                    ToastUtils.showToastObject(this, event.getKey());
                    break;
            }
        }
    }
}
