/*
 * Lets a logged-in user replace the account's mobile number in two server calls: first request an
 * SMS code for the new number, then submit the number together with that code. Both replies come
 * back asynchronously as WbEvent objects over EventBus, so the activity registers in onCreate,
 * unregisters in onDestroy, and drives the UI from onEventMainThread. A three-state field (idle,
 * counting, done) is shared by the click handlers, the countdown Runnable and the event handler.
 * It decides whether the send-code control is enabled and what it shows. After a successful
 * change, a dialog that cannot be cancelled leads to clearing stored credentials and reopening
 * login.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 更换手机号码界面
 */
public class ChangePhoneNumActivity extends BaseActivity{
    private static final String TAG = "ChangePhoneNumActivity";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeText;
    private Button changeButton;

    /**
     * Created with no arguments, so it is bound to the looper of the thread that initializes this
     * class. Being static, it is shared by every instance of this activity. Countdown ticks posted
     * here run on that looper and update views.
     */
    private static Handler handler = new Handler();
    /**
     * IDLE is the state before any request, COUNTING while the 60-second wait runs, and DONE once
     * the wait ends or is cut short. Sending is re-enabled only in IDLE or DONE.
     */
    private final int STATE_IDLE = 0, STATE_COUNTING = 1, STATE_DONE = 2;
    private int state = STATE_IDLE;
    /**
     * Seconds left in the wait. It is reset to 60 before each new count and after each stop.
     */
    private int countdown = 60;
    /**
     * Read by showConfirmDialog. It starts true and is set false only just before the success
     * dialog is shown.
     */
    private boolean cancelable = true;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Shows a one-button CustomDialog with the given text. The button dismisses the dialog first
     * and then runs the listener, which may be null.
     */
    private void showConfirmDialog(String text, boolean cancelable, final View.OnClickListener listener) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancelable);
        // The cancelable parameter controls only dismissal by touching outside. Cancelling with
        // Back follows the field of the same name instead.
        dialog.setCancelable(this.cancelable);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dialog_without_title);
        TextView contentTv = window.findViewById(R.id.dialog_without_title_content_tv);
        contentTv.setText(text);

        View sureBtn = window.findViewById(R.id.dialog_without_title_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The enabled state uses the theme's color state list and the disabled state a fixed middle
     * text color, so the control's look shows whether it can be tapped.
     */
    private void updateSendButton(boolean isEnabled) {
        sendCodeText.setEnabled(isEnabled);
        if (isEnabled) {
            sendCodeText.setTextColor(SkinResources.getThemeColorStateList(this, R.attr.theme_color));
        } else {
            sendCodeText.setTextColor(getResources().getColor(R.color.middle_text_color));
        }
    }

    private void refreshSendText() {
        switch (state) {
            case STATE_IDLE :
                sendCodeText.setText("");
                break;
            case STATE_COUNTING:
                // While counting, the control shows the seconds left, for example 60 right after a
                // tap.
                sendCodeText.setText(countdown + "");
                break;
            case STATE_DONE :
                sendCodeText.setText("");
                break;
        }
    }

    /**
     * Each run with countdown above zero decrements it, shows the new value and reposts itself one
     * second later. The run that finds zero switches to DONE, re-enables sending and resets to 60.
     * Example: started at 60, the display goes from 59 down to 0, and the run after 0 ends the
     * wait about 61 seconds after the tap.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                --countdown;
                sendCodeText.setText(countdown + "");
                handler.postDelayed(this, 1000);
            } else {
                state = STATE_DONE;
                refreshSendText();
                updateSendButton(true);
                countdown = 60;
                // Clears any other pending post of this task on the shared handler.
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Requests an SMS code for the new number. The trimmed number is sent encrypted with
     * CryptoUtil.rc4Crypt and Base64-encoded, along with the stored password passed through
     * EncodeUtils. The outcome arrives as a WB_GET_MODIFY_USER_MOBILE_CODE_API event.
     */
    private void sendVerifyCode() {
        String phone = Base64.encodeToString(CryptoUtil.rc4Crypt("", phoneEdit.getText().toString().trim()).getBytes(), Base64.DEFAULT);
        String oldPwd = SecurityPreferences.getPassword(this);
        String password = EncodeUtils.encode(oldPwd);

        OrgApi.getModifyUserMobileCode(getMyUid(), phone, password);
    }

    /**
     * Encodes the number the same way as sendVerifyCode, but without trimming, and sends it with
     * the typed code. The reply arrives as a WB_MODIFY_USER_MOBILE_API event.
     */
    private void submitNewPhone() {
        String phone = Base64.encodeToString(CryptoUtil.rc4Crypt("", phoneEdit.getText().toString()).getBytes(), Base64.DEFAULT);
        String code = codeEdit.getText().toString();

        OrgApi.modifyUserMobile(getMyUid(), phone, code);
    }

    /**
     * Resets the login sync tag, turns off the remembered password, overwrites the stored user
     * name and clears the reconnect flag. It then clears the session and opens LoginActivity for a
     * fresh login.
     */
    private void logoutAndReturn() {

        AppNavigator.resetLoginSyncTag(this);

        SecurityPreferences.setLoginRememberPw(this, false);
        SecurityPreferences.setUserName(this, "");

        SecurityPreferences.putBoolean(this, SecurityPreferences.securityPrefsName, "reconnect_login_status", false);

        AppContext.getInstance().clearUserSession();
        LoginActivity.startForRelogin(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_num_activity);

        // Registered before any request can be made, so that onEventMainThread receives the API
        // results.
        EventBus.getDefault().register(this);

        setHeaderText("更换手机号码");
        showHeaderBackBtn(true);

        phoneEdit = findViewById(R.id.change_phonenum_textview);
        codeEdit = findViewById(R.id.change_phonenum_confirmet);
        sendCodeText = findViewById(R.id.change_phonenum_confirm_tv);
        changeButton = findViewById(R.id.change_phonenum_change_btn);

        TextView phoneNumTv = findViewById(R.id.change_phonenum_numtv);

        // The current number shown here is the stored login user name.
        String phone = SecurityPreferences.getUserName(this);
        phoneNumTv.setText("当前手机号：" + phone);

        // Caps input at 11 characters, and the phone watcher treats exactly 11 as a complete
        // number.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                String codeStr = codeEdit.getText().toString();

                // Fewer than 11 characters disables both buttons. With 11, sending is re-enabled
                // only outside COUNTING, so editing the number cannot cut a running wait short.
                // Submit then needs a code of at least 6 characters.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    updateSendButton(false);
                    changeButton.setEnabled(false);
                } else {
                    if (state == STATE_DONE || state == STATE_IDLE) {
                        updateSendButton(true);
                    }
                    if (!TextUtils.isEmpty(codeStr) && codeStr.length() >= 6) {
                        changeButton.setEnabled(true);
                    } else {
                        changeButton.setEnabled(false);
                    }
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables submit once both fields are non-empty, with no length checks. For
                // example, a 3-digit number and a 1-digit code enable it.
                String code = editable.toString();
                String phoneStr = phoneEdit.getText().toString();

                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phoneStr)) {
                    changeButton.setEnabled(true);
                } else {
                    changeButton.setEnabled(false);
                }
            }
        });

        // Starts in IDLE with sending disabled until an 11-character number is typed.
        refreshSendText();
        updateSendButton(false);

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters COUNTING, disables the control and schedules the first tick one second
                // later, then requests the code and empties the code field. A failed request event
                // cancels this countdown.
                state = STATE_COUNTING;
                countdown = 60;

                refreshSendText();
                updateSendButton(false);
                handler.postDelayed(countdownTask, 1000);

                sendVerifyCode();

                codeEdit.setText("");
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPhone();
                // Ends any running wait at once: the state becomes DONE, sending is re-enabled,
                // the countdown is reset and pending ticks are removed, without waiting for the
                // server reply.
                state = STATE_DONE;
                refreshSendText();
                updateSendButton(true);
                countdown = 60;
                handler.removeCallbacks(countdownTask);
            }
        });

        // Submit starts disabled, and only the text watchers enable it.
        changeButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted WbEvent. Only the two mobile-change
     * actions are handled; all others are ignored.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_MODIFY_USER_MOBILE_CODE_API == event.getAction()) {                   //获取短信验证码
            String payload = (String) event.getPayload();

            // Any code other than 200 is treated as a failure. The server message is toasted and
            // the wait is stopped, so a new code can be requested at once.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, TextUtils.isEmpty(payload) ? "" : payload);
                state = STATE_DONE;
                refreshSendText();
                updateSendButton(true);

                handler.removeCallbacks(countdownTask);
                return;
            }

            // On success, the server message is shown, or a default notice when the payload is
            // empty.
            ToastUtils.showToastText(this, TextUtils.isEmpty(payload) ? "短信验证码已发送，请等待" : payload);
        } else if (WbEvent.ActionType.WB_MODIFY_USER_MOBILE_API == event.getAction()) {                     //更改手机号

            String payload = (String) event.getPayload();

            if (event.getCode() != 200) {
                // A rejected change empties the code field and shows the reason in a dialog that
                // touching outside can dismiss.
                codeEdit.setText("");
                showConfirmDialog(TextUtils.isEmpty(payload) ? "" : payload, true, null);
                return;
            }

            String text = TextUtils.isEmpty(payload) ? "更改手机号码成功，下次登录需使用此号码登录，密码不变。" : payload;
            // Set before the dialog is shown, so Back cannot cancel it. The only way out is its
            // button, which logs the user out. A non-empty payload replaces the default text.
            cancelable = false;
            showConfirmDialog(text, false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logoutAndReturn();
                }
            });
        }
    }
}
