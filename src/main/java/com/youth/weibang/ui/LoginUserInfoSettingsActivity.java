/*
 * Lets a newly logged-in user fill in profile details before going on to the home tabs. On
 * creation it reads the stored user records for the current uid, binds each settings row to a
 * handler and fills the rows. Edits made through input screens, pickers and dialogs change only
 * the on-screen text and fields of this activity until the confirm button is pressed. Child
 * screens report back through onActivityResult, which routes each result by request code to the
 * pending callback field that was set when that screen opened. On confirm, saveUserInfo reads the
 * displayed values back, maps labels to numeric codes and sends them to the server before the
 * activity finishes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.CityTree;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CityPickerHelper;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CircleImageView;
import com.youth.weibang.widget.CustomInfoItem;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.TimePickerController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Relies on inherited helpers such as getMyUid, the header controls and the waiting dialog. It is
 * also an EventBus subscriber so that it can receive the area data used by the city picker.
 */
public class LoginUserInfoSettingsActivity extends BaseActivity {
	/**
	 * Returned by getKey as this activity's key.
	 */
	public static final String TAG = "LoginUserInfoSettingsActivity";

	/**
	 * Receives the result of editing an existing custom attribute. onActivityResult calls it for
	 * request 47 when the returned type is not 0.
	 */
	private interface ExtendInfoCallback{
		void onExtendInfoResult(String key,String val,String tagid,int showForAll);
	}
	private View avatarView,sexView;
	private CheckBox sexCheckBox;
	private View nameView;
	private TextView nameTitle,nameDesc;
	private View companyView;
	private TextView companyTitle,companyDesc;
	private View qrcodeView;

	private View realNameView;
	private View cityView;
	private TextView cityTitle,realNameTitle;
	private TextView cityDesc,realNameDesc;
	private View birthView;
	private TextView birthTitle,birthDesc;
	private View politicsView;
	private TextView politicsTitle,politicsDesc;
	private View professionView;
	private TextView professionTitle,professionDesc;
	private View workClassView;
	private TextView workClassTitle,workClassDesc;
	private View specialityView;
	private TextView specialityTitle,specialityDesc;
	private View maritalView;
	private TextView maritalTitle,maritalDesc;
	private View commuteView;
	private TextView commuteTitle,commuteDesc;
	private View honourView;
	private TextView honourTitle,honourDesc;

	private TextView addExtendText;
	private LinearLayout extendLayout;

	/**
	 * Set when a custom row is tapped and never cleared, so it keeps pointing at the handler from
	 * the latest tap.
	 */
	private ExtendInfoCallback extendEditCallback = null;
	/**
	 * Set when the add-custom-attribute link is tapped. It is used for request 47 results whose
	 * type is 0.
	 */
	private AddExtendActivity.OnInfoSelectedListener addExtendCallback = null;


	private CircleImageView avatarImage = null;
	/**
	 * Only one text-input callback is pending at a time. Each row overwrites it before opening the
	 * input screen, and accept clears it, so only the most recently opened row receives the
	 * request 258 result.
	 */
	private InputActivity.ValuesCallback inputCallback = null;

	//用户数据
	private UserInfoDef userInfo = null;
	private UserAdditionalDef userAdditional = null;
	/**
	 * Parsed from the stored JSON and possibly null at first. refreshExtendViews replaces null
	 * with an empty list, and fillUserData calls it during onCreate, so the list is non-null once
	 * the activity is set up.
	 */
	List<OrgExtendInfoDef> extendInfos;

	//头像相关
	private String selectedImagePath = "";
	/**
	 * The gallery path and the preset avatar URL compete for the avatar. saveUserInfo uses the
	 * path first, and choosing a preset clears the path.
	 */
	private String avatarUrl = "";

	//所在城市
	private CityNodeDef cityNode = null;
	/**
	 * The value saved under "administration". It holds comma-joined region names built in
	 * handleAreaData, or the stored value when the user picks nothing.
	 */
	private String administrationCode = "";
	public static void start(Activity context) {
		Intent intent = new Intent(context, LoginUserInfoSettingsActivity.class);
		context.startActivity(intent);

	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_user_info_settings);
		EventBus.getDefault().register(this);

