/*
 * Shows and edits the current user's map-attention settings: whether their own route is shared,
 * how location points are shown (source and radius), the location accuracy mode, and when location
 * is uploaded. onCreate loads the saved MapAttenSettingDef for the user, or a blank one, and the
 * init methods fill the views from it. After that, clicks only update fields such as
 * showModeIndex, locMode and uploadMode and redraw the check marks. Turning the route switch on or
 * off calls MapAttentionManager at once, and EventBus replies to those calls refresh the switch.
 * Everything else is sent only when back is pressed: onSettingDone compares the fields with the
 * saved settings, sends any change through ApiManager.updateUserConfigInfo and returns the display
 * source and radius as an activity result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 地图关注设置页面
 */
public class MapAttentionSetting extends BaseActivity {

    /**
     * Page key returned by getKey.
     */
    public static final String pageKey = "MapAttentionSetting";
    /**
     * Intent extra names under which onSettingDone passes the chosen display source ordinal and
     * the radius back, together with resultCode.
     */
    public static String drawTypeKey  = "draw_type";
    public static String drawRadiusKey = "draw_radius";
    /**
     * Result code given to setResult only when settings were changed and saved; an unchanged page
     * leaves through the default back handling and sets no result.
     */
    public static int resultCode = 16;

    /**
     * Route sharing switch; its state always mirrors MapAttentionManager.isAttentioning for the
     * current user through updateSwitchState.
     */
    private WBSwitchButton routeSwitch;
    /**
     * Row views for the three accuracy modes; their click listeners set locMode, and setEditable
     * turns their clickability on or off.
     */
    private View highAccuracyView,
                 standardView,
                 lowView;
    private LinearLayout settingLayout;     // 设置布局


    /********************* 显示位置部分 ***********************/
    private LinearLayout allPointLayout,
                         gpsPointLayout,
                         netPointLayout;
    /**
     * Check marks for the three display sources; they take no clicks themselves, the enclosing
     * rows do, and setCheckState draws their state.
     */
    private PrintView allPointCheck,
                      gpsPointCheck,
                      netPointCheck;
    /**
     * Its text is parsed as the radius on exit, so the value saved is whatever is typed here, not
     * showRadius.
     */
    private EditText radiusInput;       // 显示定位点半径输入框
    /**
     * Label placed in front of the radius input.
     */
    private TextView radiusTip;         // 提示


    /******************** 定位精度 ********************/
    private PrintView highCheck,
                          standardCheck,
                          lowCheck;
    /**
     * Icons of the accuracy rows, swapped to their pressed drawables while accuracy is not
     * editable.
     */
    private ImageView highIcon,
                      standardIcon,
                      savingIcon;
    
    
    /****************** 上报设置部分 **********************/
    private LinearLayout pauseUploadLayout,
                         defaultUploadLayout,
                         timingUploadLayout;    // 可设置的布局
    private LinearLayout timing1Layout,
                         timing2Layout,
                         timing3Layout;         // 编辑时间布局
    /**
     * Slot texts in the fixed form "HH:MM ~ HH:MM"; the timing row listeners slice hours out of
     * them by position, so any text written here must keep that layout.
     */
    private TextView timing1Text,
                     timing2Text,
                     timing3Text;           // 编辑时间文本框
    private PrintView pauseCheck,
                      defaultCheck,
                      timingCheck;          // 选择控件


    /********************** 时间选择对话框 **************************/
    private Dialog timeDialog;


    /**
     * Ordinal of the chosen LocSource; written by the row clicks and sent as show_position_mode,
     * so it must stay a LocSource ordinal.
     */
    private int showModeIndex = FootprintUploadServer.LocSource.NONE.ordinal();                                                   // 默认最后一次显示的方式
    /**
     * Source resolved from the saved settings at init; it only seeds showModeIndex.
     */
    private FootprintUploadServer.LocSource showModeType = FootprintUploadServer.LocSource.NONE;
    /**
     * Loaded from settingDef and written into radiusInput.
     */
    private int showRadius = 0;                                                     // 记录上一次显示精度
    /**
     * Forces hasSettingChanged to report a change; set when the route switch is turned on, so
     * leaving after that always saves and returns a result.
     */
    private boolean settingChanged = false;

