/*
 * Pop-up picker that lets the user choose either a future time of day (timestamp mode) or a
 * duration, using hour and minute wheels in 15-minute steps, plus a day wheel in timestamp mode.
 * onCreate reads the mode and starting values from intent extras and presets the wheels. onOk
 * turns the selection into a delay in minutes, an absolute trigger time and a label. It reports
 * them to the listener stored by TimePickerLauncher and then clears it.
 */
package com.lormeza.base.timepiker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.ui.BasePopActivity;

import java.util.Calendar;

public class TimePickerActivity extends BasePopActivity
{
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private boolean timestampMode;
	private String title;
	private TextView titleView;
	private int duration;
	private long timestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// A missing flag defaults to timestamp mode, and a missing timestamp defaults to now.
		timestampMode = intent.getBooleanExtra("booleanflag", true);
		title = intent.getStringExtra("title");
		timestamp = intent.getLongExtra("timestamp", System.currentTimeMillis());
		duration = intent.getIntExtra("duration", 0);

		setContentView(timestampMode ? ResourceIds.LayoutRes.wiz_activity_timepicker : ResourceIds.LayoutRes.wiz_activity_durationpicker);

		dayWheel = (WheelView) findViewById(ResourceIds.IdRes.day);
		hourWheel = (WheelView) findViewById(ResourceIds.IdRes.hour);
		minuteWheel = (WheelView) findViewById(ResourceIds.IdRes.mins);
		titleView = (TextView) findViewById(ResourceIds.IdRes.title);

		if (!TextUtils.isEmpty(this.title))
		{
			titleView.setText(title);
		}

		if (timestampMode)
		{
			Calendar calendar = Calendar.getInstance();
			// Today's day of month is read before the calendar is moved to the given timestamp, so
			// the two can be compared.
			int today = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTimeInMillis(timestamp);

			int curDay = calendar.get(Calendar.DAY_OF_MONTH);
			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinute = calendar.get(Calendar.MINUTE);

			// Any day other than today selects day index 1, and today selects index 0.
			if (curDay != today)
			{
				dayWheel.setSeletion(1);
			}
			else
			{
				dayWheel.setSeletion(0);
			}

			hourWheel.setSeletion(curHour);
			// Minutes round down to a 15-minute slot, e.g. 47 gives index 3, which is minute 45.
			minuteWheel.setSeletion(curMinute / 15);
		}
		else
		{
			// duration is in minutes, e.g. 135 splits into hour 2 and m 15, which selects minute
			// index 1.
			int hour = duration / 60;
			int m = duration - hour * 60;

			// Out-of-range parts leave that wheel at its own default selection.
			if (hour >= 0 && hour <= 23)
			{
				hourWheel.setSeletion(hour);
			}

			if (m >= 0 && m <= 59)
			{
				minuteWheel.setSeletion(m / 15);
			}

		}
	}

	@Override
	public void onOk(View v)
	{
		super.onOk(v);

		// Without a live listener the selection is discarded.
		if (TimePickerLauncher.listenerRef == null || TimePickerLauncher.listenerRef.get() == null)
		{
			return;
		}

		int index = minuteWheel.getSeletedIndex() * 15;

		int delaySeconds;
		String durationStr;
		if (timestampMode)
		{
			int days = dayWheel.getSeletedIndex();
			Calendar calendar = Calendar.getInstance();
			int curHour = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinute = calendar.get(Calendar.MINUTE);
			// delaySeconds holds minutes: slot minutes + hours*60 + days*1440 minus the current
			// minute of day. E.g. at 22:10 with day 1, hour 8 and minute index 2: 30+480+1440-1330
			// = 620.
			delaySeconds = index + hourWheel.getSeletedIndex() * 60 + days * 24 * 60 - (curHour * 60 + curMinute);

			durationStr = dayWheel.getSeletedItem() + " " +
					hourWheel.getSeletedItem() + ":" + minuteWheel.getSeletedItem();
		}
		else
		{
			delaySeconds = index + hourWheel.getSeletedIndex() * 60;
			String hour = hourWheel.getSeletedItem();
			// Drops one leading zero from the hour label, e.g. "08" becomes "8".
			if (hour.startsWith("0"))
			{
				hour = hour.substring(1);
			}
			durationStr = hour + "小时" + minuteWheel.getSeletedItem() + "分";
		}

		// delaySeconds is scaled by 60*1000 as minutes to milliseconds.
		long triggerdTime = System.currentTimeMillis() + delaySeconds * 60 * 1000;
		TimePickerLauncher.listenerRef.get().onTimeSelected(triggerdTime, delaySeconds, durationStr);
		// Clearing the reference makes each launch deliver at most one result.
		TimePickerLauncher.listenerRef = null;

	}

	public interface TimeSelectionListener
	{
		/**
		 * timestamp is in epoch milliseconds, duration is the delay in minutes, and durationStr is
		 * the display label.
		 */
		void onTimeSelected(long timestamp, int duration, String durationStr);
	}
}
