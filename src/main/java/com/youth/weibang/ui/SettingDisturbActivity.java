/*
 * Shows five switches: refuse calls, refuse stranger messages, refuse being found by search, and
 * require verification when adding a friend or an organization. onCreate binds the switches and
 * attaches their callbacks, then sets each one from the user's stored UserConfigDef. Each tap
 * sends the switch's current state to ApiManager.updateUserConfig under a fixed config key. This
 * page does not register for result events, so a failed save is not reflected back on the switch.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.widget.WBSwitchButton;

import timber.log.Timber;

/****
 * 免打扰
 * 
 * */
public class SettingDisturbActivity extends BaseActivity {

	/**
	 * Returned by getKey; because it comes from the class name, it follows a rename of the class.
	 */
	public String		activityKey = SettingDisturbActivity.class.getSimpleName();

	// views
	WBSwitchButton refuseCallSwitch;
	WBSwitchButton refuseStrangerMsgSwitch;
	WBSwitchButton refuseSearchedSwitch;
	WBSwitchButton validateAddFriendSwitch;
	WBSwitchButton validateAddOrgSwitch;


	/**
	 * 界面UI初始化
	 */
	private void initViews() {

		refuseCallSwitch = (WBSwitchButton) findViewById(R.id.refuse_call);
		refuseStrangerMsgSwitch = (WBSwitchButton) findViewById(R.id.refuse_stranger_msg);
		refuseSearchedSwitch = (WBSwitchButton) findViewById(R.id.refuse_searched);
		validateAddFriendSwitch = (WBSwitchButton) findViewById(R.id.validate_add_friend);
		validateAddOrgSwitch = (WBSwitchButton) findViewById(R.id.validate_add_org);

		// Each callback sends one key with the switch's isOpen() value; the five keys match the
		// five UserConfigDef getters used in loadSwitchStates.
		refuseCallSwitch.setClickCallback(new View.OnClickListener() {
			@Override public void onClick(View v) {
				saveUserConfig("refuse_call_status", refuseCallSwitch.isOpen());
			}
		});

		refuseStrangerMsgSwitch.setClickCallback(new View.OnClickListener() {
			@Override public void onClick(View v) {
				saveUserConfig("refuse_stranger_msg", refuseStrangerMsgSwitch.isOpen());
			}
		});

		refuseSearchedSwitch.setClickCallback(new View.OnClickListener() {
			@Override public void onClick(View v) {
				saveUserConfig("refuse_searched", refuseSearchedSwitch.isOpen());
			}
		});

		validateAddFriendSwitch.setClickCallback(new View.OnClickListener() {
			@Override public void onClick(View v) {
				saveUserConfig("validate_add_friend", validateAddFriendSwitch.isOpen());
			}
		});

		validateAddOrgSwitch.setClickCallback(new View.OnClickListener() {
			@Override public void onClick(View v) {
				saveUserConfig("validate_add_org", validateAddOrgSwitch.isOpen());
			}
		});

	}
	
	/**
	 * 保存个人配置信息
	 * @param key : 参数的key
	 * @param value: 参数的值(是否相关)
	 */
	private void saveUserConfig(String key, boolean value) {
		// Logs the change, then sends it for the current uid as returned by getMyUid at call time.
		Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", key, value);
		ApiManager.updateUserConfig(getMyUid(), key, value);
	}
	
	/**
	 * 从数据库中读取相关的信息
	 */
	private void loadSwitchStates() {
		// Reads the stored config for the current user; called once from onCreate after initViews,
		// so every switch field is already bound.
		UserConfigDef config = UserConfigDef.getDbConfigDef(getMyUid());

		refuseCallSwitch.setState(config.isRefuseCallStatus());
		refuseStrangerMsgSwitch.setState(config.isRefuseStrangerMsg());
		refuseSearchedSwitch.setState(config.isRefuseSearched());
		validateAddFriendSwitch.setState(config.isValidateAddFriend());
		validateAddOrgSwitch.setState(config.isValidateAddOrg());
	}

	@Override
	public String getKey() {
		return activityKey;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_settingdisturb);
		setHeaderText("免打扰");
		showHeaderBackBtn(true);
		// initViews must run before loadSwitchStates, which uses the switch fields that initViews
		// assigns.
		initViews();
		loadSwitchStates();
     }
}
