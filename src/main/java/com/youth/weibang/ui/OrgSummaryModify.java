/*
 * Edits an organization's introduction, limited to 300 characters. initViews reads the org id and
 * current summary from the intent, fills the editor with the cursor at the end, and keeps a
 * remaining-character label updated. The header confirm button sends the edited text through
 * ApiManager.editOrg2Introduction. The result arrives as a WbEvent on EventBus: code 200 closes
 * the activity and code 1 shows a failure toast.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class OrgSummaryModify extends BaseActivity {
	
	private String key = "OrgSummaryModify";
	
	private String myUid;
	private String orgId;
	
	private EditText summaryEdit;
	private TextView leftCountText;

	/**
	 * Callers must supply EXTRA_ORG_SUMMARY, because initViews calls toString on it with no null
	 * check.
	 */
	public static String EXTRA_ORG_ID = "org_id";
	public static String EXTRA_ORG_SUMMARY = "org_summary";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_summary);
		EventBus.getDefault().register(this);
		initViews();
		
	}

	@Override
	public String getKey() {
		return key;
	}
	/**
	 * 初始化组件
	 */
	private void initViews(){
		setHeaderText("组织简介");
		showHeaderBackBtn(true);
		setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String introduction = summaryEdit.getText().toString();
				// Sends the full text even when unchanged; onEventMainThread handles the reply.
				ApiManager.editOrg2Introduction(orgId, introduction);

			}
		});
		myUid = getMyUid();
		Intent intent = getIntent();
		orgId = intent.getStringExtra(EXTRA_ORG_ID);
		summaryEdit = (EditText) findViewById(R.id.org_summary_modify_edittext);
		leftCountText = (TextView) findViewById(R.id.org_summary_left_textview);
		summaryEdit.setText(intent.getStringExtra(EXTRA_ORG_SUMMARY).toString());
		// Remaining count is 300 minus the current length, so a 120-character summary shows 180.
		leftCountText.setText(300 - summaryEdit.getText().toString().length() + "");

		CharSequence text = summaryEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			// Places the cursor after the prefilled text.
			Selection.setSelection(spanText, text.length());
		}

		summaryEdit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(300)
		});
		summaryEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//更新剩余可输入字数
				leftCountText.setText(300 - summaryEdit.getText().toString().length() + "");
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 异步处理消息
	 * @param wbEvent 事件
	 */
	public void onEventMainThread(WbEvent wbEvent) {
		// Registration lasts until onDestroy, so events are ignored while another activity is in
		// front.
		if (AppContext.currentActivity != this) return;
		if (WbEvent.ActionType.WB_EDIT_ORG2_INTRODUCTION == wbEvent.getAction()) {
			int code = wbEvent.getCode();
			// Code 200 closes the screen and code 1 shows a failure toast; any other code is
			// ignored and leaves the screen open.
			switch (code) {
				case 200:
					finish();
					break;
				case 1:
					ToastUtils.showToastText(this, "修改失败");
					break;
				default:
					break;
			}
		}
	}
}
