/*
 * Lets the user pick an expiry time and the join-validation setting for a QR code of an
 * organization (usage 0) or a group (usage 1), then opens OrgQRCodeActivity to build it. start()
 * packs the extras, and readIntent() unpacks them under the same keys. onCreate registers with
 * EventBus before initView() sends the query for the current validation setting, so the reply
 * event can reach onEventMainThread and reset the switch. The chosen expiry lives only as text in
 * endTimeTv. The build button parses that text back into qrCodeDef, with the text for permanent
 * validity becoming 0.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.TimePickerHelper;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

public class OrgQRSettingActivity extends BaseActivity {

    public static final String TAG = "OrgQRSettingActivity";

    private WBSwitchButton confirmSwitch;
    private TextView endTimeTv;
    private Button buildBtn;

    /**
     * Starting switch state from the intent. It is overwritten when the server query for the
     * validation setting succeeds.
     */
    private boolean needConfirm;

    /**
     * Read from the intent and dereferenced throughout initView, so it must be present.
     */
    private QRCodeDef qrCodeDef;
    /**
     * Organization id when usage is 0, group id when usage is 1. Passed to every API call and to
     * the QR code screen.
     */
    private String optId;
    // 0: organization, 1: group
    private int usage = 0;

    private void initView() {
        showHeaderBackBtn(true);
        confirmSwitch = (WBSwitchButton) findViewById(R.id.org_confirm_button);
        endTimeTv = (TextView) findViewById(R.id.qrcode_set_priod_tv);
        buildBtn = (Button) findViewById(R.id.org_qrcode_build_btn);
        TextView confirmDescTv = (TextView) findViewById(R.id.org_qrcode_set_confirm_desc_tv);

        // A default expiry above 0 is shown as "yyyy-MM-dd HH:mm". Zero or less shows the
        // permanent-validity text, which the build button later turns back into 0.
        endTimeTv.setText(qrCodeDef.getDefExpiredTime() > 0 ? TimeUtils.formatDateTimeWithPattern(qrCodeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm") : "永久有效");

        confirmSwitch.setState(needConfirm);

        if (usage == 0) {
            setHeaderText("创建组织二维码");
            confirmDescTv.setText("扫描二维码加入组织需要验证");
            buildBtn.setText("创建组织二维码");
        } else if (usage == 1) {
            setHeaderText("创建群组二维码");
            confirmDescTv.setText("扫描二维码加入群组需要验证");
            buildBtn.setText("创建群组二维码");
        }

        findViewById(R.id.org_qrcode_set_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = endTimeTv.getText().toString();
                long initTime;
                // The picker opens one day (86400000 ms) ahead when no date is set. For example,
                // now at 10:00 gives tomorrow at 10:00.
                if (TextUtils.equals(time, "永久有效") || TextUtils.isEmpty(time)) {
                    initTime = TimeUtils.getCurrentTimeMillis() + 86400000L;
                } else {
                    initTime = TimeUtils.parseDateTime(time, "yyyy-MM-dd HH:mm");
                    // A stored time that has already passed is also moved to now plus one day, so
                    // the picker never opens on an expired moment.
                    if (initTime <= TimeUtils.getCurrentTimeMillis()) {
                        initTime = TimeUtils.getCurrentTimeMillis() + 86400000L;
                    }
                }

                // The picker limits its range to qrCodeDef's maximum duration and offers the
                // permanent-validity text as an option.
                TimePickerHelper.show(OrgQRSettingActivity.this, "永久有效", qrCodeDef.getMaxExpiredDuration(), initTime, new TimePickerHelper.TimePickerCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling drops any earlier pick and restores the default expiry, not
                        // the text that was shown before.
                        endTimeTv.setText(qrCodeDef.getDefExpiredTime() > 0 ? TimeUtils.formatDateTimeWithPattern(qrCodeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm") : "永久有效");
                    }

                    @Override
                    public void onConfirm(long time) {
                        //对选择的时间判断时间是否过期
                        if (time <= TimeUtils.getCurrentTimeMillis()) {
                            ToastUtils.showToastText(OrgQRSettingActivity.this, "时间已过期，请从新选择");
                            return;
                        }

                        endTimeTv.setText(TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd HH:mm"));
                    }

                    @Override
                    public void onPermanent() {
                        endTimeTv.setText("永久有效");
                    }
                });
            }
        });

        buildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = endTimeTv.getText().toString();
                if (TextUtils.equals(time, "永久有效") || TextUtils.isEmpty(time)) {
                    qrCodeDef.setExpiredTime(0L);
                } else {
                    qrCodeDef.setExpiredTime(TimeUtils.parseDateTime(time, "yyyy-MM-dd HH:mm"));
                }

                // Checked again because time may pass while the screen is open. An expiry of 0
                // (permanent) skips this check.
                if (qrCodeDef.getExpiredTime() > 0 && qrCodeDef.getExpiredTime() <= TimeUtils.getCurrentTimeMillis()) {
                    ToastUtils.showToastText(OrgQRSettingActivity.this, "时间已过期，请从新选择");
                    return;
                }

                qrCodeDef.setQrCode("");

                OrgQRCodeActivity.start(OrgQRSettingActivity.this, optId, qrCodeDef, confirmSwitch.isOpen(), false, usage);
                WbEvent.postAction(WbEvent.ActionType.WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY);
                finishActivity();
            }
        });

        // Each toggle is sent to the server at once. The reply only shows a toast on failure and
        // does not move the switch back.
        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usage == 0) {
                    OrgApi.setScanOrgQRCodeJoinOrgValidateOpenClose(getMyUid(), optId, confirmSwitch.isOpen());
                }
                else if (usage == 1) {
                    GroupManager.setScanQunQrCodeJoinQunValidateOpenClose(getMyUid(), optId, confirmSwitch.isOpen());
                }

            }
        });

        // The reply to this query arrives as a WbEvent and replaces the intent's needConfirm state
        // on the switch.
        if (usage == 0) {
            OrgApi.getScanOrgQRCodeJoinOrgValidateOpenClose(getMyUid(), optId);
        }
        else if (usage == 1) {
            GroupManager.getQunQrCodeOpenCloseStatus(getMyUid(), optId);
        }

    }


    /**
     * Opens the screen for a result with request code 4102. The extra keys must match
     * readIntent().
     */
    public static void start(Activity activity, QRCodeDef qrCodeDef, String orgId, boolean confirm, int usage) {
        Intent intent = new Intent();
        intent.setClass(activity, OrgQRSettingActivity.class);
        intent.putExtra("code_def", qrCodeDef);
        intent.putExtra("need_confirm", confirm);
        intent.putExtra("opt_id", orgId);
        intent.putExtra("usage", usage);
        activity.startActivityForResult(intent, 4102);
    }

    /**
     * With a null intent every field keeps its default and qrCodeDef stays null.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            needConfirm = intent.getBooleanExtra("need_confirm", false);
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            usage = intent.getIntExtra("usage", 0);
            optId = intent.getStringExtra("opt_id");
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_qrcode_setting_activity);

        // Registered before initView(), because initView() sends the query whose reply comes back
        // as an event.
        EventBus.getDefault().register(this);

        readIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent wbEvent) {
        // The organization and group variants of the same query are handled alike. Only code 200
        // with a Boolean payload updates the switch.
        if (WbEvent.ActionType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == wbEvent.getAction()
                || WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN == wbEvent.getAction()) {
            if (wbEvent.getCode() != 200)
                return;

            if (wbEvent.getPayload() != null) {
                boolean isOpenValidate = (Boolean) wbEvent.getPayload();
                confirmSwitch.setState(isOpenValidate);
            }
        } else if (WbEvent.ActionType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == wbEvent.getAction()
                || WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN == wbEvent.getAction()) {
            // When a set call fails, the toast text is looked up from the event key, with an empty
            // fallback.
            if (wbEvent.getCode() != 200)
                ToastUtils.showToastObjectWithFallback(this, wbEvent.getKey(), "");
        }
    }
}