    /**
     * Plain start without a request code; under Android's rules the setResult in onSettingDone
     * reaches a caller only when the page is started with startActivityForResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MapAttentionSetting.class);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    /**
     * Back never leaves directly: onSettingDone decides whether to save and return a result or
     * fall through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        onSettingDone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_attention_setting);

        // 注册eventbus
        EventBus.getDefault().register(this);

        // 获取当前用户的设置
        settingDef = MapAttenSettingDef.getSettingDef(getMyUid());

        // A user with no saved settings gets a default MapAttenSettingDef, so the init methods
        // read settingDef without null checks.
        if (settingDef == null) {
            settingDef = new MapAttenSettingDef();
        }

        // initViews must run after settingDef is set, since each init method reads it, and after
        // EventBus registration, since initRouteSwitch starts a fetch whose reply arrives as an
        // event.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate, so a destroyed page stops receiving bus events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles replies to the MapAttentionManager calls; events arriving while another activity is
     * current are dropped, so this page reacts only while it is on top.
     */
    public void onEventMainThread(WbEvent event) {
        if (AppContext.currentActivity != this) {
            return;
        }
        if (WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION_MYSELF == event.getAction()) {
            // On success the switch is re-read from the manager and a toast confirms the launch.
            if (event.getCode() == 200) {
                updateSwitchState();
                ToastUtils.showToastText(this, getString(R.string.launch_attention_myself_succeed));
            } else {
                // On a failed launch the switch is forced off first, then updateSwitchState
                // re-reads the manager and hides the settings unless attention is active.
                routeSwitch.setState(false);
                updateSwitchState();
            }
        } else if (WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION == event.getAction()) {
            int code = event.getCode();
            // On success a toast is shown, the switch refreshed, and MapAttentionActivity may
            // clear its last called uid when it matches the event payload; on failure only the
            // switch is refreshed.
            if (code == 200) {
                ToastUtils.showToastText(this, getString(R.string.disable_attention_myself_succeed));
                updateSwitchState();
                MapAttentionActivity.clearLastCalledUidIfMatch(this, getMyUid(), event.getPayload());
                return;
            }
            updateSwitchState();
        } else if (WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getAction()) {
            int code = event.getCode();
            // Reply to fetchMapAttentionUsers from initRouteSwitch; only a successful fetch
            // refreshes the switch.
            if (code == 200) {
                updateSwitchState();
            }
        }
    }

    /**
     * Builds the page in a fixed order: initUploadViews calls setEditable, which reads locMode and
     * the accuracy views that initAccuracyViews sets up first, and initRouteSwitch calls
     * updateSwitchState, which needs settingLayout found here.
     */
    private void initViews() {
        setHeaderText("设置");
        showHeaderBackBtn(true);
        routeSwitch = (WBSwitchButton)findViewById(R.id.set_route_switch);
        highAccuracyView = findViewById(R.id.map_atten_hight_accury_view);
        standardView = findViewById(R.id.map_atten_standard_view);
        lowView = findViewById(R.id.map_atten_low_view);
        settingLayout = (LinearLayout)findViewById(R.id.map_attention_set_layout);

        // 设置title
        ((TextView)findViewById(R.id.map_atten_check_type_bar).findViewById(R.id.separate_title_textview)).setText("显示位置方式");
        ((TextView)findViewById(R.id.map_attention_upload_setting_bar).findViewById(R.id.separate_title_textview)).setText("定位时间间隔");
        ((TextView)findViewById(R.id.map_gps_uoloade_setting_bar).findViewById(R.id.separate_title_textview)).setText("上传定位方式");

        // 显示位置方式相关
        this.initPointViews();

        // 定位精度相关
        this.initAccuracyViews();

        // 上传设置view
        this.initUploadViews();

        // 路线开关
        this.initRouteSwitch();
    }

