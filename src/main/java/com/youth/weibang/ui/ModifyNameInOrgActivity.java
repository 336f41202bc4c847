/*
 * Lets the user change their own nickname in one organisation. The org id and current name come in
 * as Intent extras and fill the input. The OK button runs submitName, which checks and trims the
 * text and sends it with ApiManager.setOrgUserRemark. The reply comes back as a WbEvent on
 * EventBus: success closes the screen, and a failed remark update shows a toast.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class ModifyNameInOrgActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = ModifyNameInOrgActivity.class.getSimpleName();

	private EditText nameEdit;
	/**
	 * Clear button, shown only while the input has text.
	 */
	private View cancelLayout;
	
	private String orgId;
	private String remoteName;
	
	@Override
	public String getKey() {
		return TAG;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the input, and afterTextChanged then hides this clear button.
		case R.id.modify_name_in_org_input_cancel_layout:
			nameEdit.setText("");
			break;
	
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name_in_org);
		
		showHeaderBackBtn(true);
		setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitName();
			}
		});
		EventBus.getDefault().register(this);
		
		cancelLayout = findViewById(R.id.modify_name_in_org_input_cancel_layout);
		cancelLayout.setVisibility(View.INVISIBLE);
		cancelLayout.setOnClickListener(this);
		
		nameEdit = (EditText) findViewById(R.id.modify_name_in_org_et);
		// Caps the input at 20 characters, and afterTextChanged warns once the limit is reached.
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		
		// Returns true for the Done action and for the Enter key, consuming them so the default
		// editor handling does not run. Saving happens only through the OK button.
		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 如果是"完成"按钮
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				// 如果是回车按钮
				if (event != null) {
					int keyCode = event.getKeyCode();
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						return true;
					} else {
						return false;
					}
				}
				return false;
			}
		});
		
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A length of 20 means the filter is blocking further input, so the user is told
				// the limit.
				if (s.toString().length() >= 20){
					ToastUtils.showToastText(ModifyNameInOrgActivity.this, "昵称最多20个字符");
				}
				// Shows the clear button for any non-empty text, including the prefilled name.
				if (StringUtils2.isNotEmpty(s.toString())) {
					cancelLayout.setVisibility(View.VISIBLE);
				}
				else {
					cancelLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Both extras use these exact keys. A missing REMOTE_NAME leaves remoteName null.
		orgId = getIntent().getStringExtra("gbdjek.intent.action.contacts.ORG_ID");
		remoteName = getIntent().getStringExtra("gbdjek.intent.action.contacts.REMOTE_NAME");
		nameEdit.setText(remoteName);
		// Puts the cursor after the prefilled name.
		nameEdit.setSelection(nameEdit.getText().length());
		
		setHeaderText("修改我的组织昵称");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * submit name data
	 */
	private void submitName() {
		String nameContent = nameEdit.getText().toString();
		
		// trim() also treats tabs and other control characters as blank, so whitespace-only input
		// is rejected before the loops below.
		if (nameContent.trim().length() == 0) {
			ToastUtils.showToastText(this, "名字不能为空格");
			return;
		}

		// Only plain spaces are removed, from both ends. The check above ensures a non-space
		// character remains, so the loops stop. Example: "  Tom " becomes "Tom".
		while(nameContent.startsWith(" ")){
			if (nameContent.length() >= 2){
				nameContent = nameContent.substring(1);
			}
		}

		while (nameContent.endsWith(" ")){
			if (nameContent.length() >= 2){
				nameContent = nameContent.substring(0, nameContent.length() -1);
			}
		}

		// The user's own uid is passed for both user arguments.
		ApiManager.setOrgUserRemark(getMyUid(), getMyUid(), orgId, nameContent);
	}
	
	/**
	 * EventBus 事件的回调接口
	 */
	public void onEventMainThread(WbEvent event) {
		
		// A 200 on either action closes the screen. Code 1 shows a toast only for the remark
		// action, using the event key or a fallback text.
		if (WbEvent.ActionType.WB_SET_ORG_USER_REMARK == event.getAction() || WbEvent.ActionType.WB_ORG_USER_STATUS == event.getAction()) {
			
			int code = event.getCode();
			
			switch (code) {
			case 200:
				//如果请求成功
				onBackPressed();
			        
				break;
			
			case 1:
				if (WbEvent.ActionType.WB_SET_ORG_USER_REMARK == event.getAction()) {
					ToastUtils.showToastObjectWithFallback(this, event.getKey(), "更新备注失败");
				}
				
				break;
				
			default:
				break;
				
			}
			
		}
		
	}
	
}
