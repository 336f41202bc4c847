/*
 * Registration screen with two sign-up modes, shown as ViewPager pages: a fast mode that hands the
 * typed text to the SMS app, and a normal form that verifies the phone by SMS code. On the normal
 * path, text watchers enable the confirm button, attemptNormalRegister validates and stores the
 * fields, and showVerifyDialog opens a dialog whose buttons call SyncManager.sendSms and
 * SyncManager.register. A Timer ticks once a second and posts to countdownHandler, which updates
 * the resend button on the main thread. Server replies come back as WbEvent objects through
 * EventBus into onEventMainThread, which routes register results to onRegisterFinished and SMS
 * failures to dismissing the dialog. EventBus is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import timber.log.Timber;

/**
 * 注册新账户界面
 * 
 */
public class CreateAcountActivity extends BaseActivity implements TextWatcher,OnClickListener{

	/**
	 * Set to this activity in initEventBus; used for resource strings and toasts during validation
	 * and in the dialog.
	 */
	private Context context;
	private EditText nickNameEdit;
	private EditText phoneEdit;
	private Button normalSureButton;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;

	/**
	 * Copied from the normal form by attemptNormalRegister and read later by the dialog's send and
	 * register calls and by onRegisterSuccess, so they must be filled before showVerifyDialog
	 * runs; the fast path overwrites nickName with its own field.
	 */
	private String nickName;
	private String phoneNumber;
	private String password;
	private String confirmPassword;

	private EditText fastPhoneEdit;
	private Button fastSureButton;


	private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private UnderlinePageIndicator underlineIndicator;

    private PrintCheck normalPrivacyCheck;
	private PrintCheck fastPrivacyCheck;

    //倒计时剩余秒数
    int countdown = 60;

	/**
	 * A new dialog is built on each showVerifyDialog call; SMS failure events dismiss it.
	 */
	private CustomDialog regDialog;

	/**
	 * Only checked for null in startCountdown, so no countdown is scheduled until the verification
	 * dialog has been shown.
	 */
	private TextView dialogTimeView;
	private Button nextButton;

	private LinearLayout dialogNextLayout;

	private Button resendButton;
	private boolean toLoginFlag = true;

	/**
	 * Created on the first register attempt, reused with updateMessage afterwards, and dismissed
	 * when registration fails.
	 */
	private WaitingDialogHelper loadingDialog;
	
	/**
	 * At most one Timer and TimerTask pair exists; stopCountdown nulls both so the next
	 * startCountdown builds new ones, because a cancelled Timer or an already scheduled TimerTask
	 * cannot be scheduled again.
	 */
	Timer timer = null;
	TimerTask task = null;
	
	/**
	 * Built during activity construction on the main thread, so messages posted from the Timer
	 * thread are handled on the UI thread where views may be touched.
	 */
	final countdownHandler handler = new countdownHandler();


