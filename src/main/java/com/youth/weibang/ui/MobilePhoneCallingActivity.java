/*
 * Shows an incoming-call reminder above the lock screen and turns the screen on. The calling_type
 * extra picks the title and default text, and a non-blank "text" extra replaces that text. Every
 * way of leaving goes through dismissCall: tapping the root, the head view or the close button,
 * pressing Back, or the activity pausing. onResume clears the pending call fields kept in
 * AppContext.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.util.StringUtils2;

import timber.log.Timber;

public class MobilePhoneCallingActivity extends Activity{

    /**
     * Intent key for the call type. Its values are TYPE_PHONE_CALL or TYPE_MEETING_CALL, and any
     * other value gives the generic title.
     */
    public static String EXTRA_CALLING_TYPE = "calling_type";
    public static int TYPE_PHONE_CALL = 1;
    public static int TYPE_MEETING_CALL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the reminder appear over the keyguard and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_mobile_phone_calling);
        TextView textView = (TextView) findViewById(R.id.mobile_activity_content);
        ImageView closeBtn = (ImageView) findViewById(R.id.mobile_activity_close_btn);
        final TextView titleTv = (TextView) findViewById(R.id.mobile_activity_title_tv);
        // Defaults to 0 when absent, which matches neither type, so the generic title and message
        // are used.
        int typeCalling = getIntent().getIntExtra(EXTRA_CALLING_TYPE, 0);
        String content = "知行课堂用户\n将呼叫您";
        if (TYPE_PHONE_CALL == typeCalling) {
            content = "知行课堂用户\n将向您拨打手机电话";
            titleTv.setText("知行课堂手机电话来电提醒");
        }
        else if(TYPE_MEETING_CALL == typeCalling) {
            content = "知行课堂用户\n将向您拨打会议电话";
            titleTv.setText("知行课堂会议电话来电提醒");
        }
        else {
            titleTv.setText("知行课堂来电提醒");
        }

        ((View)findViewById(R.id.mobile_activity_root_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCall();
            }
        });

        ((View)findViewById(R.id.mobile_activity_head_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCall();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCall();
            }
        });
        String textContent = getIntent().getStringExtra("text");
        Timber.i("textContent = %s", textContent);
        // Blank or missing text falls back to the type's default message.
        if (!StringUtils2.isBlank(textContent)){
            textView.setText(textContent);
        }else {
            textView.setText(content);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen in any way, for example pressing Home, dismisses the reminder so it
        // does not stay behind.
        dismissCall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除
        AppContext.pendingCallNotice = null;
        AppContext.pendingCallData = null;
    }

    @Override
    public void onBackPressed() {
        dismissCall();
        super.onBackPressed();
    }
    
    /**
     * Cancels notification 8, sends the task to the background, marks every stored call record
     * read, then finishes.
     */
    private void dismissCall() {
        NotificationHelper.getInstance().cancelNotification(8);
        moveTaskToBack(true);
        CallRecordDef.setDbAllCallRecordToReaded();
        finish();
    }
}
