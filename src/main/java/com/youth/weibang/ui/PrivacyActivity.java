/*
 * Shows a static privacy statement: it sets the privacy layout, titles the header and shows a back
 * button, with no input or other logic.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

import com.youth.weibang.R;

public class PrivacyActivity extends BaseActivity {

	private static String keyName = PrivacyActivity.class.getSimpleName();

	@Override
	public String getKey() {
		return keyName;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_activity_layout);
        setHeaderText("示例应用隐私保护说明");
		showHeaderBackBtn(true);
	}

}
