/*
 * Launches activities and copies text from the application context, reporting each outcome to the
 * user with a toast through ToastUtils.
 */
package com.lormeza.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.lormeza.base.Application;

public class SystemUtils {
	public static void startActivitySafely(Intent intent, String toast) {
		try {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
			// the flag is added to the caller's own intent. A missing handler shows the given
			// message or a default "app not found", and any other failure a generic "launch
			// failed" toast.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Application.getInstance().startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			ToastUtils.showToast(TextUtils.isEmpty(toast) ? "找不到应用" : toast);
		} catch (Exception e) {
			ToastUtils.showToast("启动失败");
		}
		
	}
	
	public static void copyToClipboard(CharSequence text) {
		// Null text does nothing and shows no toast; otherwise a "copied" toast follows the
		// clipboard write.
		if(text != null) {
			android.text.ClipboardManager clip = (android.text.ClipboardManager)Application.getInstance().getSystemService(Context.CLIPBOARD_SERVICE); 
			clip.setText(text);
			
			ToastUtils.showToast("已拷贝");
		}
	}
}
