/*
 * Shows three number wheels for day of month, hour and minute. Hour and minute come from the
 * caller's "hour" and "min" extras, or from the current time when an extra is absent (-1). The
 * inner adapter renders each index plus its minimum as text, zero-pads minutes and tints the
 * seeded value black. The header OK button returns the hour and minute together with the echoed
 * "is_start" flag through setResult, then closes the screen; the day wheel's position is not
 * returned.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import java.util.Calendar;

public class SelectTimeActivity extends BaseActivity {
	/**
	 * Taken from the "is_start" extra (default true); it picks the header text and is echoed back
	 * so the caller knows which bound was edited.
	 */
	private boolean isStart ;
	/**
	 * Result code handed to setResult; it is public so the calling activity can match it.
	 */
	public static int resultCode = 6;
	private static String selectTimeKey = "SelectTimeActivity";

	@Override
	public String getKey() {
		return selectTimeKey;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		showHeaderBackBtn(true);
		Intent intent = this.getIntent() ;
		Calendar calendar = Calendar.getInstance();
		
		int hourInt = intent.getIntExtra("hour", -1) ;
		// Example: with no "hour" extra at 14:05 this gives 14; an explicit 0 is kept, because
		// only -1 counts as absent.
		int hour = -1 == hourInt ? calendar.get(Calendar.HOUR_OF_DAY) : hourInt;
		int minsInt = intent.getIntExtra("min", -1) ;
		int mins = -1 == minsInt?calendar.get(Calendar.MINUTE):minsInt;
		
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Days in the current month, e.g. 30 for a 30-day month; the wheel runs from 0 to this
		// value, so each day number equals its index.
		int max_day = calendar.getActualMaximum(Calendar.DATE);
		
		isStart = intent.getBooleanExtra("is_start", true) ;
        setHeaderText(isStart ?  "选择开始时间":"选择结束时间") ;

        // day
		WheelView days = (WheelView) findViewById(R.id.day);
		WheelAdapterBase daysAdapter = new WheelNumberAdapter(this, 0, max_day, day);
		daysAdapter.setTextSize(16);
		days.setViewAdapter(daysAdapter);
		days.setDrawShadows(false);
		days.setWheelBackground(R.drawable.wheel_bg_holo);
		days.setWheelForeground(R.drawable.wb3_picker_forcebg);
		
        // hour wheel

		final WheelView hourView = (WheelView) findViewById(R.id.hour);
		WheelAdapterBase hourAdapter = new WheelNumberAdapter(this, 0, 23,
				hour);
		hourAdapter.setTextSize(16);
		hourView.setViewAdapter(hourAdapter);
		hourView.setDrawShadows(false);
		hourView.setWheelBackground(R.drawable.wheel_bg_holo);
		hourView.setWheelForeground(R.drawable.wb3_picker_forcebg);

		// minutes wheel
		final WheelView minsView = (WheelView) findViewById(R.id.mins);

		WheelAdapterBase minsAdapter = new WheelNumberAdapter(this, 0, 59,
				mins,"%02d");
		minsAdapter.setTextSize(16);
		minsView.setViewAdapter(minsAdapter);
		// Only the minute wheel wraps, so scrolling past 59 continues at 00.
		minsView.setCyclic(true);
		minsView.setDrawShadows(false);
		minsView.setWheelBackground(R.drawable.wheel_bg_holo);
		minsView.setWheelForeground(R.drawable.wb3_picker_forcebg);

		// set current time
		// The value is passed as the index, which only holds while each wheel's minimum is 0.
		hourView.setCurrentItem(hour);
		minsView.setCurrentItem(mins);
		days.setCurrentItem(day);


        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent backIntent = new Intent(SelectTimeActivity.this, MapAttentionSelectTimeActivity.class);
                backIntent.putExtra("min", minsView.getCurrentItem());
                backIntent.putExtra("hour", hourView.getCurrentItem());
                backIntent.putExtra("is_start", isStart);
                AppLogger.i(selectTimeKey, "start time boolean " + isStart);
                // The result is set before finish so that it travels back with the closing
                // activity.
                setResult(resultCode, backIntent);
                finish();
            }
        });
    }

	/**
	 * Number adapter
	 */
	private class WheelNumberAdapter extends WheelAdapterBase {
	
		/**
		 * Value to highlight; only the four-argument constructor sets it, and the formatted
		 * constructor leaves it at 0.
		 */
		int selectedValue ;
		/**
		 * Index from the most recent getItem call, read by configureTextView.
		 */
		int currentIndex;
		private String format = null ;
		/**
		 * Added to each index to form the displayed number; it stays 0 when the four-argument
		 * constructor is used.
		 */
		private int minValue;
		/**
		 * Constructor
		 */
		public WheelNumberAdapter(Context context, int minValue, int maxValue,
				int selected) {
			super(context ,minValue,maxValue);
			this.selectedValue = selected ;
			setTextSize(16);
		}
		
        public WheelNumberAdapter(Context context, int minSeconds, int maxSeconds, int currentSeconds,
				String format) {
        	 super(context ,minSeconds,maxSeconds);
        	 this.format = format ;
        	 this.minValue = minSeconds ;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
        	// Stored before delegating so that the comparison in configureTextView sees the row
        	// now being built.
        	this.currentIndex = index ;
    		 return super.getItem(index, cachedView, parent);
		}

		@Override
		public CharSequence getItemText(int index) {
            // Out-of-range indexes yield null rather than a number.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                if(format != null){
                	// With "%02d", minute 5 renders as "05".
                	return String.format(format, value) ;
                }else{
                	return Integer.toString(value) ;
                }
            }
            return null;
		}
		
		@Override
		protected void configureTextView(TextView view){
			super.configureTextView(view) ;
			// Compares an index with a value; the two coincide here because every wheel on this
			// screen starts at 0.
			if(currentIndex == selectedValue){
				view.setTextColor(Color.BLACK);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}	
}
