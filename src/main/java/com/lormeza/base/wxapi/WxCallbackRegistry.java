/*
 * Static holder for the pending WeChat callback, plus logging and error-message helpers.
 */
package com.lormeza.base.wxapi;

import android.text.TextUtils;

import com.lormeza.base.utils.Logger;

import java.lang.ref.SoftReference;

public class WxCallbackRegistry {
	/**
	 * Held through a SoftReference, so the callback may be reclaimed under memory pressure, and
	 * getCallback then returns null.
	 */
	private static SoftReference<WxCallback> callbackRef = null;

	public static WxCallback getCallback() {
		return callbackRef == null ? null : callbackRef.get();
	}

	public static String buildErrorMessage(int ec, String e, String trans) {
		// Puts the code in brackets, then the message and the transaction joined directly. Code -1
		// with message denied and no transaction gives [-1] denied; when both are empty, a fixed
		// placeholder is used.
		String sep = (TextUtils.isEmpty(e) && TextUtils.isEmpty(trans)) ? "未知"
				: ("" + (TextUtils.isEmpty(e) ? "" : e) + (TextUtils.isEmpty(trans) ? "" : trans));
		return "[" + ec + "] " + sep;
	}

	public static void logError(String err, Exception e) {
		Logger.writeToFile("wx_traces.appdoc", err + Logger.getStackTraceString(e));
	}

	public static void clear() {
		callbackRef = null;
	}
}
