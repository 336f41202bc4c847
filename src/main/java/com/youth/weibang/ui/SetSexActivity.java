/*
 * Edits the user's sex with one checkbox, checked for "1" and unchecked for "2", and sends each
 * change to the server at once through ApiManager.updateUserInfo.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSexActivity extends BaseActivity {
	private static final String setSexKey = "SetSexActivity";

	@Override
	public String getKey() {
		return setSexKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_sex_activity);
		setHeaderText("性别");
		final CheckBox sexCheckBox = (CheckBox) findViewById(R.id.set_sex_chb);
		showHeaderBackBtn(true);
		String sex = getIntent().getStringExtra("sex");
		// Any other or missing "sex" extra leaves the checkbox in its layout default.
		if("1".equals(sex)) {
			sexCheckBox.setChecked(true);
		}else if("2".equals(sex)) {
			sexCheckBox.setChecked(false);
		}
		sexCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves on every click with no confirm step; isChecked already reflects the toggle
				// when the listener runs.
				saveSex(sexCheckBox.isChecked()?"1":"2");
			}
		});
	}
	
	private void saveSex(String sex) {
		JSONObject body = new JSONObject();
		try {
			// The body has a single field, e.g. {"sex":"1"}.
			body.put("sex", sex);
			ApiManager.updateUserInfo(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
