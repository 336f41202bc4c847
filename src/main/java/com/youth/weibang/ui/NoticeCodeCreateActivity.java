/*
 * Lets the user choose an expiry for a notice QR code and then regenerate the code. The only state
 * the picker and the build button share is the text of periodView: the picker writes a "yyyy-MM-dd
 * HH:mm" time or the "永久有效" label, and the build button parses it back into qrCodeDef. Building
 * clears the stored code, so NoticeCodeActivity requests a new one, starts that activity and
 * finishes every activity registered in ActivityStack2. Parsing the formatted text back drops
 * seconds and milliseconds from the chosen time.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.TimePickerHelper;

/**
 * 公告二维码创建
 */
public class NoticeCodeCreateActivity extends BaseActivity {

    private static final String TAG = NoticeCodeCreateActivity.class.getSimpleName();

    private RelativeLayout endTimeLayout;
    private Button buildButton;
    private TextView periodView;

    private String noticeId = "";
    private String orgId = "";
    private QRCodeDef qrCodeDef;
    private int msgType;
    private NoticeParamDef noticeParamDef = null;
    private String noticeTitle = "";
    private boolean isDraft = false;

    @Override
    public String getKey() {
        return TAG;
    }

    private void initViews() {
        setHeaderText("创建公告二维码");
        showHeaderBackBtn(true);

        this.endTimeLayout = (RelativeLayout) findViewById(R.id.notice_code_create_endtime_layout);
        this.buildButton = (Button) findViewById(R.id.notice_code_create_build_btn);
        this.periodView = (TextView) findViewById(R.id.notice_code_create_priod_tv);

        // A default expiry above 0 is shown as a date; 0 or below shows the permanent label.
        if (qrCodeDef.getDefExpiredTime() > 0) {
            periodView.setText(TimeUtils.formatDateTimeWithPattern(qrCodeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm"));
        } else {
            periodView.setText("永久有效");
        }

        this.endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the picker's starting time. For the permanent label, empty text or a time
                // already past, it starts 24 hours (86,400,000 ms) from now; otherwise it starts
                // at the shown time. For example, "永久有效" at 10:00 opens at 10:00 the next day.
                String timeStr = periodView.getText().toString();

                long showTime = 0;
                if (TextUtils.equals(timeStr, "永久有效") || TextUtils.isEmpty(timeStr)) {
                    showTime = TimeUtils.getCurrentTimeMillis() + 24 * 60 * 60 * 1000;
                } else {
                    if (TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm") <= TimeUtils.getCurrentTimeMillis()) {
                        showTime = TimeUtils.getCurrentTimeMillis() + 24 * 60 * 60 * 1000;
                    } else {
                        showTime = TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm");
                    }
                }

                TimePickerHelper.show(NoticeCodeCreateActivity.this, "永久有效", qrCodeDef.getMaxExpiredDuration(), showTime, new TimePickerHelper.TimePickerCallback() {
                    @Override
                    public void onCancel() {
                        // Cancel resets the text to the definition's default, discarding any
                        // earlier pick made on this screen.
                        if (qrCodeDef.getDefExpiredTime() > 0) {
                            periodView.setText(TimeUtils.formatDateTimeWithPattern(qrCodeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm"));
                        } else {
                            periodView.setText("永久有效");
                        }

                    }

                    @Override
                    public void onConfirm(long timestamp) {
                        // Times at or before now are rejected with a toast, and the previous text
                        // stays.
                        if (timestamp <= TimeUtils.getCurrentTimeMillis()) {
                            ToastUtils.showToastText(NoticeCodeCreateActivity.this, "时间已过期，请从新选择");
                            return;
                        }
                        periodView.setText(TimeUtils.formatDateTimeWithPattern(timestamp, "yyyy-MM-dd HH:mm"));
                    }

                    @Override
                    public void onPermanent() {
                        periodView.setText("永久有效");
                    }
                });
            }
        });

        this.buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStr = periodView.getText().toString();
                // The permanent label or empty text becomes an expiry of 0; anything else is
                // parsed back from the shown pattern.
                if (TextUtils.equals(timeStr, "永久有效") || TextUtils.isEmpty(timeStr)) {
                    qrCodeDef.setExpiredTime(0);
                } else {
                    qrCodeDef.setExpiredTime(TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm"));
                }

                // Checked again because time passes between picking and building. For example,
                // 10:05 picked at 10:04 but built at 10:06 is refused here, while an expiry of 0
                // always passes.
                if (qrCodeDef.getExpiredTime() > 0 && qrCodeDef.getExpiredTime() <= TimeUtils.getCurrentTimeMillis()) {
                    ToastUtils.showToastText(NoticeCodeCreateActivity.this, "时间已过期，请从新选择");
                    return;
                }

                // An empty code makes NoticeCodeActivity.initViews request a new code instead of
                // drawing the old one.
                qrCodeDef.setQrCode("");
                NoticeCodeActivity.start(NoticeCodeCreateActivity.this, orgId, noticeId, msgType, noticeTitle, qrCodeDef, isDraft);
                // Both activities register with ActivityStack2 in onCreate, so this closes this
                // screen and the NoticeCodeActivity that opened it.
                ActivityStack2.getInstance().finishAll();
            }
        });
    }

    /**
     * Same extra keys as NoticeCodeActivity.start, but msgType comes after qrCodeDef in this
     * parameter list.
     */
    public static void start(final Activity activity, final String orgId, final String noticeId, String noticeTitle, final QRCodeDef qrCodeDef, final int msgType, boolean isDraft) {
        Intent intent = new Intent();
        intent.setClass(activity, NoticeCodeCreateActivity.class);
        intent.putExtra("notice_id", noticeId);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("code_def", qrCodeDef);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_title", noticeTitle);
        intent.putExtra("gbdjek.intent.action.IS_DRAFT", isDraft);
        activity.startActivity(intent);
    }

    /**
     * Unlike NoticeCodeActivity, no empty fallback is created, and initViews reads qrCodeDef at
     * once, so callers must pass a definition.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            this.qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            this.msgType = intent.getIntExtra("msg_type", 0);
            this.noticeId = intent.getStringExtra("notice_id");
            this.orgId = intent.getStringExtra("org_id");
            this.noticeTitle = intent.getStringExtra("notice_title");
            this.isDraft = intent.getBooleanExtra("gbdjek.intent.action.IS_DRAFT", false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_code_creatr);
        // Registered so that finishAll in the build handler closes this screen too.
        ActivityStack2.getInstance().addActivity(this);
        parseIntent(getIntent());

        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
