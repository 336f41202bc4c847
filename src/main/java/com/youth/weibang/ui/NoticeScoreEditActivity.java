/*
 * Lets an organization member compose a score-type notice board post: a title, a required
 * description, an optional top picture, a list of text or picture score options, and end-time,
 * anonymity and result-visibility settings. onCreate registers with EventBus and reads the org id
 * before firing org-list and account requests. Those results come back through onEventMainThread,
 * as do upload results, SMS cost info and the send result. Recipient and validity settings live in
 * NoticeEditConfigWidget and are copied into this activity's fields by loadConfigValues, at start
 * and each time the settings panel collapses. Publishing runs submitScore, which validates and
 * builds scoreListDef, then goes through either an SMS text dialog and cost lookup or a plain
 * confirm dialog, and ends in sendScore.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogListAdapterBottom;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1.NoticeBoardLevel;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ScoreListDef.ScoreType;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.widget.VoteItemView2;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class NoticeScoreEditActivity extends BaseActivity {

	private static final String		TAG 					= "NoticeScoreEditActivity";
	private RadioGroup				radioGroup;					// 题目类型
	private EditText				titleEt;
	private EditText				descEt;
	private ImageView				mainPicIv;
	private LinearLayout			itemsRootView;
	private WBSwitchButton			moreSettingSwitch;
	private TextView				endTimeTv;
	private TextView				anonymityTv;
	private CustomDialog			timePickerDialog;
	private CustomDialog			anonymityDialog;
	
	private ScoreListDef scoreListDef;							// 用于发送
	private CustomDialog			resultDialog;
	private Button					commitBtn;

	private TextView				resultTv;		// 是否显示结果

	private Calendar				calendar;					// 用于时间选择器
	private PrintButton				removePicBtn;
	private PieProgressBar			mainPicProgress;

	private TextView				defaultTv;

	/**
	 * Zero means the notice has no expiry. showEndTime shows the permanent label for 0, and the
	 * picker and submit checks compare against this value only when it is positive.
	 */
	private long 					overdueTime 		= 0;	// 公告有效时间
	/**
	 * Zero means no end time has been picked yet. A positive value seeds the picker calendar the
	 * next time it opens. submitScore does not read this field; it parses the end-time label
	 * instead.
	 */
	private long 					closeTime 			= 0;	// 评分结束时间
	private boolean					containMyOrg 		= false;
	private NoticeBoardLevel 		noticeLevel 		= NoticeBoardLevel.NONE;
	/**
	 * Recipient sub-organization ids exactly as the config widget supplies them; passed unchanged
	 * to the SMS cost and send calls.
	 */
	private String 					subIds 				= "";
	private int 					subIdCount 			= 0;
	/**
	 * Comma-separated integers from the config widget, converted by parseSubIds into a
	 * List<Integer> before each API call.
	 */
	private String 					sendToUserLevels 	= "";
	private boolean 				sendSmsOpen 		= false;
	private boolean 				sendSmsAll 			= false;
	private boolean 				needConfirm 		= false;

	private String 					orgId;
	/**
	 * Set to TEXT in readIntent and changed by the radio group. It decides which fields of each
	 * option row are read and validated at submit time.
	 */
	private ScoreType 				scoreType	= null;
	/**
	 * Holds the same option rows as itemsRootView, in display order. Every add, remove and clear
	 * updates both, so sequence numbers and hint numbers line up with what is shown.
	 */
	private List<VoteItemView2> 	voteItems		= null;
	private NoticeEditConfigWidget 	configWidget 		= null;

	/**
	 * Taken from the config widget and passed straight to sendScore, separately from the anonymity
	 * type that submitScore derives from anonymityTv's label.
	 */
	private int						anonymityState 		= 1;
	private View editSettingView;
	private View configSubView;
	private View expandIv;
	private View collapseIv;
	private TextView editSettingTv;
	/**
	 * Filled when the SMS dialog is confirmed and shown again in the paid-send confirm dialog
	 * after the cost reply arrives.
	 */
	private String smsContent = "";

	/**
	 * Resource id of the uploaded top picture, set when an upload result arrives with an empty
	 * guid. It is cleared by the remove-picture button and sent as the top picture id.
	 */
	private String resId = "";
	/**
	 * Target of the next picked image: either mainPicIv or one VoteItemView2 row. It is set just
	 * before the image picker opens and read when the result comes back.
	 */
	private View currentPicView = null;

	private String picPath = "";
	private String picFileName = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_vote_config_layout);
        // Registering before readIntent fires its requests lets the replies reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        
        readIntent(getIntent());
        initViews();
    }

	/**
	 * Reads the org id extra and starts with text-type scoring and an empty option list. With an
	 * org id it requests the directly-lower org list and the org account info; their replies
	 * arrive later as events.
	 */
	private void readIntent(Intent intent) {
		
		if (intent != null) {

			orgId = intent.getStringExtra("gbdjek.intent.action.ORGID");
		}

		scoreType = ScoreType.TEXT;
		voteItems = new ArrayList<>();
		
		if (!TextUtils.isEmpty(orgId)) {
			ApiManager.getDirectlyUnderLowerLevelOrg2List(orgId, "");
			PaymentApi.getOrgAccountInfo(getMyUid(), orgId);
		}
	}

	/**
	 * Reuses the vote configuration layout and relabels it for scoring. It then wires listeners,
	 * creates the config widget, copies its values, and sets the default labels and the single
	 * initial option row.
	 */
	private void initViews() {

		setHeaderText("编辑评分公告");
		showHeaderBackBtn(true);
		setSecondTextBtn("发布", new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				submitScore();
			}
		});

		RadioButton radioText = (RadioButton) findViewById(R.id.vote_radio_text);
		radioText.setText("文字评分");

		RadioButton radioPic = (RadioButton) findViewById(R.id.vote_radio_pic);
		radioPic.setText("图片评分");

		editSettingView = findViewById(R.id.vote_edit_setting_view);
		configSubView = findViewById(R.id.vote_config_setting_sub_view);
		configSubView.setVisibility(View.GONE);
		expandIv = findViewById(R.id.vote_edit_setting_expand_iv);
		collapseIv = findViewById(R.id.vote_edit_setting_collaps_iv);
		editSettingTv = (TextView) findViewById(R.id.vote_edit_settingtv);
		moreSettingSwitch = (WBSwitchButton) findViewById(R.id.vote_more_setting_cb);

		endTimeTv = (TextView) findViewById(R.id.vote_endtime_tv);
		radioGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);
		titleEt = (EditText) findViewById(R.id.vote_title_et);
		descEt = (EditText) findViewById(R.id.vote_desc_et);
		descEt.setHint("请输入评分说明");

		itemsRootView = (LinearLayout) findViewById(R.id.vote_items_root_view);
		commitBtn = (Button) findViewById(R.id.vote_commit_btn);

		anonymityTv = (TextView) findViewById(R.id.vote_anonymity_tv);

		TextView resultTitle = (TextView) findViewById(R.id.vote_result_title_tv);
		resultTitle.setText("评分结果显示");
		resultTv = (TextView) findViewById(R.id.vote_result_tv);
		mainPicIv = (ImageView) findViewById(R.id.vote_main_pic_iv);
		removePicBtn = (PrintButton) findViewById(R.id.vote_remove_pic_btn);
		mainPicProgress = (PieProgressBar) findViewById(R.id.vote_main_pic_progressbar);

		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {

				// Switching type drops all rows of the old type, including any uploaded picture
				// ids. A checked id other than the two radios returns here, leaving the list
				// empty.
				clearVoteItems();

				switch (i) {
				case R.id.vote_radio_text :
					scoreType = ScoreListDef.ScoreType.TEXT;
					break;
				case R.id.vote_radio_pic :
					scoreType = ScoreType.PIC;
					break;
				default :
					return;
				}

				addDefaultItem();
			}
		});

		bindTitleAndButtons();

		initClickListeners();

		initConfigWidget();

		// Must run after initConfigWidget because it reads from configWidget. It must also run
		// before the refresh calls, which depend on overdueTime being loaded.
		loadConfigValues();
		// 默认
		refreshDefaults();
		refreshTimeText();
		refreshConfigText();
		
		addDefaultItem();
		
	}

	/**
	 * Builds the widget that holds recipient and validity settings. Its empty area toggles the
	 * settings panel, just like the header row does.
	 */
	private void initConfigWidget() {

		configWidget = new NoticeEditConfigWidget(this, orgId, MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE, getAppTheme());
		View emptyView = findViewById(R.id.notice_edit_config_empty_view);
		emptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				toggleSettingView();
			}
		});
	}
	
	/**
	 * Copies the widget's current choices into this activity's fields, which sendScore and
	 * buildPublishHint read later. The widget must supply every key read here; unboxing a missing
	 * Boolean, Integer or Long value throws.
	 */
	private void loadConfigValues() {

		ContentValues cv = configWidget.buildNoticeValues();

		containMyOrg = cv.getAsBoolean("iscontainmyorg");
		noticeLevel = NoticeBoardLevel.getType(cv.getAsInteger("noticelevel"));
		subIds = cv.getAsString("sub_ids");
		subIdCount = cv.getAsInteger("sub_id_count");
		overdueTime = cv.getAsLong("overdue_time");
		sendToUserLevels = cv.getAsString("send_to_user_levels");
		sendSmsOpen = cv.getAsBoolean("send_sms_open");
		sendSmsAll = cv.getAsBoolean("is_send_sms_all");
		needConfirm = cv.getAsBoolean("need_confirm");

		anonymityState = cv.getAsInteger("anonymity_state");
	}
	
	private void bindTitleAndButtons() {

		// 标题输入长度切割
		InputFilter[] filters = { new InputFilter.LengthFilter(40) }; // 输入长度限制在40个字
		// The length filter stops input at 40 characters, so the watcher below shows its toast
		// once the title reaches that cap.
		titleEt.setFilters(filters);
		titleEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				String inputText = titleEt.getText().toString();

				if (!TextUtils.isEmpty(inputText) && inputText.length() >= 40) {
					ToastUtils.showToastText(NoticeScoreEditActivity.this, "评分标题最长40个字");
				}
			}
		});

		titleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
				// Consuming the Done action and the Enter key stops them from having any further
				// effect on the title field.
				if (i == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				if (event != null) {
					return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
				}
				return false;
			}
		});

		// Removing the top picture clears resId and the file name, so a later submit sends an
		// empty top picture. It also restores the add-picture controls.
		removePicBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				mainPicIv.setImageDrawable(null);
				resId = "";
				picPath = "";
				picFileName = "";
				findViewById(R.id.vote_main_pic_view).setVisibility(View.GONE);
				removePicBtn.setVisibility(View.GONE);
				findViewById(R.id.vote_add_pic_tv).setVisibility(View.VISIBLE);
				findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.vote_desc_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				descEt.setVisibility(View.VISIBLE);
				findViewById(R.id.vote_add_desc_btn).setVisibility(View.GONE);
				findViewById(R.id.vote_add_desc_tv).setVisibility(View.GONE);

				descEt.setFocusable(true);
				descEt.setFocusableInTouchMode(true);
				descEt.requestFocus();

			}
		});

		findViewById(R.id.vote_add_pic_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				// Marks the top picture as the target, so onPhotoPicked and uploadResource route
				// the result to mainPicIv instead of an option row.
				currentPicView = mainPicIv;

				openImagePicker();
				
			}
		});

		findViewById(R.id.vote_add_item_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addVoteItem(scoreType);
			}
		});

		// More settings start off; while off, submitScore ignores the three setting labels and
		// defaultTv shows the summary of defaults.
		moreSettingSwitch.setState(false);
		findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
		defaultTv = (TextView) findViewById(R.id.notice_vote_default_tv);
		defaultTv.setVisibility(View.VISIBLE);

		moreSettingSwitch.setClickCallback(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				if (moreSettingSwitch.isOn()) {

					// Each time the switch turns on, the end-time, anonymity and result labels are
					// reset to their defaults, discarding earlier picks shown there.
					refreshDefaults();

					findViewById(R.id.vote_more_setting_layout).setVisibility(View.VISIBLE);
					NoticeScoreEditActivity.this.defaultTv.setVisibility(View.GONE);

				} else {

					findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
					NoticeScoreEditActivity.this.defaultTv.setVisibility(View.VISIBLE);
				}
			}
		});

		commitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				submitScore();
			}
		});

		editSettingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSettingView();
			}
		});

		configSubView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				toggleSettingView();
			}
		});
	}

	private void initClickListeners() {

		// Hidden because this screen always sends a max score count of 1.
		findViewById(R.id.max_edit_layout).setVisibility(View.GONE);

		findViewById(R.id.vote_endtime_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				showEndTimePicker();
			}
		});

		findViewById(R.id.vote_result_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				showResultVisibilityDialog();
			}
		});

		findViewById(R.id.vote_anonymity_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				showAnonymityDialog();
			}
		});
	}

	/**
	 * Zero shows the permanent label; any other value is formatted as year-month-day hour:minute.
	 * submitScore later parses this same label back into a time.
	 */
	private void showEndTime(long time) {

		if (0 == time) {
			endTimeTv.setText("永久有效");
			return;
		}

		endTimeTv.setText(TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd HH:mm"));
	}

	/**
	 * Opens a new bottom dialog on each call, with day, hour and minute wheels that all edit the
	 * shared calendar field.
	 */
	private void showEndTimePicker() {

		timePickerDialog = new CustomDialog(this);
		timePickerDialog.show();
		Window window = timePickerDialog.getWindow();
		window.setContentView(R.layout.time_picker_control_layout);
		window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		lp.alpha = 1.0f;
		lp.width = getScreenWidth();
		window.setAttributes(lp);

		TextView title = (TextView) window.findViewById(R.id.time_picker_title);
		title.setText("选择评分结束时间");
		window.findViewById(R.id.time_picker_sure_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				long timestamp = getPickedTime();

				// With a positive notice expiry, a pick later than it shows a toast and leaves the
				// dialog open.
				if (0 < overdueTime && timestamp > overdueTime) {
					ToastUtils.showToastText(NoticeScoreEditActivity.this, "评分的有效时间不能大于公告的有效时间");
					return;
				}

				if (timePickerDialog != null) {
					timePickerDialog.dismiss();
				}

				closeTime = timestamp;
				showEndTime(closeTime);
			}
		});

		window.findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (timePickerDialog != null) {
					timePickerDialog.dismiss();
				}

				// Cancel clears any picked end time and shows the notice validity in the label
				// instead.
				closeTime = 0;
				showEndTime(overdueTime);
			}
		});

		window.findViewById(R.id.time_picker_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				long timestamp = calendar.getTimeInMillis();

				// Stepping back one month is allowed only while TimeUtils.isSameMonth reports
				// false for the shown time.
				if (!TimeUtils.isSameMonth(timestamp)) {
					calendar.add(Calendar.MONTH, -1);
					setupTimePicker(timePickerDialog.getWindow());
				}
			}
		});

		window.findViewById(R.id.time_picker_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Calendar.add clamps the day to the new month's length. For example, the 31st
				// moved into a 30-day month lands on the 30th.
				calendar.add(Calendar.MONTH, +1);
				setupTimePicker(timePickerDialog.getWindow());
			}
		});

		calendar = Calendar.getInstance();
		
		// Seeds the calendar from the previous pick if there is one. Otherwise it uses seven days
		// from now when the notice has no expiry, or the notice expiry itself.
		if (closeTime > 0) {

			calendar.setTimeInMillis(closeTime);

		} else {

			if (0 == overdueTime) {

				long timeMillis = TimeUtils.getCurrentTimeMillis();
				long endTime = timeMillis + 7 * DateUtils.DAY_IN_MILLIS;
				calendar.setTimeInMillis(endTime);

			} else {

				calendar.setTimeInMillis(overdueTime);
			}
		}
		
		setupTimePicker(window);
	}

	/**
	 * Rebuilds all three wheels from calendar, so it runs again after every month change. The day
	 * wheel spans 1 to the month's actual maximum, for example 1 to 29 in a leap February.
	 */
	private void setupTimePicker(Window window) {

		if (window == null) {
			return;
		}

		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMin = calendar.get(Calendar.MINUTE);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nowDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


		TextView monthTv = (TextView) window.findViewById(R.id.time_picker_month);
		monthTv.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));

		final WheelView dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);

		WheelAdapterBase dayWa = new WheelTimeAdapter(NoticeScoreEditActivity.this, 1, nowDay, currentDay);

		dayWa.setTextSize(16);
		dayWheel.setViewAdapter(dayWa);
		dayWheel.setDrawShadows(true);
		dayWheel.setVisibleItems(3);
		dayWheel.setShadowColors(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
		dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
		dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

		final WheelView hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);

		WheelAdapterBase hourWa = new WheelTimeAdapter(NoticeScoreEditActivity.this, 0, 23, currentHour);

		hourWa.setTextSize(16);
		hourWheel.setViewAdapter(hourWa);
		hourWheel.setDrawShadows(true);
		hourWheel.setVisibleItems(3);
		hourWheel.setShadowColors(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
		hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
		hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

		final WheelView minWheel = (WheelView) window.findViewById(R.id.time_picker_mins);

		WheelAdapterBase minWa = new WheelTimeAdapter(NoticeScoreEditActivity.this, 0, 59, currentMin, "%02d");

		minWa.setTextSize(16);
		minWheel.setViewAdapter(minWa);
		minWheel.setCyclic(true);
		minWheel.setDrawShadows(true);
		minWheel.setVisibleItems(3);
		minWheel.setShadowColors(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
		minWheel.setWheelBackground(R.drawable.wheel_gray_bg);
		minWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

		hourWheel.setCurrentItem(currentHour);
		minWheel.setCurrentItem(currentMin);
		// Wheel indexes start at 0 while days start at 1, so the 15th is index 14. Hours and
		// minutes use the index as the value directly.
		dayWheel.setCurrentItem(currentDay - 1);

		dayWheel.addChangeListener(new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Each wheel writes its value straight back into calendar, which getPickedTime
				// reads when Sure is tapped.
				calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
			}
		});

		hourWheel.addChangeListener(new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
			}
		});

		minWheel.addChangeListener(new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				calendar.set(Calendar.MINUTE, minWheel.getCurrentItem());
			}
		});
	}

	/**
	 * Maps a wheel index to minValue + index and styles the rows. The optional format pattern pads
	 * values, for example "%02d" turns 5 into "05".
	 */
	private class WheelTimeAdapter extends WheelAdapterBase{

		int selectedIndex;
		private String formatPattern = null;
		int selectedValue;
		private int minValue;
		private float scale;

		public WheelTimeAdapter(Context context, int minValue, int maxValue, int selectedValue) {
			super(context, minValue, maxValue);
			this.selectedValue = selectedValue;
			this.minValue = minValue;
			this.setTextSize(16);
			scale = ScreenUtils.getDensity(getApplicationContext());
		}

		public WheelTimeAdapter(Context context, int minValue, int maxValue, int selectedValue, String formatPattern) {
			super(context, minValue, maxValue);
			this.formatPattern = formatPattern;
			this.selectedValue = selectedValue;
			this.minValue = minValue;
			scale = ScreenUtils.getDensity(getApplicationContext());
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {

			// Records the index of the last row built; styleText compares it against selectedValue
			// to pick the text color.
			selectedIndex = index;
			TextView textView = null;

			if (cachedView != null) {
				textView = (TextView)cachedView;
			} else {
				textView = new TextView(getApplicationContext());
			}

			// Row height is density times 40, for example 120 px at density 3.
			textView.setHeight((int)(scale * 60 / 1.5f));

			textView.setTextColor(Color.BLACK);
			textView.setText(getItemText(index));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

			return textView;
		}

		@Override
		public CharSequence getItemText(int index) {

			// Indexes outside 0 to getItemCount()-1 yield null rather than a label.
			if (index >= 0 && index < getItemCount()) {

				int value = minValue + index;

				return this.formatPattern != null ? String.format(formatPattern, value) : Integer.toString(value);
			}

			return null;
		}

		@Override
		protected void styleText(TextView view) {

			super.styleText(view);

			view.setTextColor(selectedIndex == selectedValue ? Color.BLACK : 0xff878787);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}
	
	/**
	 * Offers three result-visibility choices from a string array. The chosen index only changes
	 * resultTv's label, which submitScore maps back to a type.
	 */
	private void showResultVisibilityDialog() {

		resultDialog = new CustomDialog(this);
		resultDialog.show();

		Window window = resultDialog.getWindow();
		window.setContentView(R.layout.dialog_list_no_header);
		window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		lp.alpha = 1.0f;
		lp.width = getScreenWidth();
		window.setAttributes(lp);
		
		ListView lv = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
		lv.setAdapter(new DialogListAdapterBottom(this, R.array.socre_config_result_is_see));
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				if (resultDialog != null) {
					resultDialog.dismiss();
				}

				setResultVisibilityText(i);
			}
		});
	}

	/**
	 * Index 0, 1 and 2 become the hidden, always-visible and visible-after-scoring labels. These
	 * strings must match the ones submitScore compares against; any other index leaves the label
	 * unchanged.
	 */
	private void setResultVisibilityText(int resultVisibilityIndex) {

		switch (resultVisibilityIndex) {

			case 0 :
				resultTv.setText("不可见");
				break;

			case 1 :
				resultTv.setText("始终可见");
				break;

			case 2 :
				resultTv.setText("评分后可见");
				break;

			default:
				break;
		}
	}

	private void showAnonymityDialog() {

		anonymityDialog = new CustomDialog(this);
		anonymityDialog.show();

		Window window = anonymityDialog.getWindow();
		window.setContentView(R.layout.dialog_list_no_header);
		window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		lp.alpha = 1.0f;
		lp.width = getScreenWidth();
		window.setAttributes(lp);
		
		ListView lv = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
		lv.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_anonymity));
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (anonymityDialog != null) {
					anonymityDialog.dismiss();
				}

				setAnonymityText(i);
			}


		});
	}

	/**
	 * Index 0, 1 and 2 become the may-be-anonymous, no-anonymity and all-anonymous labels, which
	 * submitScore reads back by exact text. Other indexes leave the label as it is.
	 */
	private void setAnonymityText(int anonymityTypeIndex) {

		switch (anonymityTypeIndex) {

			case 0 :
				anonymityTv.setText("可匿名");
				break;

			case 1 :
				anonymityTv.setText("禁止匿名");
				break;

			case 2 :
				anonymityTv.setText("全部匿名");
				break;

			default:
				break;
		}
	}
	
	/**
	 * Adds exactly one row, hinted as option 1. Text rows hide the image area. Picture rows show
	 * it and set themselves as currentPicView before opening the picker.
	 */
	private void addDefaultItem() {

		int len = 1;

		for (int i = 0; i < len; i++) {

			final VoteItemView2 item = new VoteItemView2(NoticeScoreEditActivity.this);
			item.setVoteItemGuid(UUID.randomUUID().toString());
			item.setHinttext("选项" + (i + 1) + "，最多20字");
			item.setRemoveLinster(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeVoteItem(item);
				}
			});

			if (scoreType == ScoreListDef.ScoreType.TEXT) {

				item.setState(VoteItemView2.goneState);

			} else if (scoreType == ScoreType.PIC) {

				item.setState(VoteItemView2.visibleState);
				item.setImageLinster(new OnClickListener() {
					@Override
					public void onClick(View v) {

						hideKeyboard();
						currentPicView = item;

						openImagePicker();
					}
				});
			}

			itemsRootView.addView(item);
			voteItems.add(item);
		}
		
		updateItemHints();
	}

	/**
	 * Adds a row of the given type at the end. The row is put in voteItems before its hint is
	 * built, so the hint number equals the new count, for example the third row is hinted as
	 * option 3.
	 */
	private void addVoteItem(ScoreType type) {

		final VoteItemView2 item = new VoteItemView2(NoticeScoreEditActivity.this);
		item.setVoteItemGuid(UUID.randomUUID().toString());
		item.setRemoveLinster(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeVoteItem(item);
			}
		});

		if (type == ScoreType.TEXT) {
			
			item.setState(VoteItemView2.goneState);

		} else if (type == ScoreType.PIC) {
			
			item.setState(VoteItemView2.visibleState);
			item.setImageLinster(new OnClickListener() {
				@Override
				public void onClick(View v) {

					hideKeyboard();
					currentPicView = item;

					openImagePicker();
				}
			});
		}

		voteItems.add(item);
		item.setHinttext("选项" + voteItems.size() + "，最多20字");
		itemsRootView.addView(item);
		item.enableInput();
		updateItemHints();
	}
	
	/**
	 * Removes the row from both the layout and the list, then renumbers the remaining hints from
	 * 1. For example, removing row 2 of 3 relabels the rest as 1 and 2.
	 */
	private void removeVoteItem(VoteItemView2 itemView) {

		itemsRootView.removeView(itemView);
		voteItems.remove(itemView);

		if (voteItems != null && voteItems.size() > 0) {

			int pos = 0;

			for (VoteItemView2 item : voteItems) {
				++pos;
				item.setHinttext("选项" + pos + "，最多20字");
			}
		}

		updateItemHints();
	}

	/**
	 * With a single row left, its remove button is hidden, so the user cannot delete the last
	 * option. With two or more rows, every row shows one.
	 */
	private void updateItemHints() {

		if (voteItems != null && voteItems.size() > 0) {

			for (VoteItemView2 item : voteItems) {

				if (voteItems.size() <= 1) {

					item.hideRemoveButton();

				} else {

					item.showRemoveButton();
				}
			}
		}
	}

	/**
	 * Empties both the layout and the list together, keeping them in step.
	 */
	private void clearVoteItems() {

		itemsRootView.removeAllViews();
		voteItems.clear();
	}

	/**
	 * Returns 0 if the picker has never been opened and calendar is still null.
	 */
	private long getPickedTime() {

		if (calendar != null) {
			return calendar.getTimeInMillis();
		}

		return 0;
	}

	/**
	 * The picked result comes back through onActivityResult.
	 */
	private void openImagePicker() {

		AppNavigator.pickImages(NoticeScoreEditActivity.this, false);
	}

	/**
	 * Resets the three setting labels to the notice validity, may-be-anonymous and always-visible,
	 * the same defaults submitScore assumes when the switch is off.
	 */
	private void refreshDefaults() {

		if (endTimeTv != null) {
			showEndTime(overdueTime);
		}

		if (anonymityTv != null) {
			anonymityTv.setText("可匿名");
		}

		if (resultTv != null) {
			resultTv.setText("始终可见");
		}
	}

	/**
	 * Builds the defaults summary shown while more settings is off. It reads "permanent" when
	 * there is no expiry, otherwise it includes the formatted expiry time.
	 */
	private void refreshTimeText() {

		if (0 == overdueTime) {

			defaultTv.setText("默认可匿名，评分永久有效，评分结果始终可见");

		} else {

			String text = TimeUtils.formatDateTimeWithPattern(overdueTime,"yyyy-MM-dd HH:mm");
			defaultTv.setText("可匿名，" + text + "结束，评分结果始终可见");
		}
	}

	private void refreshConfigText() {

		if (configWidget != null) {

			String toText = configWidget.getSendToSummary();
			editSettingTv.setText(toText);
		}
		
	}

	/**
	 * Expanding shows the config panel and swaps the header button for OK, which collapses it
	 * again. Collapsing reloads values from the widget, so changes made in the panel take effect
	 * only after a collapse.
	 */
	private void toggleSettingView() {

		if (View.GONE == configSubView.getVisibility()) {

			configSubView.setVisibility(View.VISIBLE);
			expandIv.setVisibility(View.VISIBLE);
			collapseIv.setVisibility(View.GONE);

			setsecondImageView(R.string.wb_title_ok, new OnClickListener() {
				@Override
				public void onClick(View v) {

					toggleSettingView();
				}
			});

		} else {

			configSubView.setVisibility(View.GONE);
			expandIv.setVisibility(View.GONE);
			collapseIv.setVisibility(View.VISIBLE);

			loadConfigValues();
			refreshTimeText();
			refreshConfigText();

			setSecondTextBtn("发布", new OnClickListener() {
				@Override
				public void onClick(View v) {

					hideKeyboard();
					submitScore();
				}
			});
		}

	}

	/**
	 * Validation stops at the first problem, with a toast, in this order: end time, title,
	 * description, then options. Only after all checks pass is scoreListDef built and one of the
	 * two publish paths started.
	 */
	private void submitScore() {

		String titleStr = titleEt.getText().toString();
		String descStr = descEt.getText().toString();
		long nowTime = TimeUtils.getCurrentTimeMillis();
		
		// 选择的时间
		long closeTime = overdueTime;

		if (moreSettingSwitch.isOn()) {

			String dateTime = endTimeTv.getText().toString();

			// A permanent score end is rejected when the notice itself expires, since the score
			// would outlast the notice.
			if (dateTime.contains("永久有效")) {

				if (overdueTime > 0) {

					ToastUtils.showToastWithDuration(this, "评分结束时间应不大于公告有效期时间", 1);
					return;
				}

			} else {

				closeTime = TimeUtils.parseDateTime(dateTime, "yyyy-MM-dd HH:mm");

				// With a positive notice expiry, the parsed time must not be in the past beyond
				// isNotExpired's grace and must not be later than the expiry. For example, expiry
				// at 18:00 and a pick of 19:00 is rejected.
				if (0 != overdueTime && (!isNotExpired(closeTime) || closeTime > overdueTime)) {
					// 应小于等于公告的有效期时间
					ToastUtils.showToastWithDuration(this, "评分结束时间应不大于公告有效期时间", 1);
					return;
				}
			}
		}

		// When more settings is off or the label matches none of the three texts, anonymity
		// defaults to SELECT_ANONYMOUS and results default to VISIBLE.
		int anyType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();

		if (moreSettingSwitch.isOn()) {

			String anyText = anonymityTv.getText().toString();

			if (TextUtils.equals(anyText, "禁止匿名")) {

				anyType = ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal();

			} else if (TextUtils.equals(anyText, "可匿名")) {

				anyType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();

			} else if (TextUtils.equals(anyText, "全部匿名")) {

				anyType = ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
			}
		}

		int resultVisbType = ScoreListDef.ResultVisbType.VISIBLE.ordinal();

		if (moreSettingSwitch.isOn()) {

			String resultText = resultTv.getText().toString();

			if (TextUtils.equals(resultText, "不可见")) {

				resultVisbType = ScoreListDef.ResultVisbType.INVISIBLE.ordinal();

			} else if (TextUtils.equals(resultText, "评分后可见")) {

				resultVisbType = ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal();

			} else if (TextUtils.equals(resultText, "始终可见")) {

				resultVisbType = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
			}
		}

		if (TextUtils.isEmpty(titleStr.trim())) {
			ToastUtils.showToastText(this, "评分标题不能为空");
			return;
		}

		if (TextUtils.isEmpty(descStr.trim())) {
			ToastUtils.showToastText(this, "评分说明不能为空");
			return;
		}

		List<ScoreItemDef> items = new ArrayList<>();

		if (voteItems != null && voteItems.size() > 0) {

			int index = 0;

			for (VoteItemView2 itemView : voteItems) {

				ScoreItemDef item = new ScoreItemDef();
				// Options are numbered from 1 in display order.
				item.setScoreSeq(++index);

				// Text rows send only their text. Picture rows send the uploaded resource id, the
				// description and the local file name.
				switch (scoreType) {
					case TEXT:
						item.setTextContent(itemView.getTextContent());
						break;
					case PIC:
						Timber.i("sendVote >>> text = %s", itemView.getTextContent());
						item.setResId(itemView.getResourceId());
						item.setPicDesc(itemView.getTextContent());
						item.setPicFileName(itemView.getFileName());
						break;
                    default:
                        break;
                }

				items.add(item);
			}
		}

		if (items == null || items.size() <= 0) {
			ToastUtils.showToastText(this, "评分选项不能为空");
			return;
		} else {
			// 检验是否为空
			if (scoreType == ScoreType.TEXT) {
				for (ScoreItemDef item : items) {
					if (TextUtils.isEmpty(item.getTextContent())) {
						ToastUtils.showToastText(this, "评分选项内容不能为空");
						return;
					}
				}
			} else if (scoreType == ScoreType.PIC) {
				for (ScoreItemDef item : items) {
					if (TextUtils.isEmpty(item.getResId())) {
						ToastUtils.showToastText(this, "评分选项图片资源不能为空");
						return;
					}
					if (TextUtils.isEmpty(item.getPicDesc())) {
						ToastUtils.showToastText(this, "评分选项图片描述不能为空");
						return;
					}
				}
			}
		}

		scoreListDef = new ScoreListDef();
		scoreListDef.setScoreType(scoreType.ordinal());
		scoreListDef.setTitle(titleStr);
		scoreListDef.setContent(descStr);
		scoreListDef.setTopPicResId(resId);
		scoreListDef.setTopPicFilename(picFileName);
		scoreListDef.scoreItemList = items;
		scoreListDef.setScoreCloseTime(closeTime);
		scoreListDef.setAnonymousType(anyType);
		scoreListDef.setResultVisbType(resultVisbType);
		// Always 1, matching the hidden max-count input.
		scoreListDef.setMaxScoreCount(1);
		
		// With SMS on, sending waits for the SMS text dialog and the cost reply. Otherwise a
		// confirm dialog sends with an empty order id.
		if (sendSmsOpen) {

			showSmsEditDialog();

		} else {

			DialogUtil.showNormalTextDialog(this, "温馨提示", buildPublishHint(noticeLevel, containMyOrg, subIdCount), new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					sendScore("");

					// In this path the screen closes right after the send request is made, without
					// waiting for its result event.
					NoticeScoreEditActivity.this.finish();
				}
			});
		}
	}

	/**
	 * True when time is at most 999 ms before now. For example, now minus 500 gives 499, which is
	 * at least 0, so it passes; now minus 1000 gives -1 and fails.
	 */
	private boolean isNotExpired(long time) {

		return (time - System.currentTimeMillis() + 999) >= 0;
	}

	/**
	 * Shows a read-only org prefix header and an editable body prefilled with the title plus a
	 * fixed suffix. On confirm it stores smsContent and requests the SMS cost.
	 */
	private void showSmsEditDialog() {

		final CustomDialog dialog = new CustomDialog(this);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.input_dlg_with_title_layout);

		final TextView titleTv = (TextView) dialogWindow.findViewById(R.id.input_dlg_title_tv);
		final TextView headerTv = (TextView) dialogWindow.findViewById(R.id.input_dlg_text_header_tv);
		headerTv.setVisibility(View.VISIBLE);

		titleTv.setText("编辑短信内容");
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

		TextView hintTv = (TextView) dialogWindow.findViewById(R.id.input_dlg_remark_tv);
		hintTv.setVisibility(View.GONE);

		headerTv.setText(buildSmsPrefix());

		final EditText contentEt = (EditText) dialogWindow.findViewById(R.id.input_dlg_et);
		contentEt.setMovementMethod(new ScrollingMovementMethod());

		dialogWindow.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
		dialogWindow.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);
		String textStr = titleEt.getText().toString() + "。具体内容请登录国博党建E课查看，您可直接回复此短信";

		contentEt.setText(textStr);

		Button sureBtn = (Button) dialogWindow.findViewById(R.id.input_dlg_sure_btn);
		Button cancelBtn = (Button) dialogWindow.findViewById(R.id.input_dlg_cancel_btn);

		sureBtn.setText("确定");
		cancelBtn.setText("取消");

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The sent text is the header, with one fixed bracketed tag removed, followed by
				// the body. Text that is blank after trimming is refused.
				smsContent = headerTv.getText().toString().replace("【共青团移动频道】", "") + contentEt.getText().toString();

				if (TextUtils.isEmpty(smsContent.trim())) {
					ToastUtils.showToastText(NoticeScoreEditActivity.this, "请输入短信内容");
					return;
				}

				AppNavigator.hideSoftInput(NoticeScoreEditActivity.this, contentEt.getWindowToken());

				dialog.dismiss();

				// The cost reply arrives as the WB_GET_NOTICE_SMS_DEDUCT_INFO_API event, which
				// leads to handleSmsDeductInfo.
				OrgApi.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containMyOrg, noticeLevel.ordinal(),  parseSubIds(sendToUserLevels), sendSmsAll);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}

	/**
	 * Reads recipient count, message count, cost, order id and a charge flag from the reply. The
	 * balance comes from the locally stored org account and falls back to "0". Charged sends need
	 * the detailed confirm; free ones get the plain recipient hint. Both send with the returned
	 * order id.
	 */
	private void handleSmsDeductInfo(Object obj) {

		if (null == obj) {
			return;
		}

		ContentValues cv = (ContentValues) obj;
		String userCount = cv.getAsString("receive_sms_user_count");
		String smsCount = cv.getAsString("send_sms_count");
		String needMoney = cv.getAsString("deduct_money");
		final String orderId = cv.getAsString("order_id");
		boolean isCharge = cv.getAsBoolean("is_charge");

		AccountInfoDef orgAccount = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
		String accountBalance = "0";

		if (orgAccount != null) {
			accountBalance = orgAccount.getAccountBalance();
		}

		if (isCharge) {

			String orgName = ApiManager.getOrgNameOrUnknown(orgId);

			showSendConfirmDialog(smsContent, orgName, userCount, smsCount, needMoney, accountBalance, "短信内容：", orderId);


		} else {

			DialogUtil.showNormalTextDialog(this, "温馨提示", buildPublishHint(noticeLevel, containMyOrg, subIdCount), new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					sendScore(orderId);
				}
			});
		}
	}

	/**
	 * The title parameter carries the SMS text and content carries the org name. The body is HTML
	 * with counts and amount in green, and the balance is shown in yuan.
	 */
	private void showSendConfirmDialog(String title, String content, String smsUserCount, String smsCount, String totalAmount, String balance, String smsPreHint, final String orderId){

		final CustomDialog dialog = new CustomDialog(this);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.dialog_msg_notice_layut);

		Button sureBtn = (Button) dialogWindow.findViewById(R.id.dialog_msg_notice_sure_btn);
		sureBtn.setText("确认");

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				sendScore(orderId);
			}
		});

		View cancelBtn = dialogWindow.findViewById(R.id.dialog_msg_notice_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView smsContentTv = (TextView) dialogWindow.findViewById(R.id.dialog_msg_notice_smscontent_tv);
		smsContentTv.setVisibility(View.VISIBLE);
		smsContentTv.setText(title);

		String contentStr = "<font color=\"#333333\">您将通过国博党建E课向</font>"
				+ "<font color=\"#45c01a\">" + smsUserCount + "</font>" + "<font color=\"#333333\">人发送短信公告(共计</font>"
				+ "<font color=\"#45c01a\">" + smsCount + "</font>" + "<font color=\"#333333\"> 条)。将从本组织钱包支付</font>"
				+ "<font color=\"#45c01a\">" + totalAmount + "</font>" + "<font color=\"#333333\"> 元。" + smsPreHint + "</font>";

		TextView headerTv = (TextView) dialogWindow.findViewById(R.id.dialog_msg_notice_header);
		headerTv.setText("温馨提示");
		TextView contextTv = (TextView) dialogWindow.findViewById(R.id.dialog_msg_notice_content_tv);
		contextTv.setText(Html.fromHtml(contentStr));
		TextView nameTv = (TextView) dialogWindow.findViewById(R.id.dialog_msg_notice_name_tv);
		nameTv.setText(content);
		TextView remarkTv = (TextView) dialogWindow.findViewById(R.id.dialog_msg_notice_remark_tv);
		remarkTv.setText(balance + "元");
	}

	/**
	 * Produces "[org name]" followed by the announce-score text, for example "[A]发布评分公告：" for an
	 * org named A.
	 */
	private String buildSmsPrefix() {

		String title = "";

		String orgName = ApiManager.getOrgNameOrUnknown(orgId);

		title = new StringBuffer("").append("[").append(orgName).append("]").append("发布评分公告：").toString();

		return title;
	}

	/**
	 * Combines the recipient fields from loadConfigValues with scoreListDef from submitScore, so
	 * it must run after submitScore has built it. The order id is empty when no SMS is charged.
	 */
	private void sendScore(String orderId) {

		ApiManager.sendNoticeScore(getMyUid(), orgId, subIds, containMyOrg, noticeLevel, overdueTime, parseSubIds(sendToUserLevels), scoreListDef, orderId, needConfirm, anonymityState);
	}

	/**
	 * Drops one trailing comma and parses each piece as an int, for example "1,2,3," becomes [1,
	 * 2, 3]. Empty or null input gives an empty list, and a non-integer piece makes parseInt
	 * throw.
	 */
	private List<Integer> parseSubIds(String subIds) {

		List<Integer> tempList = new ArrayList<>();

		if (TextUtils.isEmpty(subIds)) {

			return tempList;
		}

		if (subIds.endsWith(",")) {

			subIds = subIds.substring(0, subIds.length() - 1);
		}

		String[] subIdsArr = subIds.split(",");

		if (subIdsArr != null && subIdsArr.length > 0) {

			for (String id : subIdsArr) {

				int intId = Integer.parseInt(id);

				tempList.add(intId);
			}
		}

		Timber.i("getSubIds >>> tempList = %s", tempList);

		return tempList;
	}

	/**
	 * Picks the confirm text from the org-inclusion flag and the level. For example, with the own
	 * org included, DIRECTLY_LOWER_ORG_USER and 3 sub-orgs, it says the notice goes to this org
	 * and 3 directly-lower orgs. Combinations not listed keep the prompt asking the user to choose
	 * recipient orgs.
	 */
	private String buildPublishHint(NoticeBoardLevel noticeLevel, boolean containMyOrg, int subIdCount) {

		String hint = "请选择接收公告的组织！";

		if (containMyOrg && NoticeBoardLevel.NONE == noticeLevel) {

			hint = "该条公告将发布到本组织， 确认发布？";

		} else if (containMyOrg && NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {

			hint = "该条公告将发布到本组织及所有下级组织， 确认发布？";

		} else if (containMyOrg && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {

			hint = "该条公告将发布到本组织及" + subIdCount + "个直属下级组织， 确认发布？";

		} else if (!containMyOrg && NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {

			hint = "该条公告将发布到" + subIdCount + "个直属下级组织， 确认发布？";

		} else if (!containMyOrg && NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {

			hint = "该条公告将发布到所有下级组织， 确认发布？";
		}

		return hint;
	}

	public void hideKeyboard() {

		// hide keyboard
		if (titleEt != null) {

			// Uses the title field's window token, which belongs to the activity window, so this
			// call does not close the keyboard of a separate dialog window.
			AppNavigator.hideSoftInput(NoticeScoreEditActivity.this, titleEt.getWindowToken());
		}
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){
			// Results with request code 27 are parsed by MatisseResultParser as picked images.
			case 27:
				List<ContentValues> rs = MatisseResultParser.parseResult(data);
				onPhotosPicked(rs);
				break;
		}
	}

	/**
	 * Only the first picked image is used; a null or empty list does nothing.
	 */
	private void onPhotosPicked(List<ContentValues> images) {

		Timber.i("photoPickedWithUriResult >>> images = %s", images);

		if (images == null) {
			return;
		}

		if (images.size() <= 0) {
			return;
		}

		ContentValues cv = images.get(0);
		String photoPath = cv.getAsString("path");

		onPhotoPicked(photoPath);
	}

	/**
	 * Shows the image at once and then starts its upload; the resource id arrives later by event.
	 * currentPicView must already have been set by a picker click, or the id check dereferences
	 * null.
	 */
	private void onPhotoPicked(String photoPath) {
		Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);

		if (TextUtils.isEmpty(photoPath)) {
			return;
		}

		// The top picture is recognized by its view id, and every other target is treated as an
		// option row.
		if (currentPicView.getId() == R.id.vote_main_pic_iv) {
			currentPicView.setVisibility(View.VISIBLE);
			mainPicProgress.setVisibility(View.VISIBLE);
			loadPicture(photoPath, (ImageView) currentPicView);
			picPath = photoPath;
			picFileName = FileUtils.getFileName(photoPath);
			findViewById(R.id.vote_add_pic_tv).setVisibility(View.GONE);
			findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
			findViewById(R.id.vote_main_pic_view).setVisibility(View.VISIBLE);
			removePicBtn.setVisibility(View.VISIBLE);
		} else {
			VoteItemView2 itemView2 = (VoteItemView2) currentPicView;
			if (itemView2 != null) {
				itemView2.setImageUri(photoPath);
				itemView2.setFileName(FileUtils.getFileName(photoPath));
			}
		}
		// 请求上传图片
		uploadResource(photoPath, currentPicView);
	}

	private void loadPicture(String uri, final ImageView imageView) {

		if (TextUtils.isEmpty(uri)) {
			return;
		}

		if (imageView == null) {
			return;
		}

		uri = uri.contains("file://") ? uri : "file://" + Uri.decode(uri);

		ImageDisplayHelper.displayDefaultWithListener(uri, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				ToastUtils.showToastText(NoticeScoreEditActivity.this, "照片解析错误");
				imageView.setImageResource(R.drawable.pic_def_bg);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setImageResource(R.drawable.pic_def_bg);
			}
		});
	}

	/**
	 * Encodes the file as base64 and uploads it tagged with a guid: empty for the top picture, or
	 * the row's guid for an option. The upload-result event carries that guid back so
	 * onUploadResourceResult knows where the id belongs.
	 */
	private void uploadResource(String imagePath, final View target) {

		Timber.i("wbUploadResource >>> imagePath = %s", imagePath);

		if (TextUtils.isEmpty(imagePath)) {
			ToastUtils.showToastText(this, "上传失败");
			return;
		}

		String curVoteItemGuid = "";

		if (target != null) {

			if (target.getId() == R.id.vote_main_pic_iv) {

				curVoteItemGuid = "";

			} else {

				VoteItemView2 voteItemView2 = (VoteItemView2) target;

				if (voteItemView2 != null) {
					curVoteItemGuid = voteItemView2.getVoteItemGuid();
				}
			}
		}

		Timber.i("wbUploadResource >>> curVoteItemGuid = %s", curVoteItemGuid);

		ContentValues cv = BitmapUtils.fileToContentValues(imagePath);

		String data64 = cv.getAsString("data64");
		if (TextUtils.isEmpty(data64)) {
			ToastUtils.showToastText(this, "图片上传失败");
			return;
		}

		String connId = SecurityPreferences.getUploadResourceHttpAddress(getApplicationContext());

		ApiManager.uploadResource(getMyUid(), curVoteItemGuid, data64, connId, new ConnectionCallback() {
			@Override public void onConnect() {
				Timber.i("wbUploadResource >>> onSuccess");

				if (target != null) {

					if (target.getId() == R.id.vote_main_pic_iv) {

						if (mainPicProgress != null) {
							mainPicProgress.setVisibility(View.GONE);
						}

					} else {

						VoteItemView2 voteItemView2 = (VoteItemView2) target;

						if (voteItemView2 != null) {

							voteItemView2.hideProgressBar();
							voteItemView2.setFailTextView(false);
						}
					}
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);

				if (target != null) {

					if (target.getId() == R.id.vote_main_pic_iv) {

						// The pie progress runs from 0 to 360, for example 500 of 1000 bytes gives
						// 180.
						mainPicProgress.setProgress((int) ((float) bytesWritten / totalSize * 360));

					} else {

						// Option rows use percent, for example 250 of 1000 bytes gives 25.
						float progress = (float) bytesWritten / totalSize * 100;
						VoteItemView2 voteItemView2 = (VoteItemView2) target;

						if (voteItemView2 != null) {
							voteItemView2.setProgress((int) progress);
						}
					}
				}
			}

			@Override
			public void onDisconnect() {
				Timber.i("wbUploadResource >>> onFailure");

				if (target != null) {

					if (target.getId() == R.id.vote_main_pic_iv) {

						if (mainPicProgress != null) {
							mainPicProgress.setVisibility(View.GONE);
						}

					} else {

						VoteItemView2 voteItemView2 = (VoteItemView2) target;

						if (voteItemView2 != null) {

							voteItemView2.hideProgressBar();
							voteItemView2.setFailTextView(true);
						}
					}
				}

				ToastUtils.showToastText(NoticeScoreEditActivity.this, "图片上传失败");
			}
		});
	}

    @Override
    protected void onPause() {

		hideKeyboard();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. It handles upload results, SMS cost replies,
     * lower-level org lists and the send result; non-200 codes end most branches early.
     */
    public void onEventMainThread(WbEvent event) {

		int code = event.getCode();

		if (WbEvent.ActionType.WB_UPLOAD_RESOURCE == event.getAction()) {

			if (200 != code) {

				ToastUtils.showToastText(this, "图片上传失败");
				return;
			}

			if (event.getPayload() != null) {
				onUploadResourceResult((String) event.getPayload());
			}

		}else if (WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getAction()) {
			
			// The waiting dialog is hidden before the code check, so it closes on failure as well.
			hideWaittingDialog();

			if (200 != code) {

				return;
			}

			handleSmsDeductInfo(event.getPayload());

		}else if (WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getAction()) {

			if (200 != code) {
				return;
			}

			if (configWidget != null) {
				configWidget.refreshOrgList();
			}

		} else if(WbEvent.ActionType.WB_SEND_NOTICE_SCORE_API == event.getAction()){

			int resultCode = event.getCode();
			
			switch (resultCode) {
			case 200: // 发送成功
				ToastUtils.showToastText(NoticeScoreEditActivity.this, "发送成功");
				NoticeScoreEditActivity.this.finish();
				break;
			// This code opens the insufficient-balance dialog for the org account. Any other
			// non-200 code is ignored and the screen stays open.
			case 73102:
				DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
				break;
			default:
				
				break;
			}

		}
	}

	/**
	 * The payload is "guid;resourceId". For example, ";r1" sets the top picture id to r1, and
	 * "g;r2" sets r2 on the row whose guid is g. A payload with no second field throws inside the
	 * try and changes nothing.
	 */
	private void onUploadResourceResult(String result) {

		Timber.i("uploadResourceResult >>> ");

		if (TextUtils.isEmpty(result)) {
			return;
		}

		try {

			String[] rs = result.split(";");
			String guid = rs[0];
			String resId = rs[1];

			Timber.i("uploadResourceResult >>> guid = %s, sid = %s", guid, resId);

			if (TextUtils.isEmpty(guid)) {
				this.resId = resId;
				return;
			}

			if (voteItems != null && voteItems.size() > 0) {

				for (VoteItemView2 itemView2 : voteItems) {

					if (TextUtils.equals(itemView2.getVoteItemGuid(), guid)) {

						itemView2.setResourceId(resId);
					}
				}
			}

		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

}
