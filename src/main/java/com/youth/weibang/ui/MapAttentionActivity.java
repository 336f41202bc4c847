/*
 * Draws one followed user's location track on a Baidu map, for a whole day or an hour range, with
 * a popup address bubble and pickers for date and hours. Points are read from
 * MapAttentionManager's local store into gpsList (the day) and selectedDateGpsList (a sub-range).
 * drawTrackOverlays and drawSelectedDateRange prune, filter and paint those lists. Fetches started
 * through MapAttentionManager come back as WbEvents in onEventMainThread, which reloads the lists
 * and redraws. calledUid, beginTime/endTime, the selected date and hours, drawMode and radius are
 * shared by most methods; onCreate must load settings, then data, then views.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.def.MapAttentionTimestampDef;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.calender.CalendarGridView;
import com.youth.weibang.widget.calender.CalendarGridViewAdapter;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 用户关注地图
 */
public class MapAttentionActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Also returned by getKey as this activity's key.
     */
    public static String logTag = "MapAttentionActivity";
    /**
     * Intent extra key for the followed user's uid; startWithCalledUid writes it and
     * loadInitialData reads it.
     */
    public static String calledUidExtra = "called_uid";
    /**
     * Sent to both the user list and the settings screen; onActivityResult tells their answers
     * apart by result code, not by this value.
     */
    public static int requestCode = 4;
    /**
     * Stroke width used by every PolylineOptions built in this class.
     */
    private static int lineWidth = 12;//轨迹线条的宽度
    private ImageView userListButton;//用户list
    /**
     * Recentres the map on the last point of the current track.
     */
    private PrintButton lastPointButton;//最后一个点
    /**
     * Hidden by showPopupAt when the followed uid is the viewer's own.
     */
    private PrintView popupChatButton;//气泡中的「发私信」按钮

    /**
     * Bar holding the date and hour buttons; updateSelectVisibility shows it only when at least
     * one follow relationship exists.
     */
    private View selectTimeLayout;
    private LinearLayout dateSelectLayout;
    private LinearLayout hourSelectLayout;
    private TextView dateText;
    private TextView timeRangeText;
    private FrameLayout timeButton;
    private FrameLayout dayButton;
    private WheelView startHourWheel;
    private WheelView endHourWheel;
    private ImageView okButton;
    private ImageView cancelButton;
    private GestureDetector gestureDetector;
    private Animation calenderLeftIn;
    private Animation calenderLeftOut;
    private Animation calenderRightIn;
    private Animation calenderRightOut;
    private Animation rollUpAnim;
    private Animation rollDownAnim;
    private Animation refreshAnim;

    private ViewFlipper calendarFlipper;
    private RelativeLayout calendarView;
    private GridView titleGrid;
    private GridView curMonthGrid;
    private GridView prevMonthGrid;
    private GridView nextMonthGrid;

    /**
     * All three adapters are rebuilt by initCalendarGrids after every swipe, so they only live as
     * long as one page set.
     */
    private CalendarGridViewAdapter curMonthAdapter;//当月adapter
    private CalendarGridViewAdapter prevMonthAdapter;//上月adapter
    private CalendarGridViewAdapter nextMonthAdapter;//下月adapter

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created in initViews; its reverse-geocode answer fills the bubble's address when the local
     * store has none.
     */
    private GeoCoder geoCoder = null;//百度地图地理编码
    /**
     * Used for single location fixes of the viewer; stopped after every callback.
     */
    private LocationClient locationClient;

    private ImageView refreshButton;//手动刷新按钮

    /**
     * Last whole zoom level the overlays were drawn for. onMapStatusChangeFinish redraws only when
     * the truncated zoom differs, so a finished change at 14, the level set in initViews, differs
     * from this start value 13.
     */
    private int zoomLevel = 13;

    /**
     * The viewer's own position from the latest fix; null until a fix arrives and reset when
     * another followed user is chosen. drawTrackOverlays places the direction arrow here.
     */
    private LatLng currentLatLng = null;//当前用户的位置点

    /**
     * Created in startTimer and cancelled in stopTimer and onDestroy; null whenever no periodic
     * refresh is scheduled.
     */
    private Timer refreshTimer = null;

    /**
     * Empty string means no followed user; fetches, popup chat and shortcut history are all keyed
     * on this uid.
     */
    private String calledUid = "";//被关注的对象

    /**
     * Track shown as the base layer, usually one day. removeNearbyPoints prunes it in place, so
     * code that needs the full set reloads it from MapAttentionManager before redrawing.
     */
    private List<MapAttentionGpsInfoDef> gpsList;//被关注人当日的足迹信息
    /**
     * Points of the hour range chosen on the wheels, drawn on top of the day track; cleared
     * whenever a whole day is shown again.
     */
    private List<MapAttentionGpsInfoDef> selectedDateGpsList;//被关注人所选时间段的足迹信息
    /**
     * Bounds of the last range loaded, in epoch milliseconds; the interval event handler and the
     * settings reload query the local store again with these.
     */
    private long beginTime = 0;
    private long endTime = 0;

    /**
     * Accuracy limit compared with each point's getRadius() in removeNearbyPoints; the bubble
     * shows that value as metres. Loaded from settings, default 3000.
     */
    private int radius = 3000;

    /**
     * These two TextViews are not written or read anywhere in this class.
     */
    private TextView spareText = null;
    private TextView spareText2 = null;

    /**
     * Selected year and month, the month 1 to 12 unlike Calendar.MONTH; buildTimeMillis combines
     * them with selectDay and the hour fields to make range bounds.
     */
    private int selectYear = 0;//选中年
    private int selectMonth = 0;//选中月

    private int selectDay = 0;//选中日期

    /**
     * Hour 0 to 23 chosen on the wheels; a range runs from startHour:00 to endHour:59.
     */
    private int startHour = 0;//起始小时

    private int endHour = 0;//结束时间

    /**
     * Zoom buttons step one level and only show a toast at the map's limit.
     */
    private PrintButton zoomInButton = null;//放大
    private PrintButton zoomOutButton = null;//缩小
    private PrintButton locationButton = null;//定位
    /**
     * Bubble for the tapped marker; rebuilt on every showPopupAt call.
     */
    private InfoWindow infoWindow;
    /**
     * Text set either from the local store, from the reverse-geocode result, or to a loading or
     * not-found message.
     */
    private TextView pointAddressText = null;//位置信息
    /**
     * Also carries the tapped point's time as its tag, read back by the geocode callback.
     */
    private TextView pointTimeText = null;//位置的时间
    private TextView pointRadiusText = null;//气泡中展示的点的精度

    /**
     * Inflated once in initViews and reused for every InfoWindow; its text views are rewritten
     * before each show.
     */
    private View popupView = null;


    /**
     * Exactly one of the two icons is visible, chosen by the tapped point's location type.
     */
    private ImageView gpsIcon = null;
    private ImageView wifiIcon = null;

    /**
     * The single rotated arrow at the viewer's position; addDirectionMarker removes the previous
     * one before adding a new one, and taps on it are ignored.
     */
    private Marker directionMarker = null;

    /**
     * True while a timer-driven sync is pending, so the timestamp result handler redraws without
     * recentring the map; onEventMainThread resets it after each fetch result.
     */
    private boolean timerRefresh = false;//定时刷新

    /**
     * Main-thread Handler created in onCreate; used to hop from the Timer thread and to delay
     * stopping the refresh spin.
     */
    private Handler handler = null;

    /**
     * Which points to draw: GPS only, non-GPS only, or ALL. Set in loadDrawSettings and
     * onActivityResult.
     */
    private FootprintUploadServer.LocSource drawMode = FootprintUploadServer.LocSource.ALL;//画图类型

    /**
     * Ends the refresh button's spin; scheduleStopRefresh posts it one second later.
     */
    private Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {

            findViewById(R.id.map_atten_refrush_btn).clearAnimation();
            refreshAnim.cancel();
        }
    };

    /**
     * 取消刷新和定时器
     */
    private void stopTimer() {
        // With the flag cleared, a sync result arriving after pause is handled as a user-driven
        // one and recentres the map.
        timerRefresh = false;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 创建日历view
     *
     * @return
     */
    private View createCalendarView() {

        // createCalendarView rebuilds the whole calendar each time the date picker opens: the
        // weekday title row, a flipper with three month grids, and a 1-pixel spacer.
        calendarView.removeAllViews();
        calendarFlipper = new ViewFlipper(this);
        calendarFlipper.setId(R.id.map_atten_calender);
        calendarView.setGravity(Gravity.CENTER_HORIZONTAL);
        // calendar is the shared anchor date moved by the fling handlers; the three pages are laid
        // out around it.
        calendar = getCurrentCalendar();
        initTitleGrid();

        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        calendarView.addView(titleGrid, tlp);

        initCalendarGrids();

        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed under the weekday row by the title grid's id.
        vlp.addRule(RelativeLayout.BELOW, R.id.map_atten_calender_title);
        calendarView.addView(calendarFlipper, vlp);
        LinearLayout spare = new LinearLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 1);
        // The spacer sits under the id that initCalendarGrids gives to each month grid.
        lp.addRule(RelativeLayout.BELOW, R.id.map_atten_calender);
        calendarView.addView(spare, lp);
        return calendarView;
    }

    /**
     * Builds the non-clickable seven-column weekday row shown above the month grids.
     */
    private void initTitleGrid() {
        titleGrid = createDayGrid();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleGrid.setLayoutParams(lp);
        titleGrid.setVerticalSpacing(0);
        titleGrid.setHorizontalSpacing(0);
        TitleGridAdapter adapter = new TitleGridAdapter(this);
        titleGrid.setAdapter(adapter);
        titleGrid.setId(R.id.map_atten_calender_title);
        titleGrid.setSelector(R.drawable.calender_item_selector);
        titleGrid.setClickable(false);
    }

    /**
     * Creates three CalendarGridViews for the anchor minus 28 days, the anchor itself and the
     * anchor plus 28 days, each marking the date in dateText as selected, and loads them into the
     * flipper. It runs again after every swipe animation so the pages follow the moved anchor.
     */
    private void initCalendarGrids() {

        Calendar selDate = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // dateText holds yyyy-MM-dd text written by initTimeDisplay or a day tap; if it cannot
            // be parsed, the selected date stays at today.
            Date date = sf.parse(dateText.getText().toString());
            AppLogger.debug("stime", dateText.getText().toString());
            selDate.setTime(date);
            AppLogger.debug("stime", date.toString());
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Calendar c3 = Calendar.getInstance();
        // Three separate copies so each page can be shifted without moving the shared anchor.
        c1.setTime(calendar.getTime());
        c2.setTime(calendar.getTime());
        c3.setTime(calendar.getTime());

        prevMonthGrid = new CalendarGridView(this);
        // Pages step 28 days, four whole weeks, so weekday columns line up from page to page.
        c1.add(Calendar.DAY_OF_MONTH, -28);
        prevMonthAdapter = new CalendarGridViewAdapter(this, c1);
        prevMonthAdapter.setSelectedDate(selDate);
        prevMonthGrid.setSelector(R.drawable.calender_item_selector);

        prevMonthGrid.setAdapter(prevMonthAdapter);
        prevMonthGrid.setId(R.id.map_atten_calender);

        curMonthGrid = new CalendarGridView(this);

        curMonthAdapter = new CalendarGridViewAdapter(this, c2);
        curMonthAdapter.setSelectedDate(selDate);
        curMonthGrid.setSelector(R.drawable.calender_item_selector);
        curMonthGrid.setAdapter(curMonthAdapter);
        curMonthGrid.setId(R.id.map_atten_calender);

        // Only the centre page takes taps; picking a day loads that whole day, 00:00 to 23:59.
        curMonthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tag is the Date the adapter put on that cell.
                Date date = (Date) view.getTag();
                selectedCalendar.setTime(date);
                selectYear = selectedCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added: a March cell gives selectMonth 3.
                selectMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                selectDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                startHour = 0;
                endHour = 23;
                AppLogger.debug("select time", "mSelectYear " + selectYear + "mSelectMonth" + selectMonth + "mSelectDay" + selectDay);
                userListButton.setVisibility(View.VISIBLE);
                dateSelectLayout.setVisibility(View.GONE);
                dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));

                long beginTime = buildTimeMillis(selectYear, selectMonth, selectDay, startHour, 0);//开始时间戳
                long endTime = buildTimeMillis(selectYear, selectMonth, selectDay, endHour, 59);//结束时间戳

                AppLogger.debug(logTag, "start Time = " + TimeUtils.formatDateTime(beginTime));
                AppLogger.debug(logTag, "end time = " + TimeUtils.formatDateTime(endTime));

                // A day that starts after now has no data; the shown date and the map are left as
                // they were.
                if (beginTime > TimeUtils.getCurrentTimeMillis()) {
                    ToastUtils.showToastText(MapAttentionActivity.this, "暂无数据");
                    return;
                }

                String month = "";
                String day = "";

                // a.若小于10 month前 补0
                if (selectMonth / 10 == 0) {
                    // selectMonth / 10 is 0 only for months 1 to 9, so 3 becomes "03" and 11 stays
                    // "11".
                    month = "0" + selectMonth;
                } else {
                    month = String.valueOf(selectMonth);
                }

                // b.若小于10 day前补0
                if (String.valueOf(selectDay).length() == 1) {
                    day = "0" + selectDay;
                } else {
                    day = String.valueOf(selectDay);
                }

                // Written back as yyyy-MM-dd, the form initCalendarGrids and manualRefresh parse.
                dateText.setText(selectYear + "-" + month + "-" + day);

                // Loads from the local store, draws, and may request newer data; through
                // initTimeDisplay this can also rewrite dateText and the hour fields.
                loadTrackForRange(beginTime, endTime);

                // Today's track shows the real first and last point times; any other day shows
                // whole hours such as 00:00~23:59.
                if (isCurrentDayTrack()) {
                    initTimeDisplay();
                } else {
                    timeRangeText.setText(padTwoDigits(startHour) + ":00~" + padTwoDigits(endHour) + ":59");
                }
            }
        });

        nextMonthGrid = new CalendarGridView(this);
        c3.add(Calendar.DAY_OF_MONTH, 28);
        nextMonthAdapter = new CalendarGridViewAdapter(this, c3);
        nextMonthAdapter.setSelectedDate(selDate);
        nextMonthGrid.setSelector(R.drawable.calender_item_selector);
        nextMonthGrid.setAdapter(nextMonthAdapter);
        nextMonthGrid.setId(R.id.map_atten_calender);

        // 设置滑动手势监听
        curMonthGrid.setOnTouchListener(this);
        // All three grids forward touches to onTouch, so a horizontal fling anywhere on the
        // calendar flips pages.
        prevMonthGrid.setOnTouchListener(this);
        nextMonthGrid.setOnTouchListener(this);

        // Clears pages left from an earlier build before adding the new ones.
        if (calendarFlipper.getChildCount() != 0) {
            calendarFlipper.removeAllViews();
        }

        // Order is current, next, previous: showNext moves to the later page and showPrevious
        // wraps round to the earlier one.
        calendarFlipper.addView(curMonthGrid);
        calendarFlipper.addView(nextMonthGrid);
        calendarFlipper.addView(prevMonthGrid);
    }

    /**
     * Builds a seven-column grid whose left padding centres the columns: on a 1080-pixel screen
     * each column is 154 pixels, seven use 1078, and the 2 spare pixels give a padding of 1.
     */
    private GridView createDayGrid() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        GridView grid = new GridView(this);
        grid.setLayoutParams(lp);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER_VERTICAL);
        grid.setVerticalSpacing(1);
        grid.setHorizontalSpacing(1);
        Display display = MapAttentionActivity.this.getWindowManager()
                .getDefaultDisplay();
        int width = display.getWidth();
        int item_width = width / 7;
        int padding = (width - (item_width * 7)) / 2;
        grid.setPadding(padding, 0, 0, 0);
        return grid;
    }

    /**
     * Moves the shared anchor back one 28-day page; the grids are rebuilt from it when the swipe
     * animation ends.
     */
    private void moveToPrevPeriod() {
        calendar.add(Calendar.DAY_OF_MONTH, -28);
    }

    /**
     * Moves the shared anchor forward one 28-day page, rebuilt into grids when the swipe animation
     * ends.
     */
    private void moveToNextPeriod() {
        calendar.add(Calendar.DAY_OF_MONTH, 28);
    }

    /**
     * Moves the anchor back by today's DAY_OF_WEEK plus 20 days; on a day whose DAY_OF_WEEK is 4
     * that is 24 days. Called once from initViews, before any calendar is built.
     */
    private void rewindToWeekStart() {
        int iday = todayCalendar.get(Calendar.DAY_OF_WEEK);
        AppLogger.debug("calend", "iday = " + iday);
        calendar.add(Calendar.DAY_OF_MONTH, -(iday + 20));
    }

    /**
     * Anchor date for the calendar pages, moved by rewindToWeekStart and the fling handlers.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Reused to split a tapped cell's Date into year, month and day.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Set when the activity is created; only its weekday is read.
     */
    private Calendar todayCalendar = Calendar.getInstance();

    private Calendar getCurrentCalendar() {
        // Returns the shared anchor itself, so later changes to it show through.
        return calendar;
    }

    /**
     * 角度转弧度
     */
    private double toRadians(double angdeg) {
        // 180 degrees gives π, 90 gives π/2.
        return angdeg * Math.PI / 180.0;
    }

    /**
     * Gives the arrow's rotation in degrees from `from` toward `to`. With equal longitudes it
     * returns 0 for a target north or level and 180 for one south; otherwise it takes the
     * arctangent of latitude difference over longitude difference and shifts it into the right
     * half-plane.
     */
    private float computeBearing(LatLng from, LatLng to) {


        AppLogger.debug("angel", "my lat = " + from.latitude + "lon = " + from.longitude + "target lat =" + to.latitude + " lon = " + to.longitude);

        if (to.longitude - from.longitude == 0) {
            if (to.latitude - from.latitude >= 0) {
                return 0f;
            } else {
                return 180f;
            }
        }

        // atan only spans -90 to 90 degrees: Δlat 1, Δlng 1 gives 45; Δlat 1, Δlng -1 gives -45,
        // which the second-quadrant branch turns into 135; Δlat -1, Δlng -1 gives 45, turned into
        // -135; Δlat -1, Δlng 1 stays -45.
        double radian = Math.atan((to.latitude - from.latitude) / (to.longitude - from.longitude));
        AppLogger.debug("angel", "radian = " + radian);
        double degrees = radian / Math.PI * 180.0;
        if (to.latitude - from.latitude > 0 && to.longitude - from.longitude < 0) {//第二象限
            degrees += 180;
        } else if (to.latitude - from.latitude < 0 && to.longitude - from.longitude < 0) {//第三象限
            degrees -= 180;
        }

        float roate = (float) degrees;
        AppLogger.debug("angel", "roate = " + roate);
        return roate;
    }

    // 构建时间戳对象
    private long buildTimeMillis(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        // Builds an epoch-millisecond value by writing the parts as yyyyMMddHHmm and parsing that
        // text; month is 1-based. For month 3, day 7, hour 9, minute 5 the text ends in
        // "03070905".
        AppLogger.debug(logTag, "year = " + year + ", month = " + month + ", day = " + dayOfMonth + ", hour = " + hourOfDay + ", min = " + minute);
        String timeStr = String.valueOf(year) + padTwoDigits(month) + padTwoDigits(dayOfMonth) + padTwoDigits(hourOfDay) + padTwoDigits(minute);
        AppLogger.debug(logTag, "select time = " + timeStr);

        // Default locale and time zone, so the result is local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");

        // Fallback: if parsing fails the current time is returned instead of an error.
        long beginTime = System.currentTimeMillis();

        try {
            beginTime = formatter.parse(timeStr).getTime();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return beginTime;

    }

    // 小于十的数字添零
    private String padTwoDigits(int number) {
        // Values 0 to 9 get a leading zero, 7 gives "07"; larger values are unchanged, 23 gives
        // "23".
        String prefix = number > 9 ? "" : "0";
        return prefix + number;
    }

    /**
     * 获取GPS or WIFI类型的坐标点
     *
     * @param type
     * @return
     */
    private List<MapAttentionGpsInfoDef> filterByLocType(List<MapAttentionGpsInfoDef> list, MapAttentionOfflineGpsInfoDef.ClientLocationType type) {
        // Returns a new list and leaves the input untouched. GPS keeps points whose stored type
        // equals the GPS ordinal; WIFI or CACHE keeps every point that is not GPS, so both give
        // the same result; any other type, or a null or empty input, gives an empty list.
        List<MapAttentionGpsInfoDef> destList = new ArrayList<>();

        //过滤
        if (list != null && list.size() > 0) {
            for (MapAttentionGpsInfoDef d : list) {
                if (MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS == type) {

                    if (type.ordinal() == d.getLocType()) {
                        destList.add(d);
                    }

                } else if ((MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI == type
                        || MapAttentionOfflineGpsInfoDef.ClientLocationType.CACHE == type)
                        && MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS.ordinal() != d.getLocType()) {

                    destList.add(d);

                }
            }
        }

        return destList;
    }

    /**
     * 从数据库加载 被关注人足迹 数据
     */
    private void loadInitialData() {

        // Records the visit before the user is resolved.
        discoverWeibangVisit("EnterMapAttention", "", "");

        // Picks the followed user in order: the intent extra, then the saved last uid, then the
        // most recent active follow. With no active follows the saved uid is wiped first, so every
        // fallback comes up empty.
        if (MapAttentionManager.getMapAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ATTENTIONING) <= 0) {
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", "");
            calledUid = "";
        } else {
            calledUid = getIntent().getStringExtra(calledUidExtra);
        }
        if (TextUtils.isEmpty(calledUid)) {
            calledUid = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", "");
        }

        // A uid that cannot be chatted with is dropped and forgotten, so the next fallback picks
        // another user.
        if (!TextUtils.isEmpty(calledUid) && !ApiManager.isChatAvailable(calledUid)) {
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", "");
            calledUid = "";
        }

        if (TextUtils.isEmpty(calledUid)) {
            MapAttentionUserListDef def = MapAttentionManager.getLatestAttentioningUser();
            if (def != null) {
                calledUid = def.getCalledUid();
            }

            // Persists the choice so the next visit opens the same user; an empty uid is not
            // written.
            saveLastCalledUid();
        }

        if (TextUtils.isEmpty(calledUid)) {
            AppLogger.debug(logTag, "mCalledUid is null");
            ToastUtils.showToastText(this, "暂无正在关注的人");
        } else {
            AppLogger.debug(logTag, "initData : mCalledUid = " + calledUid);

            // During onCreate this runs before initViews, so baiduMap is still null here.
            if (baiduMap != null) {
                baiduMap.clear();
            }

            if (gpsList != null) {
                gpsList.clear();
            }

            if (selectedDateGpsList != null) {
                selectedDateGpsList.clear();
            }

            // Local data first for an immediate draw; syncTodayGps then asks for anything newer,
            // answered in onEventMainThread.
            gpsList = MapAttentionManager.getLatestDayGpsList(calledUid);

            syncTodayGps();

        }

        // Runs even when no user was found; saveShortcutHistory returns early on an empty uid.
        saveShortcutHistory();
    }

    /**
     * 移动地图到某个地理点
     *
     * @param lat
     * @param lng
     */
    private void moveMapTo(double lat, double lng) {
        // Recentres without changing zoom; any exception from the map SDK is caught and printed.
        try {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            if (baiduMap != null) {
                baiduMap.setMapStatus(mapStatusUpdate);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 按天查询被关注人的位置信息
     *
     * @param beginTime
     * @param endTime
     */
    private void loadTrackForRange(long beginTime, long endTime) {
        // Shows one day for calledUid: records the range, clears the map, draws what the local
        // store holds, then decides whether to request more. Today requests points after the
        // stored timestamp; a past day whose timestamp is finished is used as is; any other past
        // day requests the whole interval. A request sets the header loading indicator, which
        // onEventMainThread clears.
        AppLogger.debug(logTag, "--- enter selectMapAttentionDateByDay");
        AppLogger.debug(logTag, "selectMapAttentionDateByDay beginTime = " + TimeUtils.formatDateTime(beginTime) + ", endTime = " + TimeUtils.formatDateTime(endTime));

        this.beginTime = beginTime;
        this.endTime = endTime;

        if (selectedDateGpsList != null) {
            selectedDateGpsList.clear();
        }

        if (baiduMap != null) {
            baiduMap.clear();
        }

        // Replaces the day track even when the store returns nothing; the draw below is then
        // skipped.
        gpsList = MapAttentionManager.getMapAttentionGpsInfoListByTime(calledUid, beginTime, endTime);

        if (TimeUtils.isSameDay(beginTime)) { // a.选择的是今天
            AppLogger.debug(logTag, "selectMapAttentionDateByDay is today");

            MapAttentionTimestampDef tsDef = MapAttentionManager.getMapAttentionTimestamp(calledUid,
                    TimeUtils.formatNowWithPattern("yyyy-MM-dd"));

            // Without a stored timestamp for today no request is made here.
            if (tsDef != null) {
                MapAttentionManager.getLatestMapAttentionInfoByTimestamp(calledUid, tsDef.getTodayValidEndTime());
                showHeaderLoading(true);
            }
        } else { // b.选择的不是今天
            AppLogger.debug(logTag, "selectMapAttentionDateByDay is other day");

            if (isLocalTimestampValid(beginTime)) { // 时间戳有效
                AppLogger.debug(logTag, "checkLocalMapTimestampValidByDay = true");

                // Finished days are not fetched again, so an empty local result is final and the
                // user is told.
                if (gpsList == null || gpsList.size() <= 0) {
                    ToastUtils.showToastText(this, "你所选择的时间段内没有位置信息");
                }

            } else {
                AppLogger.debug(logTag, "checkLocalMapTimestampValidByDay = false");
                // 获取时间区间轨迹
                MapAttentionManager.getMapAttentionInfoByTimeInterval(calledUid, beginTime, endTime);

                showHeaderLoading(true);
            }
        }

        if (gpsList != null && gpsList.size() > 0) {
            drawTrackOverlays(true);
            moveMapToLastPoint();

            // Resets the date, hour fields and wheels from the first and last loaded point.
            initTimeDisplay();
        }
    }

    /**
     * 跳转到「足迹信息」页面
     *
     * @param activity
     * @param calledUid
     */
    public static void startWithCalledUid(final Activity activity, final String calledUid) {

        // The activity opens only from the permission callback, so it never starts without
        // location permission.
        AppNavigator.requestLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, MapAttentionActivity.class);
                intent.putExtra(calledUidExtra, calledUid);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * 清除上一次记录的被关注人UID
     *
     * @param context
     * @param name
     * @param o
     */
    public static void clearLastCalledUidIfMatch(Context context, String name, Object o) {
        // Forgets the saved followed uid when the payload maps key `name` to that same uid. The
        // payload must be ContentValues with String values; anything else throws inside the try
        // and is printed, leaving the preference as it was.
        if (o == null) return;

        try {
            ContentValues values = (ContentValues) o;

            if (values != null) {
                String lastCalledUid = SecurityPreferences.getStringWithDefault(context, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", "");

                // Only entries whose key equals name are compared; others are ignored.
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    String key = entry.getKey();
                    String v = (String) entry.getValue();
                    if (TextUtils.equals(name, key)) {

                        if (TextUtils.equals(lastCalledUid, v)) {
                            SecurityPreferences.putString(context, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", "");
                        }
                    }
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据出来的点信息 显示气泡
     *
     * @param ll LatLng
     */
    private void showPopupAt(final LatLng ll) {

        // Replaces any open bubble with one at ll and recentres the map there; a null point only
        // hides the old bubble.
        Timber.i("showPopupWindow >>>> latLng = %s", ll);

        baiduMap.hideInfoWindow();

        if (ll != null) {
            infoWindow = new InfoWindow(popupView, ll, 0);

            // No chat button on one's own track.
            if (TextUtils.equals(calledUid, getMyUid())) {
                popupChatButton.setVisibility(View.GONE);
            } else {
                popupChatButton.setVisibility(View.VISIBLE);
            }

            baiduMap.showInfoWindow(infoWindow);

            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.setMapStatus(msu);
        }
    }


    /**
     * 去除列表中重复或精度超出范围的点
     *
     * @param list
     */
    private void removeNearbyPoints(List<MapAttentionGpsInfoDef> list) {
        // Prunes the list in place. Lists of two or fewer points are left alone. The first point
        // is kept as reference; each later point that is not the last is removed if it has the
        // reference's exact coordinates or an accuracy radius above the radius setting, and
        // otherwise becomes the new reference. The last point is never removed, since the check
        // runs only while another point follows. With radius 3000, a middle point of radius 5000
        // is dropped.
        if (list != null && list.size() > 2) {
            Iterator<MapAttentionGpsInfoDef> iter = list.iterator();
            MapAttentionGpsInfoDef pre = null;
            while (iter.hasNext()) {
                if (pre == null) {
                    pre = iter.next();
                    continue;
                }
                MapAttentionGpsInfoDef point = iter.next();
                if (iter.hasNext()) {
                    if (isSameLocation(pre, point)
                            || point.getRadius() > radius) {
                        iter.remove();
                    } else {
                        pre = point;
                    }
                }
            }
        }
    }

    /**
     * 根据点绘制线段
     */
    private void drawPolyline(List<MapAttentionGpsInfoDef> list, int color, boolean selectPoint) {

        // Draws the line for a list of points. With selectPoint true it draws one line in the
        // given colour at zIndex 5, above the day track; otherwise the colour argument is unused
        // and points are split by hour into morning and afternoon lines with fixed colours at
        // zIndex 1 and 2, plus a joining segment.
        AppLogger.debug(logTag, "enter addPolyLine");

        // Lists outside 2 to 9999 points draw nothing.
        if (list != null && list.size() >= 2 && list.size() < 10000) {

            AppLogger.debug(logTag, "do addPolyLine");
            AppLogger.debug(logTag, "draw line point size = " + list.size());
            List<LatLng> points = new ArrayList<LatLng>();
            List<LatLng> latLngsMoring = new ArrayList<LatLng>();//0点到12点之间的点
            List<LatLng> latLngsAfternoon = new ArrayList<LatLng>();//12点到晚上24点 用浅色绘出
            for (MapAttentionGpsInfoDef def : list) {
                LatLng point = new LatLng(def.getLatitudeInDouble(), def.getLongitudeInDouble());
                //所有点 线路图用
                points.add(point);

                // Each point joins the half chosen by its own hour, keeping original order inside
                // each half; isMorningTime counts hours 0 through 12 as morning.
                if (!selectPoint) {
                    //每天的轨迹上 上午和下午用2种颜色 0：00到12：00 为一种 12：00到24：00 为一种
                    if (isMorningTime(def.getGpsTime())) {
                        latLngsMoring.add(point);
                    } else {
                        latLngsAfternoon.add(point);
                    }
                }
            }

            //值越大，图层越靠上
            if (selectPoint) {
                PolylineOptions ooPolyline = new PolylineOptions().width(lineWidth).color(color).points(points).zIndex(5);
                baiduMap.addOverlay(ooPolyline);

            } else {

                //0点到12点 用一种颜色绘出
                if (latLngsMoring.size() >= 2 && latLngsMoring.size() < 10000) {
                    // A half with fewer than two points cannot form a line and is skipped, though
                    // it may still feed the joining segment.
                    PolylineOptions ooPolyline1 = new PolylineOptions().width(lineWidth).color(Color.parseColor("#99cc33")).points(latLngsMoring).zIndex(1);
                    baiduMap.addOverlay(ooPolyline1);
                }

                //12点到晚上 24点 用另一种颜色绘出
                if (latLngsAfternoon.size() >= 2 && latLngsAfternoon.size() < 10000) {
                    PolylineOptions ooPolyline2 = new PolylineOptions().width(lineWidth).color(Color.parseColor("#71f58d")).points(latLngsAfternoon).zIndex(2);
                    baiduMap.addOverlay(ooPolyline2);
                }
                //中间需要添加一条线 否则会断开 用上午的最后一个点和下午的第一个点连接
                if (latLngsMoring.size() > 0 && latLngsAfternoon.size() > 0) {
                    // Joins the last morning point to the first afternoon point so the halves read
                    // as one path.
                    List<LatLng> latLngs = new ArrayList<LatLng>();
                    latLngs.add(latLngsMoring.get(latLngsMoring.size() - 1));
                    latLngs.add(latLngsAfternoon.get(0));
                    PolylineOptions ooPolyline = new PolylineOptions().width(lineWidth).color(Color.parseColor("#99cc33")).points(latLngs).zIndex(1);
                    baiduMap.addOverlay(ooPolyline);
                }
            }
        }
    }

    /**
     * 绘制轨迹、起止点和拐点
     */
    private void drawTrackOverlays(boolean show) {

        // Repaints the whole base layer: clears all overlays, prunes gpsList in place, then draws
        // the GPS-only, non-GPS-only or full set as a line, start and end markers and, when show
        // is true and a projection exists, turning-point markers. The direction arrow is then
        // added again. Since the map is cleared, callers wanting the selected range must call
        // drawSelectedDateRange afterwards.
        if (baiduMap != null) {
            baiduMap.clear();
        }

        if (gpsList != null && gpsList.size() > 0) {

            AppLogger.debug(logTag, "before remove list size : " + gpsList.size());
            // Mutates gpsList itself, so later draws start from the pruned list.
            this.removeNearbyPoints(gpsList);//过滤临近点
            AppLogger.debug(logTag, "after remove list size : " + gpsList.size());

            if (FootprintUploadServer.LocSource.GPS == drawMode) {
                AppLogger.debug(logTag, "draw gps points!");
                List<MapAttentionGpsInfoDef> filteredGpsList = filterByLocType(gpsList, MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS);
                if (filteredGpsList != null && filteredGpsList.size() > 0) {
                    drawPolyline(filteredGpsList, Color.parseColor("#66cc33"), false);
                    addStartEndMarkers(filteredGpsList);

                    // Turning points are spaced in screen pixels, which needs the projection; show
                    // is false when a selected range goes on top, leaving only that range's
                    // turning markers.
                    if (baiduMap.getProjection() != null && show) {
                        List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(filteredGpsList);

                        addTurningPointOverlay(turningPoints);
                    }
                } else {
                    // With nothing left after filtering, the map still centres on the unfiltered
                    // last point.
                    moveMapToLastPoint();
                    ToastUtils.showToastText(MapAttentionActivity.this, "暂无GPS定位的点");
                }
            } else if (FootprintUploadServer.LocSource.WIFI == drawMode) {
                AppLogger.debug(logTag, "draw wifi points!");
                List<MapAttentionGpsInfoDef> filteredGpsList = filterByLocType(gpsList, MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI);
                if (filteredGpsList != null && filteredGpsList.size() > 0) {
                    drawPolyline(filteredGpsList, Color.parseColor("#66cc33"), false);
                    addStartEndMarkers(filteredGpsList);

                    if (baiduMap.getProjection() != null && show) {
                        List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(filteredGpsList);

                        addTurningPointOverlay(turningPoints);
                    }
                } else {
                    moveMapToLastPoint();
                    ToastUtils.showToastText(MapAttentionActivity.this, "暂无网络定位的点");
                }
            } else {
                AppLogger.debug(logTag, "draw all points!");
                drawPolyline(gpsList, Color.parseColor("#66cc33"), false);
                addStartEndMarkers(gpsList);

                if (baiduMap.getProjection() != null && show) {
                    List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(gpsList);

                    addTurningPointOverlay(turningPoints);
                }
            }

        }

        // Runs even with no track; a null currentLatLng only logs.
        addDirectionMarker(currentLatLng);
    }

    /**
     * 本地数据库中是否有该点的地址信息
     *
     * @param gpsTime
     * @return
     */
    private boolean loadAddressFromDb(long gpsTime) {
        // Sets the bubble address from the stored point with this uid and time; returns false with
        // a loading text when the point or its address is missing, telling the caller to
        // reverse-geocode.
        Timber.i("hasDbGpsAdress >>> gpsTime = %s", gpsTime);

        MapAttentionGpsInfoDef def = MapAttentionManager.getMapAttentionGpsInfo(calledUid, gpsTime);

        if (def == null || TextUtils.isEmpty(def.getAddress())) {
            pointAddressText.setText("正在加载位置信息");
            return false;
        }

        pointAddressText.setText(def.getAddress());
        return true;
    }

    /**
     * 填写数据到popupWindow上
     *
     * @param extraInfo Bundle
     * @return boolean
     */
    private boolean fillPopupWindow(Bundle extraInfo) {

        Timber.i("setPopupWindowData >>> bundle = %s", extraInfo);

        // Reads the loctype, time and radius keys that every marker builder here stores in the
        // marker bundle, fills the bubble, and returns true only when an address was found
        // locally. A null bundle leaves the bubble unchanged and returns false.
        if (extraInfo != null) {
            int locType = extraInfo.getInt("loctype");
            long time = extraInfo.getLong("time");
            // Local variable hiding the radius field; this is the point's own accuracy.
            int radius = extraInfo.getInt("radius");

            pointTimeText.setText(TimeUtils.formatDateTimeWithPattern(time, "HH:mm"));
            // The time is kept as the view's tag so the reverse-geocode callback knows which
            // stored point to give the address.
            pointTimeText.setTag(time);

            pointRadiusText.setText("精确到" + radius + "米");

            // GPS shows the GPS icon; every other type, including unknown values, shows the
            // network icon.
            switch (MapAttentionOfflineGpsInfoDef.ClientLocationType.getType(locType)) {
                case GPS:
                    gpsIcon.setVisibility(View.VISIBLE);
                    wifiIcon.setVisibility(View.GONE);
                    break;
                default:
                    gpsIcon.setVisibility(View.GONE);
                    wifiIcon.setVisibility(View.VISIBLE);
            }

            boolean hasGpsAddress = loadAddressFromDb(time);
            if (hasGpsAddress) {
                return true;
            }
        }

        return false;
    }

    private boolean isSameLocation(MapAttentionGpsInfoDef pre, MapAttentionGpsInfoDef alt) {
        // Exact double comparison, so points a tiny distance apart are not treated as the same.
        return pre.getLatitudeInDouble() == alt.getLatitudeInDouble() &&
                pre.getLongitudeInDouble() == alt.getLongitudeInDouble();
    }

    /**
     * 获取两个标注在屏幕上的距离
     *
     * @param pre 位置点1
     * @param alt 位置点2
     * @return 距离 单位：像素
     */
    private float pixelDistance(MapAttentionGpsInfoDef pre, MapAttentionGpsInfoDef alt) {
        // Converts both points to screen pixels through the current projection and returns their
        // straight-line distance, or 0 if a point, the projection or a converted point is null.
        // The result changes with zoom.
        if (pre != null && alt != null && baiduMap.getProjection() != null) {
            LatLng ll1 = new LatLng(pre.getLatitudeInDouble(), pre.getLongitudeInDouble());
            LatLng ll2 = new LatLng(alt.getLatitudeInDouble(), alt.getLongitudeInDouble());
            Point point1 = baiduMap.getProjection().toScreenLocation(ll1);
            Point point2 = baiduMap.getProjection().toScreenLocation(ll2);

            if (point1 != null && point2 != null) {
                return (float) Math.sqrt(
                        (point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
            }
        }

        return 0f;
    }

    /**
     * 提取转折点
     *
     * @param list 原始列表
     * @return 转折点列表
     */
    private List<MapAttentionGpsInfoDef> extractTurningPoints(List<MapAttentionGpsInfoDef> list) {
        // Picks markers spaced more than 22 dp apart on screen. The first and last points always
        // lead the list; each middle point is added when farther than the threshold from the last
        // added middle point, or from the first point before any was added. At density 3 the
        // threshold is 66 pixels. Null or empty input returns null, not an empty list.
        List<MapAttentionGpsInfoDef> turningPoints = new ArrayList<>();

        if (list != null && list.size() > 0) {
            MapAttentionGpsInfoDef start = list.get(0);

            MapAttentionGpsInfoDef prev = null;
            //首尾点添加
            turningPoints.add(start);
            turningPoints.add(list.get(list.size() - 1));

            for (int i = 0; i < list.size(); i++) {
                // Index 0 and the last index were already added.
                if (i < 1 || i + 1 >= list.size()) continue;

                MapAttentionGpsInfoDef p = list.get(i);

                float pixelDis;
                if (prev != null) {
                    pixelDis = pixelDistance(prev, p);
                } else {
                    pixelDis = pixelDistance(start, p);
                }

                if (pixelDis > DensityUtils.dipToPx(22.0F, this)) {

                    turningPoints.add(p);
                    prev = p;
                }
            }
        }

        if (turningPoints.size() > 0) {
            AppLogger.debug(logTag, "getTurningPoints << size " + turningPoints.size());
            return turningPoints;
        }

        AppLogger.debug(logTag, "getTurningPoints << null ");
        // Reached only for null or empty input; addTurningPointOverlay accepts null.
        return null;
    }

    /**
     * 初始化Activity上的views
     */
    private void initViews() {
        // Wires views and map in the order later steps need: picker views and animations before
        // any calendar is built, map and geocoder before bindListeners, location client before its
        // options. It then shows the time text and either draws the gpsList loaded by
        // loadInitialData or, with no points, asks for the viewer's own position.
        selectTimeLayout = findViewById(R.id.map_atten_select_time_layout);
        dateText = (TextView) findViewById(R.id.map_att_date_tv);
        timeRangeText = (TextView) findViewById(R.id.map_att_timerange_tv);

        refreshButton = (ImageView) findViewById(R.id.map_atten_refrush_btn);

        locationButton = (PrintButton) findViewById(R.id.map_attention_location_btn);
        zoomInButton = (PrintButton) findViewById(R.id.map_attention_zoomin_btn);
        zoomOutButton = (PrintButton) findViewById(R.id.map_attention_zoomout_btn);

        // 地图气泡信息
        popupView = this.getLayoutInflater().inflate(R.layout.map_attention_popup, null);

        pointAddressText = (TextView) popupView.findViewById(R.id.map_attention_point_info_text);
        pointTimeText = (TextView) popupView.findViewById(R.id.map_attention_point_time_text);
        popupChatButton = (PrintView) popupView.findViewById(R.id.map_attention_popup_chat_btn);

        gpsIcon = (ImageView) popupView.findViewById(R.id.map_attention_popup_gps);
        wifiIcon = (ImageView) popupView.findViewById(R.id.map_attention_popup_wifi);

        pointRadiusText = (TextView) popupView.findViewById(R.id.map_attention_point_radius_text);

        userListButton = (ImageView) findViewById(R.id.map_atten_user_list_btn);

        lastPointButton = (PrintButton) findViewById(R.id.map_attention_last_point_btn);

        // 日期选择控件
        initDateViews();
        // Receives month-grid touches through onTouch.
        gestureDetector = new GestureDetector(this, new FlingGestureListener());
        // Shifts the shared anchor once per activity; later swipes move it 28 days at a time.
        rewindToWeekStart();

        initAnimations();

        mapView = (MapView) findViewById(R.id.map_attention_mapview);
        baiduMap = mapView.getMap();
        geoCoder = GeoCoder.newInstance();

        // The map stays flat and north-up, so the arrow's rotation lines up with screen
        // directions.
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//取消地图3D设置
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));

        // Needs baiduMap, geoCoder and the bubble views assigned above.
        bindListeners();

        //初始化定位sdk
        locationClient = new LocationClient(this);//声明LocationClient类
        initLocationClient();

        mapView.showZoomControls(false);

        showHeaderBackBtn(true);
        // The settings screen receives the current mode ordinal and radius and answers with
        // MapAttentionSetting.resultCode, handled in onActivityResult.
        setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPickers();
                Intent intent = new Intent(MapAttentionActivity.this, MapAttentionSetting.class);
                intent.putExtra(MapAttentionSetting.drawTypeKey, drawMode.ordinal());
                intent.putExtra(MapAttentionSetting.drawRadiusKey, radius);
                startActivityForResult(intent, requestCode);
            }
        });

        refreshHeaderTitle();

        // Must run before any calendar build, since initCalendarGrids parses dateText to mark the
        // selected day.
        initTimeDisplay();

        // gpsList here is what loadInitialData read from the local store.
        if (gpsList != null && gpsList.size() > 0) {
            drawTrackOverlays(true);
            moveMapToLastPoint();

        } else {
            //定位到当前位置
            startLocation();
        }

        userListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list screen answers with RESULT_DISBIND and the chosen uid.
                Intent intent = new Intent(MapAttentionActivity.this, MapAttentionListActivity.class);
                intent.putExtra(MapAttentionListActivity.EXTRA_CALLED_UID, calledUid);
                startActivityForResult(intent, requestCode);
            }
        });


        updateSelectVisibility();
    }

    /**
     * 按时间区间选择地理位置信息
     *
     * @param beginTime
     * @param endTime
     */
    private void selectByTimeInterval(long beginTime, long endTime) {
        // Shows an hour range of the selected day from local data only. Exactly 00:00 to 23:59
        // counts as the whole day and redraws the day track with turning points; any other range
        // redraws the day without turning points, loads the range into selectedDateGpsList and
        // draws it on top. Hours 9 to 11 give 09:00 to 11:59 as a separate highlighted line.
        AppLogger.debug(logTag, "--- enter selectMapAttentionDateByTimeInterval");
        AppLogger.debug(logTag, "selectMapAttentionDateByTimeInterval beginTime = " + TimeUtils.formatDateTime(beginTime) + ", endTime = " + TimeUtils.formatDateTime(endTime));

        this.beginTime = beginTime;
        this.endTime = endTime;

        if (baiduMap != null) {
            baiduMap.clear();
        }

        String begTimeStr = TimeUtils.formatDateTimeWithPattern(beginTime, "HH:mm");//开始时间显示
        String endTimeStr = TimeUtils.formatDateTimeWithPattern(endTime, "HH:mm");//结束时间显示

        // Decided by the formatted hour and minute text, so only the full-day range takes this
        // branch.
        if (TextUtils.equals(begTimeStr, "00:00") && TextUtils.equals(endTimeStr, "23:59")) { // 当天时间

            if (selectedDateGpsList != null) {
                selectedDateGpsList.clear();
            }

            if (gpsList != null && gpsList.size() > 0) {

                drawTrackOverlays(true);
            }

        } else { // 指定的时间段

            if (gpsList != null && gpsList.size() > 0) {
                // Drawn first because drawTrackOverlays clears the map; the range overlay must
                // come after it.
                drawTrackOverlays(false);
            }

            selectedDateGpsList = MapAttentionManager.getMapAttentionGpsInfoListByTime(calledUid, beginTime, endTime);
            if (selectedDateGpsList != null && selectedDateGpsList.size() > 0) {

                AppLogger.debug(logTag, "mMapAttentionSecectDateGpsList size = " + selectedDateGpsList.size());

                drawSelectedDateRange();
            } else {

                ToastUtils.showToastText(this, "你所选择的时间段内没有位置信息");
            }
        }
    }

    /**
     * 添加指南针
     *
     * @param ll LatLng
     */
    private void addDirectionMarker(LatLng ll) {

        // Puts the arrow at ll, rotated toward gpsList's last point when there is one and
        // unrotated otherwise; zIndex 13 sits above the lines and below the end marker at 15. A
        // null ll only logs.
        if (ll != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.wb3_map_dir);

            MarkerOptions options;
            if (gpsList != null && gpsList.size() > 0) {

                LatLng tarLL = new LatLng(gpsList.get(gpsList.size() - 1).getLatitudeInDouble(),
                        gpsList.get(gpsList.size() - 1).getLongitudeInDouble());

                float rotate = computeBearing(ll, tarLL);

                AppLogger.debug(logTag, "rotate = " + rotate);

                options = new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(ll).icon(bitmap).perspective(false).zIndex(13)
                        .rotate(rotate);//旋转角度 rotate 单位：度
            } else {
                AppLogger.debug(logTag, "no points !");
                options = new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(ll).icon(bitmap).perspective(false).zIndex(13);
            }

            // The old arrow is removed so at most one is on the map.
            if (directionMarker != null) {
                //删除原来的图标再更新角度
                directionMarker.remove();
            }

            directionMarker = (Marker) baiduMap.addOverlay(options);
            bitmap.recycle();
        } else {
            AppLogger.debug(logTag, "my LatLng = null !");
        }
    }

    /**
     * Builds both hour wheels over 0 to 23. With start true they show the stored startHour and
     * endHour; otherwise the start wheel shows the current hour and the end wheel the next one,
     * wrapping 24 to 0, so at 23:xx the end wheel shows 0.
     */
    private void initTimeWheels(boolean start) {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (start) {
            currentHour = startHour;
        }
        WheelAdapterBase hourWApp = new HourWheelAdapter(this, 0, 23, currentHour);
        hourWApp.setItemPadding(16);
        startHourWheel.setViewAdapter(hourWApp);
        startHourWheel.setDrawShadows(true);
        startHourWheel.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
        startHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        startHourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        startHourWheel.setCurrentItem(currentHour);
        startHourWheel.setVisibleItems(3);
        startHourWheel.addChangingListener(new WheelChangeListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // If the user turns start onto or past end, end follows start, except that start
                // 23 sends end to 0.
                int currentItem = startHourWheel.getCurrentItem();
                if (endHourWheel.getCurrentItem() <= currentItem) {
                    endHourWheel.setCurrentItem(currentItem == 23 ? 0 : currentItem);// 如果结束时间小于起始时间，则将结束时间改为跟起始时间一样
                }
            }
        });

        int endcurrentHour = currentHour + 1;

        if (start) {
            endcurrentHour = endHour;
        }
        WheelAdapterBase hourWApp2 = new HourWheelAdapter(this, 0, 23, endcurrentHour);
        hourWApp2.setItemPadding(16);
        endHourWheel.setViewAdapter(hourWApp2);
        endHourWheel.setDrawShadows(true);
        endHourWheel.setVisibleItems(3);
        endHourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        endHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        endHourWheel.setCurrentItem(endcurrentHour < 24 ? endcurrentHour : 0);
        endHourWheel.setShadowColor(0xAAFFFFFF, 0xAAFFFFFF,
                0xAAFFFFFF);
        endHourWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // An end equal to start is pushed one item on while this wheel turns.
                if (endHourWheel.getCurrentItem() == startHourWheel.getCurrentItem()) {
                    endHourWheel.scrollToNextItem();
                }
            }
        });
    }

    /**
     * 是否为「上午」的时间戳
     *
     * @return
     */
    private boolean isMorningTime(long time) {

        // Takes the local hour from HH:mm text; hours 0 through 12 give true, so 12:30 counts as
        // morning and 13:00 as afternoon.
        String localTimeStr = TimeUtils.formatDateTimeWithPattern(time, "HH:mm");
        String[] items = localTimeStr.split(":");
        if (items.length > 0) {
            int hour = Integer.parseInt(items[0]);
            if (hour <= 12) {
                return true;
            }
        }

        return false;
    }


    /**
     * 小时选择器的adapter
     */
    private class HourWheelAdapter extends WheelAdapterBase {
        /**
         * This adapter's own minValue keeps its default 0, so getItemText shows each index as its
         * number; for the 0 to 23 wheels index 9 shows 9.
         */
        private int minValue;
        private String format = null;
        private float textSize;
        int currentPosition;
        int selectedIndex;

        public HourWheelAdapter(Context context, int minValue, int maxValue, int selectedIndex) {
            super(context, minValue, maxValue);
            this.selectedIndex = selectedIndex;
            this.setItemPadding(16);

            // Screen density, used to scale item height, not as a font size: at density 3 each
            // item is 3 × 60 / 1.5 = 120 pixels tall.
            textSize = ScreenUtils.getDensity(MapAttentionActivity.this.getApplicationContext());
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentPosition = index;

            TextView tv = null;

            // A recycled view is reused when given; height, colour, text and size are set again
            // either way.
            if (null != cachedView) {
                tv = (TextView) cachedView;
            } else {
                tv = new TextView(MapAttentionActivity.this.getApplicationContext());
            }
            tv.setHeight((int) (textSize * 60 / 1.5f));
            tv.setTextColor(Color.BLACK);
            tv.setText(getItemText(index));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return tv;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                int value = this.minValue + index;
                // format stays null in this adapter, so the plain number is returned; out-of-range
                // indexes give null.
                return this.format != null ? String.format(this.format, value) : Integer.toString(value);
            } else {
                return null;
            }
        }
    }

    /**
     * 根据关注人数显示时间选择栏
     *
     */
    private void updateSelectVisibility() {

        // Hidden when MapAttentionManager reports no follow relationships of any kind.
        selectTimeLayout.setVisibility(MapAttentionManager.getMapAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * 设置起点、终点图标
     *
     * @param list List<MapAttentionGpsInfoDef>
     */
    private void addStartEndMarkers(List<MapAttentionGpsInfoDef> list) {
        // Adds a start marker at zIndex 11 on the first point and an end marker at zIndex 15, the
        // topmost, on the last, each carrying the loctype/time/radius bundle that fillPopupWindow
        // reads. A one-point list gets both on the same spot.
        AppLogger.debug(logTag, "enter addStartAndEndOverlay");

        if (list != null && list.size() > 0) {
            MapAttentionGpsInfoDef startDef = list.get(0);
            if (startDef != null) {

                BitmapDescriptor bdStart = BitmapDescriptorFactory
                        .fromResource(R.drawable.wb3_map_atten_start);

                double lat = list.get(0).getLatitudeInDouble();//地点的纬度
                double lng = list.get(0).getLongitudeInDouble();//地点经度

                AppLogger.debug(logTag, "start lat: " + lat + " start lng :" + lng);

                LatLng ll = new LatLng(lat, lng);

                Bundle bundle = new Bundle();
                bundle.putInt("loctype", startDef.getLocType());
                bundle.putLong("time", startDef.getGpsTime());
                bundle.putInt("radius", startDef.getRadius());

                MarkerOptions oStart = new MarkerOptions().position(ll).icon(bdStart)
                        .zIndex(11).draggable(false).extraInfo(bundle);//图层顺序，值越大，图层越靠上
                baiduMap.addOverlay(oStart);

            }


            // Always true here, as the list is non-empty.
            if (list.size() >= 1) {
                MapAttentionGpsInfoDef endDef = list.get(list.size() - 1);
                // End icon: for a point from today, walking or standing as isWalking decides; for
                // an earlier day, a stop icon.
                if (endDef != null) {
                    // 当天时间：步行：wb3_map_atten_walk
                    //        静止：wb3_map_atten_stand
                    // 不是当天 停止图标 wb3_map_atten_stop
                    BitmapDescriptor bdEnd = BitmapDescriptorFactory
                            .fromResource(TimeUtils.isSameDay(endDef.getGpsTime()) ?
                                    isWalking() ? R.drawable.wb3_map_atten_walk : R.drawable.wb3_map_atten_stand :
                                    R.drawable.wb3_map_atten_stop);

                    double lat1 = endDef.getLatitudeInDouble();//地点的纬度
                    double lng1 = endDef.getLongitudeInDouble();//地点经度

                    AppLogger.debug(logTag, "end lat: " + lat1 + " end lng :" + lng1);

                    LatLng ll1 = new LatLng(lat1, lng1);

                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("loctype", endDef.getLocType());
                    bundle2.putLong("time", endDef.getGpsTime());
                    bundle2.putInt("radius", endDef.getRadius());

                    MarkerOptions endOptions = new MarkerOptions().position(ll1).icon(bdEnd)
                            .zIndex(15).draggable(false).extraInfo(bundle2);//图层顺序，值越大，图层越靠上
                    baiduMap.addOverlay(endOptions);

                }
            }
        }
    }

    /**
     * 初始化日期、时间段选择控件
     */
    private void initDateViews() {
        // Finds the picker views and wires the two toggle buttons, OK and cancel. Opening either
        // picker hides the other and resets that button's background.
        calendarView = (RelativeLayout) findViewById(R.id.map_atten_canender_view);
        timeButton = (FrameLayout) findViewById(R.id.map_atten_time_btn);
        dayButton = (FrameLayout) findViewById(R.id.map_atten_day_btn);
        dateSelectLayout = (LinearLayout) findViewById(R.id.map_atten_date_selcet_layout);
        hourSelectLayout = (LinearLayout) findViewById(R.id.map_atten_hour_select_layout);
        okButton = (ImageView) findViewById(R.id.map_atten_ok_btn);
        cancelButton = (ImageView) findViewById(R.id.map_atten_cencel_btn);
        startHourWheel = (WheelView) findViewById(R.id.map_atten_starthour);
        endHourWheel = (WheelView) findViewById(R.id.map_atten_endhour);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the hour picker reloads the wheels from the stored hours, so it starts
                // at the range last applied.
                if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.GONE) {
                    initTimeWheels(true);
                    hourSelectLayout.clearAnimation();
                    hourSelectLayout.setVisibility(View.VISIBLE);
                    timeButton.setBackgroundColor(getResources().getColor(R.color.select_date_bg));
                } else if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
                    hideHourPicker();
                }

                if (dateSelectLayout != null) {
                    dateSelectLayout.setVisibility(View.GONE);
                    dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                }
            }
        });

        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.GONE) {
                    dateSelectLayout.setVisibility(View.VISIBLE);
                    // Rebuilt on every open so the marked day follows dateText.
                    createCalendarView();
                    dayButton.setBackgroundColor(getResources().getColor(R.color.select_date_bg));
                } else if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
                    hideDatePicker();
                }

                if (hourSelectLayout != null) {
                    hourSelectLayout.setVisibility(View.GONE);
                    timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Equal hours pass: start 10 and end 10 gives 10:00 to 10:59.
                if (startHourWheel.getCurrentItem() > endHourWheel.getCurrentItem()) {
                    ToastUtils.showToastText(getApplicationContext(), "请正确选择起止时间");
                    return;
                }

                startHour = startHourWheel.getCurrentItem();
                endHour = endHourWheel.getCurrentItem();
                timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                hourSelectLayout.setVisibility(View.GONE);
                AppLogger.debug("select time", "start hour:" + startHour + " end hour :" + endHour);

                // Built on the year, month and day last set by a day tap or initTimeDisplay.
                long beginTime = buildTimeMillis(selectYear, selectMonth, selectDay, startHour, 0);//开始时间戳
                long endTime = buildTimeMillis(selectYear, selectMonth, selectDay, endHour, 59);//结束时间戳

                timeRangeText.setText(padTwoDigits(startHour) + ":00~" + padTwoDigits(endHour) + ":59");

                AppLogger.debug(logTag, "start Time = " + TimeUtils.formatDateTime(beginTime));
                AppLogger.debug(logTag, "end time = " + TimeUtils.formatDateTime(endTime));

                selectByTimeInterval(beginTime, endTime);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel positions are discarded; startHour and endHour keep their last applied
                // values.
                userListButton.setVisibility(View.VISIBLE);
                hourSelectLayout.setVisibility(View.GONE);
                timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
            }
        });

        // 拦截点击，避免穿透到地图
        hourSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 添加首尾点marker
     *
     * @param list List<MapAttentionGpsInfoDef>
     */
    private void addEndpointMarkers(List<MapAttentionGpsInfoDef> list) {
        // Marks both ends of a selected range with the small point icon at zIndex 10, with the
        // bubble bundle; lists of two or fewer points get no markers.
        if (list != null && list.size() > 2) {
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.wb3_map_atten_point);

            double lat = list.get(0).getLatitudeInDouble();//地点的纬度
            double lng = list.get(0).getLongitudeInDouble();//地点经度

            LatLng ll = new LatLng(lat, lng);

            Bundle bundle = new Bundle();
            bundle.putInt("loctype", list.get(0).getLocType());
            bundle.putLong("time", list.get(0).getGpsTime());
            bundle.putInt("radius", list.get(0).getRadius());

            MarkerOptions options = new MarkerOptions().position(ll).icon(bd)
                    .zIndex(10).draggable(false).anchor(0.5f, 0.5f).extraInfo(bundle);
            baiduMap.addOverlay(options);

            int lastIndex = list.size() - 1;
            double lat2 = list.get(lastIndex).getLatitudeInDouble();//地点的纬度
            double lng2 = list.get(lastIndex).getLongitudeInDouble();//地点经度
            LatLng ll2 = new LatLng(lat2, lng2);

            Bundle bundle2 = new Bundle();
            bundle2.putInt("loctype", list.get(lastIndex).getLocType());
            bundle2.putLong("time", list.get(lastIndex).getGpsTime());
            bundle2.putInt("radius", list.get(lastIndex).getRadius());

            MarkerOptions options2 = new MarkerOptions().position(ll2).icon(bd)
                    .zIndex(10).draggable(false).anchor(0.5f, 0.5f).extraInfo(bundle2);
            baiduMap.addOverlay(options2);
        }
    }

    /**
     * 判断指定日期本地缓存的时间戳是否已完成
     *
     * @param time
     */
    private boolean isLocalTimestampValid(long time) {
        // True only when a timestamp record exists for calledUid on that local calendar day and
        // reports finished; loadTrackForRange then uses the local store without a request.
        AppLogger.debug(logTag, "--- enter checkLocalMapTimestampValidByDay");

        MapAttentionTimestampDef tsDef =
                MapAttentionManager.getMapAttentionTimestamp(calledUid, TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd"));
        if (tsDef != null) {
            return tsDef.isFinished();
        } else {
            return false;
        }
    }


    /**
     * 加载足迹设置
     */
    private void loadDrawSettings() {

        // Reads the viewer's display settings, falling back to radius 3000 and ALL. Must run
        // before the first draw, since pruning and filtering read these fields.
        MapAttenSettingDef def = MapAttenSettingDef.getSettingDef(getMyUid());

        if (def != null) {
            radius = def.getShowRadius();

            drawMode = FootprintUploadServer.LocSource.fromIndex(def.getShowMode());
        } else {
            radius = 3000;
            drawMode = FootprintUploadServer.LocSource.ALL;
        }
    }


    /**
     * 添加拐点Marker
     *
     * @param list List<MapAttentionGpsInfoDef>
     */
    private void addTurningPointOverlay(List<MapAttentionGpsInfoDef> list) {
        // One point-icon marker per entry, each with the bubble bundle; null or empty input adds
        // nothing. The first and last points from extractTurningPoints are included, lying under
        // the start and end icons, whose zIndex is higher.
        AppLogger.debug(logTag, "do addTurningPointOverlay");

        if (list != null && list.size() > 0) {
            AppLogger.debug(logTag, "Turning Point size = " + list.size());

            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.wb3_map_atten_point);

            for (MapAttentionGpsInfoDef def : list) {
                double lat = def.getLatitudeInDouble();
                double lng = def.getLongitudeInDouble();

                LatLng ll = new LatLng(lat, lng);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", def.getLocType());
                bundle.putLong("time", def.getGpsTime());
                bundle.putInt("radius", def.getRadius());

                MarkerOptions options = new MarkerOptions().position(ll).icon(bd).zIndex(10).draggable(false).anchor(0.5f, 0.5f).extraInfo(bundle);
                baiduMap.addOverlay(options);

            }
        }
    }

    /**
     * 关注信息 保存到快捷入口记录
     */
    private void saveShortcutHistory() {
        // Saves the quick-entry record for this follow and raises its use count by one per visit:
        // a first visit stores 1, an existing 4 becomes 5. A missing user record is replaced by an
        // empty one so the avatar field can still be read.
        if (TextUtils.isEmpty(calledUid)) {
            return;
        }

        ShortcutHistoryDef historyDef = ShortcutHistoryDef.getDbShortcutHistoryDef(calledUid, ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());
        int hotTimes = 1;
        if (historyDef != null) {
            hotTimes = historyDef.getHotTimes() + 1;
        }

        UserInfoDef userInfoDef = ApiManager.getDbUserInfo(calledUid);
        if (userInfoDef == null) {
            userInfoDef = new UserInfoDef();
        }

        String calledName = ApiManager.getUserDisplayName(calledUid);

        ShortcutHistoryDef saveDef = ShortcutHistoryDef.newMapAttenDef(calledUid, userInfoDef.getAvatarThumbnailUrl(), calledName, hotTimes);
        ShortcutHistoryDef.saveSafelyByWhere(saveDef, calledUid, ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());
    }


    /**
     * 隐藏时间段picker
     */
    private void hideHourPicker() {
        hourSelectLayout.setVisibility(View.GONE);
        timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
    }

    /**
     * 隐藏日期picker
     */
    private void hideDatePicker() {
        // Also brings back the user list button.
        userListButton.setVisibility(View.VISIBLE);
        dateSelectLayout.setVisibility(View.GONE);
        dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
    }

    /**
     * 隐藏所有picker
     */
    private void hideAllPickers() {

        // Closes at most one picker per call, the date picker first; opening either picker already
        // hides the other.
        if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
            hideDatePicker();
            return;
        }

        if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
            hideHourPicker();
            return;
        }
    }

    /**
     * 开启刷新动画
     */
    private void startRefreshAnim() {
        // clearAnimation first so the spin restarts from the beginning.
        if (refreshAnim != null) {

            findViewById(R.id.map_atten_refrush_btn).clearAnimation();
            findViewById(R.id.map_atten_refrush_btn).startAnimation(refreshAnim);
        }
    }

    /**
     * 停止刷新动画
     */
    private void scheduleStopRefresh() {
        if (refreshAnim != null) {

            // The stop waits one second, so even a result arriving at once leaves a visible spin.
            handler.postDelayed(stopRefreshRunnable, 1000);
        }
    }


    /**
     * 初始化刷新、日历滑动等动画
     */
    private void initAnimations() {
        calenderLeftIn = AnimationUtils.loadAnimation(this, R.anim.calender_left_in);
        calenderLeftOut = AnimationUtils
                .loadAnimation(this, R.anim.calender_left_out);
        calenderRightIn = AnimationUtils.loadAnimation(this,
                R.anim.calender_right_in);
        calenderRightOut = AnimationUtils.loadAnimation(this,
                R.anim.calender_right_out);

        rollUpAnim = AnimationUtils
                .loadAnimation(this, R.anim.roll_up);
        rollDownAnim = AnimationUtils.loadAnimation(this,
                R.anim.roll_down);

        // Linear interpolation keeps the refresh spin at a constant speed.
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.map_refrush_anim);
        Interpolator interpolator = new LinearInterpolator();
        refreshAnim.setInterpolator(interpolator);

        // At the end of the roll-up animation any open picker is hidden.
        rollUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hourSelectLayout.getVisibility() == View.VISIBLE) {
                    hourSelectLayout.setVisibility(View.GONE);
                }
                if (dateSelectLayout.getVisibility() == View.VISIBLE) {
                    dateSelectLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All four swipe animations share one listener that rebuilds the month grids around the
        // moved anchor when an animation ends.
        calenderLeftIn.setAnimationListener(animationListener);
        calenderLeftOut.setAnimationListener(animationListener);
        calenderRightIn.setAnimationListener(animationListener);
        calenderRightOut.setAnimationListener(animationListener);
    }

    /**
     * 绑定控件事件响应
     */
    private void bindListeners() {
        // Attaches handlers for the buttons, map, markers, geocoder and bubble chat button;
        // requires baiduMap, geoCoder and popupChatButton to be set already.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPickers();

                manualRefresh();
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToastUtils.showToastText(MapAttentionActivity.this, "正在定位到当前位置");
                startLocation();

            }
        });

        lastPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToastUtils.showToastText(MapAttentionActivity.this, "定位到轨迹终点位置");
                moveMapToLastPoint();
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact float comparison with the SDK limit; at the limit only a toast is shown.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(MapAttentionActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate updatezoomin = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(updatezoomin);
                }

            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(MapAttentionActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate updatezoomout = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(updatezoomout);
                }
            }
        });

        //缩放级别变化时重绘
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                AppLogger.debug(logTag, "onMapStatusChange zoom = " + mapStatus.zoom);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Redraws only when the whole zoom level changes, because turning points depend on
                // pixel spacing: 14.3 to 14.8 keeps zoomLevel 14 and skips the redraw.
                int newZoom = (int) mapStatus.zoom;
                if (zoomLevel != newZoom) {
                    AppLogger.debug(logTag, "do reload point with zoom level changed !!");

                    zoomLevel = newZoom;
                    // Day layer first, since it clears the map, then the selected range on top.
                    drawTrackOverlays(true);
                    drawSelectedDateRange();
                }
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                AppLogger.debug(logTag, "OnMapLoadedCallback---");
                // 地图初始化完成,设置默认缩放级别
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
                baiduMap.setMapStatus(msu);

                // Turning points need a projection, which the loaded map provides; they are added
                // over whatever is already drawn.
                if (baiduMap.getProjection() != null) {

                    List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(gpsList);

                    addTurningPointOverlay(turningPoints);
                }
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping open map closes the bubble and any picker.
                baiduMap.hideInfoWindow();

                hideAllPickers();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true marks the tap as handled.
                if (marker == null) {
                    return true;
                }

                // The direction arrow has no bundle and opens no bubble.
                if (marker == directionMarker) {
                    return true;
                }


                // The bubble opens at once; a reverse-geocode request is sent only when no address
                // was stored.
                boolean hasDbGpsAddress = fillPopupWindow(marker.getExtraInfo());

                showPopupAt(marker.getPosition());

                if (!hasDbGpsAddress) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(marker.getPosition()));
                }


                return true;
            }
        });


        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                AppLogger.debug(logTag, "get onGetReverseGeoCodeResult");
                // Failure leaves a not-found text. On success the address is shown, the bubble
                // reopens at the result location, and the address is stored against the point's
                // time so the next tap finds it locally.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    pointAddressText.setText("未能找到位置信息");
                } else {
                    pointAddressText.setText(reverseGeoCodeResult.getAddress());
                    // Tag set by fillPopupWindow for the tapped marker.
                    long time = (Long) pointTimeText.getTag();

                    showPopupAt(reverseGeoCodeResult.getLocation());

                    MapAttentionManager.updateGpsAddress(calledUid, time, reverseGeoCodeResult.getAddress());
                }
            }
        });

        popupChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is already hidden on one's own track; this check keeps the same rule.
                if (!TextUtils.equals(calledUid, getMyUid())) {
                    O2OSessionActivity1.startChat(MapAttentionActivity.this, calledUid,
                            PersonChatHistoryListDef.EnterType.ENTER_ATTENTION_MAP, "", "足迹圈", "");
                }
            }
        });
    }

    /**
     * 手动重新加载当天/指定天的轨迹信息
     */
    private void manualRefresh() {
        // Reloads the day shown in dateText: reads the local store, requests the whole-day
        // interval, spins the refresh button and redraws what is local. The interval result
        // reaches onEventMainThread, which redraws again. The stop is posted before the spin
        // starts, so the spin ends about one second later.
        scheduleStopRefresh();
        AppLogger.debug(logTag, "enter ManuallyRefreshMap");

        String startDayTime = dateText.getText().toString();
        if (!TextUtils.isEmpty(startDayTime)) {

            // The end bound is the last minute of that day, 23:59.
            String endDayTime = startDayTime + " 23:59";

            long beginTime = TimeUtils.parseDateTime(startDayTime, "yyyy-MM-dd");//开始时间戳
            long endTime = TimeUtils.parseDateTime(endDayTime, "yyyy-MM-dd HH:mm");//结束时间戳

            AppLogger.debug(logTag, "startDayString = " + startDayTime + ", endDayString = " + endDayTime);
            this.beginTime = beginTime;
            this.endTime = endTime;

            if (this.selectedDateGpsList != null) {
                this.selectedDateGpsList.clear();
            }
            gpsList = MapAttentionManager.getMapAttentionGpsInfoListByTime(calledUid, beginTime, endTime);
            MapAttentionManager.getMapAttentionInfoByTimeInterval(calledUid, beginTime, endTime);

            startRefreshAnim();

            if (gpsList != null && gpsList.size() > 0) {
                drawTrackOverlays(true);
                moveMapToLastPoint();
            }
        } else {
            AppLogger.debug(logTag, "startDayString = null");
        }
    }

    /**
     * 请求同步当日（今天）的位置信息
     */
    private void syncTodayGps() {

        // Asks for today's newer points: with a stored timestamp for today, only those after its
        // valid end time; without one, the latest day in full. Sets the header loading indicator,
        // cleared in onEventMainThread.
        Timber.i("syncTodayGpsInfo >>> ");

        if (MapAttentionManager.hasMapAttentionTimestamp(calledUid, TimeUtils.formatNowWithPattern("yyyy-MM-dd"))) {
            Timber.i("syncTodayGpsInfo >>> isValidTime is true");

            MapAttentionTimestampDef tsDef = MapAttentionManager.getMapAttentionTimestamp(calledUid,
                    TimeUtils.formatNowWithPattern("yyyy-MM-dd"));
            // A timestamp reported present but not returned ends here with no request and no
            // loading indicator.
            if (tsDef == null) return;

            MapAttentionManager.getLatestMapAttentionInfoByTimestamp(calledUid, tsDef.getTodayValidEndTime());
        } else {
            MapAttentionManager.fetchLatestMapAttentionInfoByDay(calledUid);
        }

        showHeaderLoading(true);
    }


    /**
     * 刷新标题
     */
    private void refreshHeaderTitle() {
        String title;
        if (TextUtils.isEmpty(calledUid)) {
            // Falls back to a fixed title when there is no uid or no display name.
            title = "足迹圈";
        } else {
            title = ApiManager.getUserDisplayName(calledUid);
            if (TextUtils.isEmpty(title)) {
                title = "足迹圈";
            }
        }

        setHeaderText(title);
    }

    /**
     * 初始化百度地图定位
     */
    private void initLocationClient() {
        // Configures high-accuracy mode and bd09ll coordinates for the viewer's location fixes.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setProdName("gbdjek");//设置产品线名称
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                AppLogger.debug(logTag, "get onReceiveLocation");
                // Only GPS, network or type 68 results move the map; the client is stopped after
                // every callback, so each startLocation yields at most one update.
                if (location != null && (BDLocation.TypeGpsLocation == location.getLocType()
                        || BDLocation.TypeNetWorkLocation == location.getLocType()
                        || 68 == location.getLocType())) {
                    moveMapTo(location.getLatitude(), location.getLongitude());

                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    currentLatLng = ll;

                    addDirectionMarker(ll);

                    // Also reports the viewer's position and city through LocationUpdater.
                    LocationUpdater.updatePosition(getApplicationContext(), getMyUid(), location.getCityCode(), location.getCity(), location.getLatitude(), location.getLongitude());
                }

                stopLocation();
            }
        });
    }

    /**
     * 启动百度地图定位
     */
    private void startLocation() {
        AppLogger.debug(logTag, "do startBaiDuMapLocation");

        // A running client is asked for a new fix; otherwise starting it triggers the first fix.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * 停止百度地图定位
     */
    private void stopLocation() {
        AppLogger.debug(logTag, "do stopBaiDuMapLocation");
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }


    private void initTimeDisplay() {
        // Derives the date text, hour fields and wheels from gpsList's first and last points,
        // cutting fixed positions from yyyy-MM-dd HH:mm text: 0–4 year, 5–7 month, 8–10 day, 11–13
        // hour. First point 09:15 and last 17:40 give startHour 9, endHour 17, and the text
        // 09:15~17:40 for today or 09:00~17:59 for another day. With no points it shows today and
        // 00:00~23:59.
        AppLogger.debug(logTag, "enter initTimeDisplay");

        if (gpsList != null && gpsList.size() > 0) {//若当前轨迹存在

            long starTime = gpsList.get(0).getGpsTime();//时间戳
            long endTime = gpsList.get(gpsList.size() - 1).getGpsTime();//时间戳


            String startTxt = TimeUtils.formatDateTimeWithPattern(starTime, "yyyy-MM-dd HH:mm");
            selectYear = Integer.parseInt(startTxt.substring(0, 4));//年
            selectMonth = Integer.parseInt(startTxt.substring(5, 7));//月
            selectDay = Integer.parseInt(startTxt.substring(8, 10));//日
            dateText.setText(startTxt.substring(0, 10));
            String endTxt = TimeUtils.formatDateTimeWithPattern(endTime, "yyyy-MM-dd HH:mm");
            startHour = Integer.parseInt((String) startTxt.subSequence(11, 13));
            endHour = Integer.parseInt((String) endTxt.subSequence(11, 13));
            if (isCurrentDayTrack()) {
                timeRangeText.setText(startTxt.substring(11) + "~" + endTxt.substring(11));
            } else {
                timeRangeText.setText(startTxt.subSequence(11, 13) + ":00" + "~" + endTxt.subSequence(11, 13) + ":59");
            }
            // The wheels take the hours just derived.
            initTimeWheels(true);

            AppLogger.debug("time", "=== start time = " + startHour + " " + starTime + "  end time = " + endHour + "  " + endTime);

        } else {//当前轨迹不存在
            Calendar cal = Calendar.getInstance();

            // With no track the wheels start from the current hour.
            initTimeWheels(false);

            String month;
            String day;

            // a.若小于10 month前 补0
            if ((cal.get(Calendar.MONTH) + 1) / 10 == 0) {
                month = "0" + (cal.get(Calendar.MONTH) + 1);
            } else {
                month = String.valueOf(cal.get(Calendar.MONTH) + 1);
            }

            // b.若小于10 day前补0
            if (String.valueOf(cal.get(Calendar.DAY_OF_MONTH)).length() == 1) {
                day = "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            } else {
                day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            }

            String currentDate = cal.get(Calendar.YEAR) + "-" + month + "-" + day;

            dateText.setText(currentDate);
            timeRangeText.setText("00:00~23:59");
        }
    }

    /**
     * 记录被关注人UID
     */
    private void saveLastCalledUid() {
        // An empty uid is never saved, so a stored value always names a user.
        if (!TextUtils.isEmpty(calledUid)) {
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", calledUid);
        }
    }

    /**
     * 移动到最后一个地点
     */
    private void moveMapToLastPoint() {
        AppLogger.debug(logTag, "do moveMapToLastPoint");
        // Does nothing when the track is empty.
        if (gpsList != null && gpsList.size() > 0) {
            moveMapTo(gpsList.get(gpsList.size() - 1).getLatitudeInDouble(), gpsList.get(gpsList.size() - 1).getLongitudeInDouble());
        }
    }

    /**
     * 绘制根据时间区间查出的足迹
     */
    private void drawSelectedDateRange() {
        // Draws selectedDateGpsList over the day layer without clearing the map: prunes it in
        // place, filters it by drawMode, then adds a highlight line at zIndex 5, endpoint markers
        // and turning points. With no projection it stops after the line and endpoints; an empty
        // filter result shows a toast and draws nothing.
        if (selectedDateGpsList != null && selectedDateGpsList.size() > 0) {
            AppLogger.debug(logTag, "SelectTime list size : " + selectedDateGpsList.size());

            removeNearbyPoints(selectedDateGpsList);

            if (FootprintUploadServer.LocSource.GPS == drawMode) {
                List<MapAttentionGpsInfoDef> filteredGpsList = filterByLocType(selectedDateGpsList, MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS);
                if (filteredGpsList != null && filteredGpsList.size() > 0) {
                    // selectPoint true gives one line in this colour instead of the morning and
                    // afternoon split.
                    drawPolyline(filteredGpsList, Color.parseColor("#ff33ff"), true);
                    addEndpointMarkers(filteredGpsList);

                    if (baiduMap.getProjection() == null) return;

                    List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(filteredGpsList);

                    addTurningPointOverlay(turningPoints);
                } else {
                    ToastUtils.showToastText(MapAttentionActivity.this, "你所选择的时间段暂无GPS定位的点");
                    return;
                }
            } else if (FootprintUploadServer.LocSource.WIFI == drawMode) {
                List<MapAttentionGpsInfoDef> filteredGpsList = filterByLocType(selectedDateGpsList, MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI);
                if (filteredGpsList != null && filteredGpsList.size() > 0) {
                    drawPolyline(filteredGpsList, Color.parseColor("#ff33ff"), true);
                    addEndpointMarkers(filteredGpsList);

                    if (baiduMap.getProjection() == null) return;

                    List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(filteredGpsList);

                    addTurningPointOverlay(turningPoints);
                } else {
                    ToastUtils.showToastText(MapAttentionActivity.this, "你所选择的时间段暂无网络定位的点");
                    return;
                }
            } else {
                drawPolyline(selectedDateGpsList, Color.parseColor("#ff33ff"), true);
                addEndpointMarkers(selectedDateGpsList);

                if (baiduMap.getProjection() == null) return;

                List<MapAttentionGpsInfoDef> turningPoints = extractTurningPoints(selectedDateGpsList);

                addTurningPointOverlay(turningPoints);
            }
        }
    }

    /**
     * Picks the end icon. Needs at least two points. A last point older than five minutes (300000
     * ms) means standing; otherwise the last two points more than 300 m apart mean walking: 450 m
     * gives true, 120 m false.
     */
    private boolean isWalking() {
        boolean isWalking = false;
        if (gpsList != null && gpsList.size() > 1) {
            MapAttentionGpsInfoDef def = gpsList.get(gpsList.size() - 1);
            MapAttentionGpsInfoDef def2 = gpsList.get(gpsList.size() - 2);

            if (TimeUtils.getCurrentTimeMillis() - def.getGpsTime() > 5 * 60 * 1000) {//超过5分钟 表示为静止
                return false;
            }

            double distance = distanceMeters(def.getLatitudeInDouble(), def.getLongitudeInDouble(), def2.getLatitudeInDouble(), def2.getLongitudeInDouble());//获取最后两个点之间的距离

            if (distance > 300) {//两个点之间的距离大于300 认为没静止
                return true;
            }
        }

        return isWalking;
    }

    private void startTimer() {
        // Replaces any running timer with one firing every 60 s, first after 60 s. The task runs
        // on the Timer thread, checks isCurrentDayTrack there and posts the sync to the main
        // thread, so past days are never refreshed by it.
        stopTimer();

        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLogger.debug(logTag, "enter timer run!!");
                if (isCurrentDayTrack()) {
                    handler.post(timerRunnable);
                }
            }
        }, 60 * 1000, 60 * 1000);
    }

    /**
     * 是当天的轨迹么？
     *
     * @return
     */
    private boolean isCurrentDayTrack() {
        // Judged by the first loaded point only; an empty track counts as not today.
        if (gpsList != null && gpsList.size() > 0) {
            long time = gpsList.get(0).getGpsTime();
            if (TimeUtils.isSameDay(time))
                return true;
        }

        return false;
    }

    //定时刷新当天轨迹
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the sync so the result handler redraws without moving the map under the
            // user.
            timerRefresh = true;
            syncTodayGps();
        }
    };

    /**
     * 根据经纬度获取两点间距离
     *
     * @param lat1 纬度1
     * @param lng1 经度
     * @param lat2 纬度2
     * @param lng2 经度
     * @return 2点间的距离
     */
    public double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance on a sphere of radius 6378.137 km. c is that radius in tenths of a
        // metre; Math.round yields a long, so dividing by 10 is integer division and the result is
        // whole metres. A central angle of 0.0001 rad gives round(6378.137) = 6378, then 637.
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);

        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);

        double c = 6378.137 * 10000;//赤道半径

        double d = (Math.round(2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))) * c) / 10);

        return d;
    }

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the two child screens by result code. A new user from the list screen resets
        // position, map and lists, reloads that user's day and requests newer data; a settings
        // result redraws when mode or radius changed and then requests the latest day; any other
        // result only refreshes the time bar's visibility.
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug(logTag, "onActivityResult");
        if (resultCode == MapAttentionListActivity.RESULT_DISBIND) {//重新选中的关注对象
            String newCalledUid = data.getStringExtra(MapAttentionListActivity.EXTRA_CALLED_UID);

            // The same uid reloads nothing.
            if (!TextUtils.equals(newCalledUid, calledUid)) {
                calledUid = newCalledUid;
                currentLatLng = null;

                // An unfollowed user is still shown now but not remembered as the last uid.
                boolean unbind = data.getBooleanExtra(MapAttentionListActivity.EXTRA_IS_DISBIND, false);

                if (!unbind) {
                    saveLastCalledUid();
                }

                AppLogger.debug(logTag, "mCalledUid = " + calledUid);

                refreshHeaderTitle();

                if (baiduMap != null) {
                    baiduMap.clear();
                }

                if (gpsList != null) {
                    gpsList.clear();
                }

                if (selectedDateGpsList != null) {
                    selectedDateGpsList.clear();
                }

                // Local data draws at once; syncTodayGps's answer arrives later in
                // onEventMainThread.
                gpsList = MapAttentionManager.getLatestDayGpsList(calledUid);
                syncTodayGps();

                if (gpsList != null && gpsList.size() > 0) {
                    initTimeDisplay();
                    drawTrackOverlays(true);
                    moveMapToLastPoint();
                } else {
                    // With no points only the range text is reset; dateText keeps its last value.
                    timeRangeText.setText("00:00~23:59");
                }
                hideAllPickers();
                saveShortcutHistory();
            }

        } else if (resultCode == MapAttentionSetting.resultCode) {
            //设置可能改变 需要重绘
            AppLogger.debug(logTag, "onActivityResult MapAttentionCheckTypeSetting");

            // Missing extras fall back to ALL and 3000.
            int showType = data.getIntExtra(MapAttentionSetting.drawTypeKey, FootprintUploadServer.LocSource.ALL.ordinal());
            int drawRadius = data.getIntExtra(MapAttentionSetting.drawRadiusKey, 3000);

            AppLogger.debug(logTag, "drawRadius = " + drawRadius + ", mPointRadius = " + this.radius);
            AppLogger.debug(logTag, "drawType = " + showType + ", mMapAttentionDrawType = " + drawMode);
            // Type 0 (NONE) is never sent by the settings screen; any other change of type,
            // including back to ALL, is applied and redrawn here.
            if (showType != 0 && showType != drawMode.ordinal()) {
                // The radius is taken along with the mode so both changes apply in one redraw.
                this.radius = drawRadius;
                drawMode = FootprintUploadServer.LocSource.fromIndex(showType);

                AppLogger.debug(logTag, "after mMapAttentionDrawType = " + drawMode);

                // Reloaded from the store because removeNearbyPoints pruned gpsList in place under
                // the old settings; today's track uses the latest-day list, other days the stored
                // beginTime/endTime range.
                List<MapAttentionGpsInfoDef> list;
                if (isCurrentDayTrack()) {
                    list = MapAttentionManager.getLatestDayGpsList(calledUid);
                } else {
                    list = MapAttentionManager.getMapAttentionGpsInfoListByTime(calledUid, beginTime, endTime);
                }

                gpsList = list;

                drawTrackOverlays(true);

            } else if (drawRadius != this.radius) {
                // Radius only: reloading lets points dropped under a stricter limit come back.
                this.radius = drawRadius;

                List<MapAttentionGpsInfoDef> list;
                if (isCurrentDayTrack()) {
                    list = MapAttentionManager.getLatestDayGpsList(calledUid);
                } else {
                    list = MapAttentionManager.getMapAttentionGpsInfoListByTime(calledUid, beginTime, endTime);
                }

                gpsList = list;
                drawTrackOverlays(true);
            }

            // Requested after every settings result, changed or not.
            MapAttentionManager.fetchLatestMapAttentionInfoByDay(calledUid);
        } else {
            updateSelectVisibility();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker; only with none open does it leave the activity.
        if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
            hideDatePicker();
            return;
        }

        if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
            hideHourPicker();
            return;
        }

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_attention);

        // Registered here and unregistered in onDestroy, so fetch results reach onEventMainThread
        // while the activity exists.
        EventBus.getDefault().register(this);

        // Must exist before any timer post or delayed stop.
        handler = new Handler();
        AppLogger.debug(logTag, "do onCreate!");
        // Settings first, because the data load and first draw read radius and drawMode.
        loadDrawSettings();
        // 从数据库（本地）加载 被关注人足迹 数据
        loadInitialData();
        // Views last; initViews draws whatever gpsList loadInitialData produced.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed and nulled before the rest of the teardown.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        geoCoder = null;

        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles WbEvents on the main thread. For the three track-fetch actions it clears the loading
     * indicator, then by code: 200 reloads the matching list from the local store and redraws, 4
     * reports an empty range, 1 and others do nothing; in each case the timer flag is reset and
     * the spin stopped. A disband notice with code 200 may clear the saved followed uid.
     */
    public void onEventMainThread(WbEvent wbEvent) {
        if (wbEvent.getAction() == WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY
                || wbEvent.getAction() == WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP
                || wbEvent.getAction() == WbEvent.ActionType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL) {
            showHeaderLoading(false);
            switch (wbEvent.getCode()) {
                case 1:
                    break;
                case 4:
                    ToastUtils.showToastText(MapAttentionActivity.this, "你所选择的时间段内没有位置信息");
                    break;
                case 200:
                    // Each success starts from a clean map before the reload below redraws.
                    baiduMap.clear();

                    // 初始化时 获取关注用户当天的信息，or 按天选择时间获取关注用户某天的信息，or 按时间区间获取关注用户某个区间的信息
                    if (wbEvent.getAction() == WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY) {
                        Timber.i("获取最近一天时间内的关注信息列表");
                        // By-day result: today's list replaces gpsList; with no points the map
                        // falls back to the viewer's own position.
                        gpsList = MapAttentionManager.getLatestDayGpsList(calledUid);

                        initTimeDisplay();

                        // 若今天轨迹点为空，则定位到当前位置
                        if (gpsList == null || gpsList.size() == 0) {
                            ToastUtils.showToastText(MapAttentionActivity.this, "暂无位置信息, 正在定位到当前所在城市");

                            startLocation();
                        } else {
                            drawTrackOverlays(true);
                            moveMapToLastPoint();
                        }
                    } else if (wbEvent.getAction() == WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP) {
                        Timber.i("获取时间戳到当前时间的关注信息列表");

                        // Timestamp result: redraws the day and any selected range; during a timer
                        // refresh the map is not moved.
                        gpsList = MapAttentionManager.getLatestDayGpsList(calledUid);

                        // 重新刷新当前日期轨迹
                        initTimeDisplay();

                        if (gpsList != null && gpsList.size() > 0) {
                            drawTrackOverlays(true);
                            drawSelectedDateRange();

                            if (!timerRefresh) {
                                moveMapToLastPoint();
                            }
                        } else {
                            ToastUtils.showToastText(MapAttentionActivity.this, "你所选择的时间段内没有位置信息");
                        }
                    } else if (wbEvent.getAction() == WbEvent.ActionType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL) {//按时间区间
                        scheduleStopRefresh();

                        // Interval result: reloads the range held in beginTime/endTime.
                        gpsList = MapAttentionManager.getMapAttentionGpsInfoListByTime(calledUid, beginTime, endTime);
                        Timber.i("指定时间段内数据");

                        initTimeDisplay();
                        if (gpsList == null || gpsList.size() <= 0) {
                            ToastUtils.showToastText(MapAttentionActivity.this, "你所选择的时间段内没有位置信息");
                        } else {
                            drawTrackOverlays(true);
                        }
                        // Called even when nothing loaded; moveMapToLastPoint then does nothing.
                        moveMapToLastPoint();
                    }
                    break;
                default:
                    break;
            }

            timerRefresh = false;
            scheduleStopRefresh();

        } else if (wbEvent.getAction() == WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION_NOTIFY) {
            if (wbEvent.getCode() != 200) return;

            // The viewer's own uid is the key looked up in the payload.
            clearLastCalledUidIfMatch(this, getMyUid(), wbEvent.getPayload());
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();

        // No periodic refresh while the activity is hidden.
        stopTimer();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

        // Each resume schedules a fresh 60-second refresh cycle.
        startTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Month-grid touches go to the fling detector; its result decides whether the touch is
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                // Vertical travel over 250 pixels is a scroll, not a page swipe.
                if (Math.abs(e1.getY() - e2.getY()) > 250) {// 滑动范围
                    return false;
                }
                // A swipe needs over 120 pixels of horizontal travel and a horizontal speed above
                // 200 pixels per second; leftward shows the next 28 days, rightward the previous
                // 28.
                if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {// 向左滑动 显示下一页
                    moveToNextPeriod();
                    calendarFlipper.setInAnimation(calenderLeftIn);
                    calendarFlipper.setOutAnimation(calenderLeftOut);
                    calendarFlipper.showNext();
                    return true;
                } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {// 向右滑动 显示上一页
                    moveToPrevPeriod();
                    calendarFlipper.setInAnimation(calenderRightIn);
                    calendarFlipper.setOutAnimation(calenderRightOut);
                    calendarFlipper.showPrevious();
                    return true;
                }
            } catch (Exception e) {
            }

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    /**
     * Rebuilding the grids when a swipe animation ends re-centres the three pages on the moved
     * anchor.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            initCalendarGrids();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * Supplies the seven weekday headings, Sunday first, for the title row; Saturday and Sunday
     * are red, the other days use the calendar_week colour.
     */
    public class TitleGridAdapter extends BaseAdapter {

        private Activity context;
        int[] weekDays = new int[]{R.string.Sun, R.string.Mon, R.string.Tue,
                R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat};

        public TitleGridAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return weekDays.length;
        }

        @Override
        public Object getItem(int position) {
            return weekDays[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call; convertView is not reused.
            LinearLayout layout = new LinearLayout(context);
            TextView tv = new TextView(context);
            tv.setFocusable(false);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv.setBackgroundColor(Color.TRANSPARENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            tv.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            int day = (Integer) getItem(position);
            tv.setTextColor(getResources()
                    .getColor(R.color.calender_week));
            if (day == R.string.Sat || day == R.string.Sun) {
                tv.setTextColor(Color.RED);
            }
            tv.setText((Integer) getItem(position));

            layout.addView(tv, lp);
            return layout;
        }

    }

}
