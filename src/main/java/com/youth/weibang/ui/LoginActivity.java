/*
 * Runs the phone-number login screen. It keeps remembered accounts and passwords, fills them into
 * the form, and filters them in a drop-down list as the user types. User actions call AppContext,
 * SyncManager and MsgApiHelper, and their results come back as WbEvent objects to
 * onEventMainThread, which updates the form, the progress text and the dialogs. A successful login
 * reply only saves the account; the screen moves on when the contacts-sync progress event reports
 * completion. Side flows cover password reset by SMS code, fast reset and visitor sign-up by
 * outgoing SMS, QR scanning, and handling the code and text carried in the launch intent.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper2;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CircularRevealHelper;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also the click listener for the login, create-account, find-password and scan-register views,
 * all dispatched in onClick after a network check.
 */
public class LoginActivity extends BaseActivity implements OnClickListener{
    /**
     * Also returned by getKey and passed to ReportActivity and CaptureActivity as this screen's
     * key.
     */
    public static final String tag = "LoginActivity";

    private EditText                        accountEdit;              // 注册帐号
    private EditText                        passwordEdit;              // 密码
    private RelativeLayout                  bottomLayout;              // 下面帮助信息
    private LinearLayout                    bottomButtonsLayout;
    private Button                          loginButton;               // 登入按钮
    private Button                          nextButton;
    private Button                          resendButton;
    private PopupWindow                     popupWindow;
    private ProgressBar                     progressBar;               // 进度条
    private TextView                        progressText;              // 进度文本
    private TextView                        scanTouristText;           // 扫码游客登录
    private View                            touristLine;               // 扫码游客登录线
    private Button                          privacyButton;                // 隐私保护指引按钮
    private Button                          informButton;              // 举报按钮
    private LinearLayout                    nextLayout;

    /**
     * Full list of remembered (account, password) pairs, persisted through SecurityPreferences. It
     * is parsed separately from filteredAccounts, so filtering never shrinks it.
     */
    List<Pair<String, String>>              savedAccounts;             // 记住帐号注册数据
    /**
     * The drop-down adapter holds this same list object. It is cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged makes the adapter show the new contents.
     */
    private List<Pair<String, String>>      filteredAccounts;          // 帐号注册列表

    /**
     * Created on demand by startCountdown, then cancelled and set to null by cancelCountdown. A
     * cancelled Timer or TimerTask cannot be scheduled again, so both must be rebuilt for each
     * countdown.
     */
    Timer                                   timer = null;
    TimerTask                               countdownTask = null;

    private ListView                        userListView;              // 用户列表
    private View                            userListLayout;            // 用户列表布局

    private PrintButton                     visibleButton;             //下拉按钮
    private PrintButton                     accountDelButton;          // 帐号删除按钮
    private PrintButton                     pwdDelButton;              // 密码删除按钮

    private SimpleDraweeView                avatarView;                    // 用户头像
    private UserAdapter                     userAdapter;               // 帐号注册列表适配器

    /**
     * The verification-code dialog, kept so the send-SMS and reset-password replies can dismiss
     * it.
     */
    private CustomDialog dialog = null;
    /**
     * Seconds left on the resend button. The countdown task decrements it on the Timer thread, and
     * CountdownHandler reads it on the main thread.
     */
    private int countdown = 60;
    /**
     * Time of the last reset SMS. Find-password is refused for 60 000 ms after it; the initial 0
     * lets the first attempt through.
     */
    private long lastSendTime = 0;

    /**
     * Total from the last 'total' sync progress event, kept so that later 'progress' events can be
     * turned into a percentage.
     */
    private int syncTotal = 0;
    /**
     * Set when a login request starts and cleared on success or when entering home. onBackPressed
     * cancels the login while it is true.
     */
    private boolean isLogging = false;

    private boolean isRelogin = false;
    /**
     * Taken from the payload of a successful login event. handleLoginSuccess reads it once to open
     * the user-info settings screen instead of home.
     */
    private boolean needsUserInfo = false;
    /**
     * Number typed in the find-password dialog. The verify-code dialog uses it both to send the
     * code and to submit it.
     */
    private String resetPhone = null;
    private String nickName = "";
    /**
     * Built during field initialisation on the main thread, so its messages run on the main
     * looper, where views may be touched.
     */
    private LoginActivity.CountdownHandler countdownHandler = new LoginActivity.CountdownHandler();

    /**
     * Saved pair last matched by isSavedAccount. confirmDeleteAccount removes exactly this pair,
     * so it must come from that match before the delete dialog is answered.
     */
    private Pair<String, String> selectedAccount;

    /**
     * Cursor index captured before an account edit. It is restored after the watcher rewrites the
     * text with spaces.
     */
    private int cursorPosition =0;
    /**
     * True while the account watcher is rewriting its own text. This stops the nested
     * onTextChanged, caused by setText, from reformatting again.
     */
    private Boolean isFormatting = false; //正在设置账号输入框

    //分享登录处理
    private SchemeIntentHandler shareLoginHandler = null;

    /**
     * True while the certificate-expired dialog is up. It suppresses the network-error dialog and
     * the delayed upgrade notes.
     */
    private boolean certDialogShown = false;

    @Override
    public String getKey() {
        return tag;
    }

    /**
     * Renders each remembered pair as the formatted account plus a delete button, and forwards row
     * and button taps to the AccountListener.
     */
    private class UserAdapter extends BaseAdapter {

        private Context context;
        private List<Pair<String, String>> accounts;
        private LoginActivity.AccountListener listener;

        public UserAdapter(Context context, List<Pair<String, String>> accounts, LoginActivity.AccountListener listener){
            this.context = context;
            this.accounts = accounts;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            if (accounts != null) {
                return accounts.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or null list instead of indexing into it.
            if (accounts != null && accounts.size() > 0) {
                return accounts.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LoginActivity.UserAdapter.ViewHolder viewHolder = null;

            // Rows are inflated once and then recycled; the ViewHolder saves the two findViewById
            // lookups on reuse.
            if (convertView == null) {
                viewHolder = new LoginActivity.UserAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.login_user_account_item, null);
                viewHolder.accountText = (TextView) convertView.findViewById(R.id.login_account_item_tv);
                viewHolder.deleteButton = (PrintButton) convertView.findViewById(R.id.login_account_item_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LoginActivity.UserAdapter.ViewHolder) convertView.getTag();
            }

            final Pair<String, String> pair = accounts.get(position);
            viewHolder.accountText.setText(StringUtils2.formatPhoneNumber(pair.first));

            // Listeners are set on every bind, not only on inflation. This way a recycled row acts
            // on the pair it now shows, not on the pair it was first created for.
            viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAccountDelete(pair);
                    }
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAccountSelected(pair);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView     accountText;            // 注册帐号
            PrintButton  deleteButton;           // 删除按钮
        }
    }

    private interface AccountListener {
        void onAccountSelected(Pair<String, String> pair);          //帐号选择事件
        void onAccountDelete(Pair<String, String> pair);            //帐号删除事件
    }

    // Const
    private static final int COUNTDOWN = 60;

