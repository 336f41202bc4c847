/*
 * Lets the user pick one day and a start and stop time on it, then returns both as epoch
 * milliseconds, plus that day's local midnight, through setResult. Values start from the
 * EXTRA_START_TIME/EXTRA_END_TIME extras or, without them, today at 00:00 to 00:00. Tapping the
 * date or a time opens SelectDateActivity or SelectTimeActivity, whose results onActivityResult
 * tells apart by result code. The year, month, day and hour/minute fields are shared state that
 * the pickers update and the confirm button converts. onCreate must call initViews before
 * initTimeValues, which writes into the text views that initViews looks up.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MapAttentionSelectTimeActivity extends BaseActivity {

	/**
	 * Passed to setResult so the caller can recognise a confirmed selection.
	 */
	public static int RESULT_CODE = 7;
	public static String EXTRA_START_TIME = "starttime";
	public static String EXTRA_END_TIME = "endtime";
	public static String EXTRA_CUR_DAY = "cur_day";
	private static String TAG = "MapAttentionSelectTimeActivity";
	/**
	 * All three pickers use this one request code, so their results are told apart by result code
	 * and the is_start flag.
	 */
	private static int REQUEST_CODE_PICK = 4;

	private TextView dateText;
	private TextView startTimeText;
	private TextView stopTimeText;

	private int year;
	private int month;
	private int day;
	private int startHour;
	private int startMinute;
	private int stopHour;
	private int stopMinute;

	/**
	 * date转换为毫秒数
	 */
	private long dateToMillis(int year, int month, int day) {
		// Builds a yyyyMMdd string, e.g. month 3 and day 7 give year + "0307", and parses it in
		// the default time zone, which yields that day's local midnight. On a parse failure the
		// current time is returned.
		String datetime = year + padTwoDigits(month) + padTwoDigits(day);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		long curTime = System.currentTimeMillis();

		try {
			Date date = format.parse(datetime);
			curTime = date.getTime();
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return curTime;
	}

	private long dateTimeToMillis(int year, int month, int day, int hour, int min) {
		// Same idea with hour and minute appended, e.g. 9:05 adds "0905" for the yyyyMMddHHmm
		// pattern.
		String datetime = year + padTwoDigits(month) + padTwoDigits(day)
				+ padTwoDigits(hour) + padTwoDigits(min);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		long curTime = System.currentTimeMillis();

		try {
			Date date = format.parse(datetime);
			curTime = date.getTime();
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return curTime;
	}

	private String padTwoDigits(int value) {
		// Adds a leading zero to single-digit values, e.g. 5 becomes "05" while 12 stays "12".
		return (value > 9 ? "" : "0") + value;
	}

	private void initTimeValues() {
		long startTime = getIntent().getLongExtra(EXTRA_START_TIME, 0);
		long endTime = getIntent().getLongExtra(EXTRA_END_TIME, 0);

		// A start time of 0 means the caller passed no range.
		if (startTime != 0) {

			String startTimeString = TimeUtils.formatDateTime(startTime);
			String endTimeString = TimeUtils.formatDateTime(endTime);
			AppLogger.log(TAG, "start time string =" + startTimeString+" endtime ="+endTimeString);

			// The substring offsets assume formatDateTime puts the year at characters 0 to 3,
			// month at 5 to 6, day at 8 to 9, hour at 11 to 12 and minute at 14 to 15.
			year = Integer.parseInt(startTimeString.substring(0, 4));

			month = Integer.parseInt(startTimeString.substring(5, 7));
			day = Integer.parseInt(startTimeString.substring(8, 10));
			AppLogger.log(TAG, "year  ==" + year + " month== " + month
					+ " day==" + day);
			dateText.setText(startTimeString.substring(0, 4) + "年"
					+ startTimeString.substring(5, 7) + "月"
					+ startTimeString.substring(8, 10) + "日");
			startTimeText.setText(startTimeString.substring(11, 16));

			stopTimeText.setText(endTimeString.substring(11, 16));

			startHour = Integer.parseInt(startTimeString.substring(11, 13));
			startMinute = Integer.parseInt(startTimeString.substring(14, 16));
			stopHour = Integer.parseInt(endTimeString.substring(11, 13));
			stopMinute = Integer.parseInt(endTimeString.substring(14, 16));

		} else {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, but the rest of this class and dateTimeToMillis
			// expect 1 to 12.
			month = calendar.get(Calendar.MONTH) + 1;
			AppLogger.log(TAG, "month =" + month);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			dateText.setText(year + "年" + month + "月" + day + "日");
			// Start and stop are both 00:00 here, so confirming without picking a stop time gives
			// equal millis and is rejected.
			startHour = 0;
			startMinute = 0;
			stopHour = 0;
			stopMinute = 0;
			startTimeText.setText((startHour > 9 ? startHour : ("0" + startHour)) + ":" + (startMinute > 9 ? startMinute : ("0" + startMinute)));
			stopTimeText.setText((stopHour > 9 ? stopHour : ("0" + stopHour)) + ":" + (stopMinute > 9 ? stopMinute : ("0" + stopMinute)));

		}

	}

	private void initViews() {

		showHeaderBackBtn(true);
		setHeaderText("足迹圈时段设置");
		setsecondImageView(
				SkinResources.getMsgLeftTextColorId(LoginHelper
						.getDefaultLoginThemeStyle(this)),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						long startTime = dateTimeToMillis(year, month, day, startHour, startMinute);
						long endTime = dateTimeToMillis(year, month, day, stopHour, stopMinute);
						// The day's midnight is sent as EXTRA_CUR_DAY beside the range.
						long curDayTime = dateToMillis(year, month, day);
						AppLogger.log(TAG, "startTime =" + startTime + "  end ="
								+ endTime + " curtime +"+System.currentTimeMillis());
						
						// The stop must fall strictly after the start on the same day; an
						// overnight range such as 22:00 to 01:00 is rejected with a toast.
						if (endTime > startTime) {
							Intent intent = new Intent(MapAttentionSelectTimeActivity.this, MapAttentionActivity.class);
							intent.putExtra(EXTRA_START_TIME, startTime);
							intent.putExtra(EXTRA_END_TIME, endTime);
							intent.putExtra(EXTRA_CUR_DAY, curDayTime);
							setResult(RESULT_CODE, intent);
							finish();
						}else {
							ToastUtils.showToastText(MapAttentionSelectTimeActivity.this, "请正确选择起止时间");
						}

					}
				});

		dateText = (TextView) findViewById(R.id.map_atten_date_tv);
		startTimeText = (TextView) findViewById(R.id.map_atten_start_time_tv);
		stopTimeText = (TextView) findViewById(R.id.map_atten_stop_time_tv);

		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapAttentionSelectTimeActivity.this,
						SelectDateActivity.class);
				intent.putExtra("year", year);
				intent.putExtra("month", month);
				intent.putExtra("day", day);

				startActivityForResult(intent, REQUEST_CODE_PICK);
			}

		});

		startTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapAttentionSelectTimeActivity.this,
						SelectTimeActivity.class);
				// is_start is echoed back by SelectTimeActivity so onActivityResult knows which
				// time to update.
				intent.putExtra("is_start", true);
				intent.putExtra("hour", startHour);
				intent.putExtra("min", startMinute);

				startActivityForResult(intent, REQUEST_CODE_PICK);
			}
		});

		stopTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapAttentionSelectTimeActivity.this,
						SelectTimeActivity.class);
				intent.putExtra("is_start", false);
				intent.putExtra("min", stopMinute);
				intent.putExtra("hour", stopHour);

				startActivityForResult(intent, REQUEST_CODE_PICK);
			}
		});
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new date resets the range to the whole day, 00:00 to 23:59; the numbers given to
		// getIntExtra are fallbacks for missing extras.
		if (resultCode == SelectDateActivity.RESULT_CODE) {
			year = data.getIntExtra("year", 2014);
			month = data.getIntExtra("month", 1);
			day = data.getIntExtra("day", 1);
			dateText.setText(year + "年" + month + "月" + day + "日");
			startTimeText.setText("00:00");
			stopTimeText.setText("23:59");
			startHour = 0;
			startMinute = 0;
			stopHour = 23;
			stopMinute = 59;
		} else if (resultCode == SelectTimeActivity.resultCode) {
			if (resultCode == SelectTimeActivity.resultCode) {
				// A missing flag defaults to true, so such a result is applied to the start time.
				boolean isStartTime = data.getBooleanExtra("is_start", true);
				if (isStartTime) {
					startHour = data.getIntExtra("hour", 0);
					startMinute = data.getIntExtra("min", 0);

					AppLogger.log(TAG, "hour =" + startHour + " min ="
							+ startMinute);
					startTimeText
							.setText((startHour > 9 ? startHour : ("0" + startHour))
									+ ":"
									+ (startMinute > 9 ? startMinute
											: ("0" + startMinute)));
				} else {
					stopHour = data.getIntExtra("hour", 0);
					stopMinute = data.getIntExtra("min", 0);
					AppLogger.log(TAG, "hour =" + stopHour + " min ="
							+ stopMinute);
					stopTimeText.setText((stopHour > 9 ? stopHour
							: ("0" + stopHour))
							+ ":"
							+ (stopMinute > 9 ? stopMinute : ("0" + stopMinute)));
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_atten_select_time);

		initViews();
		// Runs after initViews, because it writes into the text views looked up there.
		initTimeValues();
	}

}
