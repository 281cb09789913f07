/*
 * Popup activity that picks either a point in time (day, hour and quarter-hour wheels) or a
 * duration (hour and quarter-hour wheels), depending on the intent's boolean extra. onCreate picks
 * the layout, fills the day wheel and preselects the wheels from the timestamp or duration extra.
 * onOk turns the selection into minutes from now and passes it, with an absolute timestamp and a
 * display string, to the listener held in TimePickerLauncher.pickerCallback. It then clears that
 * reference.
 */
package com.minebex.vcloudpro.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.TimePickerLauncher;
import com.lormeza.base.timepiker.WheelView;
import com.lormeza.base.ui.BasePopActivity;
import com.lormeza.vcloud.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewTimePickerActivity extends BasePopActivity {

	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView titleView;
	private boolean isAbsoluteMode;
	private int duration;
	private long timestamp;
	private String title;

	/**
	 * The timestamp is in epoch milliseconds and the offset is in minutes from the moment OK was
	 * pressed.
	 */
	public interface OnTimeSelectedListener {
		void onTimeSelected(long timestamp, long offset, String time);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isAbsoluteMode = intent.getBooleanExtra("booleanflag", true);
		title = intent.getStringExtra("title");
		timestamp = intent.getLongExtra("timestamp", System.currentTimeMillis());
		duration = intent.getIntExtra("duration", 0);
		int resId = isAbsoluteMode ? R.layout.activity_new_time_picker : R.layout.wiz_activity_durationpicker;
		setContentView(resId);
		dayWheel = (WheelView) findViewById(R.id.day);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.mins);
		titleView = (TextView) findViewById(R.id.title);
		List<String> items = new ArrayList<String>();
		// Indices 0 and 1 carry no date text. Dates start at index 2 as today plus 2 days, so each
		// index equals its day offset.
		items.add("");
		items.add("");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 30; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, i + 2);
			items.add(format.format(cal.getTime()));
		}
		dayWheel.setItems(items);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (isAbsoluteMode) {
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DATE);
			cal.setTimeInMillis(timestamp);
			int destDay = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			// Only the day of month is compared, so any timestamp whose date number matches today
			// selects index 0.
			if (destDay != day) {
				// Index i of the day wheel is today plus i days.
				Calendar today = Calendar.getInstance();
				// Matching the hour and minute leaves a whole number of days between the two
				// calendars. Rounding absorbs leftover seconds and daylight-saving shifts.
				// Example: three days ahead gives 3.0, which selects index 3.
				today.set(Calendar.HOUR_OF_DAY, hour);
				today.set(Calendar.MINUTE, min);
				dayWheel.setSeletion(Math.round((cal.getTimeInMillis() - today.getTimeInMillis()) / (24 * 60 * 60 * 1000f)));
			} else {
				dayWheel.setSeletion(0);
			}
			hourWheel.setSeletion(hour);
			// The minute wheel steps by 15 and the division truncates, so 40 minutes selects index
			// 2 (30).
			minuteWheel.setSeletion(min / 15);
		} else {
			// The duration is in minutes, so 135 gives h=2 and m=15.
			int h = duration / 60;
			int m = duration - h * 60;
			// Out-of-range values leave that wheel at its default; for example, 1500 minutes gives
			// h=25.
			if (h >= 0 && h <= 23) {
				hourWheel.setSeletion(h);
			}
			if (m >= 0 && m <= 59) {
				minuteWheel.setSeletion(m / 15);
			}
		}
	}

	@Override
	public void onOk(View v) {
		super.onOk(v);
		// The listener is called only if both the holder and its referent are non-null.
		if (TimePickerLauncher.pickerCallback != null) {
			if (TimePickerLauncher.pickerCallback.get() != null) {
				int min = minuteWheel.getSeletedIndex() * 15;
				int hour = hourWheel.getSeletedIndex();
				long timeOffsetMins;
				int past;
				String result;
				long selectedTimeStamp;
				if (isAbsoluteMode) {
					int day = dayWheel.getSeletedIndex();
					// Example: day 1 at 09:30 while it is 14:00 now gives 1440+570-840 = 1170
					// minutes.
					timeOffsetMins = (day) * 24 * 60 + hour * 60 + min;
					Calendar cal = Calendar.getInstance();
					past = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
					timeOffsetMins -= past;
					result = dayWheel.getSeletedItem() + " " + hourWheel.getSeletedItem() + ":"
							+ minuteWheel.getSeletedItem();
				} else {
					timeOffsetMins = hour * 60 + min;
					String h = hourWheel.getSeletedItem();
					if (h.startsWith("0")) {
						h = h.substring(1);
					}
					result = h + "" + minuteWheel.getSeletedItem() + "";
				}
				// Seconds and milliseconds of the current time carry into the result, because only
				// whole minutes are added.
				selectedTimeStamp = System.currentTimeMillis() + timeOffsetMins * 60 * 1000;
				TimePickerLauncher.pickerCallback.get().onTimeSelected(selectedTimeStamp, timeOffsetMins, result);
				// Clearing the reference means the listener fires once per launch.
				TimePickerLauncher.pickerCallback = null;
			}
		}
	}
}