    /**
     * 初始化路线开关控件
     */
    private void initRouteSwitch() {

        // 设置开关显示状态
        this.updateSwitchState();

        // When isOpen reports on, the last location point is uploaded first, attention on oneself
        // is launched and settingChanged forces a save on exit; otherwise attention is disbanded
        // with the user's own uid passed as both arguments. Both outcomes return as a WbEvent
        // handled in onEventMainThread.
        routeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeSwitch.isOpen()) {
                    settingChanged = true;

                    // 先上传一次当前位置
                    FootprintUploadServer.getInstance().uploadInstantTheLastPoint();

                    MapAttentionManager.syncLaunchMapAttention(getMyUid());
                    showPowerHungryDialog();
                } else {
                    MapAttentionManager.disbandMapAttention(getMyUid(), getMyUid());
                }
            }
        });

        // Fetches attention users so isAttentioning is current; its reply triggers another
        // updateSwitchState.
        MapAttentionManager.fetchMapAttentionUsers();
    }

    /**
     * 根据是否已关注自己更新开关和设置布局
     */
    private void updateSwitchState() {
        // The settings layout is visible only while the user attends to themselves; otherwise it
        // is hidden together with all options below the switch.
        boolean isAttenedSelf = MapAttentionManager.isAttentioning(getMyUid());
        Timber.i("updateSwitchBtnView >>> isAttenedSelf = %s", isAttenedSelf);
        if (isAttenedSelf) {
            routeSwitch.setState(true);
            settingLayout.setVisibility(View.VISIBLE);
            return;
        }
        routeSwitch.setState(false);
        settingLayout.setVisibility(View.GONE);
    }

    /**
     * Pads hours below 10 with a leading zero: 7 gives "07", 12 gives "12".
     */
    private String formatHour(int hour) {
        return (hour > 9 ? "" : "0") + hour;
    }

    /**
     * 弹出选择时间段的对话框
     */
    private void showTimePickerDialog(final int timingFlag, int startHour, int endHour) {

        // Opens a dialog with start and end hour wheels for one timing slot; timingFlag is one of
        // timingSlot1 to timingSlot3 and chooses which text view receives the result.
        timeDialog = new Dialog(MapAttentionSetting.this);

        // The dialog is shown before its window content is set, so the window found below is
        // already live when setContentView fills it.
        timeDialog.show();

        Window window = timeDialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.map_gps_time_dialog);

        View sureBtn = window.findViewById(R.id.map_gps_time_sure_btn);
        View cancelBtn = window.findViewById(R.id.map_gps_time_cancel_btn);

        // setupWheels also seeds startHour and endHour, which the sure button reads.
        this.setupWheels(window, startHour, endHour);

        // 点击取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();

                // Cancel does not keep the previous text: the chosen slot is reset to a zero
                // range.
                String defText = "00:00 ~ 00:00";

                if (timingFlag == timingSlot1) {
                    timing1Text.setText(defText);
                } else if (timingFlag == timingSlot2) {
                    timing2Text.setText(defText);
                } else if (timingFlag == timingSlot3) {
                    timing3Text.setText(defText);
                }
            }
        });

        // 点击确定
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is written at minute 00 and end at minute 59, so 8 and 17 give "08:00 ~
                // 17:59"; the timing row listeners rely on this fixed layout when they slice
                // substring(0, 2) and substring(8, 10).
                String startStr = formatHour(MapAttentionSetting.this.startHour) + ":00", endStr = formatHour(MapAttentionSetting.this.endHour) + ":59";

                String text = startStr + " ~ " + endStr;

                if (timingFlag == timingSlot1) {
                    timing1Text.setText(text);
                } else if (timingFlag == timingSlot2) {
                    timing2Text.setText(text);
                } else if (timingFlag == timingSlot3) {
                    timing3Text.setText(text);
                } else {
                    // A flag matching no slot only closes the dialog.
                    timeDialog.dismiss();
                    return;
                }

                timeDialog.dismiss();
            }
        });

        // Wraps content, centers the window and keeps it fully opaque; touching outside dismisses
        // without changing the slot.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        timeDialog.setCanceledOnTouchOutside(true);
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

    /**
     * 获取定位模式配置描述
     * @return 定位模式配置的JSON文本，无设置时为空串
     */
    private String getLocModeDesc() {

        // Returns the JSON text describing the accuracy modes; initAccuracyViews treats an empty
        // result as having no descriptions.
        if (settingDef != null) {
            return settingDef.getLocModeJson();
        } else {
            return "";
        }
    }

    /**
     * Identifiers for the three timing slots, passed to showTimePickerDialog to pick the target
     * text view.
     */
    private int timingSlot1 = 1;
    private int timingSlot2 = 2;
    private int timingSlot3 = 3;
    /**
     * Hours currently on the wheels, updated by the wheel listeners and read when the dialog is
     * confirmed; whichever slot's dialog is open shares them.
     */
    private int startHour = 0;
    private int endHour = 0;

    /**
     * Chosen accuracy mode; its ordinal is saved as fixed_position_mode and setEditable uses it to
     * redraw the check marks.
     */
    private FootprintUploadServer.LocMode locMode = FootprintUploadServer.LocMode.NONE;                           // 定位精度模式

    private void initAccuracyViews() {

        // 定位精度显示文本
        highCheck = (PrintView) findViewById(R.id.map_atten_high_view);
        // The check marks take no clicks; the row views set up below handle them.
        highCheck.setClickable(false);
        standardCheck = (PrintView)findViewById(R.id.map_atten_standard);
        standardCheck.setClickable(false);
        lowCheck = (PrintView)findViewById(R.id.map_atten_low);
        lowCheck.setClickable(false);
        highIcon = (ImageView)findViewById(R.id.map_high_accury_iv);
        standardIcon = (ImageView)findViewById(R.id.map_standard_iv);
        savingIcon = (ImageView)findViewById(R.id.map_saving_iv);

        try {
            String uploadDesc = this.getLocModeDesc();

            Timber.i("initUploadSettingView: uploadDesc = %s", uploadDesc);

            // Each key "1", "2", "3" stands for the high, standard and low rows, and its value
            // holds a "name" and a "time_space" in seconds. For example key "2" with time_space 30
            // sets the standard title to its name and puts 30 into the standard description; other
            // keys are skipped.
            if (!TextUtils.isEmpty(uploadDesc)) {
                JSONObject j = new JSONObject(uploadDesc);

                Iterator<String> it = j.keys();

                while (it.hasNext()) {

                    String key = it.next();

                    JSONObject v = JsonUtil.getJsonObject(j, key);

                    String name = JsonUtil.getString(v, "name");
                    int timeTime = JsonUtil.getInt(v, "time_space");

                    if (TextUtils.equals(key, "1")) {
                        ((TextView)findViewById(R.id.map_atten_high_title)).setText(name);
                        ((TextView)findViewById(R.id.map_atten_high_desc)).setText("定位间隔" + timeTime + "秒，将消耗较多电量和上网流量用以实时获取并上传您的位置信息");
                    } else if (TextUtils.equals(key, "2")) {
                        ((TextView)findViewById(R.id.map_atten_standard_title)).setText(name);
                        ((TextView)findViewById(R.id.map_atten_standard_desc)).setText("定位间隔" + timeTime + "秒，平衡电量、流量消耗和定位实时性");
                    } else if (TextUtils.equals(key, "3")) {
                        ((TextView)findViewById(R.id.map_atten_low_title)).setText(name);
                        ((TextView)findViewById(R.id.map_atten_low_desc)).setText("定位间隔" + timeTime + "秒，更加省电和省流量");
                    }
                }
            }

        } catch (JSONException e) {
            // Malformed JSON only leaves the layout's default texts; the selection below still
            // runs.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Any saved mode other than high accuracy or standard, NONE included, checks the low row.
        this.locMode = FootprintUploadServer.LocMode.fromIndex(settingDef.getLocMode());
        PrintView checkedView;
        if (this.locMode == FootprintUploadServer.LocMode.HIGHT_ACCURACY) {
            checkedView = highCheck;
        } else if (this.locMode == FootprintUploadServer.LocMode.STANDARD) {
            checkedView = standardCheck;
        } else {
            checkedView = lowCheck;
        }
        this.setCheckState(checkedView, true);

        // Each row click is ignored while editable is false, which is the case while uploads are
        // paused; otherwise it checks its own mark, clears the other two and records the mode.
        highAccuracyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }

                setCheckState(highCheck, true);
                setCheckState(standardCheck, false);
                setCheckState(lowCheck, false);
                locMode = FootprintUploadServer.LocMode.HIGHT_ACCURACY;
            }
        });

        standardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }

                setCheckState(highCheck, false);
                setCheckState(standardCheck, true);
                setCheckState(lowCheck, false);
                locMode = FootprintUploadServer.LocMode.STANDARD;

            }
        });

        lowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }

                setCheckState(highCheck, false);
                setCheckState(standardCheck, false);
                setCheckState(lowCheck, true);
                locMode = FootprintUploadServer.LocMode.BATTERY_SAVING;
            }
        });
    }

    private void initPointViews() {

        radiusTip = (TextView)findViewById(R.id.map_point_radius_tip_textview);
        radiusTip.setText("显示定位点精确度(米)< ");
        radiusInput = (EditText)findViewById(R.id.map_point_radius_input_edittext);

        // Caps the radius input at five characters.
        radiusInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        radiusInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching the five-character cap shows a toast; the filter already blocks a sixth
                // character.
                if (!TextUtils.equals("", radiusInput.getText().toString())) {
                    if (radiusInput.getText().toString().length() >= 5) {
                        ToastUtils.showToastText(getApplicationContext(), "输入最大值不能超过5位");
                    }
                }
            }
        });

        allPointLayout = (LinearLayout)findViewById(R.id.map_atten_all_point_view);
        gpsPointLayout = (LinearLayout)findViewById(R.id.map_atten_gps_point_view);
        netPointLayout = (LinearLayout)findViewById(R.id.map_atten_net_point_view);

        // Row clicks keep exactly one source checked and store its LocSource ordinal; the check
        // views are looked up further down, before any click can run.
        allPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(allPointCheck, true);
                setCheckState(gpsPointCheck, false);
                setCheckState(netPointCheck, false);

                showModeIndex = FootprintUploadServer.LocSource.ALL.ordinal();
            }
        });

        gpsPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(allPointCheck, false);
                setCheckState(gpsPointCheck, true);
                setCheckState(netPointCheck, false);

                showModeIndex = FootprintUploadServer.LocSource.GPS.ordinal();
            }
        });

        netPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(allPointCheck, false);
                setCheckState(gpsPointCheck, false);
                setCheckState(netPointCheck, true);

                showModeIndex = FootprintUploadServer.LocSource.WIFI.ordinal();
            }
        });

        allPointCheck = (PrintView)findViewById(R.id.map_atten_all_point_cb);
        gpsPointCheck = (PrintView)findViewById(R.id.map_atten_gps_point_cb);
        netPointCheck = (PrintView)findViewById(R.id.map_atten_net_point_cb);

        allPointCheck.setClickable(false);
        gpsPointCheck.setClickable(false);
        netPointCheck.setClickable(false);

        // Saved mode values that match no source fall back to ALL.
        showRadius = settingDef.getShowRadius();
        int sd = settingDef.getShowMode();
        if (FootprintUploadServer.LocSource.ALL.ordinal() == sd) {
            showModeType = FootprintUploadServer.LocSource.ALL;
            setCheckState(allPointCheck, true);
        } else if (FootprintUploadServer.LocSource.GPS.ordinal() == sd) {
            showModeType = FootprintUploadServer.LocSource.GPS;
            setCheckState(gpsPointCheck, true);
        } else if (FootprintUploadServer.LocSource.WIFI.ordinal() == sd) {
            showModeType = FootprintUploadServer.LocSource.WIFI;
            setCheckState(netPointCheck, true);
        } else {
            showModeType = FootprintUploadServer.LocSource.ALL;
            setCheckState(allPointCheck, true);
        }
        // Syncs the index with the resolved type, so an unknown saved mode differs from
        // settingDef, counts as a change on exit and is saved as ALL.
        showModeIndex = showModeType.ordinal();

        // 需要设置默认值
        if (radiusInput != null) {
            // The hint shows 3000, the same radius onSettingDone uses when the input is left
            // empty.
            radiusInput.setHint(String.valueOf(3000));
            radiusInput.setText(String.valueOf(showRadius));
        }
    }

    /**
     * Fills the start and end wheels with hours and cross-links them so the chosen range stays
     * ordered.
     */
    private void setupWheels(Window window, final int start, final int end) {

        final WheelView startWheel = (WheelView)window.findViewById(R.id.map_gps_starthour);
        final WheelView endWheel = (WheelView)window.findViewById(R.id.map_gps_endhour);

        // Items 0 to 23, twenty-four in all, so a wheel index equals its hour.
        WheelAdapterBase startAdapter = new HourWheelAdapter(MapAttentionSetting.this, 0, 23, start);
        startAdapter.setTextSize(16);
        startWheel.setViewAdapter(startAdapter);
        startWheel.setDrawShadows(true);
        startWheel.setShadowColor(0x88F0F0F0, 0x88F0F0F0, 0x88F0F0F0);
        startWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        startWheel.setWheelBackground(R.drawable.wheel_time_dialog_bg);
        startWheel.setCurrentItem(start);
        startWheel.setVisibleItems(3);
        // Seeds the shared hour so confirming without scrolling returns the initial values.
        startHour = start;
        // Keeps end ≥ start. If the end is at or before the new start, it is moved to start.
        startWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item rather than newValue and stores it as the shared
                // start hour.
                int startIndex = startWheel.getCurrentItem();
                startHour = startIndex;
                int endIndex = endWheel.getCurrentItem();
                if (endIndex <= startIndex) {
                    endWheel.setCurrentItem(startIndex);
                }
            }
        });


        WheelAdapterBase endAdapter = new HourWheelAdapter(MapAttentionSetting.this, 0, 23, end);
        endAdapter.setTextSize(16);
        endWheel.setViewAdapter(endAdapter);
        endWheel.setDrawShadows(true);
        endWheel.setVisibleItems(3);
        endWheel.setWheelBackground(R.drawable.wheel_time_dialog_bg);
        endWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        // The wheel has no item for 24, so an end of 24 is shown at index 0.
        if (end == 24) {
            endWheel.setCurrentItem(0);
        } else {
            endWheel.setCurrentItem(end);
        }
        // endHour takes the passed value directly, even when the wheel shows a different item,
        // until the end wheel is moved.
        endHour = end;
        endWheel.setShadowColor(0xAAF0F0F0, 0xAAF0F0F0, 0xAAF0F0F0);
        // Mirror of the start listener: moving the end below the start pulls the start down to it;
        // equal hours are allowed.
        endWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int endIndex = endWheel.getCurrentItem();
                endHour = endIndex;
                int startIndex = startWheel.getCurrentItem();
                if (endIndex < startIndex) {
                    startWheel.setCurrentItem(endIndex);
                }
            }
        });
    }

    /**
     * Hour wheel adapter that draws each item as a centered black TextView.
     */
    private class HourWheelAdapter extends WheelAdapterBase {
        int initialValue;
        int currentIndex;
        private int minValue;
        private String itemFormat = null;
        private float density;

        public HourWheelAdapter(Context context, int minValue, int maxValue, int initialValue) {
            super(context, minValue, maxValue);
            this.initialValue = initialValue;
            setTextSize(16);
            // Screen density is read once and used to size every item.
            density = ScreenUtils.getDensity(getApplicationContext());
        }

        /**
         * Reuses cachedView when the wheel supplies one and records the last index drawn. Item
         * height is density times 60/1.5: density 3 gives 120 px, density 1.5 gives 60 px.
         */
        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            currentIndex = index;
            TextView view;
            if (cachedView != null) {
                view = (TextView)cachedView;
            } else {
                view = new TextView(getApplicationContext());
            }
            view.setHeight((int)(density * 60f / 1.5f));
            view.setTextColor(Color.BLACK);
            view.setBackgroundResource(R.color.wb3_main_bg);
            view.setText(getItemText(index));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return view;
        }

        @Override
        protected void configureTextView(TextView view) {
            // Keeps the base configuration, then forces black sans-serif text.
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // In-range items show minValue plus the index in decimal, as itemFormat stays null;
            // out-of-range indexes get null text.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return itemFormat != null ? String.format(itemFormat, value) : Integer.toString(value);
            }
            return null;
        }
    }

    // 标志是否可以编辑
    private Boolean  editable = true;
    /**
     * Chosen upload mode; onSettingDone maps it to pause_upload and upload_position_mode.
     */
    private FootprintUploadServer.UploadMode uploadMode = FootprintUploadServer.UploadMode.DEF;              // 默认上报方式


    /**
     * Saved settings for the current user, loaded in onCreate and compared with the page state in
     * hasSettingChanged.
     */
    private MapAttenSettingDef settingDef = null;

    /**
     * Turns slot text such as "08:00 ~ 17:59" into start "08:00" and end "17:59" by removing
     * spaces and splitting on "~". Empty text gives null; text with fewer than two parts gives an
     * empty ContentValues.
     */
    private ContentValues parseTimeRange(String timeRange) {

        if (TextUtils.isEmpty(timeRange)) {
            return null;
        }

        String text = timeRange;

        ContentValues vs = new ContentValues();
        text = text.replace(" ", "");

        String[] textArray = text.split("~");

        if (textArray != null && textArray.length > 1) {
            vs.put("start", textArray[0]);
            vs.put("end", textArray[1]);
        }

        return vs;
    }

    private void initUploadViews() {

        timing1Text = (TextView)findViewById(R.id.map_gps_timing1);
        timing2Text = (TextView)findViewById(R.id.map_gps_timing2);
        timing3Text = (TextView)findViewById(R.id.map_gps_timing3);

        timing1Layout = (LinearLayout)findViewById(R.id.map_gps_timing1_layout);
        timing2Layout = (LinearLayout)findViewById(R.id.map_gps_timing2_layout);
        timing3Layout = (LinearLayout)findViewById(R.id.map_gps_timing3_layout);

        pauseUploadLayout = (LinearLayout)findViewById(R.id.map_gps_pause_upload);
        defaultUploadLayout = (LinearLayout)findViewById(R.id.map_gps_default_upload);
        timingUploadLayout = (LinearLayout)findViewById(R.id.map_gps_timing_upload);

        pauseCheck = (PrintView)findViewById(R.id.map_gps_pause_cb);
        defaultCheck = (PrintView)findViewById(R.id.map_gps_default_cb);
        timingCheck = (PrintView)findViewById(R.id.map_gps_timing_cb);

        defaultCheck.setClickable(false);
        pauseCheck.setClickable(false);
        timingCheck.setClickable(false);

        // Pause disables accuracy editing and the timing rows, matching a mode in which nothing is
        // uploaded.
        pauseUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditable(false);

                setCheckState(pauseCheck, true);
                setCheckState(defaultCheck, false);
                setCheckState(timingCheck, false);

                setTimeLayoutsEnabled(false);
                uploadMode = FootprintUploadServer.UploadMode.STOP;
            }
        });

        // Default mode: accuracy editable, timing rows disabled, and the last point is uploaded at
        // once.
        defaultUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditable(true);

                setCheckState(pauseCheck, false);
                setCheckState(defaultCheck, true);
                setCheckState(timingCheck, false);

                setTimeLayoutsEnabled(false);
                uploadMode = FootprintUploadServer.UploadMode.DEF;

                // 马上上传一次位置点
                FootprintUploadServer.getInstance().uploadInstantTheLastPoint();
            }
        });

        // Timing mode is the only click that makes the three slot rows editable.
        timingUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditable(true);

                setCheckState(pauseCheck, false);
                setCheckState(defaultCheck, false);
                setCheckState(timingCheck, true);

                setTimeLayoutsEnabled(true);
                uploadMode = FootprintUploadServer.UploadMode.CUSTOM;
            }
        });

        // Restores the saved mode, with unknown values treated as default. Only the timing branch
        // enables the slot rows; in the others they keep the state the layout gives them.
        uploadMode = FootprintUploadServer.UploadMode.fromIndex(settingDef.getUploadMode());

        // 根据保存的上报方式设置选中状态
        if (FootprintUploadServer.UploadMode.DEF == uploadMode) {
            setCheckState(defaultCheck, true);
            setEditable(true);
        } else if (FootprintUploadServer.UploadMode.STOP == uploadMode) {
            setCheckState(pauseCheck, true);
            setEditable(false);
        } else if (FootprintUploadServer.UploadMode.CUSTOM == uploadMode) {
            setCheckState(timingCheck, true);
            setTimeLayoutsEnabled(true);
            setEditable(true);
        } else {
            setCheckState(defaultCheck, true);
            setEditable(true);
        }

        // Reads the slot's current hours from its fixed text layout, e.g. "08:00 ~ 17:59" gives
        // start 8 from chars 0-1 and end 17 from chars 8-9, and opens the picker at them; an empty
        // slot opens at 0 and 0.
        timing1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = timing1Text.getText().toString();

                if (TextUtils.isEmpty(text)) {
                    showTimePickerDialog(timingSlot1, 0, 0);
                } else {
                    showTimePickerDialog(timingSlot1,
                            Integer.parseInt(text.substring(0, 2)),
                            Integer.parseInt(text.substring(8, 10)));
                }
            }
        });

        timing2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = timing2Text.getText().toString();

                if (TextUtils.isEmpty(text)) {
                    showTimePickerDialog(timingSlot2, 0, 0);
                } else {
                    showTimePickerDialog(timingSlot2,
                            Integer.parseInt(text.substring(0, 2)),
                            Integer.parseInt(text.substring(8, 10)));
                }
            }
        });

        timing3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = timing3Text.getText().toString();

                if (TextUtils.isEmpty(text)) {
                    showTimePickerDialog(timingSlot3, 0, 0);
                } else {
                    showTimePickerDialog(timingSlot3,
                            Integer.parseInt(text.substring(0, 2)),
                            Integer.parseInt(text.substring(8, 10)));
                }
            }
        });

        // Saved ranges fill the slots in order; the loop writes at most three, and any further
        // range is not shown.
        List<ContentValues> timeRanges = FootprintUploadServer.parseTimeRanges(settingDef.getUploadTimeStr());

        if (timeRanges != null && timeRanges.size() > 0) {

            for (int i = 0; i < timeRanges.size(); i++) {
                String text = timeRanges.get(i).getAsString("start") + " ~ " +
                        timeRanges.get(i).getAsString("end");
                if (i == 0) {
                    timing1Text.setText(text);
                } else if (1 == i) {
                    timing2Text.setText(text);
                } else if (2 == i) {
                    timing3Text.setText(text);
                }
            }
        }
    }

    /**
     * Collects the three slots in order, skipping empty ones, so two filled slots give a list of
     * two.
     */
    private List<ContentValues> getTimeRanges() {
        List<ContentValues> timeRanges = new ArrayList<>();
        String text1 = timing1Text.getText().toString();
        String text2 = timing2Text.getText().toString();
        String text3 = timing3Text.getText().toString();

        ContentValues vs1 = parseTimeRange(text1);
        ContentValues vs2 = parseTimeRange(text2);
        ContentValues vs3 = parseTimeRange(text3);

        if ( vs1 != null) {
            timeRanges.add(vs1);
        }
        if ( vs2 != null) {
            timeRanges.add(vs2);
        }
        if ( vs3 != null) {
            timeRanges.add(vs3);
        }

        return timeRanges;
    }

    /**
     * 设置定位精度是否可编辑
     */
    public void setEditable(boolean isEditable) {

        // When enabling, the check marks are redrawn from locMode, with NONE treated as high
        // accuracy; when disabling, all three marks are greyed but keep their glyph.
        if (isEditable) {
            if (locMode != FootprintUploadServer.LocMode.HIGHT_ACCURACY) {
                if (locMode == FootprintUploadServer.LocMode.STANDARD) {
                    setCheckState(highCheck, false);
                    setCheckState(standardCheck, true);
                    setCheckState(lowCheck, false);
                } else if (locMode == FootprintUploadServer.LocMode.BATTERY_SAVING) {
                    setCheckState(highCheck, false);
                    setCheckState(standardCheck, false);
                    setCheckState(lowCheck, true);
                } else {
                    setCheckState(highCheck, true);
                    setCheckState(standardCheck, false);
                    setCheckState(lowCheck, false);
                }
            } else {
                setCheckState(highCheck, true);
                setCheckState(standardCheck, false);
                setCheckState(lowCheck, false);
            }
        } else {
            highCheck.setIconColor(R.color.light_text_color);
            lowCheck.setIconColor(R.color.light_text_color);
            standardCheck.setIconColor(R.color.light_text_color);
        }

        // The flag gates the row click listeners, and the rows themselves also stop taking clicks.
        editable = isEditable;
        updateAccuracyTextColors(isEditable);

        highAccuracyView.setClickable(isEditable);
        standardView.setClickable(isEditable);
        lowView.setClickable(isEditable);
    }

    /**
     * Swaps the accuracy icons and texts between their normal and greyed resources, following
     * setEditable.
     */
    private void updateAccuracyTextColors(boolean isEditable) {

        if (isEditable == true) {
            highIcon.setImageResource(R.drawable.map_high_accury);
            standardIcon.setImageResource(R.drawable.map_standard);
            savingIcon.setImageResource(R.drawable.map_saving);

            ((TextView)findViewById(R.id.map_atten_high_title)).setTextColor(this.getResources().getColor(R.color.text_color_2));
            ((TextView)findViewById(R.id.map_atten_high_desc)).setTextColor(this.getResources().getColor(R.color.text_gray));
            ((TextView)findViewById(R.id.map_atten_standard_title)).setTextColor(this.getResources().getColor(R.color.text_color_2));
            ((TextView)findViewById(R.id.map_atten_standard_desc)).setTextColor(this.getResources().getColor(R.color.text_gray));
            ((TextView)findViewById(R.id.map_atten_low_title)).setTextColor(this.getResources().getColor(R.color.text_color_2));
            ((TextView)findViewById(R.id.map_atten_low_desc)).setTextColor(this.getResources().getColor(R.color.text_gray));
            ((TextView)findViewById(R.id.map_atten_low_title_other)).setTextColor(this.getResources().getColor(R.color.text_gray));
        } else {
            highIcon.setImageResource(R.drawable.map_high_accury_press);
            standardIcon.setImageResource(R.drawable.map_standard_press);
            savingIcon.setImageResource(R.drawable.map_saving_press);

            ((TextView)findViewById(R.id.map_atten_high_title)).setTextColor(this.getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_high_desc)).setTextColor(this.getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_standard_title)).setTextColor(this.getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_standard_desc)).setTextColor(this.getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_low_title)).setTextColor(this.getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_low_desc)).setTextColor(this.getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_low_title_other)).setTextColor(this.getResources().getColor(R.color.light_text_color));
        }

    }

    /**
     * Enables or disables the three timing rows together, changing background, text color and
     * clickability.
     */
    private void setTimeLayoutsEnabled(boolean enabled) {
        if (enabled) {
            timing1Layout.setBackgroundResource(R.color.time_layout_editable);
            timing2Layout.setBackgroundResource(R.color.time_layout_editable);
            timing3Layout.setBackgroundResource(R.color.time_layout_editable);

            timing1Text.setTextColor(this.getResources().getColor(R.color.black));
            timing2Text.setTextColor(this.getResources().getColor(R.color.black));
            timing3Text.setTextColor(this.getResources().getColor(R.color.black));

            timing1Layout.setClickable(true);
            timing2Layout.setClickable(true);
            timing3Layout.setClickable(true);
        } else {
            timing1Layout.setBackgroundResource(R.color.wb3_main_bg);
            timing2Layout.setBackgroundResource(R.color.wb3_main_bg);
            timing3Layout.setBackgroundResource(R.color.wb3_main_bg);

            timing1Text.setTextColor(this.getResources().getColor(R.color.text_gray));
            timing2Text.setTextColor(this.getResources().getColor(R.color.text_gray));
            timing3Text.setTextColor(this.getResources().getColor(R.color.text_gray));

            timing1Layout.setClickable(false);
            timing2Layout.setClickable(false);
            timing3Layout.setClickable(false);
        }
    }

    /**
     * Checked uses the skin's main color with the wb_icon_circle_o glyph, unchecked the uncheck
     * color with wb_icon_circle; callers clear the other marks themselves to keep one checked per
     * group.
     */
    public void setCheckState(PrintView checkedView, boolean isChecked) {
        if (isChecked) {
            checkedView.setIconColor(SkinResources.getMainColorRes(this));
            checkedView.setIconText(R.string.wb_icon_circle_o);
        } else {
            checkedView.setIconColor(R.color.checkbox_uncheck_color);
            checkedView.setIconText(R.string.wb_icon_circle);
        }
    }

    /**
     * Reports a change if the switch was turned on during this visit or any value differs from
     * settingDef; upload times are compared as joined text, so reordered ranges count as a change.
     */
    private boolean hasSettingChanged(int showRadius, int showMode, int locMode, int uploadMode, String uploadTimeInterval) {

        if (this.settingChanged) {
            return true;
        }

        if (settingDef.getShowRadius() != showRadius) {
            return true;
        }

        if (settingDef.getShowMode() != showMode) {
            return true;
        }

        if (settingDef.getLocMode() != locMode) {
            return true;
        }

        if (settingDef.getUploadMode() != uploadMode) {
            return true;
        }

        if (!TextUtils.equals(settingDef.getUploadTimeStr(), uploadTimeInterval)) {
            return true;
        }

        return false;
    }

    private void onSettingDone() {

        Timber.i("onSettingDone >>> ");

        String radiusInputValue = radiusInput.getText().toString();

        // An empty radius falls back to 3000.
        int radius = 3000;
        if (!TextUtils.isEmpty(radiusInputValue)) {
            // The five-character filter keeps digit strings at most 99999, well inside int range.
            radius = Integer.parseInt(radiusInputValue);
        }

        // Slots are joined the same way as the stored string they are compared with, e.g.
        // "08:00;17:59".
        String uploadTimeInterval = joinTimeRanges(getTimeRanges());

        // The ordinals of locMode and uploadMode are compared with the saved integers, so enum
        // order must match the stored values.
        if (this.hasSettingChanged(radius, showModeIndex, locMode.ordinal(), uploadMode.ordinal(), uploadTimeInterval)) {

            ContentValues values = new ContentValues();

            values.put("show_position_mode", showModeIndex);
            values.put("show_position_precision", radius);
            values.put("fixed_position_mode", locMode.ordinal());
            values.put("upload_position_time_interval", uploadTimeInterval);

            // Paused uploads send pause_upload 1 and no upload_position_mode; otherwise default
            // sends 1 and timing sends 2.
            if (uploadMode == FootprintUploadServer.UploadMode.STOP) {
                values.put("pause_upload", 1);
            } else {
                values.put("pause_upload", 0);

                if (uploadMode == FootprintUploadServer.UploadMode.DEF) {
                    values.put("upload_position_mode", 1);
                } else if (uploadMode == FootprintUploadServer.UploadMode.CUSTOM) {
                    values.put("upload_position_mode", 2);
                }
            }

            ApiManager.updateUserConfigInfo(getMyUid(), values);

        } else {
            // Nothing changed: leave through the default back handling, with no result set.
            Timber.i("onSettingDone >>> hasSettingChanged is false, do return.");
            super.onBackPressed();
            return;
        }

        // The result carries the display source ordinal and the radius under drawTypeKey and
        // drawRadiusKey.
        Intent intent = new Intent(this, MapAttentionActivity.class);
        intent.putExtra(drawTypeKey, showModeIndex);
        intent.putExtra(drawRadiusKey, radius);

        setResult(resultCode, intent);
        finish();
    }

    /**
     * Joins ranges as start;end pairs separated by ";": two ranges give "08:00;09:59;12:00;13:59".
     * Null or empty input gives an empty string.
     */
    private String joinTimeRanges(List<ContentValues> timeRanges) {

        if (timeRanges == null) {
            return "";
        }

        StringBuffer buff = new StringBuffer();

        for (ContentValues vs : timeRanges) {
            buff.append(
                    vs.getAsString("start") + ";" +
                    vs.getAsString("end") + ";"
            );
        }

        // Drops the trailing ";" left after the last pair.
        if (buff.length() > 0) {
            buff.deleteCharAt(buff.length() - 1);
        }

        return buff.toString();
    }
}
