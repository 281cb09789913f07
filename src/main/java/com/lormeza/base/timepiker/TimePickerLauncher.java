/*
 * Starts TimePickerActivity with the mode and initial values as intent extras. It first parks the
 * caller's listener in a static field, and the activity reads that field back in onOk.
 */
package com.lormeza.base.timepiker;

import android.content.Intent;

import com.lormeza.base.Application;
import com.lormeza.base.utils.SystemUtils;

import java.lang.ref.SoftReference;

public class TimePickerLauncher
{

	/**
	 * A soft reference lets the listener be reclaimed under memory pressure, which the activity
	 * treats as no listener. Each start replaces the previous listener.
	 */
	public static SoftReference<TimePickerActivity.TimeSelectionListener> listenerRef;

	public static void start(boolean timeOrDuration, String title, long timestamp, int duration,
			TimePickerActivity.TimeSelectionListener listener)
	{
		listenerRef = new SoftReference<TimePickerActivity.TimeSelectionListener>(listener);

		Intent intent = new Intent(Application.getInstance(), TimePickerActivity.class);
		intent.putExtra("booleanflag", timeOrDuration);
		intent.putExtra("title", title);
		intent.putExtra("timestamp", timestamp);
		intent.putExtra("duration", duration);

		SystemUtils.startActivitySafely(intent, "");
	}
}
