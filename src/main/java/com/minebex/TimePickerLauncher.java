/*
 * Opens NewTimePickerActivity from the application context, passing the mode flag, title,
 * timestamp and minute interval as extras.
 */
package com.minebex;

import android.content.Intent;

import com.minebex.vcloudpro.view.NewTimePickerActivity;
import com.lormeza.base.Application;
import com.lormeza.base.utils.SystemUtils;

import java.lang.ref.SoftReference;

public class TimePickerLauncher {
	/**
	 * Each launch overwrites this listener slot. Being a soft reference, it may be cleared under
	 * memory pressure, so get() can return null.
	 */
	public static SoftReference<NewTimePickerActivity.OnTimeSelectedListener> pickerCallback;

	public static void launch(boolean isAbsoluteMode,String title,long time,int interval_minutes, NewTimePickerActivity.OnTimeSelectedListener listener)
	{
		pickerCallback = new SoftReference<NewTimePickerActivity.OnTimeSelectedListener>(listener);
		Intent it = new Intent(Application.getInstance(),NewTimePickerActivity.class);
		it.putExtra("booleanflag",isAbsoluteMode);
		it.putExtra("title", title);
		it.putExtra("timestamp", time);
		it.putExtra("duration",interval_minutes);
		SystemUtils.startActivitySafely(it, "");
	}


}
