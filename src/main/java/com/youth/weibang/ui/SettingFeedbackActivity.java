/*
 * Collects feedback text of up to 1000 characters and, for users at organization manager level, an
 * optional target organization chosen on a separate picker page. The picker returns an id, name
 * and level through onActivityResult under request code 100, and those values go with the text to
 * OrgApi.submitFeedback. The result comes back as a WbEvent: code 1 shows an error toast, and code
 * 200 shows any payload message and closes the page. EventBus registration spans onCreate to
 * onDestroy, and the soft keyboard is forced open shortly after setup and hidden on pause.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class SettingFeedbackActivity extends BaseActivity {

	public static final String activityKey = SettingFeedbackActivity.class.getSimpleName();
	// views
	private View selectOrgDescView;
	private View selectOrgView;
	private TextView selectOrgResultView;
	private EditText feedbackInput;
	private TextView countLimitView;
	private View commitButton;

	/**
	 * Together with the two fields below, stays empty or 0 until an organization is picked, and is
	 * sent as-is when the user submits without picking one.
	 */
	private String selectedOrgId = "";
	private String selectedOrgName = "";
	private int selectedOrgLevel = 0;

	private void initViews() {
		setHeaderText("反馈信息");
		showHeaderBackBtn(true);

		selectOrgDescView = findViewById(R.id.submit_feedback_select_org_desc_tv);
		selectOrgView = findViewById(R.id.submit_feedback_select_org_view);
		selectOrgResultView = (TextView) findViewById(R.id.submit_feedback_select_org_result_tv);
		feedbackInput = (EditText) findViewById(R.id.submit_feedback_input_et);
		countLimitView = (TextView) findViewById(R.id.submit_feedback_count_limit_tv);
		commitButton = findViewById(R.id.submit_feedback_commit_btn);

		// The length filter stops input past 1000 characters; the watcher below shows how many
		// characters remain.
		feedbackInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		feedbackInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 940 characters typed gives 1000 - 940 = 60 remaining.
				int limitCount = 1000 - s.length();
				if (limitCount < 0) {
					countLimitView.setText("您还可以输入"+limitCount+"字");
					ToastUtils.showToastText(SettingFeedbackActivity.this, "录入的内容已经大于最大内容1000个字符!!");
				} else {
					countLimitView.setText("您还可以输入"+limitCount+"字");
				}
			}
		});

		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				submitFeedback();
			}
		});

		selectOrgView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppNavigator.openFeedbackSelectOrg(SettingFeedbackActivity.this, 100);
			}
		});

		// Only manager-level users see the organization picker; everyone else submits with the
		// empty defaults.
		if (!OrgUserListDefRelational.isOrgManagerLevel(getMyUid())) {
			selectOrgDescView.setVisibility(View.GONE);
			selectOrgView.setVisibility(View.GONE);
		}

		// Focuses the input and forces the soft keyboard 500 ms after setup rather than at once.
		feedbackInput.postDelayed(new Runnable() {
			@Override public void run() {
				feedbackInput.requestFocus();
				AppNavigator.showSoftInputForced(SettingFeedbackActivity.this, feedbackInput);
			}
		}, 500);
	}
	
	public void submitFeedback() {

		String feedbackInfo = feedbackInput.getText().toString();
		
		// Empty text is rejected first; text of only spaces passes here but fails the trimmed
		// length check below.
		if (TextUtils.isEmpty(feedbackInfo)) {
			ToastUtils.showToastText(this, "反馈的内容不能为空");
			return;
		}
		
		// The trimmed length must be from 1 to 1000; for example "   " trims to length 0 and is
		// rejected.
		if (feedbackInfo.trim().length() <= 0 || feedbackInfo.trim().length() > 1000) {
			ToastUtils.showToastText(this, "录入的内容已经大于最大内容1000个字符,请精简!");
			return;
		}

		// Sends the untrimmed text; the outcome arrives later in onEventMainThread.
		OrgApi.submitFeedback(getMyUid(), selectedOrgId, selectedOrgName, selectedOrgLevel, feedbackInfo);
	}

	@Override
	public String getKey() {
		return activityKey;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the previous selection unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// 100 is the request code used when the picker is opened in initViews.
		if (100 == requestCode && data != null) {

			selectedOrgId = data.getStringExtra("select_org_id");
			selectedOrgName = data.getStringExtra("select_org_name");
			// A missing level defaults to 0, the same value as no selection.
			selectedOrgLevel = data.getIntExtra("select_org_level", 0);

			if (selectOrgResultView != null) {
				selectOrgResultView.setText(selectedOrgName);
			}
		}

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_settingfeedback);
		  EventBus.getDefault().register(this);
		  initViews();
     }
	
	public void onEventMainThread(WbEvent event) {
		if(WbEvent.ActionType.WB_SUBMIT_FEEDBACK_API == event.getAction()) {
			String desc = "";
			if (event.getPayload() != null) {
				// The payload, when present, is read as the message text to show.
				desc = (String) event.getPayload();
			}

			int code = event.getCode();
			// Codes other than 1 and 200 are ignored.
			if(code == 1) {//失败
				if (!TextUtils.isEmpty(desc)) {
					ToastUtils.showToastText(this, desc);
				} else {
					ToastUtils.showToastText(this, "提交失败");
				}
			}else if(code == 200) {//成功
				if (!TextUtils.isEmpty(desc)) {
					ToastUtils.showToastText(this, desc);
				}
				// The page closes only on success, so after a failure the typed text stays for
				// another try.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the page leaves the foreground, undoing the forced show from
		// initViews.
		AppNavigator.hideSoftInput(this, feedbackInput.getWindowToken());
	}

	@Override
    protected void onStop() {
          super.onStop();
     }
}
