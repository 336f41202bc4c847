/*
 * Shows the result of a scanned notice sign-in and offers to sign up and sign in a user who has
 * not signed up. start opens the screen for a result with the scanned QRActionDef and the signup,
 * notice and org ids. onCreate reads them before initView, which calls handleSignInResult to pick
 * one of three states from the action type. In the prompt state the yes button calls
 * OrgApi.managerSignAgentUser. The reply arrives through EventBus in onEventMainThread, which then
 * shows the signed-up state or the failure state.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 扫描公告签到结果
 */
public class NoticeSignInScanResultActivity extends BaseActivity {

    public static final String TAG = NoticeSignInScanResultActivity.class.getSimpleName();

    // 扫描结果
    private String qrCode = "";

    private String signupId = "";
    private String orgId = "";
    private String noticeId = "";
    private String displayName = "";

    /**
     * Action returned for the scan. readIntent replaces a missing one with an empty QRActionDef,
     * so it is not null by the time initView renders it.
     */
    private QRActionDef actionDef = null;


    /**
     * The caller starts this screen for a result, using the fixed request code passed below.
     */
    public static void start(Activity activity, QRActionDef actionDef, String signupId, String noticeId, String orgId) {
        Intent intent = new Intent(activity, NoticeSignInScanResultActivity.class);
        intent.putExtra("gbdjek.intent.action.QR_ACTION_DEF", actionDef);
        intent.putExtra("gbdjek.intent.action.SIGNUP_ID", signupId);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        activity.startActivityForResult(intent, 1638);
    }

    private void readIntent(Intent intent) {
        // A missing extra leaves its field null, since getStringExtra gives null for an absent
        // key. The fields keep their empty defaults only when the intent itself is null.
        if (intent != null) {
            qrCode = intent.getStringExtra("gbdjek.intent.action.QR_CODE");
            signupId = intent.getStringExtra("gbdjek.intent.action.SIGNUP_ID");
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("gbdjek.intent.action.NOTICE_ID");
            actionDef = (QRActionDef) intent.getSerializableExtra("gbdjek.intent.action.QR_ACTION_DEF");
        }

        if (actionDef == null) {
            actionDef = new QRActionDef();
        }
    }

    /**
     * 显示签到动作结果
     */
    private void handleSignInResult(QRActionDef resultActionDef) {
        // The action type chooses the state. The success and select types show the phone, which is
        // first Base64-decoded and then passed through CryptoUtil.rc4Crypt. The lose type and any
        // unrecognised type show failure. A null argument leaves the screen as laid out.
        if (resultActionDef == null) {
            return;
        }

        if (TextUtils.equals(resultActionDef.getActionType(), "SignupManagerReplaceUserSigninSuccess")) {
            String phone = resultActionDef.getPhone();
            byte[] decoded = Base64.decode(phone, Base64.DEFAULT);
            phone = CryptoUtil.rc4Crypt("", new String(decoded));
            showSignInSuccess(phone);
        } else if (TextUtils.equals(resultActionDef.getActionType(), "SignupManagerReplaceUserSigninLose")) {
            showSignInFailure();
        } else if (TextUtils.equals(resultActionDef.getActionType(), "SignupManagerReplaceUserSigninSelect")) {
            String phone = resultActionDef.getPhone();
            byte[] decoded = Base64.decode(phone, Base64.DEFAULT);
            phone = CryptoUtil.rc4Crypt("", new String(decoded));
            // The uid is passed on so the prompt's yes button can sign up this user.
            showSignupPrompt(resultActionDef.getUid(), phone);
        } else {
            showSignInFailure();
        }
    }


    /**
     * Success and failure show only sureBtn. The prompt instead shows btnsLayout with the yes and
     * no buttons. Each show method switches both, so only one set is visible at a time.
     */
    private TextView backBtn;
    private PrintView printView;
    private TextView descTextView;
    private TextView sureBtn;
    private TextView yesBtn;
    private TextView noBtn;
    private View btnsLayout;

    private void initView() {
        backBtn = (TextView) findViewById(R.id.signin_scan_result_back_btn);
        descTextView = (TextView) findViewById(R.id.signin_scan_result_desc_tv);
        sureBtn = (TextView) findViewById(R.id.signin_scan_result_sure_btn);
        yesBtn = (TextView) findViewById(R.id.signin_scan_result_yes_btn);
        noBtn = (TextView) findViewById(R.id.signin_scan_result_no_btn);
        printView = (PrintView) findViewById(R.id.signin_scan_result_pv);
        btnsLayout = findViewById(R.id.signin_scan_result_btns_layout);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs after every view has been found, because each show method writes to them.
        handleSignInResult(actionDef);

    }

    /**
     * 显示刚扫码签到成功
     */
    private void showSignInSuccess(String displayText) {
        printView.setIconText(R.string.wb_sign_in_success);
        sureBtn.setVisibility(View.VISIBLE);
        btnsLayout.setVisibility(View.GONE);
        descTextView.setText(""+displayText+"");
    }

    /**
     * 显示签到失败
     */
    private void showSignInFailure() {
        printView.setIconText(R.string.wb_sign_in_failure);
        sureBtn.setVisibility(View.VISIBLE);
        btnsLayout.setVisibility(View.GONE);
        descTextView.setText("");
    }

    /**
     * 显示签到提示（用户未报名）
     */
    private void showSignupPrompt(final String uid, String displayText) {
        // Kept for showSignUpSuccess, which runs later from the EventBus reply and needs this text
        // again.
        this.displayName = displayText;
        printView.setIconText(R.string.wb_sign_in_question);
        sureBtn.setVisibility(View.GONE);
        btnsLayout.setVisibility(View.VISIBLE);
        descTextView.setText(""+displayText+"并未报名，是否报名并签到？");

        // The listeners are set each time the prompt is shown, replacing any set earlier.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.managerSignAgentUser(getMyUid(), orgId, noticeId, uid);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * 代理成功（扫码签到）
     */
    private void showSignUpSuccess() {
        printView.setIconText(R.string.wb_sign_in_success);
        sureBtn.setVisibility(View.VISIBLE);
        btnsLayout.setVisibility(View.GONE);
        descTextView.setText(""+displayName+"已报名并签到成功");
    }

    private void initStatusBar() {
        // On KitKat and later the status bar is first made translucent, and then ImmersionBar
        // colours it white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            int flagTransparentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.addFlags(flagTransparentStatus);
        }
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_scan_result_activity);

        // Registered for the sign-up reply sent from the yes button; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Read before initView, because initView renders actionDef straight away.
        readIntent(getIntent());

        initStatusBar();
        initView();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus 回调方法
     *
     * @param event WbEvent
     */
    public void onEventMainThread(WbEvent event) {
        // Only the agent sign-up reply is handled. Code 200 shows the signed-up state using
        // displayName. Any other code shows a toast built from the event key, with a fallback
        // text, and switches to the failure state.
        if (WbEvent.ActionType.WB_MANAGER_SIGN_AGENT_USER_API == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                showSignInFailure();
                return;
            }

            showSignUpSuccess();
        }
    }

    @Override
    public String getKey() {
        return this.TAG;
    }
}