		loadUserData();

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Unregisters so that EventBus stops delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching super, and onBackPressed is empty. Back
		// therefore does nothing here, and the screen is left through the confirm button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

	}

	/**
	 * 加载用户信息
	 */
	private void loadUserData() {
		// Both records come from the local database for the current uid. administrationCode stays
		// empty unless the stored administration value is non-empty.
		this.userInfo = UserInfoDef.getDbUserDef(this.getMyUid());
		this.userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
		if (!TextUtils.isEmpty(userAdditional.getAdministration())) {
			this.administrationCode = userAdditional.getAdministration();
		}
		this.extendInfos = OrgExtendInfoDef
				.getOrgExtendInfoDefOfJson(userAdditional.getExtendAttributeJson());

	}

	private void initViews() {
		setHeaderText("完善个人信息");
		// No back button is shown, which matches the disabled back key.
		showHeaderBackBtn(false);
		// Confirm shows the waiting dialog and starts every save call, then navigates home 300 ms
		// later. The delayed navigation is posted unconditionally and does not wait for any server
		// response.
		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWaittingDialog();
	            saveUserInfo();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finishAndGoHome();
					}
				}, 300);


			}
		});
		//头像
	    avatarView = findViewById(R.id.user_info_avatar_view);
		//性别
	    sexView = findViewById(R.id.user_info_sex_view);
		// In saveUserInfo a checked box sends sex "1" and an unchecked box sends "2".
		sexCheckBox = (CheckBox) sexView.findViewById(R.id.common_sex_checkbox);
		//昵称
	    nameView = findViewById(R.id.user_info_name_view);
		nameTitle = ((TextView) nameView.findViewById(R.id.settings_item_title_tv));
		nameDesc = ((TextView) nameView.findViewById(R.id.settings_item_desc_tv));
		//单位
	    companyView = findViewById(R.id.user_info_company_view);
		companyTitle = ((TextView) companyView.findViewById(R.id.settings_item_title_tv));
		companyDesc = ((TextView) companyView.findViewById(R.id.settings_item_desc_tv));
		//二维码
	    qrcodeView = findViewById(R.id.user_info_qrcode_view);
		//姓名
	    realNameView = findViewById(R.id.user_info_real_name_view);
		//城市
		cityView = findViewById(R.id.user_info_city_view);
		cityTitle =  (TextView) cityView.findViewById(R.id.settings_item_title_tv);
		realNameTitle =  (TextView) realNameView.findViewById(R.id.settings_item_title_tv);
		cityDesc =  (TextView) cityView.findViewById(R.id.settings_item_desc_tv);
		realNameDesc =  (TextView) realNameView.findViewById(R.id.settings_item_desc_tv);
		//生日
		birthView = findViewById(R.id.user_info_birth_view);
		birthTitle = (TextView) birthView.findViewById(R.id.settings_item_title_tv);
		birthDesc = (TextView) birthView.findViewById(R.id.settings_item_desc_tv);
		//政治面貌
		politicsView = findViewById(R.id.user_info_politics_view);
		politicsTitle = (TextView) politicsView.findViewById(R.id.settings_item_title_tv);
		politicsDesc = (TextView) politicsView.findViewById(R.id.settings_item_desc_tv);
		//职业
	    professionView = findViewById(R.id.user_info_profession_view);
		professionTitle =  (TextView) professionView.findViewById(R.id.settings_item_title_tv);
		professionDesc =  (TextView) professionView.findViewById(R.id.settings_item_desc_tv);
		//工种
		workClassView = findViewById(R.id.user_info_work_class_view);
		workClassTitle = (TextView) workClassView.findViewById(R.id.settings_item_title_tv);
		workClassDesc = (TextView) workClassView.findViewById(R.id.settings_item_desc_tv);
		//特长
		specialityView = findViewById(R.id.user_info_goodat_view);
		specialityTitle = (TextView) specialityView.findViewById(R.id.settings_item_title_tv);
		specialityDesc = (TextView) specialityView.findViewById(R.id.settings_item_desc_tv);
		//婚姻状况
		maritalView = findViewById(R.id.user_info_married_view);
		maritalTitle = (TextView) maritalView.findViewById(R.id.settings_item_title_tv);
		maritalDesc = (TextView) maritalView.findViewById(R.id.settings_item_desc_tv);
		//异地通勤
		commuteView = findViewById(R.id.user_info_ydtq_view);
		commuteTitle = (TextView) commuteView.findViewById(R.id.settings_item_title_tv);
		commuteDesc = (TextView) commuteView.findViewById(R.id.settings_item_desc_tv);
		//最高荣誉
		honourView = findViewById(R.id.user_info_honour_view);
		honourTitle = (TextView) honourView.findViewById(R.id.settings_item_title_tv);
		honourDesc = (TextView) honourView.findViewById(R.id.settings_item_desc_tv);
		//添加自定义
	    addExtendText = (TextView) findViewById(R.id.login_user_info_add_extendAttribute_tv);
		extendLayout = (LinearLayout) findViewById(R.id.user_info_extend_layout);

		avatarImage = (CircleImageView) findViewById(R.id.user_info_setting_h_img);

		//初始化字符
		nameTitle.setText("昵称");
		companyTitle.setText("单位");
		realNameTitle.setText("姓名");
		cityTitle.setText("城市");
		birthTitle.setText("出生年月");
		politicsTitle.setText("政治面貌");
		professionTitle.setText("职业");
		workClassTitle.setText("工种");
		specialityTitle.setText("特长");
		maritalTitle.setText("婚姻状况");
		commuteTitle.setText("是否异地通勤");
		honourTitle.setText("最高荣誉");

		//设置默认头像
		avatarImage.setImageResource(SkinResources.getDefaultAvatarId(LoginHelper.getDefaultLoginThemeStyle(this), true));

		// Both marker views are assumed to have GradientDrawable backgrounds. They are tinted with
		// the current theme's main color.
		GradientDrawable drawable1 = (GradientDrawable) findViewById(R.id.persion_detail_left__first_v).getBackground();
		drawable1.setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));
		GradientDrawable drawable2 = (GradientDrawable) findViewById(R.id.login_user_info_detail_left_two_v).getBackground();
		drawable2.setColor(getResources().getColor(SkinResources.getMainColorRes(getAppTheme())));

		// Listeners are bound before the data is filled. Filling sets only text and check state,
		// so the order does not trigger any handler.
		bindClickListeners();

		fillUserData();
	}

	private void bindClickListeners() {
		//更改头像
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAvatarPicker();
			}
		});
		//更改昵称
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the input screen returns, onActivityResult wraps its text under the key
				// "string" and calls this callback, which copies the text into the row.
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						nameDesc.setText(data);
						inputCallback = null;
					}
				};
				// The 20 passed here is the same limit named in the hint; each row below pairs its
				// length argument with its hint in the same way.
				AppNavigator.openInput(LoginUserInfoSettingsActivity.this, "个人昵称", nameDesc.getText().toString(), "请输入个人昵称（20字以内）", 20, 0);
			}
		});
		companyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						companyDesc.setText(data);
						inputCallback = null;
					}
				};
				AppNavigator.openInput(LoginUserInfoSettingsActivity.this, "单位名称", companyDesc.getText().toString(), "请输入单位名称（50字以内）", 50, 0);
			}
		});
		//查看二维码
		qrcodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTwoDimenCodeActivity.start(LoginUserInfoSettingsActivity.this, true);
			}
		});
		//真实姓名
		realNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						realNameDesc.setText(data);
						inputCallback = null;
						values.put("full_name", data);
					}
				};
				AppNavigator.openInputWithNullFlag(LoginUserInfoSettingsActivity.this, "姓名", realNameDesc.getText().toString(), "请输入您的姓名(20字以内)", 20, 0, true);
			}
		});
		//城市选择
		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This does not open a picker directly. It asks the server for the administrative
				// area collection; the reply arrives as a WbEvent in onEventMainThread, which
				// passes it to handleAreaData to show the picker.
				ChatApiHelper.getSysAdministrationCollectionByMarriage(getMyUid());
			}
		});
		//出生年月
		birthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthDatePicker();
			}
		});
		//政治面貌
		politicsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						politicsDesc.setText(data);
						inputCallback = null;
						values.put("political_status", data);
					}
				};
				AppNavigator.openInputWithNullFlag(LoginUserInfoSettingsActivity.this, "政治面貌", politicsDesc.getText().toString(), "请填写政治面貌(20字以内)", 20, 0, true);
			}
		});
		//当前职业
		professionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseProfession();
			}
		});
		//工种
		workClassView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						workClassDesc.setText(data);
						inputCallback = null;
						values.put("branch_of_work", data);
					}
				};
				AppNavigator.openInputWithNullFlag(LoginUserInfoSettingsActivity.this, "工种", workClassDesc.getText().toString(), "请填写工种(50字以内)", 50, 0, true);
			}
		});
		//特长
		specialityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						specialityDesc.setText(data);
						inputCallback = null;
						values.put("speciality", data);
					}
				};
				AppNavigator.openInputWithNullFlag(LoginUserInfoSettingsActivity.this, "特长", specialityDesc.getText().toString(), "请填写特长(300字以内)", 300, 0, true);
			}
		});
		//婚姻状态
		maritalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMaritalPicker();
			}
		});
		//异地通勤
		commuteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommutePicker();
			}
		});
		//最高荣誉
		honourView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCallback = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String data = values.getAsString("string");
						//修改数据
						honourDesc.setText(data);
						inputCallback = null;
						values.put("blue_ribbon", data);
					}
				};
				AppNavigator.openInputWithNullFlag(LoginUserInfoSettingsActivity.this, "最高荣誉", honourDesc.getText().toString(), "请填写最高荣誉(500字以内)", 500, 0, true);
			}
		});
		//添加自定义
		addExtendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The child count of extendLayout equals the size of extendInfos after each
				// refresh, so this caps custom attributes at 30.
				if(extendLayout != null && extendLayout.getChildCount() >= 30){
					ToastUtils.showToastText(LoginUserInfoSettingsActivity.this, "最多只能添加30个自定义信息");
					return;
				}
				addExtendCallback = new AddExtendActivity.OnInfoSelectedListener() {
					@Override
					public void onSelected(String keyStr, String valStr, String tagid,int showForAll) {
						// The new entry takes the tag id returned by AddExtendActivity, which is
						// the random UUID passed at launch. It becomes the entry's extendId, which
						// later edits and deletes match against.
						extendInfos.add(OrgExtendInfoDef.newDef(tagid,keyStr,valStr,showForAll));
						refreshExtendViews();
					}
				};
				// Launch arguments are an empty name and value, type 0 for adding, a fresh UUID as
				// the tag id, and 2. Type 0 is what sends the result to addExtendCallback in
				// onActivityResult.
				AddExtendActivity.startWithId(LoginUserInfoSettingsActivity.this,"","",0, UUID.randomUUID().toString(),2);
			}
		});
	}


	/**
	 * 填充数据
	 */
	private void fillUserData() {

		//头像
		if (!TextUtils.isEmpty(this.userInfo.getAvatarUrl())) {
			// With an empty URL, the default avatar set in initViews remains.
			ImageDisplayHelper.displayRoundedWithMode(1, this.userInfo.getAvatarUrl(), this.avatarImage);
		}
		// "1" checks the box and "2" unchecks it. Any other value leaves the box in its layout
		// default state.
		if (TextUtils.equals("1", userInfo.getSex())) {
			sexCheckBox.setChecked(true);
		}else if(TextUtils.equals("2",userInfo.getSex())){
			sexCheckBox.setChecked(false);
		}
		//昵称
		nameDesc.setText(userInfo.getNickname());
		//单位
		companyDesc.setText(userInfo.getCompany());
		//城市
		cityDesc.setText(AppNavigator.getDisplayCityName(userAdditional.getAdministration()));
		//姓名
		realNameDesc.setText(AppNavigator.getDisplayCityName(userAdditional.getFullName()));
		//生日
		birthDesc.setText(userAdditional.getDateBirth() > 0 ? TimeUtils.formatDateTimeWithPattern(userAdditional.getDateBirth(), "yyyy-MM-dd") : "");
		//政治面貌
		politicsDesc.setText(userAdditional.getPoliticalStatus());
		//职业
		professionDesc.setText(userInfo.getProfession());
		//工种
		workClassDesc.setText(userAdditional.getBranchWork());
		//特长
		specialityDesc.setText(userAdditional.getSpeciality());
		//婚姻状况
		if(userAdditional.getMaritalStatus() == 0){
			maritalDesc.setText("");
		}else if(1 == userAdditional.getMaritalStatus()){
			maritalDesc.setText("未婚");
		}else if(2 == userAdditional.getMaritalStatus()){
			maritalDesc.setText("已婚");
		}else if(3 == userAdditional.getMaritalStatus()){
			maritalDesc.setText("离异");
		}
		//是否异地通勤
		if(userAdditional.getMultiCommuting() == 0){
			commuteDesc.setText("");
		}else if(1 == userAdditional.getMultiCommuting()){
			commuteDesc.setText("是");
		}else if(2 == userAdditional.getMultiCommuting()){
			commuteDesc.setText("否");
		}
		//最高荣誉
		honourDesc.setText(userAdditional.getBlueRibbon());
		//自定义属性
		refreshExtendViews();
	}

	/**
	 * 保存用户信息到网络
	 */
	private void saveUserInfo() {
        //头像
		if(!TextUtils.isEmpty(selectedImagePath)){
			// A gallery image is compressed and uploaded. Otherwise a chosen preset URL is sent.
			// When neither is set, no avatar request is made.
			uploadAvatar(selectedImagePath);
		}else if(!TextUtils.isEmpty(avatarUrl)){
			ChatApiHelper.uploadDefaultAvatar(getMyUid(),avatarUrl);
		}

		// Nickname, company and sex go through updateUserInfo. The remaining profile fields go
		// through modifyUserAdditionalAttr further down.
		HashMap<String, String> params = new HashMap<>();
		//性别
		params.put("sex", this.sexCheckBox.isChecked() ? "1" : "2");
		//昵称
		params.put("nickname", nameDesc.getText().toString());
		//单位
		params.put("company", companyDesc.getText().toString());
		ChatApiHelper.updateUserInfo(this.getMyUid(), params);

		ContentValues values = new ContentValues();

		//真实姓名
		values.put("full_name", realNameDesc.getText().toString());
		//异地通勤
		String stringCommute = commuteDesc.getText().toString();
		// Commute text is mapped back to a code: "是" gives 1, "否" gives 2, and empty or any other
		// text gives 0.
		int commute = 0;
		if(TextUtils.equals(stringCommute,"是")){
			commute = 1;
		}else if(TextUtils.equals(stringCommute,"否")){
			commute = 2;
		}
		values.put("whether_elsewhere_commuting", commute);
		//婚姻状态
		String stringMarital = "";
		if (TextUtils.isEmpty(maritalDesc.getText().toString())) {
			stringMarital = "";
		}else{
			stringMarital = maritalDesc.getText().toString();
		}
		// Marital text is mapped back with the same codes fillUserData uses: "未婚" gives 1, "已婚"
		// gives 2, "离异" gives 3, and blank gives 0.
		int maritalInt = 0;
		if (TextUtils.equals(stringMarital, "已婚")) {
			maritalInt = 2;
		}else if(TextUtils.equals(stringMarital, "未婚")){
			maritalInt = 1;
		}else if(TextUtils.equals(stringMarital,"离异")){
			maritalInt = 3;
		}
		values.put("marital_status",maritalInt);
		//最高荣誉
		values.put("blue_ribbon", honourDesc.getText().toString());
		//专业领域特长
		values.put("speciality", specialityDesc.getText().toString());
		//工种
		values.put("branch_of_work", workClassDesc.getText().toString());
		//政治面貌
		values.put("political_status", politicsDesc.getText().toString());
		//保存出生年月
		if(TextUtils.isEmpty(birthDesc.getText().toString())) {
			values.put("date_of_birth", -1);
		}else{
			long birth = TimeUtils.parseDateTime(birthDesc.getText().toString(), "yyyy-MM-dd");
			values.put("date_of_birth",birth);
		}
		//地区码
		values.put("administration",administrationCode);
		//自定义属性
		values.put("custom_attribute",OrgExtendInfoDef.ListDeftoString(extendInfos));

		ChatApiHelper.modifyUserAdditionalAttr(getMyUid(), values);
	}

	/**
	 * Rebuilds every custom row from extendInfos, so callers change the list first and then call
	 * this. Each row carries its entry's extendId as the item uid, which is how edit results and
	 * deletions find their entry.
	 */
	private void refreshExtendViews(){
		if(extendInfos == null){
			extendInfos = new ArrayList<>();
		}
		extendLayout.removeAllViews();
		for(final OrgExtendInfoDef def : extendInfos){
			View infoView = new CustomInfoItem.Builder(LoginUserInfoSettingsActivity.this,false)
					.setNameText(def.getTitle())
					.setShowForAllValue(def.getShowForAll())
					.setNameTextColor(R.color.wb3_setting_color_default)
					.setValueText(def.getContent())
					.setCallback(new CustomInfoItem.Callback() {
						@Override
						public void onDeleteClick(CustomInfoItem item) {
							deleteExtendItem(item);
						}

						@Override
						public void onItemClick(CustomInfoItem item) {
							// The edit result carries back the uid passed at launch. Every entry
							// whose extendId equals it gets the new title, content and visibility,
							// and then the rows are rebuilt.
							extendEditCallback = new ExtendInfoCallback() {
								@Override
								public void onExtendInfoResult(String key, String val, String tagid, int showForAll) {
									//刷新
									for(int i = 0;i <extendInfos.size();i++){
										if(extendInfos.get(i).getExtendId().equals(tagid)) {
											extendInfos.get(i).setContent(val);
											extendInfos.get(i).setTitle(key);
											extendInfos.get(i).setShowForAll(showForAll);
										}
									}
									refreshExtendViews();
								}
							};
							// Type 1 marks an edit, so onActivityResult sends the result to
							// extendEditCallback. The row's uid is passed as the tag id so that it
							// can be matched on return.
							AddExtendActivity.startWithId(LoginUserInfoSettingsActivity.this,item.getName(),item.getValue(),1,item.getUid(),2);
						}
					})
					.createWithUid(def.getExtendId());
			extendLayout.addView(infoView);
		}
	}
	private void deleteExtendItem(final CustomInfoItem item) {
		DialogUtil.showNormalTextDialog(this,"温馨提示","确定删除该信息", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This runs only after the user confirms the dialog. It removes the entry whose
				// extendId matches the row's uid and then rebuilds the rows.
				for(int i = 0;i <extendInfos.size();i++){
					if(extendInfos.get(i).getExtendId().equals(item.getUid())){
						extendInfos.remove(i);
					}
				}
				refreshExtendViews();
			}
		});
	}

	/**
	 * 完成并跳入应用首页
	 */
	private void finishAndGoHome() {
		// The waiting dialog shown by the confirm button is hidden before the home tabs open and
		// this activity finishes.
		hideWaittingDialog();

		HomeTabsActivity.startTabs(this);
		finishActivity();

		ActivityHelper.slideInFromRightTransition(this);
	}

	/**
	 * 显示头像选择
	 */
	private void showAvatarPicker() {
		// Without a network connection the menu is not shown.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToastText(this, "请检查网络连接");
			return;
		}

		List<ListMenuItem> menuItems = new ArrayList<>();
		//从相册中选择
		menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
			@Override
			public void onItemClick() {
				// The gallery result is handled under request code 27 in onActivityResult.
				AppNavigator.pickSingleMedia(LoginUserInfoSettingsActivity.this);
			}
		}));
		//预设头像
		menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
			@Override
			public void onItemClick() {
				// The preset avatar screen returns its choice under request code 4104.
				AppNavigator.openAvatarSelect(LoginUserInfoSettingsActivity.this,
						userInfo.getAvatar(),0, SelectAvatarActivity.USAGE_USER);
			}
		}));

		ListDialogs.showListDialog(this, "修改头像", menuItems);
	}

	/**
	 * 处理图片选择结果
	 */

	private void handleImageResult(List<ContentValues> images) {
		Timber.i("onSelectImgResult >>> images = %s", images);
		// A null or empty result leaves the current avatar choice untouched.
		if (images == null || images.size() <= 0) {
			return;
		}

		// Only the first picked image is used. Its path is kept for saveUserInfo, so nothing is
		// uploaded until confirm, and the image is shown at once from a file URI.
		selectedImagePath = images.get(0).getAsString("path");
		Uri fileUri = Uri.fromFile(new File(selectedImagePath));
		String imageUri = fileUri.toString();

		Timber.i("loadUri >>> imageUri = %s", imageUri);
		ImageDisplayHelper.displayRoundedWithMode(1, imageUri, this.avatarImage);
	}



	/**
	 * 修改用户头像
	 */
	private void uploadAvatar(String imageUrl) {
		// The image is compressed first, and the compressed file's bytes and name are uploaded.
		// onError is empty, so a failed compression sends nothing and shows nothing.
		BitmapUtils.compressImage(this, imageUrl, new DownloadCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(File file) {
				if (file != null && file.exists()) {

					ChatApiHelper.updateUserAvatar(getMyUid(), getMyUid(), FileUtils.getFileData(file), file.getName());

				}
			}

			@Override
			public void onError(Throwable e) {
			}
		});
	}


	/**
	 * 出生日期选择
	 */
	private void showBirthDatePicker() {
		TimePickerController dbPicker = new TimePickerController(this);
		// The current field text is parsed as the picker's starting date.
		long timeMills = TimeUtils.parseDateTime(birthDesc.getText().toString(), "yyyy-MM-dd");
		dbPicker.setTitleAndTime("选择出生日期", timeMills);
		dbPicker.setCallback(new TimePickerController.DateSelectCallback() {
			@Override
			public void onCancel() {
				// Cancelling clears the shown date, so saveUserInfo will send -1 for the birth
				// date.
				birthDesc.setText("");
				ContentValues values = new ContentValues();
				//清除出生日期
				values.put("date_of_birth", -1);
			}

			@Override
			public void onConfirm(long dateMillis) {
				// The picked time is reduced to yyyy-MM-dd text. saveUserInfo parses that text
				// again, so the time of day is dropped.
				birthDesc.setText(TimeUtils.formatDateTimeWithPattern(dateMillis, "yyyy-MM-dd"));
				ContentValues values = new ContentValues();
				values.put("date_of_birth", dateMillis);
			}
		});
	}

	/**
	 * 选择当前婚姻状态
	 */
	private void showMaritalPicker() {
		String marital = maritalDesc.getText().toString();
		// Each option is pre-checked when it equals the current text. Its type_int matches the
		// code saveUserInfo derives from the same label.
		List<ContentValues> items = new ArrayList<>();

		ContentValues item1 = new ContentValues();
		item1.put("item_str", "未婚");
		item1.put("item_checked", TextUtils.equals(marital, "未婚"));
		item1.put("type_int", 1);
		items.add(item1);

		ContentValues item2 = new ContentValues();
		item2.put("item_str", "已婚");
		item2.put("item_checked", TextUtils.equals(marital, "已婚"));
		item2.put("type_int", 2);
		items.add(item2);

		ContentValues item3 = new ContentValues();
		item3.put("item_str", "离异");
		item3.put("item_checked", TextUtils.equals(marital, "离异"));
		item3.put("type_int", 3);
		items.add(item3);

		DialogUtil.showBottomMultiSelectWithClear(this, items, false, new DialogUtil.SelectionListener() {
			@Override
			public void onSelectionConfirmed(List<ContentValues> selected) {
				// Only the first selected item is used. An empty or null selection blanks the
				// field, which saveUserInfo then saves as code 0.
				int marietalInt = 0;
				ContentValues values = new ContentValues();
				if (selected != null && selected.size() > 0) {
					String val = selected.get(0).getAsString("item_str");
					maritalDesc.setText(val);
					if (TextUtils.equals(val, "已婚")) {
						marietalInt = 2;
					}else if(TextUtils.equals(val,"未婚")){
						marietalInt = 1;
					}else if(TextUtils.equals(val,"离异")){
						marietalInt = 3;
					}
				} else {
					maritalDesc.setText("");
				}
				values.put("marital_status", marietalInt);
			}
		}, new DialogUtil.ClearListener() {
			@Override
			public void onClearAll() {}
		});
	}

	/**
	 * 异地通勤选择
	 */
	private void showCommutePicker(){
		// Same pattern as the marital picker: two options, pre-checked from the current text.
		String commute = commuteDesc.getText().toString();
		List<ContentValues> items = new ArrayList<>();

		ContentValues item1 = new ContentValues();
		item1.put("item_str", "是");
		item1.put("item_checked", TextUtils.equals(commute, "是"));
		item1.put("type_int", 1);
		items.add(item1);

		ContentValues item2 = new ContentValues();
		item2.put("item_str", "否");
		item2.put("item_checked", TextUtils.equals(commute, "否"));
		item2.put("type_int", 2);
		items.add(item2);

		DialogUtil.showBottomMultiSelectWithClear(this, items, false, new DialogUtil.SelectionListener() {
			@Override
			public void onSelectionConfirmed(List<ContentValues> selected) {
				// The first selection sets the text. An empty selection blanks it, which saves as
				// code 0.
				int commuteInt = 0;
				ContentValues values = new ContentValues();
				if (selected != null && selected.size() > 0) {
					String val = selected.get(0).getAsString("item_str");
					commuteDesc.setText(val);
					if (TextUtils.equals(val, "是")) {
						commuteInt = 1;
					}else if(TextUtils.equals(val,"否")){
						commuteInt = 2;
					}
				} else {
					commuteDesc.setText("");
				}
				values.put("whether_elsewhere_commuting", commuteInt);
			}
		}, new DialogUtil.ClearListener() {
			@Override
			public void onClearAll() {}
		});

	}

	/**
	 * 职业选择
	 */
	public void chooseProfession() {
		// The current profession is passed as "curVal", and the result comes back under request
		// code 26.
		Intent intent = new Intent(this, ChoiceIndustryActivity.class);
		intent.putExtra("curVal", professionDesc.getText().toString());
		startActivityForResult(intent, 26);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed only by request code; resultCode is never checked. Most branches do
		// nothing when data is null, which is the case when a child screen is closed without a
		// result.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 47:{
				if (data != null) {
					String keyStr = data.getStringExtra("name");
					String valStr = data.getStringExtra("value");
					int type = data.getIntExtra("type",0);
					String id = data.getStringExtra("id");
					// The visibility flag defaults to 2 when the extra is absent.
					int showForAll = data.getIntExtra("showforall",2);
					// Type 0 means a new attribute when the add callback is set. Any other case
					// goes to the edit callback if one exists, and otherwise the result is
					// dropped.
					if(type == 0 && addExtendCallback != null) {
						addExtendCallback.onSelected(keyStr, valStr, id,showForAll);
					}else if(extendEditCallback != null){
						extendEditCallback.onExtendInfoResult(keyStr,valStr,id,showForAll);
					}
				}

				break;
			}
			case 258:{
				if (data != null) {
					if (inputCallback != null) {
						// The result is repacked under the key "string", which every input
						// callback reads.
						String inputString = data.getStringExtra("input_content");
						String colorString = data.getStringExtra("color_str");
						ContentValues values = new ContentValues();
						values.put("string", inputString);
						values.put("color_str", colorString);
						inputCallback.accept(values);
					}
				}

				break;
			}
			case 25: {//选择行政地区
				if (data != null) {
					// Only the display text changes here, and only when the name is non-empty.
					// administrationCode is not touched by this branch.
					cityNode = data.getParcelableExtra("gbdjek.intent.action.CITY_NODE_DEF");
					String desc = AppNavigator.getCityDisplayName(cityNode);
					if(!TextUtils.isEmpty(desc)){
						cityDesc.setText(desc);
					}
				}
				break;
			}
			case 26: {//选择职业
				if (data != null) {
					String str = data.getStringExtra("curProfession");
					professionDesc.setText(str);
				}
				break;
			}
			case 27: {//选择了头像
				List<ContentValues> results = MatisseResultParser.parseResult(data);
				handleImageResult(results);
				break;
			}
			case 4104: {//选择了预设头像
				if (data != null) {
					// A non-empty preset URL replaces the preview and clears the gallery path, so
					// saveUserInfo sends the preset. An empty URL changes nothing.
					avatarUrl = data.getStringExtra("avatar_url");
					if(!TextUtils.isEmpty(avatarUrl)) {
						ImageDisplayHelper.displayRoundedWithMode(1, avatarUrl, this.avatarImage);
						selectedImagePath = "";
					}
				}

				break;
			}



		}
	}

	/**
	 * Builds the province, city and district lists from the server JSON and opens the picker with
	 * administrationCode as its starting value. A parse failure throws JSONException to the
	 * caller.
	 */
	private void handleAreaData(JSONObject data) throws JSONException {
		CityTree cityTree = new CityTree();
		cityTree.parseCityTree(data);
		CityPickerHelper.showCityPicker(LoginUserInfoSettingsActivity.this, cityTree.getProvinces(), cityTree.getCities(), cityTree.getDistricts(), administrationCode, true, new CityPickerHelper.OnCityPickListener() {
			@Override
			public void onClear() {
				// Clearing empties both the display text and the code, so the save sends an empty
				// administration value.
				cityDesc.setText("");
				administrationCode = "";
			}

			@Override
			public void onCityPicked(String province, String city, String district, String adcode) {
				// For a province name containing "市", all three parts are shown, for example
				// "北京市,北京市,朝阳区". Otherwise a real district gives "city,district", and failing that
				// the city, or the province when the city is empty or "不限".
				String w = null;
				if (province.contains("市")) {
					w = province + "," + city + "," + district;
				} else {
					if (!TextUtils.isEmpty(district) && !district.equals("不限")) {
						w = city + "," + district;
					} else {
						w = (!TextUtils.isEmpty(city) && !city.equals("不限")) ? city : province;
					}
				}
				// Removes "不限" segments that are left in the text, for example "广东省,广州市,不限"
				// becomes "广东省,广州市".
				w = w.replace("不限,","");
				w = w.replace(",不限","");

				// The saved code always starts from all three parts and then has its "不限" segments
				// stripped: "广东省,不限,不限" becomes "广东省,不限" after the first replace and "广东省" after
				// the second.
				administrationCode = province + "," + city + "," + district;
				administrationCode = administrationCode.replace("不限,","");
				administrationCode = administrationCode.replace(",不限","");

				cityDesc.setText(w);
			}
		});
	}

	/**
	 * EventBus calls this on the main thread because of the onEventMainThread method name. Only
	 * the area-collection action is handled.
	 */
	public void onEventMainThread(WbEvent event){

		if(WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getAction()) {

			// A code other than 200 is ignored, so no picker appears.
			if (event.getCode() != 200) {

			} else {
				if(event.getPayload() == null){
					return;
				}
				try {
					// The payload is cast to JSONObject; a JSONException from parsing is printed
					// and no picker is shown.
					handleAreaData((JSONObject) event.getPayload());
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}else if(WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == event.getAction()){

			if(event.getPayload() == null){
				return;
			}
			try {
				handleAreaData((JSONObject) event.getPayload());
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
}
