/*
 * Lets the user enter or edit three video addresses, prefilled from the launching intent, and
 * returns them to the caller as a result. readIntent must run before initViews because the header
 * text and the prefilled fields depend on the values it reads. The confirm button then validates
 * the fields and packs them, with a colour string, into the result intent.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

/**
 * 编辑视频地址页面
 */
public class EditVideoAdressActivity extends BaseActivity {
	private static final String TAG = "EditVideoAdressActivity";
	private EditText  highAddressEdt;
	private EditText  lowAddressEdt;
	private EditText  voiceAddressEdt;
	private String inputContent = "";
	private String inputAddress = "";
	private String inputVoice = "";

	private void initViews() {
		// The header says "set" when all three incoming values are null or empty, and "edit"
		// otherwise.
		setHeaderText((TextUtils.isEmpty(inputContent) && TextUtils.isEmpty(inputAddress)&& TextUtils.isEmpty(inputVoice)) ? "设置视频地址" : "修改视频地址");
		showHeaderBackBtn(true);

		lowAddressEdt = (EditText) findViewById(R.id.video_low_adress_edt);
		highAddressEdt = (EditText) findViewById(R.id.video_high_adress_edt);
		voiceAddressEdt = (EditText) findViewById(R.id.video_voice_adress_edt);

		if (!TextUtils.isEmpty(inputContent)) {
			lowAddressEdt.setText(inputContent);
		}
		if (!TextUtils.isEmpty(inputAddress)) {
			highAddressEdt.setText(inputAddress);
		}
		if (!TextUtils.isEmpty(inputVoice)) {
			voiceAddressEdt.setText(inputVoice);
		}
		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String video_adress = highAddressEdt.getText().toString().trim();
				String video_adress2 = lowAddressEdt.getText().toString().trim();
				String video_voice = voiceAddressEdt.getText().toString().trim();

				// Input is accepted when at least one field is non-empty after trimming. If all
				// three are blank, a toast appears and the page stays open.
				if (TextUtils.isEmpty(video_adress2) && TextUtils.isEmpty(video_adress) && TextUtils.isEmpty(video_voice)) {
					ToastUtils.showToastText(EditVideoAdressActivity.this, "请输入内容");
					return;
				}

				Intent intent = new Intent();
				// The result uses the same three keys that readIntent reads.
				intent.putExtra("input_content", video_adress2);
				intent.putExtra("input_content_adress", video_adress);
				intent.putExtra("input_content_voice", voiceAddressEdt.getText().toString().trim());
				intent.putExtra("color_str", getColorString());

				setResult(RESULT_OK, intent);

				finishActivity();
			}
		});
	}
	private void readIntent(Intent intent) {
		if (null == intent) {
			return;
		}
		// getStringExtra returns null for a missing key, and the TextUtils.isEmpty checks in
		// initViews treat null the same as empty.
		inputContent = intent.getStringExtra("input_content");
		inputAddress = intent.getStringExtra("input_content_adress");
		inputVoice = intent.getStringExtra("input_content_voice");
	}

	private String getColorString() {
		String colorStr = "";
		// An untagged field reports a fixed dark grey. Otherwise the alpha byte of the text colour
		// is masked off, so 0xFF1A2B3C becomes "#1A2B3C".
		if (null == lowAddressEdt.getTag()) {
			colorStr = "#333333";
		} else {
			colorStr = String.format("#%06X", (0xFFFFFF & lowAddressEdt.getCurrentTextColor()));
		}

		return colorStr;
	}
	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_video_adress);
		readIntent(getIntent());
		initViews();
	}

	@Override
	protected void onPause() {
		// Hides the keyboard, using the low-address field's window token, before the page leaves
		// the foreground.
		AppNavigator.hideSoftInput(this, lowAddressEdt.getWindowToken());
		super.onPause();
	}

}