	@Override
	public String getKey() {
		return "CreateAcountActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_acount_et1:

			break;
		case R.id.create_acount_et2:

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * For what == 1 it shows the remaining seconds on the resend button; at zero or below it stops
	 * the timer, re-enables the button and shows the plain label. Example: after
	 * startCountdown(60) the first tick at one second makes countdown 59, and after sixty ticks it
	 * reaches 0 and the button is enabled again.
	 */
	final class countdownHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(null != resendButton){
					resendButton.setText("\u91cd\u53d1\u9a8c\u8bc1\u7801(" + countdown + "s)");
					if (countdown <= 0) {
						stopCountdown();
						resendButton.setEnabled(true);
						resendButton.setText("\u91cd\u53d1\u9a8c\u8bc1\u7801");
					}
				}
				break;

			default:
				break;
			}
		};
	};

    /**
     * Creates the timer and task if absent, then schedules the first tick after one second and
     * later ticks every second, and resets countdown to the given seconds. Callers run
     * stopCountdown first so a fresh pair is created each time.
     */
    private void startCountdown(int seconds) {
    	if (timer == null) 
    		timer = new Timer();
    	if(task == null){
    		task = new TimerTask() {
     			@Override
     			public void run() {
     				// Runs on the Timer thread; views are not touched here, only a message is
     				// posted to handler.
     				countdown--;
     				Message message = new Message();
     				message.what = 1;
     				handler.sendMessage(message);
     			}
     		};
    	}
    	if( null != timer && null != task && null != dialogTimeView ){
     		timer.schedule(task, 1000L, 1000L);
     		countdown = seconds;
    	}
	}
	
	/**
	 * Cancels and clears both objects; called before every restart, when the count reaches zero,
	 * and in onDestroy so the timer thread stops posting after the screen closes.
	 */
	private void stopCountdown(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
    	if(task != null){
    		task.cancel();
    		task = null;
    	}
	}
	
	
	/**
	 * Re-enables the normal confirm button in both cases; on success it returns the result to the
	 * caller, on failure it only dismisses the loading dialog so the user can retry from the
	 * verification dialog.
	 */
	private void onRegisterFinished(boolean isSuccess, int resultCode){
		normalSureButton.setClickable(true);
		if (isSuccess) {
			onRegisterSuccess();
			overridePendingTransition(R.anim.in_from_right,R.anim.still); 
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}


	/**
	 * No request is sent here; sending the code and registering happen later from the dialog's
	 * buttons.
	 */
	private void startVerification(String account, String nickName, String password) {
		showVerifyDialog();
	}

	/**
	 * Inflates both pages, wires their fields and privacy links, and adds each page to the pager
	 * only when its preference status is 0, so the pager may hold two, one or no pages, with the
	 * fast page first. Both confirm buttons start disabled until the text watchers enable them,
	 * and both privacy boxes start checked.
	 */
	private void initViews() {
        tabIndicator = (TabPageIndicator)findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        underlineIndicator = (UnderlinePageIndicator)findViewById(R.id.view_pager_underline_indicator);
        viewPager = (ViewPager)findViewById(R.id.view_pager);

        LayoutInflater layoutInflater = getLayoutInflater();
        Vector<View> dotViewsList = new Vector<View>();
        List<String> titleList = new ArrayList<String>();

        View normalContentView = layoutInflater.inflate(R.layout.normal_create_account_layout, null);
        View fastContentView = layoutInflater.inflate(R.layout.fast_create_account_layout, null);

        phoneEdit = (EditText) normalContentView.findViewById(R.id.create_acount_et1);
        nickNameEdit = (EditText) normalContentView.findViewById(R.id.create_acount_et2);
        passwordEdit = (EditText) normalContentView.findViewById(R.id.create_acount_et3);
        confirmPasswordEdit = (EditText) normalContentView.findViewById(R.id.create_acount_et4);
		normalSureButton = (Button) normalContentView.findViewById(R.id.normal_create_acount_sure_iv);
		normalSureButton.setEnabled(false);

		normalPrivacyCheck = (PrintCheck) normalContentView.findViewById(R.id.normal_privacy_checkbox);

		fastPhoneEdit = (EditText) fastContentView.findViewById(R.id.create_acount_phone_et);
		fastSureButton = (Button) fastContentView.findViewById(R.id.fast_create_acount_sure_iv);
		fastSureButton.setEnabled(false);

		fastPrivacyCheck = (PrintCheck) fastContentView.findViewById(R.id.fast_privacy_checkbox);

		normalPrivacyCheck.setChecked(true);
		fastPrivacyCheck.setChecked(true);

        normalContentView.findViewById(R.id.normal_create_privacy_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openPrivacy(CreateAcountActivity.this);
			}
		});

        fastContentView.findViewById(R.id.fast_create_privacy_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openPrivacy(CreateAcountActivity.this);
			}
		});

        if (SecurityPreferences.getDisableSmsFastRegStatus(this) == 0) {
            fastContentView.setTag("\u5feb\u901f\u6ce8\u518c");
            dotViewsList.add(fastContentView);
            titleList.add("\u5feb\u901f\u6ce8\u518c");
        }

        if (SecurityPreferences.getDisableSmsValidateRegStatus(this) == 0) {
            normalContentView.setTag("\u666e\u901a\u6ce8\u518c");
            titleList.add("\u666e\u901a\u6ce8\u518c");
            dotViewsList.add(normalContentView);
        }

        // The order of dotViewsList sets the tab order, and titleList holds the matching titles.
        ViewPagerAdapter adapter = new ViewPagerAdapter(dotViewsList);

        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);

        // Forwards the selected page from the underline indicator to the tab indicator so both
        // stay on the same page.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        underlineIndicator.setFades(false);

	}
	
	/**
	 * Checks run in order and the first failure shows a toast and returns: privacy box, nickname
	 * made only of spaces (the field is also cleared), empty password, any empty field, then
	 * password mismatch. Example: nickname "   " trims to length 0 and is rejected before the
	 * password is checked.
	 */
	private void attemptNormalRegister(){

        if (!normalPrivacyCheck.isChecked()) {
			ToastUtils.showToastText(this, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u9690\u79c1\u653f\u7b56");
			return;
		}

		nickName = nickNameEdit.getText().toString();
		phoneNumber = phoneEdit.getText().toString();
		password = passwordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();

		if(nickName.trim().length() == 0){
			ToastUtils.showToastText(this,"\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u683c");
			nickNameEdit.setText("");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToastText(this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		// By this point nickname and password are known to be non-empty, so this catches an empty
		// phone or confirmation.
		if(StringUtils2.isNullOrEmpty(nickName) ||
				StringUtils2.isNullOrEmpty(phoneNumber) ||
				StringUtils2.isNullOrEmpty(password) ||
				StringUtils2.isNullOrEmpty(confirmPassword)){
			String toastStr = context.getResources().getString(R.string.registe_fillup);
			ToastUtils.showToastText(getApplicationContext(),toastStr);
			return;
		}
		

		if(!password.equals(confirmPassword)){
			String toastStr = context.getResources().getString(R.string.password_not_same);
			ToastUtils.showToastText(getApplicationContext(),toastStr);
			return;
		}

		startVerification(phoneNumber, nickName, password);
	}


	/**
	 * Stores the fast field's text in nickName; if it is not blank and the preferences supply a
	 * target number, it opens the SMS app with that text and closes this screen, otherwise one
	 * toast at the end shows whichever error was set.
	 */
	private void attemptFastRegister() {

		if (!fastPrivacyCheck.isChecked()) {
			ToastUtils.showToastText(this, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u9690\u79c1\u653f\u7b56");
			return;
		}

		this.nickName = fastPhoneEdit.getText().toString();

		String errorMsg = null;

		if (!StringUtils2.isBlank(nickName)) {

			String smsTo = SecurityPreferences.getQuickRegistration(getApplicationContext());
			Timber.i("invokeAndroidSMS smsTo = %s", smsTo);
			if (!StringUtils2.isBlank(smsTo)) {
				AppNavigator.sendSms(this, smsTo, nickName);
				finishActivity();
				return;
			} else {
				errorMsg = "\u83b7\u53d6\u5feb\u6377\u6ce8\u518c\u77ed\u4fe1\u53f7\u5931\u8d25";
			}

		} else {
			errorMsg = "\u8bf7\u8f93\u5165\u6635\u79f0";
		}

		ToastUtils.showToastText(this, errorMsg);
	}

	/**
	 * Shows a dialog that cannot be closed by touching outside it. The acquire button requests a
	 * code, hides itself, shows a disabled resend button and starts a 60 second countdown; resend
	 * does the same; next submits the code. It also sets resendButton and dialogTimeView, which
	 * the countdown relies on.
	 */
	private void showVerifyDialog() {
		regDialog = new CustomDialog(CreateAcountActivity.this);
		regDialog.setCanceledOnTouchOutside(false);
		regDialog.show();

		final Window window = regDialog.getWindow();
		window.setContentView(R.layout.dialog_reg);

		final EditText textEditText = (EditText)window.findViewById(R.id.reg_dialog_ev);
		Button acquireBtn = (Button)window.findViewById(R.id.reg_dialog_acquire_btn);
		resendButton = (Button)window.findViewById(R.id.reg_dialog_resend_btn);
		TextView timeView = (TextView)window.findViewById(R.id.dialog_reg_time_tv);
		dialogNextLayout = (LinearLayout)window.findViewById(R.id.reg_dialog_next_layout);
		dialogTimeView = timeView;

		//注册获取短信验证码
		acquireBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any running countdown first so startCountdown creates a new Timer and
				// TimerTask.
				stopCountdown();

				dialogNextLayout.setVisibility(View.VISIBLE);
				// 获取验证码接口请求
				SyncManager.sendSms(phoneNumber, 1);

				v.setVisibility(View.GONE);
				resendButton.setVisibility(View.VISIBLE);
				resendButton.setEnabled(false);
				startCountdown(60);
			}
		});

		//重发验证码
		resendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用获取验证码接口
				stopCountdown();

                SyncManager.sendSms(phoneNumber, 1);

				resendButton.setEnabled(false);
				startCountdown(60);
			}
		});

		//下一步
		nextButton = (Button)window.findViewById(R.id.reg_dialog_next_btn);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String verificationCode = textEditText.getText().toString();
				// Registration is sent only while the code field is visible.
				if (textEditText.getVisibility() == View.VISIBLE) {
					if (verificationCode.equals("") || verificationCode == null) {
						ToastUtils.showToastText(context, "\u8bf7\u8f93\u5165\u60a8\u6536\u5230\u7684\u77ed\u4fe1\u9a8c\u8bc1\u7801");
					} else {
						if (loadingDialog == null) {
							loadingDialog = new WaitingDialogHelper(CreateAcountActivity.this, "\u624b\u673a\u53f7\u7801\u6ce8\u518c\u4e2d");
							loadingDialog.show();
						} else {
							loadingDialog.updateMessage("\u624b\u673a\u53f7\u7801\u6ce8\u518c\u4e2d");
						}
						// Stays disabled until the WB_REGISTER event re-enables it, which keeps a
						// second register request from being sent meanwhile.
						nextButton.setEnabled(false);
                        SyncManager.register(phoneNumber,
                                password,
                                nickName,
										verificationCode);
					}
				} else {
					ToastUtils.showToastText(context, "\u8bf7\u60a8\u8fdb\u884c\u624b\u673a\u9a8c\u8bc1");
				}
			}
		});

		// Keeps the dialog fully opaque, centered, and animated with dialogWindowAnim.
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha=1.0f;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialogWindowAnim);
	}
	
	/**
	 * Saves the phone number as the first login account, returns phone, password and nickname in
	 * the result intent with code 0, and closes the screen.
	 */
	private void onRegisterSuccess() {
		String toastStr = "\u6ce8\u518c\u6210\u529f";
		ToastUtils.showToastText(getApplicationContext(), toastStr);
		SecurityPreferences.putString(this, SecurityPreferences.securityPrefsName, "first_login_acount", phoneNumber);
		Intent intent = new Intent();
		intent.putExtra("name", phoneNumber);
		intent.putExtra("password", password);
		intent.putExtra("nickName", nickName);
		this.setResult(0,intent);
		finish();
		ActivityHelper.slideInFromLeftTransition(this);
	}


	/**
	 * The layout must be set before initListeners, since it looks up the header and pager views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log("CreateAcountActivity", "onCreate");
		setContentView(R.layout.activity_create_acount);
		initEventBus();
		initListeners();
	}

	void initEventBus(){
		this.context = this;
		EventBus.getDefault().register(this);
	}

	/**
	 * initViews must run before the rest because the filters and listeners below use the edit
	 * fields it looks up; the phone field is capped at 11 characters and the nickname at 20.
	 */
	void initListeners(){
		initHeader();

		initViews();

		phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		nickNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		// Returns true for the Done action or the Enter key, consuming the action so the keyboard
		// does nothing further; the other fields use the same rule.
		phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
		nickNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
		// A single first character that fails matchesFirstCharFilter clears the field with a
		// toast; longer text is passed through removeFilterChars and written back with the caret
		// at the end. The rewrite fires this watcher again, but then the result equals the text,
		// so it stops.
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {

				if (null == editable || editable.toString().length() <= 0 ) {
					return;
				}

				if (editable.toString().length() == 1) {
					if (!AppNavigator.matchesFirstCharFilter(editable.toString())) {
						passwordEdit.setText("");
						ToastUtils.showToastText(CreateAcountActivity.this, "\u5fc5\u987b\u4ee5\u662f\u5b57\u6bcd\u6216\u6570\u5b57\u5f00\u5934");
					}
				} else {

					String result = AppNavigator.removeFilterChars(editable.toString());

					if (!TextUtils.equals(result, editable.toString())) {
						passwordEdit.setText(result);
						passwordEdit.setSelection(result.length());
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}
		});

		confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		// The activity's own afterTextChanged re-checks the normal confirm button after every edit
		// in any of these four fields.
		phoneEdit.addTextChangedListener(this);
		nickNameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		confirmPasswordEdit.addTextChangedListener(this);

		fastPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		fastPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		// Enables the fast confirm button only while its field is not empty.
		fastPhoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!TextUtils.isEmpty(s.toString())) {
					fastSureButton.setEnabled(true);
				} else {
					fastSureButton.setEnabled(false);
				}
			}
		});

		normalSureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptNormalRegister();
			}
		});

		fastSureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptFastRegister();
			}
		});

	}

	/**
	 * Stops the countdown and unregisters from EventBus so neither timer ticks nor events reach
	 * the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCountdown();
		EventBus.getDefault().unregister(this);
	}

	void initHeader(){
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("\u6ce8\u518c\u65b0\u8d26\u6237");
		showHeaderBackBtn(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	/**
	 * Enables the normal confirm button only when the phone has exactly 11 characters and the
	 * other three fields are not empty. Example: a 10 digit phone keeps the button disabled even
	 * with every other field filled.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		boolean normalbln = !TextUtils.isEmpty(phoneEdit.getText().toString()) &&
						phoneEdit.getText().toString().length() == 11 &&
						!StringUtils2.isTextEmpty(nickNameEdit) &&
						!StringUtils2.isTextEmpty(passwordEdit) &&
						!StringUtils2.isTextEmpty(confirmPasswordEdit);


		normalSureButton.setEnabled(normalbln ? true : false);
	}

	//event listener
	public void onEventMainThread(WbEvent event){
		// EventBus calls this on the main thread for each posted WbEvent. A register result first
		// re-enables the next button; code 200 counts as success, and any other code shows the
		// event key's message, falling back to a default text.
		if(WbEvent.ActionType.WB_REGISTER == event.getAction()){

			nextButton.setEnabled(true);

			int result = event.getCode();
			if (200 == result) {
				onRegisterFinished(true, result);
			} else {
				ToastUtils.showToastObjectWithFallback(this,event.getKey(), "\u6ce8\u518c\u5931\u8d25");
				onRegisterFinished(false, result);
			}
		}else if(WbEvent.ActionType.WB_SEND_SMS == event.getAction()){

			String strErrorMsg = "";

			// The SMS reply may carry an error text as its payload, used by the default case
			// below.
			if (event.getPayload() != null) {
				strErrorMsg = (String) event.getPayload();
			}

			int resultCode = event.getCode();

			switch (resultCode) {

				// Success needs no action here because the countdown already started when the
				// request was sent.
				case 200 : {

				} break;

				// Code 803 closes the dialog and shows its own fixed message instead of the
				// payload.
				case 803 : {
					if (regDialog != null)
						regDialog.dismiss();

					ToastUtils.showToastText(this, "\u8d26\u6237\u5df2\u5b58\u5728");
				} break;

				// Any other code closes the dialog and shows the payload text, or a default
				// message when it is empty.
				default : {

					if (regDialog != null)
						regDialog.dismiss();

					if (!TextUtils.isEmpty(strErrorMsg)) {
						ToastUtils.showToastText(this, strErrorMsg);
					} else {
						ToastUtils.showToastText(this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
					}

				} break;

			}
		}
	}

}
