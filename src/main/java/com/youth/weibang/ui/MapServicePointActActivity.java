/*
 * Drives one screen that creates a new service point activity or edits an existing one. onCreate
 * registers for EventBus, initData loads the point and activity records from the local DB using
 * the intent ids and requests missing data, and initView fills the form and wires every control.
 * Pickers and text inputs report back through a single pendingCallback that onActivityResult or
 * dispatchFirstContent invokes. When an activity id exists, each edit calls doModifyAct, which
 * rebuilds the whole record in doCreateAct and sends it as a modify request; a new record is only
 * sent from the header OK button. Server replies arrive as WbEvent objects in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.MultipleImagesGridWidget;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.notice.NoticeExternalLinkViewFactory;
import com.youth.weibang.widget.notice.NoticeVideoSubjectView;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 创建/编辑服务点活动
 */
public class MapServicePointActActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey.
     */
    public static final String TAG = "MapServicePointActActivity";

    /**
     * Passed as the request code to AppNavigator.openInput for the name and share-intro inputs.
     * onActivityResult does not switch on this value; the text result reaches the field through
     * pendingCallback instead.
     */
    private static int REQ_ACT_NAME = 0;
    /**
     * Request code for the description input, used the same way as REQ_ACT_NAME.
     */
    private static int REQ_ACT_DESC = 1;

    /**
     * Passed to showTimePicker. It selects the dialog title, the starting value of calendar, and
     * which text view the confirm and cancel buttons write.
     */
    private static int REQ_ACT_TIME = 10;
    /**
     * Selects the signup-deadline variant of showTimePicker, which checks the chosen time against
     * the activity end time before accepting it.
     */
    private static int REQ_SIGNUP_TIME = 11;


    /**
     * Clicking it starts a single-media pick whose result goes to updateAvatar.
     */
    private SimpleDraweeView avatarView;   // 头像
    private TextView         actNameTv;           // 活动名字
    private TextView         actTimeTv;           // 活动有效时间
    private TextView         addressTv;           // 地址

    private TextView         telsTv;              // 联系电话
    private TextView         usersTv;             // 负责用户
    /**
     * noneBox and signupBox are kept mutually exclusive by their click listeners. getActFuncValue
     * turns them into "" or "报名" for the saved record.
     */
    private PrintCheck noneBox;               // 不报名
    private PrintCheck signupBox;             // 需要报名

    private TextView         actDescTv;         // 活动简介
    /**
     * Visible only while signupBox is checked. It holds the deadline, the count fields and the
     * required-item list.
     */
    private View             signupDropView;      // 报名展开布局


    /**
     * Holds either a "yyyy-MM-dd HH:mm" time or "永久有效". parseTime reads the latter as 0.
     */
    private TextView           signupTimeTv;        // 最晚报名时间
    /**
     * Holds a positive integer or the text "不限". doCreateAct saves "不限" or empty as a limit of 0.
     */
    private EditText           signupNumEt;         // 人数限制
    private PrintButton        signupIncBtn;        // 人数加1
    private PrintButton        signupDecBtn;        // 人数-1
    /**
     * Holds a non-negative integer or "不限". doCreateAct saves "不限" or empty as -1, so 0 here is a
     * real limit of zero.
     */
    private EditText           maleNumEt;            // 男人数限制
    private PrintButton        maleIncBtn;          // 男人数+1
    private PrintButton        maleDecBtn;          // 男人数-1
    /**
     * Same value rules as maleNumEt. The two gender fields are cross-updated by their text
     * watchers.
     */
    private EditText           femaleNumEt;          // 女人数限制
    private PrintButton        femaleIncBtn;        // 女人数+1
    private PrintButton        femaleDecBtn;        // 女人数-1

    /**
     * Made visible by loadViewValue only when an activity id exists. The switch state is saved
     * only on the modify path.
     */
    private View  onoffLayout;          // 活动开启/结束布局
    /**
     * Open means the activity is running. doCreateAct stores setEnd(!isOpen()) when modifying.
     */
    private WBSwitchButton onoffSwitch; // 活动开启/结束

    private View              shareLayout;         // 是否分享开关布局
    private WBSwitchButton    shareSwitch;         // 是否分享
    private View    shareIntroLayout;    // 分享简介布局
    private TextView shareIntroTv;        // 分享简介

    /**
     * Supplies the tag list saved with the record. Its TagActionListener drives the gender count
     * rows and saves.
     */
    private MapServicePointActItemsView itemsView;  // 用户填写项目视图

    /**
     * Together with womanCountLayout, shown only when the current items include a gender tag; see
     * setSignupVisible.
     */
    private View manCountLayout;
    private View womanCountLayout;

    /**
     * Holds the display-image rows. Each row's UUID is the tag used to match upload results and
     * links back to imageItems.
     */
    private NoticeItemsRootView imageAddView;

    /**
     * Shared by showTimePicker, bindWheels, the wheel change listeners and getSelectedTime. Each
     * showTimePicker call replaces it with a new instance.
     */
    private Calendar calendar;

    private CustomDialog timePickerDialog;

    /**
     * At most one outstanding picker or input result handler. Each click that opens a picker or
     * input overwrites it, and each handler sets it back to null once it has consumed a result.
     */
    private ContentValuesCallback pendingCallback;
    private MultipleImagesGridWidget gridWidget = null;

    /**
     * Neither field is null after initData, because missing DB rows are replaced by empty
     * instances.
     */
    private OrgServicePointDef    pointDef = null;
    /**
     * An empty actId means create mode. That single test decides the header button, the onoff row,
     * the share default and whether doModifyAct saves.
     */
    private OrgServicePointActDef actDef   = null;

    /**
     * The order of this list is the order of the image URLs and of the link list sent in
     * doCreateAct, so the two stay index-aligned.
     */
    private List<UploadImageItem> imageItems = null;
    /**
     * originUrl is the saved act picture. loadViewValue seeds it from actDef, and a successful
     * "avatar_act" upload replaces the item.
     */
    private UploadImageItem avatarItem = null;

    /**
     * Initial display text for the responsible users, taken from the intent. onCsListResult
     * overwrites it when the server list arrives.
     */
    private String pointCsUsers = "";

    private String pointId = "";

    /**
     * Stays null until a successful WB_GET_ACT_TAGS_API event. After that setVideoTags makes it at
     * least an empty list.
     */
    private List<VideoTagDef> videoTags = null;

    /**
     * Decides how the gender watchers react. When true, a gender value is subtracted from a fixed
     * total; when false, the two gender values are summed into the total.
     */
    private boolean manualTotalInput = false;   // 手动输入总数

    /**
     * Exactly one of these three flags is set by the last click on a count field or its buttons.
     * Each watcher returns early when its own flag is false, so text set by another field's
     * watcher does not cascade back.
     */
    private boolean totalFocused  = false;
    private boolean maleFocused   = false;
    private boolean femaleFocused = false;

    /**
     * Lets onTagChecked reset both gender fields to "不限" without syncGenderInputs re-checking the
     * gender tag in the middle of the reset.
     */
    private boolean resettingGender = false;   // 正在重置性别人数

    /**
     * Images arrive under the key "path" and text input under "string".
     */
    private interface ContentValuesCallback {
        void onResult(ContentValues content);
    }

    /**
     * The three extras are read back under the same keys in initData. The request code is
     * RESULT_FIRST_USER + 20, that is 21. After a creation the caller receives RESULT_OK with the
     * new id under "act_id".
     */
    public static void start(Activity act, String spId, String actId, String csUser) {
        Intent starter = new Intent(act, MapServicePointActActivity.class);
        starter.putExtra("pointid", spId);
        starter.putExtra("pointactid", actId);
        starter.putExtra("pointcsusers", csUser);
        act.startActivityForResult(starter, Activity.RESULT_FIRST_USER + 20);
    }

    /**
     * Built either from an upload reply (uuid, urls, path, type) or from a stored link def in
     * loadViewValue, which leaves uuid empty. For that reason removal and link updates match on
     * uuid or on originUrl.
     */
    class UploadImageItem {
        String path      = "";
        String originUrl = "";
        String bigUrl    = "";
        String uuid      = "";
        String type      = "";
        String linkUrl   = "";
    }

    /**
     * Builds the bottom time dialog, attaches the button handlers, then seeds calendar and draws
     * the wheels. The handlers read calendar only when clicked, so setting it after they are
     * attached is enough.
     */
    private void showTimePicker(final int requestType) {

        // A new dialog is created on every call, and the field then refers to the latest one.
        timePickerDialog = new CustomDialog(this);
        timePickerDialog.show();

        final Window window = timePickerDialog.getWindow();
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        // 设置显示尺寸
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f; // 设置本身透明度
        // Stretches the dialog to the full screen width.
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        TextView timePickerTv = (TextView) window.findViewById(R.id.time_picker_title);
        if (requestType == REQ_ACT_TIME) {
            String timeStr = "选择活动结束时间";
            timePickerTv.setText(timeStr);
        } else if (requestType == REQ_SIGNUP_TIME) {
            String timeStr = "选择报名截止时间";
            timePickerTv.setText(timeStr);
        }

        window.findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns calendar's current millis, which the wheel listeners keep in step with
                // the day, hour and minute wheels.
                long timeMillis = getSelectedTime();
                // Both modes refuse a time that is not in the future. The dialog then stays open.
                if (timeMillis > TimeUtils.getCurrentTimeMillis()){
                    if (requestType == REQ_ACT_TIME){
                        actTimeTv.setText(TimeUtils.formatDateTimeWithPattern(timeMillis, "yyyy-MM-dd HH:mm"));
                        // For a new activity doModifyAct does nothing, so the chosen time only
                        // lives in the text view until the OK button is pressed.
                        doModifyAct("acttime");
                        if (timePickerDialog == null){
                            return;
                        }
                        timePickerDialog.dismiss();
                    }else if (requestType == REQ_SIGNUP_TIME){
                        // A "永久有效" end time parses to 0, and isSignupEndValid then accepts any
                        // deadline.
                        long actTime = parseTime(actTimeTv.getText().toString());

                        // With an activity end at time E, a deadline of E is accepted and E plus
                        // one minute is rejected with the toast below.
                        if (isSignupEndValid(actTime, timeMillis)) {
                            signupTimeTv.setText(TimeUtils.formatDateTimeWithPattern(timeMillis, "yyyy-MM-dd HH:mm"));
                            doModifyAct("signuptime");
                            if (timePickerDialog == null){
                                return;
                            }
                            timePickerDialog.dismiss();
                        } else {
                            ToastUtils.showToastText(MapServicePointActActivity.this, "报名截止时间不能超过活动有效时间");
                            return;
                        }

                    }
                }else {
                    ToastUtils.showToastText(MapServicePointActActivity.this, "结束时间不能小于当前时间");
                    return;
                }

            }
        });

        window.findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestType == REQ_ACT_TIME){
                    // Cancel means "no end time". The text "永久有效" is saved as an end time of 0.
                    actTimeTv.setText("永久有效");
                    doModifyAct("acttime");
                    if (timePickerDialog == null){
                        return;
                    }
                    timePickerDialog.dismiss();
                }else if(requestType == REQ_SIGNUP_TIME){
                    // Cancel copies the activity end text, so the deadline becomes the end time or
                    // "永久有效".
                    signupTimeTv.setText(actTimeTv.getText());
                    doModifyAct("signuptime");
                    if (timePickerDialog == null){
                        return;
                    }
                    timePickerDialog.dismiss();
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back a month is blocked while the shown month is the current month, so the
                // picker cannot move into earlier months. A change rebuilds the wheels for the new
                // month length.
                boolean sameMonth = TimeUtils.isSameMonth(calendar.getTimeInMillis());
                if (!sameMonth) {
                    calendar.add(Calendar.MONTH, -1);
                    bindWheels(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going forward has no limit. calendar.add keeps the day valid; for example, the
                // 31st moved into a 30-day month becomes the 30th.
                calendar.add(Calendar.MONTH, 1);
                bindWheels(timePickerDialog.getWindow());
            }
        });

        calendar = Calendar.getInstance();
        // Read here so that both modes can use the activity end time as a starting point.
        long actTime = parseTime(actTimeTv.getText().toString());
        if (requestType == REQ_ACT_TIME) {
            if (actTime > 0) {
                calendar.setTimeInMillis(actTime);
            } else if (0 == actTime) {
                // With no end time set, the picker opens one week ahead: 7 * 24 * 3600000 =
                // 604,800,000 ms. If parseTime returns neither a positive value nor 0, calendar
                // stays at the current time.
                calendar.setTimeInMillis(TimeUtils.getCurrentTimeMillis() + 7 * 24 * 3600000);
            }
        } else {
            // The deadline picker starts from the saved deadline, else from the activity end, else
            // from one week ahead.
            long signupEndTime = parseTime(signupTimeTv.getText().toString());
            if (signupEndTime > 0) {
                calendar.setTimeInMillis(signupEndTime);
            } else if (0 == signupEndTime) {
                if (actTime > 0) {
                    calendar.setTimeInMillis(actTime);
                } else {
                    calendar.setTimeInMillis(TimeUtils.getCurrentTimeMillis() + 7 * 24 * 3600000);

                }
            }

        }
        bindWheels(window);
    }

    /**
     * Rebuilds all three wheel adapters from calendar. It runs on open and after each month
     * change, so the day wheel always matches the shown month.
     */
    private void bindWheels(Window window) {
        if (window == null) {
            return;
        }

        int hour   = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day    = calendar.get(Calendar.DAY_OF_MONTH);
        // The length of the shown month, for example 28 for a non-leap February. This is the upper
        // bound of the day wheel.
        int days   = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        TextView timePickerTv = (TextView) window.findViewById(R.id.time_picker_month);
        timePickerTv.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);
        // Day values run from 1 to days, so the wheel index is the day minus 1.
        WheelNumberAdapter dayAdapter = new WheelNumberAdapter(this, 1, days, day);
        dayAdapter.setTextSize(16);

        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        // 修改选中背景
        dayWheel.setShadowColors(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);


        final WheelView hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);
        WheelNumberAdapter hourAdapter = new WheelNumberAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);

        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColors(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView minsWheel = (WheelView) window.findViewById(R.id.time_picker_mins);
        // "%02d" pads minutes, so 5 shows as "05".
        WheelNumberAdapter minsAdapter = new WheelNumberAdapter(this, 0, 59, minute, "%02d");
        minsAdapter.setTextSize(16);

        minsWheel.setViewAdapter(minsAdapter);
        // Only the minute wheel wraps from 59 back to 0. Wrapping does not change the hour.
        minsWheel.setCyclic(true);
        minsWheel.setDrawShadows(true);
        minsWheel.setVisibleItems(3);
        minsWheel.setShadowColors(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        minsWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minsWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // The hour and minute adapters start at 0, so index and value are the same.
        hourWheel.setCurrentItem(hour);
        minsWheel.setCurrentItem(minute);
        // 对滚轮设置索引
        dayWheel.setCurrentItem(day - 1);

        dayWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turning a wheel changes only its own field. The month and year stay as set by
                // the arrow buttons.
                calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
            }
        });
        hourWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            }
        });
        minsWheel.addChangeListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, minsWheel.getCurrentItem());
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_action_layout);
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();
    }

    /**
     * Missing records are replaced by empty instances. If the point lacks an id or an org id, the
     * detail request runs first, and onPointDetailResult then asks for the responsible-user list;
     * otherwise that list is requested at once.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            pointCsUsers = intent.getStringExtra("pointcsusers");
            pointId = intent.getStringExtra("pointid");
            pointDef = OrgServicePointDef.getDbOrgServicePointDef(pointId);
            String actId = intent.getStringExtra("pointactid");
            actDef = OrgServicePointActDef.getDbOrgServicePointActDef(actId);

            Timber.i("initData >>> pointId = %s, pointActId= %s", pointId, actId);
        }
        if (pointDef == null) {
            pointDef = new OrgServicePointDef();
        }

        if (actDef == null) {
            actDef = OrgServicePointActDef.newInstance();
        }


        if (TextUtils.isEmpty(pointDef.getPointId()) || TextUtils.isEmpty(pointDef.getOrgId())) {
            OrgApi.getOrgServicePointDetailApi(getMyUid(), pointId);
        } else {
            OrgApi.getOrgServicePointCSListApi(getMyUid(), pointDef.getOrgId(), pointDef.getPointId());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Looks up every view, then fills and wires them. initMoreSettingView runs after
     * loadViewValue, so the initial setText calls on the count fields happen before any text
     * watcher is attached and do not trigger saves.
     */
    private void initView() {
        showHeaderBackBtn(true);

        // Only create mode gets the OK button. In edit mode each change is saved right away
        // through doModifyAct.
        if (TextUtils.isEmpty(actDef.getActId())) {
            setHeaderText("创建服务点活动");
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doCreateAct();
                }
            });
        } else {
            setHeaderText("编辑服务点活动");
        }

        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_action_avatar);
        actNameTv = (TextView) findViewById(R.id.map_serviceaction_edit_name_tv);
        actTimeTv = (TextView) findViewById(R.id.map_serviceaction_time_tv);
        addressTv = (TextView) findViewById(R.id.map_serviceaction_edit_address_tv);
        telsTv = (TextView) findViewById(R.id.map_serviceaction_edit_tels_tv);
        usersTv = (TextView) findViewById(R.id.map_service_edit_users_tv);
        noneBox = (PrintCheck) findViewById(R.id.map_serviceaction_edit_none_box);
        signupBox = (PrintCheck) findViewById(R.id.map_serviceaction_edit_signup_box);

        actDescTv = (TextView) findViewById(R.id.map_serviceaction_edit_desc_tv);
        signupDropView = findViewById(R.id.map_serviceaction_edit_signup_drop);
        signupTimeTv = (TextView) findViewById(R.id.map_serviceaction_signuptime_tv);

        signupNumEt = (EditText) findViewById(R.id.signup_num_max_item_et);
        signupIncBtn = (PrintButton) findViewById(R.id.signup_num_inc_btn);
        signupDecBtn = (PrintButton) findViewById(R.id.signup_num_dec_btn);

        maleNumEt = (EditText) findViewById(R.id.signup_num_man_max_item_et);
        maleIncBtn = (PrintButton) findViewById(R.id.signup_num_man_inc_btn);
        maleDecBtn = (PrintButton) findViewById(R.id.signup_num_man_dec_btn);

        femaleNumEt = (EditText) findViewById(R.id.signup_num_woman_max_item_et);
        femaleIncBtn = (PrintButton) findViewById(R.id.signup_num_woman_inc_btn);
        femaleDecBtn = (PrintButton) findViewById(R.id.signup_num_woman_dec_btn);

        onoffLayout = findViewById(R.id.map_service_act_edit_onoff_layout);
        onoffSwitch = (WBSwitchButton) findViewById(R.id.map_service_act_edit_onoff_cb);

        shareLayout = findViewById(R.id.map_service_act_edit_share_layout);
        shareSwitch = (WBSwitchButton) findViewById(R.id.map_service_act_edit_share_cb);
        shareIntroLayout = findViewById(R.id.map_serviceaction_edit_share_intro_layout);
        shareIntroTv = (TextView) findViewById(R.id.map_serviceaction_edit_share_intro_tv);

        itemsView = (MapServicePointActItemsView) findViewById(R.id.map_serviceaction_edit_add_item_view);

        manCountLayout = findViewById(R.id.map_serviceaction_edit_mancount_layout);
        womanCountLayout = findViewById(R.id.map_serviceaction_edit_womancount_layout);

        imageAddView = ((NoticeItemsRootView) findViewById(R.id.map_service_act_image_add_view));

        // Defaults for create mode. loadViewValue overrides them when the stored act has "报名" in
        // its function.
        noneBox.setChecked(true);
        signupBox.setChecked(false);
        initNoticeItems();
        loadViewValue();
        registerListeners();
        initMoreSettingView();
        // Starts the tag request whose reply fills videoTags.
        getLbsPathFromPrefs();
    }

    /**
     * Stores the server tag list. A null list is turned into an empty one, so later code can tell
     * a loaded but empty list from one that never arrived.
     */
    private void setVideoTags(List<VideoTagDef> defs) {
        videoTags = defs;
        if (videoTags == null) {
            videoTags = new ArrayList<>();
        }
    }

    /**
     * 初始化展示图片的 NoticeItemsRootView
     */
    private void initNoticeItems() {
        // Sets up the display-image list before loadViewValue adds the stored links to it.
        imageAddView.hideTitleView();
        imageAddView.setBtnText("添加展示图");
        imageAddView.setBtnLayoutBg(Color.parseColor("#fafafa"));

        imageAddView.setBuilder(new NoticeExternalLinkViewFactory(this, 5));
        imageAddView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {
            @Override
            public void onViewAdded(View view) {
                final NoticeVideoSubjectView picView = (NoticeVideoSubjectView) view;
                picView.setUrlRequiredViewVisibility(View.GONE);
                picView.setDelPicBtnVisibility(View.GONE);  //删除图片按钮不显示
                picView.setCallback(new NoticeVideoSubjectView.Callback() {
                    @Override
                    public void onAddPicClick() {
                        // When the picked image comes back, the row shows it locally and an upload
                        // starts. The row's UUID is the upload tag, so the reply can be matched to
                        // this row.
                        pendingCallback = new ContentValuesCallback() {
                            @Override
                            public void onResult(ContentValues content) {
                                String path = content.getAsString("path");
                                picView.setImage(path);
                                pendingCallback = null;
                                doUploadRes(path, "top_urls_act", picView.getUUID());
                            }
                        };

                        // onActivityResult passes the first parsed album item to this callback
                        // through dispatchFirstContent.
                        AppNavigator.pickImages(MapServicePointActActivity.this, false);
                    }

                    @Override
                    public void onDeleteClick(NoticeVideoSubjectView deleteView) {
                        Timber.i("deleteSubject >>> ");
                        // Removes the row, then the matching imageItems entry. Rows loaded from
                        // the DB have an empty uuid and are matched by their top URL.
                        imageAddView.removeItem(deleteView);
                        String uuid = deleteView.getUUID();
                        String topUrl = deleteView.getTopUrl();
                        removeImageItem(uuid, topUrl);
                    }

                    @Override
                    public void onPicDeleteClick() {

                    }

                    @Override
                    public void onUrlClick(String url) {

                        // A link needs an image: either a local path or an uploaded top URL.
                        if (TextUtils.isEmpty(picView.getImagePath()) && TextUtils.isEmpty(picView.getTopUrl())) {
                            ToastUtils.showToastText(MapServicePointActActivity.this, "请先添加图片");
                            return;
                        }
                        pendingCallback = new ContentValuesCallback() {
                            @Override
                            public void onResult(ContentValues content) {
                                String link = content.getAsString("string");
                                picView.setUrl(link);
                                pendingCallback = null;
                                //将取到的链接和图片对应起来,生成对应关系
                                updateImageLink(picView.getUUID(), picView.getTopUrl(), link);
                            }
                        };
                        // The text result comes back in onActivityResult under "input_content" and
                        // reaches the callback above as "string".
                        AppNavigator.openInput(MapServicePointActActivity.this, "链接地址", url, "请输入链接地址", 10000, 0);
                    }

                    @Override
                    public void onReuploadClick(String imagePath) {
                        // Uploads the same path again with the row's existing UUID, so the reply
                        // updates the same row.
                        doUploadRes(imagePath, "top_urls_act", picView.getUUID());
                    }
                });
            }
        });
    }

    /**
     * 注册点击事件
     */
    private void registerListeners() {
        // The field rows are routed to this class's onClick; the checkboxes, avatar, switches and
        // item view get their own handlers below.
        findViewById(R.id.map_serviceaction_edit_name_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_time_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_desc_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_signupcount_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_signuptime_layout).setOnClickListener(this);
        shareIntroLayout.setOnClickListener(this);

        noneBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneBox.setChecked(true);
                signupBox.setChecked(false);
                // Choosing "no signup" hides the signup section but leaves its field values in
                // place. getActFuncValue then saves an empty function.
                signupDropView.setVisibility(View.GONE);

                Timber.i("registerLister >>> mNoneBox clicked");

                doModifyAct("nonebox");
            }
        });

        signupBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneBox.setChecked(false);
                signupBox.setChecked(true);
                signupDropView.setVisibility(View.VISIBLE);

                // Every click, even on an already checked box, resets the deadline to the activity
                // end text and the total to "不限".
                signupTimeTv.setText(actTimeTv.getText());
                signupNumEt.setText("不限");

                if (TextUtils.isEmpty(actDef.getActId())) {
                    // New activities start with the required tags, that is the server tags marked
                    // selected. Before the tag list arrives this gives an empty list.
                    itemsView.setTagDefs(getRequiredTags());
                }

                Timber.i("registerLister >>> mSignupBox clicked");

                doModifyAct("signupbox");
            }
        });

        findViewById(R.id.map_service_act_avatar_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ContentValuesCallback() {
                    @Override
                    public void onResult(ContentValues content) {
                        String imagePath = content.getAsString("path");

                        updateAvatar(imagePath);

                        pendingCallback = null;
                    }
                };

                // The picked media reaches the callback above through onActivityResult and
                // dispatchFirstContent.
                AppNavigator.pickSingleMedia(MapServicePointActActivity.this);
            }
        });

        // 更换头像
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingCallback = new ContentValuesCallback() {
                    @Override
                    public void onResult(ContentValues content) {
                        String imagePath = content.getAsString("path");

                        updateAvatar(imagePath);

                        pendingCallback = null;
                    }
                };

                AppNavigator.pickSingleMedia(MapServicePointActActivity.this);
            }
        });

        // The switch shows "running" as the inverse of isEnd.
        onoffSwitch.setState(!actDef.isEnd());
        onoffSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doModifyAct("actioncb");

            }
        });

        // Sharing is on by default for a new activity. An existing one shows its stored flag.
        if (TextUtils.isEmpty(actDef.getActId())) {
            shareSwitch.setState(true);
        } else {
            shareSwitch.setState(actDef.isShareOnOff());
        }

        shareSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doModifyAct("sharecb");
            }
        });

        itemsView.setListener(new MapServicePointActItemsView.TagActionListener() {
            @Override
            public void onAddClicked() {
                // Builds the dialog list. Known tags not marked selected are shown, checked when
                // already in the item view; current items missing from the known list are added
                // checked. For example, with known tags A (selected), B and C and current items A,
                // B and X, the dialog shows B checked, C unchecked and X checked. A is left out
                // and added back as required when the dialog is confirmed.
                List<VideoTagDef> defTags = itemsView.getVideoTagDefs();
                List<VideoTagDef> viewTags = new ArrayList<>();

                // 如果用已经存在的标签做显示筛选
                if (videoTags != null && videoTags.size() > 0) {
                    for (VideoTagDef def : videoTags) {
                        def.setChecked(false);
                        if (!def.isSelected()) {
                            if (defTags.contains(def)) {
                                def.setChecked(true);
                            }
                            viewTags.add(def);
                        }
                    }
                }

                // 把不在已有标签中的项目直接放到显示的list里
                for (VideoTagDef def : defTags) {
                    // Until the tag list arrives through setVideoTags, videoTags is null and every
                    // item is shown here.
                    if (videoTags == null || !videoTags.contains(def)) {
                        def.setChecked(true);
                        viewTags.add(def);
                    }
                }

                DialogUtil.showVideoTagSelectDialog(MapServicePointActActivity.this,
                        "设置用户填写项目", viewTags, 10,  new DialogUtil.TagSelectListener() {
                            @Override
                            public void onTagAdded(String tag) {
                                ToastUtils.showToastText(MapServicePointActActivity.this, "已存在相同的项目");
                            }

                            @Override
                            public void onTagsSelected(List<VideoTagDef> defs) {

                                // 设置为必需项目
                                if (defs != null && defs.size() > 0) {
                                    for (VideoTagDef def : defs) {
                                        def.setRequired(true);
                                    }
                                }

                                // The gender count rows follow the new selection. hasGenderTag
                                // matches any tag whose text contains "性别".
                                setSignupVisible(hasGenderTag(defs));

                                // 添加上必需的项目
                                List<VideoTagDef> requires = getRequiredTags();
                                // The required tags are put at index 0 so they come before the
                                // user's choices.
                                defs.addAll(0, requires);

                                itemsView.setTagDefs(defs);
                                doModifyAct("additems");
                            }
                        });
            }

            @Override
            public void onTagRemoved(String tag) {

                // Only a tag whose text is exactly "性别" hides the count rows here.
                if (TextUtils.equals(tag, "性别")) {
                    setSignupVisible(false);
                }
            }

            @Override
            public void onTagChecked(String tag, boolean checked) {

                // Unchecking the gender tag resets both gender limits before the save below.
                if (TextUtils.equals(tag, "性别") && !checked) {
                    resettingGender = true;
                    maleNumEt.setText("不限");
                    femaleNumEt.setText("不限");
                    resettingGender = false;
                }

                // Saves after every check change, including after the gender reset above.
                doModifyAct("onCheck");
            }
        });
    }

    /**
     * Ignores an empty path or a missing file. Otherwise it previews the local file, then uploads
     * it as "avatar_act" with a random tag. The reply replaces avatarItem in onUploadResResult.
     */
    private void updateAvatar(String path){
        if (TextUtils.isEmpty(path)) {

            return;
        }
        File file = new File(path);

        if (!file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        FrescoImageLoader.loadOrgAvatarSimple(MapServicePointActActivity.this, avatarView, uri.toString(), false);
        String tag = UUID.randomUUID().toString();
        doUploadRes(path, "avatar_act",tag);
    }

    /**
     * 初始化报名人数设置
     */
    private void initMoreSettingView() {

        signupNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String limitnumstr  = signupNumEt.getText().toString();
                // Moves the cursor to the end, since buttons and watchers replace the whole text.
                signupNumEt.setSelection(s.length());
                // Changes made by the gender watchers land here while totalFocused is false, so
                // they do not wipe the gender values.
                if (totalFocused == false) return;

                // A change to the total clears both gender limits. Their watchers then stop early
                // because their focus flags are false.
                maleNumEt.setText("不限");
                femaleNumEt.setText("不限");
                // Saves only in edit mode and only when the text differs from the stored
                // peopleNumberLimit. For example, a stored 20 and text "20" causes no save.
                if (!TextUtils.isEmpty(actDef.getActId()) && !TextUtils.equals(limitnumstr, String.valueOf(getSignupLimit())))
                    doModifyAct("signupnum");
            }
        });

        signupNumEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = true;
                maleFocused   = false;
                femaleFocused = false;
                manualTotalInput = true;

                String num = signupNumEt.getText().toString();
                // Clicking "不限" switches the field to numeric input and starts it at 1.
                if (num.equals("不限")) {
                    signupNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    signupNumEt.setText("1");
                }
            }
        });

        signupIncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = true;
                maleFocused   = false;
                femaleFocused = false;
                manualTotalInput = true;

                String inputText = signupNumEt.getText().toString();

                // "不限" or empty becomes 1; any other value goes up by one, for example 4 to 5.
                if (inputText.equals("不限")) {
                    signupNumEt.setText("1");
                } else if (!TextUtils.isEmpty(inputText)) {
                    int inputInt = Integer.parseInt(inputText);
                    signupNumEt.setText(String.valueOf(inputInt + 1));
                } else {
                    signupNumEt.setText(String.valueOf(1));
                }

                signupNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        signupDecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = true;
                maleFocused   = false;
                femaleFocused = false;
                manualTotalInput = true;

                String inputText = signupNumEt.getText().toString();

                signupNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                // Decreasing from 1, or from empty, goes back to "不限" and leaves manual-total
                // mode. For example, 3 goes to 2.
                if (inputText.equals("1") || inputText.equals("")) {
                    signupNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    signupNumEt.setText("不限");
                    manualTotalInput = false;
                } else if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                    int inputInt = Integer.parseInt(inputText);
                    signupNumEt.setText(String.valueOf(inputInt - 1));
                } else {
                    manualTotalInput = false;
                }
            }
        });

        maleNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String maleText  = maleNumEt.getText().toString();
                maleNumEt.setSelection(s.length());

                // Runs before the focus check, so any gender value other than "不限", wherever it
                // came from, checks the gender tag.
                syncGenderInputs();

                if (maleFocused == false) return;

                String totalText = signupNumEt.getText().toString();
                String femaleText = femaleNumEt.getText().toString();

                // "不限" and other non-numbers parse to -1.
                Integer maleNum = StringUtils2.parseIntOrDefault(maleText, -1);
                Integer femaleNum = StringUtils2.parseIntOrDefault(femaleText, -1);
                Integer totalNum = StringUtils2.parseIntOrDefault(totalText, -1);

                Timber.i("mMaleCountET >>> mTotalManualInput = %s, maleCount = %s, femaleCount = %s, totalCount = %s",
                        manualTotalInput, maleNum, femaleNum, totalNum);

                // Manual-total example with total 10: male 4 sets female to 6; male 12 is clamped
                // to 10, and this watcher runs again and sets female to 0. Male "不限" ends manual
                // mode and resets the total. A total that is not positive changes nothing.
                if (manualTotalInput) {
                    if (maleNum < 0) {
                        manualTotalInput = false;
                        signupNumEt.setText("不限");
                    } else if (maleNum >= 0 && totalNum > 0){
                        if (maleNum > totalNum) {
                            maleNumEt.setText(String.valueOf(totalNum));
                        } else {
                            femaleNumEt.setText(String.valueOf(totalNum - maleNum));
                        }
                    }

                } else {
                    if (maleNum == 0 && femaleNum == 0) {
                        femaleNumEt.setText(String.valueOf(1));
                    } else if (maleNum >= 0 && femaleNum >= 0){
                        signupNumEt.setText(String.valueOf(maleNum + femaleNum));
                    } else {
                        signupNumEt.setText("不限");
                    }
                }

                // Saves after every male change that passes the focus check. doModifyAct ignores
                // it in create mode.
                doModifyAct("malenum");
            }
        });

        maleNumEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = false;
                maleFocused   = true;
                femaleFocused = false;

                String num = maleNumEt.getText().toString();
                // "不限" becomes 0, or 1 when female is already "0", so both limits are never 0
                // through this path.
                if (num.equals("不限")) {
                    maleNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (femaleNumEt.getText().toString().equals("0")) {
                        maleNumEt.setText("1");
                    }  else {
                        maleNumEt.setText("0");
                    }
                }
            }
        });

        maleIncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = false;
                maleFocused   = true;
                femaleFocused = false;

                String inputText = maleNumEt.getText().toString();
                maleNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                // A non-numeric value ("不限") is handled like a first click; a number goes up by
                // one.
                int inputInt = StringUtils2.parseIntOrDefault(inputText, -1);
                if (inputInt < 0) {
                    if (femaleNumEt.getText().toString().equals("0")) {
                        maleNumEt.setText("1");
                    }  else {
                        maleNumEt.setText("0");
                    }
                    return;
                }

                maleNumEt.setText(String.valueOf(inputInt + 1));
            }
        });

        maleDecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = false;
                maleFocused   = true;
                femaleFocused = false;

                String inputText = maleNumEt.getText().toString();
                maleNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                int inputInt = StringUtils2.parseIntOrDefault(inputText, -1);
                // A positive value goes down by one. 0 or "不限" becomes "不限", and the field returns
                // to text input.
                if (inputInt > 0) {
                    maleNumEt.setText(String.valueOf(inputInt - 1));
                    return;
                }

                maleNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
                maleNumEt.setText("不限");
            }
        });

        femaleNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String femaleText  = femaleNumEt.getText().toString();
                femaleNumEt.setSelection(s.length());

                // Same order as the male watcher: sync the gender tag first, then return unless
                // the female field has focus.
                syncGenderInputs();
                if (femaleFocused == false) return;

                String totalText = signupNumEt.getText().toString();
                String maleText = maleNumEt.getText().toString();

                Integer maleNum = StringUtils2.parseIntOrDefault(maleText, -1);
                Integer femaleNum = StringUtils2.parseIntOrDefault(femaleText, -1);
                Integer totalNum = StringUtils2.parseIntOrDefault(totalText, -1);

                Timber.i("mFemaleCountET >>> mTotalManualInput = %s, maleCount = %s, femaleCount = %s, totalCount = %s",
                        manualTotalInput, maleNum, femaleNum, totalNum);

                // Mirror of the male logic. With a manual total of 10, female 7 sets male to 3 and
                // female 15 is clamped to 10.
                if (manualTotalInput) {
                    if (femaleNum < 0) {
                        manualTotalInput = false;
                        signupNumEt.setText("不限");
                    } else if (femaleNum >= 0 && totalNum > 0){
                        if (femaleNum > totalNum) {
                            femaleNumEt.setText(String.valueOf(totalNum));
                        } else {
                            maleNumEt.setText(String.valueOf(totalNum - femaleNum));
                        }
                    }

                } else {
                    // Both 0 forces male to 1. Otherwise two numbers are summed into the total,
                    // and any "不限" makes the total "不限".
                    if (maleNum == 0 && femaleNum == 0) {
                        maleNumEt.setText(String.valueOf(1));
                    } else if (maleNum >= 0 && femaleNum >= 0){
                        signupNumEt.setText(String.valueOf(maleNum + femaleNum));
                    } else {
                        signupNumEt.setText("不限");
                    }
                }

                doModifyAct("femalenum");
            }
        });

        femaleNumEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = false;
                maleFocused   = false;
                femaleFocused = true;

                String num = femaleNumEt.getText().toString();
                // "不限" becomes 0, or 1 when male is already "0".
                if (num.equals("不限")) {
                    femaleNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (maleNumEt.getText().toString().equals("0")) {
                        femaleNumEt.setText("1");
                    }  else {
                        femaleNumEt.setText("0");
                    }
                }
            }
        });

        femaleIncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = false;
                maleFocused   = false;
                femaleFocused = true;

                String inputText = femaleNumEt.getText().toString();
                // "不限" starts at 0, or 1 when male is "0". Empty becomes 0, and a number goes up
                // by one.
                if (inputText.equals("不限")) {
                    if (maleNumEt.getText().toString().equals("0")) {
                        femaleNumEt.setText("1");
                    }  else {
                        femaleNumEt.setText("0");
                    }

                } else if (!TextUtils.isEmpty(inputText)) {
                    int inputInt = Integer.parseInt(inputText);
                    femaleNumEt.setText(String.valueOf(inputInt + 1));
                } else {
                    femaleNumEt.setText(String.valueOf(0));
                }

                femaleNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        femaleDecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalFocused  = false;
                maleFocused   = false;
                femaleFocused = true;

                String inputText = femaleNumEt.getText().toString();
                femaleNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                // 0 or empty becomes "不限". A value that is already "不限" is left unchanged.
                if (inputText.equals("0") || inputText.equals("")) {
                    femaleNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    femaleNumEt.setText("不限");
                } else if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                    int inputInt = Integer.parseInt(inputText);
                    femaleNumEt.setText(String.valueOf(inputInt - 1));
                }
            }
        });

    }

    /**
     * Reads the stored total limit from the act function data. Square brackets are stripped so a
     * one-element array parses as an object, for example [{"peopleNumberLimit":20}] gives 20.
     * Empty data gives 0.
     */
    private int getSignupLimit() {
        Timber.i("getPeopleNumberLimit >>> %s", actDef.getActFunData());
        int peopleNumberLimit = 0;
        if (!TextUtils.isEmpty(actDef.getActFunData())) {
            String str = actDef.getActFunData().replace("[", "").replace("]", "");

            peopleNumberLimit = JsonUtil.getInt(JsonUtil.parseJsonObject(str), "peopleNumberLimit");
        }

        return peopleNumberLimit;
    }

    /**
     * Matches by substring, so any tag containing "性别" counts. Null or empty input returns false.
     */
    private boolean hasGenderTag(List<VideoTagDef> videoTags) {

        if (videoTags == null || videoTags.size() <= 0) return false;

        for (VideoTagDef def : videoTags) {
            if (def.getTag().contains("性别")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the gender tag as required whenever either gender limit is set. It never unchecks the
     * tag, even when both fields are back to "不限".
     */
    private void syncGenderInputs() {

        if (resettingGender) return;

        final String maleText   = maleNumEt.getText().toString();
        final String femaleText = femaleNumEt.getText().toString();

        if (!TextUtils.equals(maleText, "不限") || !TextUtils.equals(femaleText, "不限")) {
            itemsView.checkRequiredTag("性别", true);
        }

    }

    //================================================
    // Inner class
    //================================================
    private class WheelNumberAdapter extends WheelAdapterBase {
        private int minValue;
        int selectedValue;
        private String formatPattern = null;

        int currentIndex;
        private float                 density;

        public WheelNumberAdapter(Context context, int min, int max, int seletedNum) {
            super(context, min, max);
            this.selectedValue = seletedNum;
            this.minValue = min;
            setTextSize(16);
            // Needed by getView to scale the row height.
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        public WheelNumberAdapter(Context context, int min, int max, int seletedNum, String formatPattern) {
            super(context, min, max);
            this.formatPattern = formatPattern;
            this.selectedValue = seletedNum;
            this.minValue = min;
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            currentIndex = index;
            TextView tv;

            if (cachedView != null) {
                tv = (TextView) cachedView;
            } else {
                tv = new TextView(getApplicationContext());
            }

            // Row height is 60 * density / 1.5 pixels, for example 120 px at density 3.0 and 60 px
            // at density 1.5.
            tv.setHeight((int)((60.f * density / 1.5f)));
            tv.setTextColor(Color.BLACK);
            tv.setText(getItemText(index));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return tv;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside 0..getItemsCount()-1 give null.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return this.formatPattern != null ?
                        String.format(this.formatPattern, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);

            // currentIndex is whichever index getView handled last, so this compares that index
            // with selectedValue.
            if (currentIndex == selectedValue) {
                view.setTextColor(0xff000000);
            } else {
                view.setTextColor(0xff878787);
            }

            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * 删除图片
     *
     * @param topUrl 网络图片链接
     * @param uuid   uuid
     */
    private void removeImageItem(String uuid, String topUrl) {
        Timber.i("removeImageItem >>> uuid = %s, topUrl = %s", uuid, topUrl);
        if (imageItems != null) {
            if (imageItems.size() > 0) {
                Iterator<UploadImageItem> iterator = imageItems.iterator();
                UploadImageItem item;
                while (iterator.hasNext()) {
                    item = iterator.next();
                    Timber.i("removeImageItem >>> uuid = %s, topUrl = %s", item.uuid, item.originUrl);
                    if (TextUtils.equals(item.uuid, uuid) || TextUtils.equals(item.originUrl, topUrl)) {
                        iterator.remove();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(actDef.getActId())) {
                    doModifyAct("removeImage");
                }
            }
        }
    }

    /**
     * 对应添加图片和填写链接的关系
     *
     * @param linkUrl 链接地址
     * @param topUrl  对应图片的地址
     * @param uuid    唯一标示
     */
    private void updateImageLink(String uuid, String topUrl, String linkUrl) {
        UploadImageItem item;
        if (imageItems != null) {
            if (imageItems.size() > 0) {
                Iterator<UploadImageItem> iterator = imageItems.iterator();

                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (TextUtils.equals(item.uuid, uuid) || TextUtils.equals(item.originUrl, topUrl)) {

                        item.linkUrl = linkUrl;
                        break;
                    }
                }
            }
        }
        doModifyAct("imagelinkurl");

    }

    private void addNoticeItem(String uuid, boolean isVisible) {
        // Updates the row with this uuid with empty texts and the given visibility flag: true
        // after a successful upload, false after a failed one.
        imageAddView.updateItem(uuid, "", "", isVisible);
    }

    /**
     * 图片上传结果，需要进行处理
     *
     * @param dataObj 返回的数据
     */
    private void onUploadResResult(JSONObject dataObj) {
        if (dataObj == null) return;
        Timber.i("uploadResApiResult >>> object = %s", dataObj);


        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }

        UploadImageItem uploadImageItem = new UploadImageItem();
        uploadImageItem.originUrl = JsonUtil.getString(dataObj, "o_url");
        uploadImageItem.bigUrl = JsonUtil.getString(dataObj, "b_url");
        uploadImageItem.uuid = JsonUtil.getString(dataObj, "tag");
        uploadImageItem.path = JsonUtil.getString(dataObj, "path");
        uploadImageItem.type = JsonUtil.getString(dataObj, "type");

        if (TextUtils.equals(uploadImageItem.type, "avatar_act")) {
            avatarItem = uploadImageItem;
        } else {
            imageItems.add(uploadImageItem);
            addNoticeItem(uploadImageItem.uuid, true);
        }

        doModifyAct("uploadavatar");
    }

    private void setSignupVisible(boolean visible) {
        // Both gender rows are shown or hidden together.
        manCountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        womanCountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An end time of 0 ("永久有效") accepts any deadline. Otherwise the deadline must be set and not
     * later than the end. For example, with end E, a deadline of "永久有效" (0) is rejected.
     */
    private boolean isSignupEndValid(long actEndTime, long signupLimit) {

        if (actEndTime > 0) {
            return signupLimit > 0 && actEndTime >= signupLimit;
        } else {
            return true;
        }
    }

    /**
     * Collects the tags the server marks selected and flags them required. The flag is set on the
     * shared videoTags objects themselves.
     */
    private List<VideoTagDef> getRequiredTags() {
        List<VideoTagDef> viewTags = new ArrayList<>();

        // 如果用已经存在的标签做显示筛选
        if (videoTags != null && videoTags.size() > 0) {
            for (VideoTagDef def : videoTags) {
                if (def.isSelected()) {
                    def.setRequired(true);
                    viewTags.add(def);
                }
            }
        }

        return viewTags;
    }

    /**
     * The cmd only appears in the log. In edit mode every change resends the whole record through
     * doCreateAct; in create mode nothing is sent.
     */
    private void doModifyAct(String cmd) {
        Timber.i("doModifyActApi >>> enter = %s", cmd);

        if (TextUtils.isEmpty(actDef.getActId())) return;

        doCreateAct();

    }

    /**
     * Shows msg, or alter when msg is empty, or nothing when both are empty.
     */
    private void showToast(String msg, String alter) {
        if (!TextUtils.isEmpty(msg)) {

            ToastUtils.showToastText(this, msg);

        } else {
            if (!TextUtils.isEmpty(alter)) {
                ToastUtils.showToastText(this, alter);
            }
        }
    }

    private void doUploadRes(String path, String imgType, String uuid) {
        Timber.i("doUploadResApi >>> path = %s, type = %s", path, imgType);

        // An empty path is ignored.
        if (TextUtils.isEmpty(path)) return;

        uploadTopPic(path, uuid, imgType);
    }

    /**
     * 将图片上传到服务器
     */
    private void uploadTopPic(String path, String uuid, String imgType) {
        BitmapUtils.compressImage(MapServicePointActActivity.this, path, new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    OrgApi.requestApi(getMyUid(), uuid, 1, "spTopPic",
                            file.getName(), FileUtils.getFileMd5(file), path, imgType, null);
                }
            }
        });
    }

    // 将第一个选中结果交给当前回调
    private void dispatchFirstContent(List<ContentValues> contents) {
        // Only the first selected item is used; any others are dropped.
        if (contents != null && contents.size() > 0) {
            // A result with nothing pending, such as after it was cleared, is ignored.
            if (pendingCallback != null) {
                pendingCallback.onResult(contents.get(0));
            }
        }
    }

    /**
     * 读取LBS服务器地址并请求活动标签
     */
    private void getLbsPathFromPrefs() {
        Timber.i("doGetActTagsApi >>> ");

        // The LBS manager path stored in preferences is passed to the tag request.
        String lbsPath = SecurityPreferences.getLbsManagerPath(getApplicationContext());
        OrgApi.getActTagsApi(getMyUid(), lbsPath);
    }

    /**
     * Empty text and "永久有效" both mean 0. Other text must match "yyyy-MM-dd HH:mm".
     */
    private long parseTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) return 0;

        if (TextUtils.equals(timeStr, "永久有效")) return 0;

        return TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm");
    }

    private String getActFuncValue() {
        String actFunc = "";

        // noneBox is checked first, so it wins if both boxes were somehow checked.
        if (noneBox.isChecked()) {
            actFunc = "";
        } else if (signupBox.isChecked()) {
            actFunc = "报名";
        }

        return actFunc;
    }

    /**
     * Validates the form and builds a complete record from the current views. It serves both
     * creation and every edit. A new record is sent only after a confirm dialog; an existing one
     * is sent at once as a modify request.
     */
    private void doCreateAct() {
        Timber.i("doCreateActApi >>> ");

        String actName = actNameTv.getText().toString();
        // The name and description are required. A failed check stops the save, including for
        // edits made through doModifyAct.
        if (TextUtils.isEmpty(actName)) {
            ToastUtils.showToastText(this, "请输入服务点活动名称");
            return;
        }
        String actDesc = actDescTv.getText().toString();
        if (TextUtils.isEmpty(actDesc)) {
            ToastUtils.showToastText(this, "请输入服务点活动简介");
            return;
        }

        // The deadline is checked only in signup mode.
        if (!noneBox.isChecked()) {
            long actEndTime = parseTime(actTimeTv.getText().toString());
            long signupLimitTime = parseTime(signupTimeTv.getText().toString());
            if (!isSignupEndValid(actEndTime, signupLimitTime)) {
                ToastUtils.showToastWithDuration(MapServicePointActActivity.this, "报名截止时间不能超过活动有效时间", Toast.LENGTH_LONG);
                return;
            }

        }

        String topUrlsString = "";
        List<String> topLinks = new ArrayList<>();

        if (imageItems != null) {
            if (imageItems.size() > 0) {
                UploadImageItem item;
                Iterator<UploadImageItem> iterator = imageItems.iterator();
                while (iterator.hasNext()) {
                    item = iterator.next();
                    // Each URL is followed by a comma, for example two images give "u1,u2,".
                    // topLinks keeps the same order, one link per image.
                    topUrlsString += item.originUrl + ",";
                    topLinks.add(item.linkUrl);
                }
            }
        }
        Timber.i("doCreateActApi >>> topUrlsString = %s， topLinksString = %s", topUrlsString, topLinks.toString());

        OrgServicePointActDef newDef = OrgServicePointActDef.newInstance();
        String avatarUrl = "";
        // originUrl comes from loadViewValue (the stored act pic) or from a later avatar upload.
        if (avatarItem != null) avatarUrl = avatarItem.originUrl;
        Timber.i("doCreateActApi >>> avatarUrl = %s", avatarUrl);

        newDef.setActId(actDef.getActId());
        newDef.setPointId(pointDef.getPointId());
        newDef.setActName(actName);
        newDef.setActIntroduction(actDesc);
        newDef.setActImgUrls(topUrlsString);
        newDef.setImgLinks(topLinks);
        // 未上传头像时使用服务点图片
        if (TextUtils.isEmpty(avatarUrl)) {
            if (!TextUtils.isEmpty(pointDef.getPointOriginUrl())) {
                avatarUrl = pointDef.getPointOriginUrl();
            }
        }
        newDef.setActPic(avatarUrl);
        newDef.setActBeginTime(0L);
        newDef.setActEndTime(parseTime(actTimeTv.getText().toString()));
        Timber.i("doCreateActApi >>> actEndTime = %s, actEndTimestr = %s", newDef.getActEndTime(), actTimeTv.getText().toString());
        newDef.setActFunc(getActFuncValue());

        String limitnumstr  = signupNumEt.getText().toString();
        Timber.i("doCreateActApi >>> limitnumstr = %s", limitnumstr);
        // The total maps "不限" or empty to 0, while the gender fields below map it to -1, because 0
        // is a valid gender limit.
        if (TextUtils.isEmpty(limitnumstr) || TextUtils.equals(limitnumstr, "不限")) {
            newDef.setSignpeopleNumberLimit(0);
        } else {
            newDef.setSignpeopleNumberLimit(Integer.valueOf(limitnumstr));
        }

        String maleCountStr = maleNumEt.getText().toString();
        if (TextUtils.isEmpty( maleCountStr) || TextUtils.equals(maleCountStr, "不限")) {
            newDef.setMaleNumberLimit(-1);
        } else {
            newDef.setMaleNumberLimit(Integer.valueOf(maleCountStr));
        }

        String femaleCountStr = femaleNumEt.getText().toString();
        if (TextUtils.isEmpty( femaleCountStr) || TextUtils.equals(femaleCountStr, "不限")) {
            newDef.setFemaleNumberLimit(-1);
        } else {
            newDef.setFemaleNumberLimit(Integer.valueOf(femaleCountStr));
        }

        newDef.setTagDefs(itemsView.getVideoTagDefs());
        newDef.setShareIntro(shareIntroTv.getText().toString());
        newDef.setShareOnOff(shareSwitch.isOpen());

        long signupEndTime = parseTime(signupTimeTv.getText().toString());
        Timber.i("doCreateActApi >>> signupEndTime = %s, signupEndTimestr = %s", signupEndTime, signupTimeTv.getText().toString());
        newDef.setSignEndTimeLimit(signupEndTime);

        if (TextUtils.isEmpty(actDef.getActId())) {
            // Create mode asks for confirmation first. The reply arrives as
            // WB_ADD_SERVICE_POINT_ACTION_API.
            DialogUtil.showNormalTextDialog(MapServicePointActActivity.this, "温馨提示", "确认创建活动【" + actName + "】？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgApi.addServicePointAction(getMyUid(), newDef);
                }
            });
        } else {
            // The running state is only sent for existing activities, matching the onoff row being
            // hidden in create mode.
            newDef.setEnd(!onoffSwitch.isOpen());
            OrgApi.modifyServicePointActivity(getMyUid(), newDef);
        }


    }

    /**
     * 加载视图的值
     */
    private void loadViewValue() {

        if (avatarItem == null) {
            avatarItem = new UploadImageItem();
        }
        // Keeps the stored act picture as the default, so later saves keep it unless a new avatar
        // is uploaded.
        avatarItem.originUrl = actDef.getActPic();

        // 头像
        if (TextUtils.isEmpty(actDef.getActId())) {
            // A new activity shows the point's thumbnail until an avatar is picked.
            FrescoImageLoader.loadOrgAvatarSimple(MapServicePointActActivity.this, avatarView, pointDef.getPointThumbUrl(), false);
        } else {
            FrescoImageLoader.loadOrgAvatarSimple(MapServicePointActActivity.this, avatarView, actDef.getActPic(), false);
        }

        // 名字
        actNameTv.setText(actDef.getActName());

        // 简介
        actDescTv.setText(actDef.getActIntroduction());

        // 分享语
        shareIntroTv.setText(actDef.getShareIntro());

        // 地址
        addressTv.setText(pointDef.getAddress());

        // 电话
        telsTv.setText(stripBrackets(pointDef.getPointPhones()));

        // 负责用户
        showUsers(pointCsUsers);

        // 活动结束时间
        if (actDef.getActEndTime() > 0) {
            actTimeTv.setText(TimeUtils.formatDateTimeWithPattern(actDef.getActEndTime(), "yyyy-MM-dd HH:mm"));
        } else {
            actTimeTv.setText("永久有效");
        }

        Timber.i("loadViewValue >>> actfunc = %s, getSignpeopleNumberLimit = %s, getSignEndTimeLimit = %s",
                actDef.getActFunc(), actDef.getSignpeopleNumberLimit(), actDef.getSignEndTimeLimit());
        // 是否需要报名
        if (actDef.getActFunc().contains("报名")) {
            signupBox.setChecked(true);
            noneBox.setChecked(false);

            // 报名人数
            if (actDef.getSignpeopleNumberLimit() > 0) {
                // Only a positive stored total is shown as a number; 0 shows "不限".
                signupNumEt.setText(String.valueOf(actDef.getSignpeopleNumberLimit()));
            } else {
                signupNumEt.setText("不限");
            }

            // 报名截止时间
            if (actDef.getSignEndTimeLimit() > 0) {
                signupTimeTv.setText(TimeUtils.formatDateTimeWithPattern(actDef.getSignEndTimeLimit(), "yyyy-MM-dd HH:mm"));
            } else {
                signupTimeTv.setText("永久有效");
            }

            // The item list and gender limits are restored only when tags are stored for this act
            // id.
            List<VideoTagDef> tagDefs = VideoTagDef.getDbTagDefs(actDef.getActId());
            if (tagDefs != null && tagDefs.size() > 0) {
                itemsView.setTagDefs(tagDefs);
                setSignupVisible(hasGenderTag(tagDefs));

                Timber.i("loadViewValue >>>  getSignpeopleNumberLimit = %s, getMaleNumberLimit = %s, getFemaleNumberLimit = %s",
                        actDef.getSignpeopleNumberLimit(), actDef.getMaleNumberLimit(), actDef.getFemaleNumberLimit());
                // A stored 0 is shown as "0"; negative values show "不限".
                if (actDef.getMaleNumberLimit() >= 0) {
                    maleNumEt.setText(String.valueOf(actDef.getMaleNumberLimit()));
                } else {
                    maleNumEt.setText("不限");
                }

                if (actDef.getFemaleNumberLimit() >= 0) {
                    femaleNumEt.setText(String.valueOf(actDef.getFemaleNumberLimit()));
                } else {
                    femaleNumEt.setText("不限");
                }
            }

            signupDropView.setVisibility(View.VISIBLE);
        } else {
            signupBox.setChecked(false);
            noneBox.setChecked(true);
            signupDropView.setVisibility(View.GONE);
        }
        shareLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(actDef.getActId())) {
            onoffLayout.setVisibility(View.VISIBLE);
        } else {
            onoffLayout.setVisibility(View.GONE);
        }

        // 展示图片
        if (imageItems == null) imageItems = new ArrayList<>();
        // Stored links become image items with an empty uuid, so later removals and link edits
        // match them by originUrl.
        List<NoticeExternalLinkDef> linkDefList = NoticeExternalLinkDef.getDbActLinkDefs(actDef.getActId());
        if (linkDefList != null && linkDefList.size() > 0) {
            UploadImageItem imageItem;
            for (NoticeExternalLinkDef def : linkDefList) {
                imageItem = new UploadImageItem();
                imageItem.linkUrl = def.getTargetUrl();
                imageItem.originUrl = def.getPicUrl();
                imageItems.add(imageItem);
            }
        }
        imageAddView.addExternalLinks(linkDefList);

    }

    /**
     * Turns a stored list into display text: brackets and quotes are removed and commas become
     * full-width commas, for example ["a","b"] becomes a，b.
     */
    private String stripBrackets(String str) {
        return str.replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", "");
    }

    /**
     * Reloads the point from the DB after its detail reply, refreshes the address and phone text,
     * and then requests the responsible users.
     */
    private void onPointDetailResult(String spId){
        Timber.i("onGetOrgServicePointDetailApiResult >>> spid = %s", spId);

        pointDef = OrgServicePointDef.getDbOrgServicePointDef(spId);
        if (pointDef == null) {
            pointDef = new OrgServicePointDef();
        }

        // 地址
        addressTv.setText(pointDef.getAddress());

        // 电话
        telsTv.setText(stripBrackets(pointDef.getPointPhones()));

        // 负责用户
        OrgApi.getOrgServicePointCSListApi(getMyUid(), pointDef.getOrgId(), pointDef.getPointId());

    }

    /**
     * Returns 0 if no picker has been opened yet.
     */
    private long getSelectedTime() {

        if (calendar != null) {
            return calendar.getTimeInMillis();
        }

        return 0L;
    }

    /**
     * Expects a JSONArray. It joins each "cs_name" with a full-width comma and drops the last one,
     * for example A and B give "A，B". A null or empty result leaves the view unchanged.
     */
    public void onCsListResult(Object result) {

        if (result == null) return;

        JSONArray array = (JSONArray) result;
        if (array != null && array.length() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtil.getJsonObject(array, i);

                String  uid      = JsonUtil.getString(object, "uid");
                int     status   = JsonUtil.getInt(object, "status");
                String  csName   = JsonUtil.getString(object, "cs_name");

                buffer.append(csName).append("，");

            }
            String us = buffer.toString();
            us = us.substring(0, us.length() - 1);
            showUsers(us);
        }
    }

    /**
     * Empty text hides the users row instead of showing a blank line.
     */
    private void showUsers(String csusers){

        if (!TextUtils.isEmpty(csusers)) {
            usersTv.setText(csusers);
            usersTv.setVisibility(View.VISIBLE);
        } else {
            usersTv.setVisibility(View.GONE);
        }
    }

    //================================================
    // interface method
    //================================================

    @Override
    public String getKey() {

        return TAG;
    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed >>>");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int reqCode;
        String title;
        String content;
        String hint;
        int maxLen;

        switch (v.getId()) {
            case R.id.map_serviceaction_edit_name_layout:
                pendingCallback = new ContentValuesCallback() {
                    @Override
                    public void onResult(ContentValues content) {
                        String result = content.getAsString("string");
                        actNameTv.setText(result);
                        pendingCallback = null;
                        doModifyAct("actname");
                    }
                };

                title = "输入活动名称";
                content = actNameTv.getText().toString();
                hint = "请输入活动名称（50字以内）";
                // The 50-character limit matches the hint shown to the user.
                maxLen = 50;
                reqCode = REQ_ACT_NAME;
                AppNavigator.openInput(this, title, content, hint, maxLen, reqCode);

                break;
            case R.id.map_serviceaction_edit_desc_layout:
                pendingCallback = new ContentValuesCallback() {
                    @Override
                    public void onResult(ContentValues content) {
                        String result = content.getAsString("string");
                        actDescTv.setText(result);
                        pendingCallback = null;
                        doModifyAct("actdesc");
                    }
                };

                title = "输入活动简介";
                content = actDescTv.getText().toString();
                hint = "请输入活动简介（300字以内）";
                // The 300-character limit matches the hint shown to the user.
                maxLen = 300;
                reqCode = REQ_ACT_DESC;
                AppNavigator.openInput(this, title, content, hint, maxLen, reqCode);
                break;
            case R.id.map_serviceaction_edit_time_layout:// 活动结束时间
                showTimePicker(REQ_ACT_TIME);
                break;
            case R.id.map_serviceaction_edit_signuptime_layout:
                showTimePicker(REQ_SIGNUP_TIME);
                break;
            case R.id.map_serviceaction_edit_share_intro_layout: // 分享语
                pendingCallback = new ContentValuesCallback() {
                    @Override
                    public void onResult(ContentValues content) {
                        String result = content.getAsString("string");
                        shareIntroTv.setText(result);
                        pendingCallback = null;
                        doModifyAct("shareintro");
                    }
                };
                title = "分享到应用外简介";
                content = shareIntroTv.getText().toString();
                hint = "请输入简要说明（32字以内）";
                // The 32-character limit matches the hint shown to the user.
                maxLen = 32;
                reqCode = REQ_ACT_NAME;
                AppNavigator.openInputWithNullFlag(this, title, content, hint, maxLen, reqCode, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 27: // 从相册此页回来的
                List<ContentValues> fromAlbum = MatisseResultParser.parseResult(data);
                dispatchFirstContent(fromAlbum);
                break;
            case 258:
                // A text result with no pending callback is dropped.
                if (data != null && pendingCallback != null) {
                    String content = data.getStringExtra("input_content");
                    ContentValues singleContentValues = new ContentValues();
                    singleContentValues.put("string", content);
                    pendingCallback.onResult(singleContentValues);
                }

                break;
            case 259:
                if (data != null) {
                    ContentValues userContentValues = data
                            .getParcelableExtra("user_list");
                    Set<Map.Entry<String, Object>> userValues = userContentValues
                            .valueSet();

                    StringBuffer dstBuffer = new StringBuffer();
                    Iterator<Map.Entry<String, Object>> it = userValues
                            .iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> userStringValue = it.next();
                        String userkey = userStringValue.getKey();
                        // Only the values are used; the keys are ignored.
                        String uservalue = (String) userStringValue.getValue();

                        dstBuffer.append(uservalue).append("，");
                    }

                    String dstTemp = dstBuffer.toString();
                    if (!TextUtils.isEmpty(dstTemp)) {
                        // Drops the final full-width comma, so values A and B display as "A，B".
                        dstTemp = dstTemp.substring(0, dstTemp.length() - 1);
                        usersTv.setText(dstTemp);
                    } else {
                        usersTv.setText("");
                    }
                }
                break;
        }
    }

    /**
     * EventBus calls this method on the main thread, so views can be updated directly.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_UPLOAD_RES_API_ACT == event.getAction()) { // 上传资源结果

            // On failure the payload is the row uuid, and the row is updated with visibility
            // false.
            if (event.getCode() != 200) {

                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                if (event.getPayload() != null) {
                    addNoticeItem((String) event.getPayload(), false);
                }
            } else {
                if (event.getPayload() != null) {
                    onUploadResResult((JSONObject) event.getPayload());
                }
            }
        }else if (WbEvent.ActionType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API == event.getAction()) {
            if (event.getCode() == 200) {
                // After a successful modify, actDef is reloaded from the DB. If the lookup returns
                // null, the empty instance has no id, so later doModifyAct calls send nothing.
                actDef = OrgServicePointActDef.getDbOrgServicePointActDef(actDef.getActId());
                if (actDef == null) {
                    actDef = OrgServicePointActDef.newInstance();
                }
            } else if (event.getPayload() != null){
                showToast((String) event.getPayload(), "");
            }
        }else if (WbEvent.ActionType.WB_ADD_SERVICE_POINT_ACTION_API == event.getAction()) {
            // A successful creation returns the new id under "act_id" and closes the screen.
            if (event.getCode() == 200) {
                String actId = "";
                if (event.getPayload() != null) {
                    actId = (String) event.getPayload();
                }

                Intent intent = new Intent();
                intent.putExtra("act_id", actId);
                setResult(Activity.RESULT_OK, intent);

                ToastUtils.showToastText(MapServicePointActActivity.this, "活动创建成功");
                finish();
            } else {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload(), "");
                }
            }

        } else if (WbEvent.ActionType.WB_GET_ACT_TAGS_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    // The payload is used as a list of VideoTagDef.
                    setVideoTags((List<VideoTagDef>) event.getPayload());
                }
            }
        } else if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == event.getAction()) {
             // Handled whatever the code is; onCsListResult ignores a null payload.
             onCsListResult(event.getPayload());
        }

        // The detail reply is handled only on success, and onPointDetailResult then chains the
        // user-list request.
        if (WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    onPointDetailResult((String) event.getPayload());
                }
            } else {
                return;
            }

        }

    }
}
