/*
 * Lets the signed-in user change their password. submit checks the three fields and, if they pass,
 * shows a waiting dialog and sends the current and new password through
 * ChatApiHelper.modifyPasswordEncrypt. The reply comes back as a WB_USER_MODIFY_PASSWORD event on
 * the main thread; the activity gets it because onCreate registers it with EventBus, and onDestroy
 * unregisters it. On code 200 the confirmed password is stored and encrypted, the login record is
 * updated and the page closes; other codes only show a toast.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 设置密码页面
 */
public class UpdatePasswdActivity extends BaseActivity{

    /**
     * Returned by getKey as this page's key.
     */
    public static final String pageKey = UpdatePasswdActivity.class.getSimpleName();
    private EditText confirmPwdEdit, newPwdEdit, curPwdEdit;

    private void initView() {
        setHeaderText("修改密码");
        showHeaderBackBtn(true);

        // The header confirm button closes the keyboard, then runs the same check-and-send path as
        // submit.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(UpdatePasswdActivity.this, newPwdEdit.getWindowToken());
                submit();
            }
        });

        confirmPwdEdit = (EditText) findViewById(R.id.updatepassword_newpwd_sure);
        newPwdEdit = (EditText) findViewById(R.id.updatepassword_newpwd);
        curPwdEdit = (EditText) findViewById(R.id.updatepassword_curpwd);
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Keeps the cursor at the end of the new-password text after every edit; an empty
            // field is skipped because there is no text to move past.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    if (editable.toString().length() > 0) {
                        newPwdEdit.setSelection(editable.toString().length());
                    }
                }
            }
        });

        // Focus and the forced keyboard are applied 200 ms later from the view's message queue
        // rather than directly in initView, so the current-password field is active once the page
        // opens.
        curPwdEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                curPwdEdit.requestFocus();
                AppNavigator.showSoftInputForced(UpdatePasswdActivity.this,curPwdEdit);
            }
        }, 200);

    }

    /**
     * 通知密码修改成功
     */
    private void notifyPasswordChanged () {
        // The user name comes from SecurityPreferences and is passed with an empty token.
        String token = "";
        LoginHelper.updateLoginUserMap(this, SecurityPreferences.getUserName(this), token);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepasswd);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // Only password-change replies are handled; the waiting dialog from submit is closed
        // whatever the result code.
        if (WbEvent.ActionType.WB_USER_MODIFY_PASSWORD == event.getAction()) {
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200:
                    ToastUtils.showToastText(this,"修改密码成功");
                    // The confirm field can be read here because submit only sends the request
                    // when it matches the new-password field, so both hold the same text.
                    SecurityPreferences.setPassword(this, confirmPwdEdit.getText().toString());
                    SyncManager.encryptString(confirmPwdEdit.getText().toString());
                    notifyPasswordChanged();
                    finishActivity();
                    break;
                case 602:
                    ToastUtils.showToastText(this,"修改失败， 旧密码输入错误");
                    break;

                default:
                    // Any other code shows the event's key as the message, falling back to the
                    // generic failure text.
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改失败");
                    break;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the page leaves the foreground.
        AppNavigator.hideSoftInput(this, confirmPwdEdit.getWindowToken());
    }

    /**
     * 提交确认修改密码
     */
    public void submit() {
        String newpassword = confirmPwdEdit.getText().toString();
        String newpassword1 = newPwdEdit.getText().toString();
        String currentpwd = curPwdEdit.getText().toString();

        // Checks run in order: all three fields filled, then new differs from current, then new
        // equals confirmation; the first failure shows a toast and stops. For example, current
        // "abc" with new "abc" clears both new fields, while new "abc1" with confirm "abc2" keeps
        // the text and only warns.
        if(TextUtils.isEmpty(newpassword1) ||
                TextUtils.isEmpty(currentpwd) ||
                TextUtils.isEmpty(newpassword)) {
            ToastUtils.showToastText(this, "请填写相关内容");
            return;
        }

        if (TextUtils.equals(newpassword1, currentpwd)) {
            ToastUtils.showToastText(this, "新旧密码相同");
            newPwdEdit.setText("");
            confirmPwdEdit.setText("");
            return;
        }

        if (!TextUtils.equals(newpassword1,newpassword)) {
            ToastUtils.showToastText(this, "两次密码不一致！");
        } else {

            showWaittingDialog();

            // Only the new-password field is sent; the outcome arrives later in onEventMainThread.
            ChatApiHelper.modifyPasswordEncrypt(getMyUid(), currentpwd, newpassword1);
        }
    }
}