    /**
     * Handles message 1 from the countdown task: it shows the seconds left, and once the count
     * drops below zero it stops the timer and restores the resend button. Starting from 60, the
     * label shows 59 down to 0 over about a minute, and the tick at -1 re-enables the button.
     * Other messages go to the default Handler.
     */
    final class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && resendButton != null) {
                resendButton.setText("重发验证码" + "("+ countdown +"s)");
                if (countdown < 0) {
                    LoginActivity.this.cancelCountdown();
                    resendButton.setEnabled(true);
                    resendButton.setText("重发验证码");
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    // 设置倒计时
    private void startCountdown(int countdownTime){
        // An existing timer and task are reused. Both callers run cancelCountdown first, so fresh
        // ones are built here.
        if (timer == null) {
            timer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. It only decrements and posts a message, leaving
                    // the view update to CountdownHandler on the main thread.
                    countdown--;
                    Message message = new Message();
                    message.what = 1;
                    countdownHandler.sendMessage(message);
                }
            };
        }
        if (timer != null && countdownTask != null) {
            // First tick after one second, then every second. countdown is set right after
            // scheduling, before the first tick can run.
            timer.schedule(countdownTask, 1000, 1000);
            countdown = countdownTime;
        }
    }

    /**
     * 设置进度条
     */
    private void showProgress(int total, int progress) {
        Timber.i("setLoginProgressShowText >>> total = %s, progress = %s", total, progress);

        // Guards the division below. A total of 0, meaning no total event has arrived, leaves the
        // text unchanged.
        if (total <= 0) return;

        // Percentage from the remaining count. For example, total 200 with progress 50 gives
        // (200-50)*100/200 = 75, and progress 0 gives 100. Integer division truncates: total 3
        // with progress 1 gives 66.
        int p = (total - progress) * 100 / total;

        String text = p + "%";

        progressText.setText(text);
    }

    // 延时显示升级说明
    private void scheduleUpgradeNotes(long delayMillis) {
        // The flag is checked when the delay ends, not when scheduling. So a certificate dialog
        // opened in the meantime still suppresses the notes.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!certDialogShown) {
                    dlgUpgradeNotes();
                }
            }
        }, delayMillis);
    }
    /**
     * 启动登录界面并传参
     */
    public static void startWithKickReason(Activity context,int kickCex,String kmsg) {
        Intent intent = new Intent(context, LoginActivity.class);
        // handleKickReason reads the code and text back under these same keys when onCreate runs.
        intent.putExtra("gbdjek.intent.action.KICK_CODE", kickCex);
        intent.putExtra("gbdjek.intent.action.KICK_TEXT", kmsg);
        // NEW_TASK with CLEAR_TASK drops the other activities of the task, so this screen starts
        // alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startForRelogin(Activity context, boolean isRelogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Read into isRelogin by initViews.
        intent.putExtra("relogin", isRelogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 处理扫码登录获得的行为
     */
    private void handleQrAction(final QRActionDef qraction) {
        // Only these two action types are handled. Any other type, or a null action, shows a
        // scan-failure toast.
        if (qraction != null && TextUtils.equals(qraction.getActionType(), "BuildJoinOrgSmsContent")) {
            DialogUtil.showInputDialogWithHint(this, "请输入您的名字", "", "生成短信", "取消", "", 1, false, new DialogUtil.TagInputListener() {
                @Override
                public void onClick(String name) {
                    // Trimmed so that a name made only of spaces counts as empty. The name is
                    // appended directly to the SMS body supplied by the action.
                    name = name.trim();
                    if (!TextUtils.isEmpty(name)) {
                        AppNavigator.sendSms(LoginActivity.this, qraction.getJoinOrgSmsNo(), qraction.getJoinOrgSmsContent() + name);
                    } else {
                        ToastUtils.showToastText(LoginActivity.this, "输入内容不能为空");
                    }
                }
            }, null);

        } else if (qraction != null && TextUtils.equals(qraction.getActionType(), "OpenUrl")) {
            AppNavigator.handleQrAction(this, qraction);
        } else {
            ToastUtils.showToastText(this, "扫码失败");
        }
    }

    /**
     * 设置表单是否可输入状态
     */
    private void setFormEnabled(Boolean enabled) {
        // Fades the two bottom layouts out or in over one second and switches input on or off for
        // both fields. fillAfter keeps the final alpha, so faded layouts stay hidden until the
        // reverse call.
        AlphaAnimation alphaAnimation = null;
        if (enabled) {
            alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);

            accountEdit.setClickable(true);
            accountEdit.setEnabled(true);
            passwordEdit.setClickable(true);
            passwordEdit.setEnabled(true);
            passwordEdit.setCursorVisible(true);
            // The password delete button is shown even with an empty password; the password
            // watcher hides it again on the next edit.
            pwdDelButton.setVisibility(View.VISIBLE);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);

            accountEdit.setClickable(false);
            accountEdit.setEnabled(false);
            accountEdit.setCursorVisible(false);
            passwordEdit.setClickable(false);
            passwordEdit.setEnabled(false);
            passwordEdit.setCursorVisible(false);
            pwdDelButton.setVisibility(View.GONE);
        }

        bottomButtonsLayout.startAnimation(alphaAnimation);
        bottomLayout.startAnimation(alphaAnimation);
    }

    private void doLoginQRScan(String qr) {
        Timber.i("doLoginQRScanApi >>> qrCode = %s", qr);
        // The result comes back as a WB_LOGIN_QR_SCAN_API event, whose payload goes to
        // handleQrAction.
        MsgApiHelper.loginQRScan(qr);
    }

    private void showFastResetDialog(final String toPhoneNumber,final int type) {
        // Shared by two flows, both sending the result as an outgoing SMS to toPhoneNumber. Type 2
        // collects a nickname and password for visitor sign-up; any other type collects a new
        // password for a fast reset.
        final CustomDialog fastDialog = new CustomDialog(this);
        fastDialog.setCanceledOnTouchOutside(false);
        fastDialog.show();

        Window window = fastDialog.getWindow();
        window.setContentView(R.layout.dialog_fast_reset);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        TextView titleTV = (TextView) window.findViewById(R.id.fast_reset_title_tv);
        // The title gets the themed background only under the Weibang5 login style.
        int defaultStyle = LoginHelper.getDefaultLoginThemeStyle(this);
        if ( defaultStyle == R.style.youth_weibang_Skin_Weibang5) {
            titleTV.setBackgroundResource(R.drawable.wb5_dialog_top_bg);
        }

        final EditText verificationNumET = (EditText) window.findViewById(R.id.findpw_input_num_et);
        View sureBtn = window.findViewById(R.id.findpw_sure_btn);

        final EditText verificationNameET = (EditText) window.findViewById(R.id.findpw_input_nickname_et);
        TextView contentDescTv = (TextView) window.findViewById(R.id.findpw_content_desc_tv);
        CharSequence contentDescText = null;
        // Type 2 reveals the nickname field and swaps the hint, title and explanation. Other types
        // show the reset explanation parsed as HTML.
        if (type == 2) {
            verificationNameET.setVisibility(View.VISIBLE);
            verificationNumET.setHint("请输入密码（8位及以上）");
            titleTV.setText("设置昵称和密码");
            contentDescText = getString(R.string.visitors_to_login_explain);
        } else {
            contentDescText = Html.fromHtml(getString(R.string.password_reset_explain));
        }

        contentDescTv.setText(contentDescText);

        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, under 8 characters, over 32 characters, then the
                // character pattern. The first failure shows a toast and leaves the dialog open.
                String verificationNum = verificationNumET.getText().toString();
                if (TextUtils.isEmpty(verificationNum)) {
                    ToastUtils.showToastText(LoginActivity.this, "密码不能为空");
                    return;
                }
                if ((verificationNum.length() < 8)) {
                    ToastUtils.showToastText(LoginActivity.this, "密码不能少于8位");
                    return;
                }
                if ((verificationNum.length() > 32)) {
                    ToastUtils.showToastText(LoginActivity.this, "您输入的密码过长");
                    return;
                }

                if(AppNavigator.matchesFilterPattern(verificationNum)){

                    fastDialog.dismiss();

                    if(type==2) {
                          if (TextUtils.isEmpty(verificationNameET.getText().toString())) {
                              ToastUtils.showToastText(LoginActivity.this,"请输入昵称");
                              return;
                            }else{
                              // The type-2 SMS body joins nickname and password with fixed labels;
                              // for example, nickname A and password abcd1234 give
                              // 昵称:A;密码:abcd1234.
                              String verificationName ="昵称:"+ verificationNameET.getText().toString()+";密码:"+verificationNum;
                              AppNavigator.sendSms(LoginActivity.this, toPhoneNumber, verificationName);
                            }
                    }else {
                        // Only this branch records lastSendTime, so the 60-second find-password
                        // limit follows a fast reset but not a visitor sign-up.
                        lastSendTime = TimeUtils.getCurrentTimeMillis();
                        AppNavigator.sendSms(LoginActivity.this, toPhoneNumber, verificationNum);
                       }
                } else {
                     ToastUtils.showToastText(LoginActivity.this, "密码格式错误，请重新输入");
                }
            }
        });


        final View cancelBtn = window.findViewById(R.id.findpw_cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fastDialog.dismiss();
            }
        });
        verificationNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters as the user types. A single first character that fails
                // matchesFirstCharFilter clears the field. Longer text is stripped by
                // removeFilterChars and written back, with the cursor at the end.
                if (s != null && s.toString().length() > 0) {
                    Timber.i("editable.toString() = %S", "***");
                    if (s.toString().length() == 1) {
                        if (!AppNavigator.matchesFirstCharFilter(s.toString())){
                            verificationNumET.setText("");
                            ToastUtils.showToastText(LoginActivity.this, "必须以是字母或数字开头");
                        }
                        return;
                    }
                    String strFilter = AppNavigator.removeFilterChars(s.toString());
                    Timber.i("strFilter = %s", "***");
                    // Writing the text back fires this watcher again, but the stripped text then
                    // equals itself, so the repeat stops after one pass.
                    if (!TextUtils.equals(strFilter,s.toString())) {
                        verificationNumET.setText(strFilter);
                        verificationNumET.setSelection(strFilter.length());
                    }
                }
            }
        });
    }

    private void performLogin(String userName,String password){
        // The user name is stored before the request; handleKickReason later reads it from the
        // same preference.
        SecurityPreferences.setUserName(this,userName);
        Timber.i("login, userName = %s", userName);
        //登陆
        AppContext.getInstance().login(userName, password);
    }


    private void handleKickReason() {
        // 重置管理器
        AppContext.getInstance().setCacheManager((CacheManager) null);

        // Defaults to 0 when no code was passed. 0 takes the generic branch below, which cancels
        // any login and returns.
        final int code = getIntent().getIntExtra("gbdjek.intent.action.KICK_CODE", 0);

        // Three paths by code. 716 only shows the passed text after 500 ms. 715 disables the login
        // button and shows the upgrade prompt after 500 ms. Every other code cancels any login in
        // progress; 717 also updates the stored user's entry with an empty password and shows the
        // text in a copy dialog.
        if (715 != code) {
            if (716 == code){
                // The 500 ms delay lets onCreate finish initViews, so loginButton and the window
                // exist when the runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String notUseSysReason = getIntent().getStringExtra("gbdjek.intent.action.KICK_TEXT");
                        if (!TextUtils.isEmpty(notUseSysReason)) {
                            DialogUtil.showTuanFailureWithButton(LoginActivity.this, "温馨提示",  notUseSysReason, "确定", false, false, null);
                        }
                    }
                }, 500);

                return;
            }

            String kmsg = getIntent().getStringExtra("gbdjek.intent.action.KICK_TEXT");

            getAppContext().cancelLogin();

            if (717 == code) {
                LoginHelper.updateLoginUserMap(this, SecurityPreferences.getUserName(this), "");
                if (!TextUtils.isEmpty(kmsg) ) {
                    DialogUtil.showCopyDialog(LoginActivity.this, kmsg, "确定", null);
                }
            }

            return;
        }

        // Runs after initViews; the null check still covers a button that was not found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (loginButton != null) {
                    loginButton.setText("正在升级");
                    loginButton.setEnabled(false);
                }

                UpgradeManager.getInstance(LoginActivity.this).showUpgradePrompt(getIntent().getStringExtra("gbdjek.intent.action.KICK_TEXT"));
            }
        }, 500);
    }

    /**
     * 确认是否删除帐号
     */
    private void confirmDeleteAccount(final String phone) {
        // isSavedAccount also sets selectedAccount to the matched pair, which the confirm handler
        // removes. An unknown phone returns without showing a dialog.
        if (!isSavedAccount(phone)) {
            return;
        }

        DialogUtil.showTwoButtonTextDialog(
                this,
                "温馨提示",
                "是否删除帐号" + phone + "的登录信息",
                "是",
                "否",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal uses Pair.equals, which compares both members. So the pair is
                        // found in filteredAccounts even though the two lists were parsed
                        // separately.
                        savedAccounts.remove(selectedAccount);
                        filteredAccounts.remove(selectedAccount);
                        selectedAccount = null;

                        userAdapter.notifyDataSetChanged();
                        updateListHeight();

                        // Persists the reduced full list; filteredAccounts only drives the
                        // display.
                        SecurityPreferences.setSpLoginUserMap(LoginActivity.this, savedAccounts);
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the selection on 'no' stops a later empty account field from
                        // asking again about the same pair.
                        selectedAccount = null;
                    }
                }
        );
    }

    /**
     * 初始化View
     */
    private void initViews(){
        Intent intent = getIntent();
        if (intent != null) {
            isRelogin = intent.getBooleanExtra("relogin", false);
        }

        // Loaded twice so the full and filtered lists are distinct objects. filterAccountList
        // clears filteredAccounts in place without touching savedAccounts.
        savedAccounts = loadAccountList();
        filteredAccounts = loadAccountList();
        avatarView = (SimpleDraweeView) findViewById(R.id.login_user_avatar);
        privacyButton = (Button) findViewById(R.id.login_privacy_btn);
        informButton = (Button) findViewById(R.id.login_inform_btn);

        // 以下是帐号登入
        accountEdit = (EditText)            findViewById(R.id.login_input_account_et);
        passwordEdit = (EditText)           findViewById(R.id.login_input_pwd_et);

        userListView = (ListView)           findViewById(R.id.login_user_listview); // 用户列表
        visibleButton = (PrintButton) findViewById(R.id.login_visivle_btn);

        userListLayout = findViewById(R.id.login_user_list_layout);
        userListLayout.setVisibility(View.GONE);

        accountDelButton = (PrintButton)    findViewById(R.id.login_account_del_btn);
        pwdDelButton = (PrintButton)        findViewById(R.id.login_pwd_del_btn);

        bottomButtonsLayout = (LinearLayout) findViewById(R.id.Login_btn_below_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.Login_Bottom_layout);

        loginButton = (Button)              findViewById(R.id.login_login_iv); // 登入
        loginButton.setOnClickListener(this);
        // Only clickability is switched off here. updateLoginButtonState turns it on once both
        // fields have text, while setEnabled is used separately for the upgrade state.
        loginButton.setClickable(false);

        progressBar = (ProgressBar)         findViewById(R.id.login_progressBar);

        progressText = (TextView)           findViewById(R.id.login_progress_tv);

        scanTouristText = (TextView)        findViewById(R.id.login_scan_tourist_tv);

        touristLine = (View)                findViewById(R.id.login_line_tourist_v);

        updateTouristVisibility();

        // 存在保存帐号，使用本地第一个帐号
        if (filteredAccounts.size() > 0) {
            Pair<String, String> account = filteredAccounts.get(0);
            if (!TextUtils.isEmpty(account.first)) {
                accountEdit.setText(StringUtils2.formatPhoneNumber(account.first));
                accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                accountDelButton.setVisibility(View.GONE);
                displayAvatar(getSavedAvatar(account.first));
                accountEdit.setSelection(accountEdit.getText().toString().length());
                accountEdit.setCursorVisible(false);
            }

            String  password = account.second;
            Timber.i("initView >>> password = %s", "***");

            if (!TextUtils.isEmpty(password)) {
                passwordEdit.setText(password);
                passwordEdit.setSelection(password.length());
                pwdDelButton.setVisibility(View.GONE);
            }

            updateLoginButtonState();
        } else {
            // An empty URL makes displayAvatar draw the placeholder icon.
            displayAvatar("");
        }

        updateRegisterVisibility();
        updateInformVisibility();

        // 登录框外区域单击隐藏用户列表
        findViewById(R.id.login_Linear_layout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 响应事件部分
                userListLayout.setVisibility(View.GONE);
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard and then hides it against the layout's window token. The
                // listener returns true, consuming the touch.
                imm.showSoftInput(findViewById(R.id.login_Linear_layout), InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(findViewById(R.id.login_Linear_layout).getWindowToken(), 0);
                return true;
            }
        });

        privacyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        informButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.start(LoginActivity.this, LoginActivity.tag, "");
            }
        });

        // 以下是本地登录
        accountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the cursor and the account delete button; losing focus also closes
                // the drop-down.
                if (hasFocus) {
                    accountEdit.setCursorVisible(true);
                    accountDelButton.setVisibility(View.VISIBLE);
                    accountEdit.setCursorVisible(true);

                } else {
                    userListLayout.setVisibility(View.GONE);
                    accountEdit.setCursorVisible(false);
                    accountDelButton.setVisibility(View.GONE);
                }
            }
        });

        accountEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEdit.setCursorVisible(true);
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A start position of 0 is raised to 1, so after typing the first character the
                // cursor is restored after it rather than before it.
                cursorPosition = accountEdit.getSelectionStart();

                if (cursorPosition == 0) {
                    cursorPosition++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text uses 16 dp, any content 24 dp.
                accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,s.toString().length()==0? 16 : 24);
                Timber.i("mAccountET settext onTextChanged-->>%s","");
                // Only single-character insertions are reformatted; deletions and pastes (count
                // not 1) are left as they are. The setText below re-enters this method with
                // isFormatting true, which takes the else branch and clears the flag.
                if (!isFormatting&&count == 1) {
                    Timber.i("mAccountET settexton TextChanged-->>%s",isFormatting);
                    isFormatting = true;
                    accountEdit.setText(StringUtils2.formatWithSpaces(s.toString().replace(" ", "")));
                    // If the character just before the restored cursor is a space added by
                    // formatting, the cursor moves one past it. The bounds checks keep substring
                    // and setSelection within the new text.
                    if (cursorPosition > 0 && cursorPosition < accountEdit.getText().toString().length()
                            && accountEdit.getText().toString().substring(cursorPosition - 1, cursorPosition).equals(" ")) {
                        cursorPosition++;
                    }
                    if (cursorPosition <= accountEdit.getText().toString().length())
                        accountEdit.setSelection(cursorPosition);

                } else {
                    isFormatting = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces come only from formatting, so every comparison below uses the space-free
                // digits.
                String inputText = s.toString().replace(" ", "");

                updateLoginButtonState();

                if (!TextUtils.isEmpty(inputText)) {
                    accountDelButton.setVisibility(View.VISIBLE);
                } else {
                    accountDelButton.setVisibility(View.GONE);
                }

                Timber.i("afterTextChanged >>> inputText = %s", accountEdit.getText().toString().replace(" ", ""));
                displayAvatar(getSavedAvatar(inputText));
                filterAccountList(accountEdit.getText().toString().replace(" ",""));

                // At 11 digits the number is taken as complete, and the drop-down that
                // filterAccountList may have just opened is closed.
                if ((accountEdit.getText().toString().replace(" ","")).length() == 11) {
                    userListLayout.setVisibility(View.GONE);
                }

                // isSavedAccount also updates selectedAccount on a match. Typing a number that is
                // not remembered clears the password, so a filled-in password does not stay under
                // a different number.
                if (!isSavedAccount(inputText)) {
                    passwordEdit.setText("");
                }

                // Emptying the field while an account is selected asks whether to delete it. The
                // stored first value is decrypted and formatted into the same digit form
                // isSavedAccount compares against.
                if (inputText.length() <= 0) {
                    if (selectedAccount != null) {
                        confirmDeleteAccount(
                                (StringUtils2.formatPhoneNumber(CryptoUtil.desDecrypt("PREFERENCE_ENCRYPTION_KEY",
                                        selectedAccount.first))).replace(" ",""));
                    }
                }
            }
        });

        passwordEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the password field closes the drop-down and hides the account delete
                // button.
                userListLayout.setVisibility(View.GONE);
                accountDelButton.setVisibility(View.GONE);
                if (pwdDelButton.getVisibility() == View.GONE) {
                    pwdDelButton.setVisibility(View.VISIBLE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                pwdDelButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text uses 16 dp, any content 20 dp.
                passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,s.toString().length()==0? 16 : 20);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
                pwdDelButton.setVisibility(!TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });

        // 登陆账号下拉框list
        initAccountAdapter();

        findViewById(R.id.login_find_password_tv).setOnClickListener(this);

        findViewById(R.id.login_scan_register_tv).setOnClickListener(this);

        // Clearing the account also clears the password; the password watcher then hides its own
        // delete button.
        accountDelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEdit.setText("");
                passwordEdit.setText("");
            }
        });

        pwdDelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText("");
            }
        });
    }

    /**
     * 检查手机号是否存在于已登录的帐号中，并记录对应的pair
     */
    private boolean isSavedAccount(String phone) {
        // Stored first values are decrypted, formatted and stripped of spaces before comparing
        // with phone, which must already be space-free. The first match goes into selectedAccount;
        // with no match, selectedAccount keeps its previous value.
        for (Pair<String, String> pair : savedAccounts) {
            String p = CryptoUtil.desDecrypt("PREFERENCE_ENCRYPTION_KEY", pair.first);
            if (TextUtils.equals(phone, StringUtils2.formatPhoneNumber(p).replace(" ", ""))) {
                selectedAccount = pair;
                return true;
            }
        }

        return false;
    }

    /**
     * 更新举报入口是否可显示
     */
    private void updateInformVisibility() {
        int isShowReport = SecurityPreferences.getIsShowReport(this);
        // Positive values show the report entry; 0 or below hides it.
        informButton.setVisibility(isShowReport > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新帐号显示列表
     * @param text 输入框内容
     */
    private void filterAccountList(String text) {
        Timber.i("updateAccountList >>> text = %s", text);

        if (filteredAccounts == null) {
            return;
        }

        // Text longer than 11 digits leaves the list as it was.
        if (text.length() > 11) {
            return;
        }
        List<Pair<String, String>> searchAccounts = new ArrayList<>();
        Timber.i("updateAccountList mUserArrayList.size()--->%s", filteredAccounts.size());
        if (savedAccounts != null && savedAccounts.size() > 0) {

            // Prefix match on the space-free form: for example, text 138 keeps every saved account
            // starting with 138. An empty text matches every non-empty account, so clearing the
            // field lists all of them.
            for (Pair<String, String> pair : savedAccounts) {
                String account = StringUtils2.formatPhoneNumber(pair.first).replace(" ", "");
                if (!TextUtils.isEmpty(account) && account.startsWith(text)) {
                    searchAccounts.add(pair);
                }
            }
        }

        // Refilled in place because the adapter holds this same list object.
        filteredAccounts.clear();
        filteredAccounts.addAll(searchAccounts);
        userAdapter.notifyDataSetChanged();
        updateListHeight();
        if (filteredAccounts.size() > 0) {
            userListLayout.setVisibility(View.VISIBLE);
        } else {
            userListLayout.setVisibility((View.GONE));
        }
    }

    /**
     * 更新注册入口是否可显示
     */
    private void updateRegisterVisibility() {
        final int disableRegStatus = SecurityPreferences.getDisableRegStatus(getApplicationContext());
        Timber.i("showRegEnterView  disableRegStatus--->%s", disableRegStatus);

        // Only the value 1 hides the create-account entry. Any other value shows it and routes its
        // clicks to onClick.
        if (1 == disableRegStatus) {
            findViewById(R.id.login_create_acount_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.login_create_acount_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.login_create_acount_btn).setOnClickListener(this);
        }
    }

    /**
     * 显示用户头像
     */
    private void displayAvatar(String avatarUrl) {
        Timber.i("displayAvatar >>> avatarUrl %s", avatarUrl);

        // An empty URL builds a font-glyph placeholder in light grey at the avatar size; otherwise
        // Fresco loads the URL.
        if (TextUtils.isEmpty(avatarUrl)) {
            IconDrawable.IconDrawableBuilder iconDrawableBuilder = new IconDrawable.IconDrawableBuilder(this);
            iconDrawableBuilder.iconColorRes(R.color.light_gray_bg_color);
            iconDrawableBuilder.iconFont("fonts/wb_icons_font.ttf");
            iconDrawableBuilder.iconSizeRes(R.dimen.login_avatar_size);
            iconDrawableBuilder.iconTextRes(R.string.wb_personal);
            IconDrawable iconDrawable = iconDrawableBuilder.build();
            FrescoImageLoader.loadDrawableImage(this, avatarView, iconDrawable);
        } else {
            FrescoImageLoader.loadUserAvatar(this, avatarView, avatarUrl, true);
        }
    }

    /**
     * 从本地缓存中加载头像
     */
    private String getSavedAvatar(String phoneString) {
        Timber.i("getLoginedAvatarFromSp >>> phoneString = %s", phoneString);

        // Stored as one JSON object keyed by the space-free phone string, with the avatar URL as
        // the value.
        String avatarStr =  SecurityPreferences.getLoginedUserAvatarList(this);
        Timber.i("getLoginedAvatarFromSp >>> avatarMapString = %s", avatarStr);

        if (TextUtils.isEmpty(avatarStr) || TextUtils.isEmpty(phoneString)) {
            return "";
        }

        // Malformed JSON is logged and treated like a missing entry, so an empty string is
        // returned.
        try {
            JSONObject jsonObject = new JSONObject(avatarStr);

            if (jsonObject != null && jsonObject.has(phoneString)) {
                return jsonObject.getString(phoneString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 更新游客登录入口显示
     */
    private void updateTouristVisibility() {
        int disableTourist = SecurityPreferences.getDisableVisitorLogin(this);

        // Any nonzero flag hides both the scan-tourist text and its divider line.
        int visibility = (disableTourist != 0) ? View.GONE : View.VISIBLE;

        scanTouristText.setVisibility(visibility);
        touristLine.setVisibility(visibility);
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButtonState() {
        // The account is checked without spaces. Only clickability and text colour change here;
        // the enabled state is left alone.
        if (!TextUtils.isEmpty(accountEdit.getText().toString().replace(" ", ""))
                && !TextUtils.isEmpty(passwordEdit.getText().toString())) {

            loginButton.setClickable(true);
            loginButton.setTextColor(getResources().getColor(R.color.login_btn_enble_color));
        } else {

            loginButton.setClickable(false);
            loginButton.setTextColor(getResources().getColor(R.color.login_btn_unenble_color));
        }
    }

    /**
     * 初始化帐号选择adapter
     */
    private void initAccountAdapter() {
        userAdapter = new UserAdapter(this, filteredAccounts, new AccountListener() {
            @Override
            public void onAccountSelected(Pair<String, String> accountPair) {
                if (accountPair != null) {
                    Timber.i("onItemClick >>> first = %s, second = %s", accountPair.first, "***");
                }
                userListLayout.setVisibility(View.GONE);

                // Setting the account fires the account watcher, which reruns the filter and may
                // clear the password. The password is set afterwards so that it survives.
                accountEdit.setText(StringUtils2.formatPhoneNumber(accountPair.first));
                accountEdit.setSelection(accountEdit.getText().toString().length());
                passwordEdit.setText(accountPair.second);
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                pwdDelButton.setVisibility(View.GONE);
                accountDelButton.setVisibility(View.GONE);
                accountEdit.setCursorVisible(false);
                hideSoftKeyboard();
            }

            @Override
            public void onAccountDelete(Pair<String, String> accountPair) {
                // The stored first value is decrypted and normalised into the space-free digits
                // that confirmDeleteAccount expects.
                String key = CryptoUtil.desDecrypt("PREFERENCE_ENCRYPTION_KEY", accountPair.first);
                String p = StringUtils2.formatPhoneNumber(key).replace(" ", "");

                confirmDeleteAccount(p);

                if (filteredAccounts.size() == 0) {
                    userListLayout.setVisibility(View.GONE);
                    // INVISIBLE keeps the button's layout space while accounts exist; GONE removes
                    // it when none remain.
                    visibleButton.setVisibility(View.GONE);
                } else {
                    userListLayout.setVisibility(View.VISIBLE);
                    visibleButton.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals(accountPair.first, accountEdit.getText().toString().replace(" ", ""))) {
                    accountEdit.setText("");
                    passwordEdit.setText("");
                }

            }
        });

        userListView.setAdapter(userAdapter);
        updateListHeight();
        // Same rule as after a delete: INVISIBLE with accounts, GONE with none.
        visibleButton.setVisibility(filteredAccounts.size() > 0 ? View.INVISIBLE : View.GONE);
    }

    private void updateListHeight() {
        float dpHeight = 0;
        // Height in dp is 36 per row plus 6.6, capped at three rows. One row gives 42.6, two give
        // 78.6, three or more give 114.6, and an empty list collapses to 0.
        if (filteredAccounts.size() >= 3) {
            dpHeight = 114.6f;
        } else if (filteredAccounts.size() > 0 ) {
            dpHeight = filteredAccounts.size() * 36 + 6.6f;
        }

        ViewGroup.LayoutParams ps = userListLayout.getLayoutParams();

        // The cast requires the list layout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams ps2 = (RelativeLayout.LayoutParams) ps;
        ps2.height = DensityUtils.dipToPx(dpHeight, this);
        ps2.width = ViewGroup.LayoutParams.MATCH_PARENT;

        userListLayout.setLayoutParams(ps);
    }

    /**
     * 记住帐号密码
     */
    private void rememberAccount() {
        boolean bContain = false;
        // Moves the current account to the front with its current password, or inserts it at the
        // front if it is not yet stored, then persists the whole list.
        for (Pair<String, String> pair : savedAccounts) {
            if (TextUtils.equals(pair.first, accountEdit.getText().toString().replace(" ", ""))) {
                // The loop breaks right after changing the list. Continuing a for-each after
                // remove would throw ConcurrentModificationException.
                savedAccounts.remove(pair);
                pair = new Pair<>(accountEdit.getText().toString().replace(" ", ""), passwordEdit.getText().toString());
                Timber.i("pwd1-->>%s", "***");
                savedAccounts.add(0, pair);
                bContain = true;
                break;
            }
        }

        if (!bContain) {
            Pair<String, String> newPair = new Pair<>(accountEdit.getText().toString().replace(" ", ""), passwordEdit.getText().toString());
            Timber.i("pwd2-->>%s", "***");
            savedAccounts.add(0, newPair);
        }

        SecurityPreferences.setSpLoginUserMap(this, savedAccounts);
    }

    /**
     * 加载本地保存的帐号数据
     */
    private List<Pair<String, String>> loadAccountList() {
        // Expects a JSON array of objects, each mapping account to password; every non-empty key
        // becomes one pair. Empty storage gives an empty list, and a parse error logs and returns
        // the pairs read before it.
        List<Pair<String, String>> accounts = new ArrayList<>();
        String jsonStr = SecurityPreferences.getSpLoginUserMap(this);

        Timber.i("getAccountList >>> jsonStr = %s", "***");
        if (TextUtils.isEmpty(jsonStr)) {
            return accounts;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!TextUtils.isEmpty(key)) {
                        accounts.add(new Pair(key, jsonObject.get(key)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return accounts;
    }

    /**
     * 更新找回密码入口是否可显示
     */
    private void updateFindPasswordVisibility() {
        int isValidate = SecurityPreferences.getDisableSmsValidateResetPasswordStatus(this);
        int isFastReset = SecurityPreferences.getDisableSmsFastResetPasswordStatus(this);
        // The entry is hidden only when both reset methods report 1. For example, 1 and 0 still
        // shows it, because the menu will then offer the fast reset.
        if (isValidate != 1 || isFastReset != 1) {
            findViewById(R.id.login_find_password_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.login_find_password_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.login_find_password_tv).setVisibility(View.GONE);
            findViewById(R.id.login_find_password_line).setVisibility(View.GONE);
        }
    }

    /**
     * 登录成功处理
     */
    private void handleLoginSuccess() {
        // Names the activity that opened this screen. getIntent returns the latest intent because
        // onNewIntent calls setIntent.
        String formActivityName = getIntent().getStringExtra("gbdjek.intent.extra.EXTRA_TEXT");
        Timber.i("handleLoginSuccess >>> formActivityName = %s", formActivityName);

        if (TextUtils.equals(SchemeShareActivity.TAG, formActivityName)) {
            // The handler carries the scheme request forward; onEventMainThread forwards its
            // follow-up events by activity name. Failure falls back to home, while success just
            // closes this screen.
            shareLoginHandler = new SchemeIntentHandler(this, getIntent(), new SchemeIntentHandler.Callback() {
                @Override
                public void onFail() {
                    Timber.i("onFail >>> ");
                    enterHome();
                }

                @Override
                public void onSuccess() {
                    Timber.i("onSucceed >>> ");
                    finishActivity();
                }
            });
        } else {
            if (needsUserInfo) {
                LoginUserInfoSettingsActivity.start(LoginActivity.this);
                finishActivity();
            } else {
                enterHome();
            }
            // Cleared so that a later success does not reuse the previous login's choice.
            needsUserInfo = false;
        }
    }

    /**
     * 进入首页
     */
    private void enterHome() {
        Timber.i("startFragmentTabs >>> ");
        // Cleared before leaving so that the back handling no longer treats a login as running.
        isLogging = false;
        HomeTabsActivity.startTabs(LoginActivity.this);
        finishActivity();
    }

    /**
     * 显示重置密码菜单
     *
     */
    private void showResetPasswordMenu() {
        final CustomDialog resetPasswordDialog = new CustomDialog(this);
        resetPasswordDialog.setCanceledOnTouchOutside(true);
        resetPasswordDialog.show();

        Window window = resetPasswordDialog.getWindow();
        window.setContentView(R.layout.reset_pw_popmenu);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        View resetPasswordTipView = window.findViewById(R.id.reset_pw_title_tv);
        int defaultStyle = LoginHelper.getDefaultLoginThemeStyle(this);
        if ( defaultStyle == R.style.youth_weibang_Skin_Weibang5) {
            resetPasswordTipView.setBackgroundResource(R.drawable.wb5_dialog_top_bg);
        }

        final View confirmResetView = window.findViewById(R.id.confirm_reset);
        // Each option appears only when its disable flag is exactly 0.
        boolean isValidateSms =  SecurityPreferences.getDisableSmsValidateResetPasswordStatus(this) == 0;
        if(isValidateSms) {
            confirmResetView.setVisibility(View.VISIBLE);
        } else {
            confirmResetView.setVisibility(View.GONE);
        }
        final View fastResetView = window.findViewById(R.id.fast_reset);
        boolean isValidateFastReset =  SecurityPreferences.getDisableSmsFastResetPasswordStatus(this) == 0;
        if(isValidateFastReset) {
            fastResetView.setVisibility(View.VISIBLE);
        } else {
            fastResetView.setVisibility(View.GONE);
        }

        confirmResetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFindPasswordDialog();
                resetPasswordDialog.dismiss();
            }
        });

        fastResetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordDialog.dismiss();
                // Fast reset needs the target number from preferences. Without one, a failure
                // toast is shown and any login is cancelled.
                String mDefaultIpAddress = SecurityPreferences.getQuickResetPwdNo(LoginActivity.this);
                if(!TextUtils.isEmpty(mDefaultIpAddress)) {
                    showFastResetDialog(mDefaultIpAddress,1);
                } else {
                    ToastUtils.showToastText(LoginActivity.this, "重置密码失败");
                    getAppContext().cancelLogin();
                }
            }
        });
    }


    /**
     * 显示密码找回输入框
     */
    private void showFindPasswordDialog() {
        final CustomDialog findPasswordDialog = new CustomDialog(this);
        findPasswordDialog.setCanceledOnTouchOutside(false);
        findPasswordDialog.show();
        Window window = findPasswordDialog.getWindow();
        window.setContentView(R.layout.dialog_findpw);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        View  getVerificationTipBgView= window.findViewById(R.id.findpw_input_title_tv);
        int defaultStyle = LoginHelper.getDefaultLoginThemeStyle(this);
        if ( defaultStyle == R.style.youth_weibang_Skin_Weibang5) {
            getVerificationTipBgView.setBackgroundResource(R.drawable.wb5_dialog_top_bg);
        }

        final EditText verificationNumET = (EditText) window.findViewById(R.id.findpw_input_num_et);
        final View sureBtn = window.findViewById(R.id.findpw_sure_btn);
        // Confirm stays disabled until exactly 11 characters are entered.
        sureBtn.setEnabled(false);
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the next dialog opens because that dialog's buttons read it.
                resetPhone = verificationNumET.getText().toString();
                showVerifyCodeDialog();
                findPasswordDialog.dismiss();
            }
        });

        View cancelBtn = window.findViewById(R.id.findpw_cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findPasswordDialog.dismiss();
            }
        });
        verificationNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils2.isNullOrEmpty(s.toString()) && (s.toString().length() == 11)) {
                    sureBtn.setEnabled(true);
                } else {
                    sureBtn.setEnabled(false);
                }
            }
        });
    }

    private void showVerifyCodeDialog() {
        // Kept in the dialog field so send-SMS and reset replies can dismiss it. resendButton and
        // nextButton are likewise kept in fields, for CountdownHandler and the reset reply.
        dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_reg);

        final EditText regNumET = (EditText) window.findViewById(R.id.reg_dialog_ev);
        final Button acquireBtn = (Button) window.findViewById(R.id.reg_dialog_acquire_btn);

        resendButton = (Button) window.findViewById(R.id.reg_dialog_resend_btn);

        nextButton = (Button) window.findViewById(R.id.reg_dialog_next_btn);
        nextLayout = (LinearLayout) window.findViewById(R.id.reg_dialog_next_layout);

        acquireBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any running countdown first. startCountdown reuses an existing task, and
                // scheduling an already scheduled TimerTask throws IllegalStateException.
                cancelCountdown();

                // Records the send time used by the 60-second find-password limit.
                lastSendTime = TimeUtils.getCurrentTimeMillis();

                acquireBtn.setVisibility(View.GONE);

                resendButton.setVisibility(View.VISIBLE);
                resendButton.setEnabled(false);
                nextButton.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.VISIBLE);


                SyncManager.sendSms(resetPhone,2);
                startCountdown(COUNTDOWN);
            }
        });
        resendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                resendButton.setEnabled(false);
                SyncManager.sendSms(resetPhone,2);
                startCountdown(COUNTDOWN);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes shorter than 4 characters are rejected locally. After sending, the button
                // stays disabled until the WB_RESET_PASSWORD_BY_MOBILE reply re-enables it.
                if (regNumET.getText().length() < 4) {
                    ToastUtils.showToastText(LoginActivity.this, "验证码输入错误");
                    return;
                }

                nextButton.setEnabled(false);
                SyncManager.resetPasswordByMobile(resetPhone,regNumET.getText().toString());
            }
        });
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * 网络错误
     */
    private void showNetworkError() {
        // Skipped while the certificate dialog is showing, so only one failure dialog appears at a
        // time.
        if (certDialogShown) {
            return;
        }

        DialogUtil.showTuanFailureWithButton(this, "温馨提示", "网络连接失败，请检查您的设置或尝试切换网络", "确定", false, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 证书过期提示
     */
    private void showCertExpired() {
        Timber.i("dlgCert >>> ");

        // Set before the dialog shows and cleared by its button, covering the whole time it is up.
        certDialogShown = true;

        // 显示证书过期
        DialogUtil.showSingleTuanFailure(LoginActivity.this, "证书已过期", "您的安全证书已过期，请重新登录，应用会自动更新证书。", new OnClickListener() {
            @Override
            public void onClick(View v) {
                certDialogShown = false;

                // Restores the normal button label and state when the user dismisses the expiry
                // dialog.
                if (loginButton != null) {
                    loginButton.setText("登录");
                    loginButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 重置登录状态
     */
    private void resetLoginState() {
        // Undoes the login start from onClick: hides the progress bar, grows the button back and
        // re-enables the form.
        progressBar.setVisibility(View.GONE);
        CircularRevealHelper.revealIn(loginButton).start();
        setFormEnabled(true);
    }

    /**
     * 重置登录会话
     */
    private void resetSession() {
        AppContext.getInstance().resetLoginSession();
    }

    private void cancelCountdown() {
        // Both are set to null so startCountdown builds fresh ones; a cancelled Timer rejects new
        // schedules.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 关闭软件盘
     */
    public void hideSoftKeyboard() {
        AppNavigator.hideSoftInput(this, accountEdit.getWindowToken());
    }

    /**
     * 设置状态栏色彩
     */
    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // The status-bar tint is applied only from KitKat up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.gyf.barlibrary.ImmersionBar.with(this).statusBarColor(R.color.black).init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 with data fills the form from the returned name, password and nickName
        // extras, whatever the request code; missing extras become empty strings.
        if(resultCode==0&&data!=null){
            // The account is set first because its watcher may clear the password; the password is
            // written after it.
            accountEdit.setText(StringUtils2.formatPhoneNumber(StringUtils2.nullToEmpty(data.getStringExtra("name"))));

            passwordEdit.setText(StringUtils2.nullToEmpty(data.getStringExtra("password")));

            nickName = StringUtils2.nullToEmpty(data.getStringExtra("nickName"));
        }

        // Request 62 is the scanner started from the scan entry. On RESULT_OK the code
        // comes back in the "output" extra.
        if (requestCode == 62 && resultCode == RESULT_OK) {
            if (data != null) {
                String qrCode = data.getStringExtra("output");
                Timber.i("qrCode = %s", qrCode);

                doLoginQRScan(qrCode);
            } else {
                ToastUtils.showToastText(LoginActivity.this, "扫码失败");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // A login in progress is cancelled before the popup logic runs.
        if(isLogging){
            Log.i(tag, "mIsLoging");
            getAppContext().cancelLogin();
        }

        // Back toggles the exit popup: one press shows it, and a press while it is showing
        // dismisses it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = DialogUtil.showExitPopup(this, findViewById(R.id.login_layout));
        }
    }

    @Override
    public void onClick(View v) {
        // Every routed click, including create-account and scan, is refused without a network
        // connection.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(LoginActivity.this, "没有网络连接");
            return;
        }

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_login_iv: {
                Log.i(tag, "login onclick");

                SecurityPreferences.setClickLoginSyncTag(this, true);

                // Sync timestamps are zeroed before a manual login.
                AppContext.getInstance().setLastSyncTime(0);
                AppContext.getInstance().setLastRefreshTime(0);
                AppContext.getInstance().setLastUpdateTime(0);
                final String account = this.accountEdit.getText().toString().replace(" ", "");
                final String password = this.passwordEdit.getText().toString();

                if (account.equals("")) {
                    ToastUtils.showToastText(getApplicationContext(), "请输入手机号");
                } else if (password.equals("")) {
                    ToastUtils.showToastText(getApplicationContext(), "密码不能为空！");
                } else {
                    // The button shrinks to the progress bar's radius. The login request is sent
                    // only when the animation ends, on the UI thread; meanwhile the form is
                    // disabled and isLogging is set right away.
                    CircularRevealHelper.revealOut(loginButton).setEndRadius(progressBar.getHeight() / 2).start(new CircularRevealHelper.OnRevealEndListener() {
                        @Override
                        public void onRevealEnd() {
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressText.setText("0%");

                                    performLogin(account, password);
                                }
                            });

                        }
                    });

                    setFormEnabled(false);
                    isLogging = true;
                }

                hideSoftKeyboard();
                break;
            }
            case R.id.login_create_acount_btn: {
                intent.setClass(LoginActivity.this, CreateAcountActivity.class);
                // Request code 1; its result is read in onActivityResult when it returns code 0
                // with data.
                startActivityForResult(intent, 1);
                ActivityHelper.slideInFromRightTransition(this);
                break;
            }
            case R.id.login_find_password_tv: {
                // Blocks a repeat reset within 60 s of lastSendTime; for example, 30 s after a
                // send the menu is refused.
                if ((TimeUtils.getCurrentTimeMillis() - lastSendTime) < 60 * 1000L) {
                    ToastUtils.showToastText(this, "您的操作过于频繁，请一分钟后再尝试重置");
                } else{
                    showResetPasswordMenu();
                }
                break;
            }
            case R.id.login_scan_register_tv: {
                // Request code 62 is matched in onActivityResult.
                CaptureActivity.start(this,62,false,"此处只能扫描示例课堂组织、公告二维码",getKey());
                break;
            }
            case R.id.login_layout: {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            }

            default: break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView for the inflated views to use it.
        setTheme(LoginHelper.getLoginThemeStyle(this));
        setContentView(R.layout.activity_login2);

        // Registered here and unregistered in onDestroy, which ties the subscription to this
        // activity's lifetime.
        EventBus.getDefault().register(this);

        // Runs before initViews; the view work it needs is posted with a 500 ms delay, so the
        // views exist by then.
        this.handleKickReason();

        initViews();

        updateFindPasswordVisibility();

    }

    @Override
    protected void onDestroy() {
        Log.i(tag, "onDestroy");
        super.onDestroy();

        // Without unregistering, EventBus would keep a reference to this finished activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(final WbEvent event) {

        Timber.i("onEventMainThread eventType = %s, eventCode = %d", event.getAction().toString(), event.getCode());

        // Events for the pending scheme handler are forwarded by matching label before the normal
        // handling.
        if (shareLoginHandler != null && TextUtils.equals(event.getLabel(), shareLoginHandler.getActivityName())) {
            shareLoginHandler.onEvent(event);
        }

        /**
         * 重置密码
         */
        if (WbEvent.ActionType.WB_RESET_PASSWORD_BY_MOBILE == event.getAction() ) {
            // Re-enables the next button that was disabled while the reset request was pending,
            // whatever the result.
            if(nextButton!=null){
                nextButton.setEnabled(true);
            }
            String errStr = "重置密码失败";
            // 200 dismisses the code dialog and clears the password field. Listed error codes pick
            // a message; others keep the generic failure text.
            switch (event.getCode()) {
                case 200: {
                    errStr = "服务器已接受您的请求， 请等待短信通知";
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    passwordEdit.setText("");
                    break;
                }
                case 557: {
                    errStr = "验证码已失效";
                    break;
                }
                case 802: {
                    errStr = "用户不存在";
                    break;
                }
                case 610: {
                    errStr = "验证码错误";
                    break;
                }
                default:
                    break;
            }
            ToastUtils.showToastText(this, errStr);
        }
        /**
         * 登录
         */
        else if( WbEvent.ActionType.WB_LOGIN == event.getAction()) {

            if (AppContext.currentActivity != this) {
                return;
            }

            String errStr = "登录失败，请稍后重试！";

            // 200 and 215 save the account and return without navigating; navigation waits for the
            // contacts-sync 'complete' event. 602 and 715 do their own reset and return. Every
            // other code shows a message and resets both session and form.
            switch (event.getCode()) {
                case 200:
                case 215:
                    // 成功
                    isLogging = false;

                    // 保存帐号密码
                    rememberAccount();
                    if (event.getPayload() != null) {
                        // When present, the payload decides in handleLoginSuccess whether the
                        // user-info screen opens.
                        needsUserInfo = (Boolean) event.getPayload();
                    }

                    return;
                case 1:
                case 5:
                case 7:
                    // 网络错误
                    errStr = "网络连接失败, 请稍后重试.";
                    break;

                case 601: {
                    // 用户不存在
                    errStr = "用户不存在";
                    break;
                }

                case 602: {
                    // 密码错误
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "密码错误");
                    resetSession();
                    resetLoginState();
                    SecurityPreferences.setPassword(getApplicationContext(), "");
                    return;
                }

                case 715: {
                    // The button label and state follow the forced-upgrade flag before the form is
                    // restored.
                    if (UpgradeManager.getInstance(this).isUpgradeForced()) {
                        loginButton.setText("正在升级");
                        loginButton.setEnabled(false);
                    } else {
                        loginButton.setText("登录");
                        loginButton.setEnabled(true);
                    }
                    resetLoginState();
                    resetSession();
                    return;
                }

                case 802: {
                    errStr = "用户不存在";
                    break;
                }

                default:
                    break;
            }

            ToastUtils.showToastObjectWithFallback(this, event.getKey(), errStr);
            resetSession();
            resetLoginState();
        }
        /**
         * 获取密码
         */
        else if (WbEvent.ActionType.WB_GET_PASSWORD_BY_MOBILE == event.getAction() ) {
            // Unknown codes return silently; only 200 and 1 show a message.
            String errStr = null;
            switch (event.getCode()) {
                case 200: {
                    errStr = "系统已发送您的密码到您的手机，请查收";
                    break;
                }
                case 1: {
                    errStr = "修改密码失败";
                    break;
                }
                default:{
                    return;
                }
            }
            ToastUtils.showToastText(LoginActivity.this, errStr);
        }
        /**
         * 短信发送状态
         */
        else if (WbEvent.ActionType.WB_SEND_SMS == event.getAction()) {
            if (AppContext.currentActivity != this) {
                return;
            }

            // The payload text, if any, is the default message. 200 returns silently, 802 replaces
            // the message, and other codes fall back to a generic text when it is empty. Every
            // non-200 reply also dismisses the verification-code dialog.
            String errStr = "";
            if (event.getPayload() != null) {
                errStr = (String) event.getPayload();
            }

            switch (event.getCode()) {
                case 200: {
                    return;
                }
                case 802: {
                    errStr = "用户不存在";
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                }
                default: {
                    errStr = TextUtils.isEmpty(errStr) ? "获取验证码失败" : errStr;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(errStr)) {
                ToastUtils.showToastText(LoginActivity.this, errStr);
            }
        }
        /**
         * 联系人同步
         */
        else if (WbEvent.ActionType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS == event.getAction()) {
            // 进度值
            ContentValues values = event.getPayload() != null
                    ? (ContentValues) event.getPayload() : null;

            // A missing payload becomes empty values, which match none of the keys below and
            // change nothing.
            if (values == null) {
                values = new ContentValues();
            }

            Timber.i("progress values = %s", values);

            // 同步失败
            if (values.containsKey("fail")) {
                // A 'fail' key resets the session, shows a toast and stops here.
                resetSession();
                ToastUtils.showToastText(LoginActivity.this, "同步失败，请稍后重试");
                return;
            }

            // Keys are checked in the order total, progress, complete. The total is cached in
            // syncTotal for later progress values; for example, total 40 then progress 10 shows
            // 75%.
            if (values.containsKey("total")) {
                syncTotal = values.getAsInteger("total");
                showProgress(syncTotal, 0);
            } else if (values.containsKey("progress")) {
                int progress = values.getAsInteger("progress");
                showProgress(syncTotal, progress);
            } else if (values.containsKey("complete")) {
                // Completion shows the text for progress 0, which is 100%, and runs
                // handleLoginSuccess one second later.
                showProgress(syncTotal, 0);
                // 当进度完成后延迟1s跳转页面
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleLoginSuccess();
                    }
                }, 1000);
            }
        }
        /**
         * 版本检查
         */
        else if (WbEvent.ActionType.WB_UPDATE_VERSION_INFO == event.getAction()) {
            if (AppContext.currentActivity != this) {
                return;
            }

            // 网络错误
            if (event.getCode() != 200) {
                // Any non-200 reply shows the network-error dialog and skips the updates below.
                showNetworkError();
                return;
            }

            // The button follows the forced-upgrade flag. The three entry visibilities are then
            // re-read from preferences after each successful reply.
            if (UpgradeManager.getInstance(this).isUpgradeForced())  {
                if (loginButton != null) {
                    loginButton.setText("正在升级");
                    loginButton.setEnabled(false);
                }
            } else {
                if (loginButton != null) {
                    loginButton.setText("登录");
                    loginButton.setEnabled(true);
                }
            }

            updateTouristVisibility();
            updateRegisterVisibility();
            updateInformVisibility();
        } else if (WbEvent.ActionType.WB_LOGIN_QR_SCAN_API == event.getAction()) {
            // Only a 200 reply with a payload is acted on; 200 without a payload does nothing.
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleQrAction((QRActionDef)event.getPayload());
                }
            } else {
                ToastUtils.showToastObjectWithFallback(LoginActivity.this, event.getKey(), "扫码失败");
            }
        } else if (WbEvent.ActionType.WB_CERT_PATH_VALIDATOR_EXCEPTION == event.getAction()) {
            if (AppContext.currentActivity != this) {
                return;
            }

            // Clears the stored certificate sync tag before showing the expiry dialog.
            SecurityPreferences.setServerSslCertificateSyncTag(this, "");

            showCertExpired();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the same exit popup as back, hiding the keyboard before showing it.
        // The key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                hideSoftKeyboard();
                popupWindow =  DialogUtil.showExitPopup(this, findViewById(R.id.login_layout));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as in handleLoginSuccess, read
        // the new extras.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        Timber.i("onPause >>> ");
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The button gets its normal label and is enabled each time the screen resumes.
        if (loginButton != null) {
            loginButton.setText("登录");
            loginButton.setEnabled(true);
        }

        SecurityPreferences.setLoginInFragmentTabs(this, false);
        // Upgrade notes appear 2 seconds after each resume, unless the certificate dialog is up by
        // then.
        scheduleUpgradeNotes(2000);
        // Re-matches the current account text to refresh selectedAccount; the boolean result is
        // ignored.
        isSavedAccount(accountEdit.getText().toString().replace(" ", ""));

        SecurityPreferences.setLoginStatus(this, false);

        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
    }

    // 以游客身份登录
    public void showDialogTouristLogin(View v) {
        // Visitor sign-up reuses the fast-reset dialog in mode 2, sending nickname and password by
        // SMS to the number from preferences. The View argument is not used.
        String mDefaultIpAddress = SecurityPreferences.getVisitorLoginNo(this);

        showFastResetDialog(mDefaultIpAddress, 2);
    }
}
