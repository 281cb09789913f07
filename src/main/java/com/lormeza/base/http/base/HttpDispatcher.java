/*
 * Logs each HTTP exchange to httplog.txt and delivers progress and results to an HttpCallback on
 * the UI thread. HttpExecutor calls logRequest before connecting, reportProgress while bytes move,
 * and reportResult with the final text. Results are parsed as HttpResult JSON and routed by their
 * error code. The static timeOffset shifts timestamps formatted through formatTime, which HttpPost
 * uses.
 */
package com.lormeza.base.http.base;

import com.google.gson.Gson;
import com.lormeza.base.Application;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;

public class HttpDispatcher {

	/**
	 * Public and mutable, and added to every time given to formatTime. At 0, times are unchanged;
	 * with 5000, a local time is formatted 5 seconds later.
	 */
	public static long timeOffset = 0L;
	
	public static String formatTime(long timeOriginal){
		timeOriginal += timeOffset;
		return DateFormatUtils.formatDate(timeOriginal);
	}
	
	public static void logRequest(HttpRequest request){
		Logger.writeToFile("httplog.txt", "------------------- httprequest start -------------------\n" + request.toString() 
				+ "\n---> netstatus: isconnected= " + NetworkUtils.isConnected() + " | iswificonnected= " + NetworkUtils.isWifiConnected());
	}
	
	public static void reportProgress(final HttpRequest request, final HttpCallback callback, final long total, final long current){
		Logger.writeToFile("httplog.txt", "progress: " + current + "--" + total);
		// Progress is always logged. The callback is skipped when there is no callback, no request
		// or no request tag.
		if (callback == null || request == null || request.tag == null) return ;
		Application.getInstance().postOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onProgress(request, total, current);
			}
		});
	}
	
	public static void reportResult(final HttpRequest request, final HttpCallback callback, final String result){
		Logger.writeToFile("httplog.txt", "result: " + result + "\n------------------- httprequest end -------------------");
		// Same guard as for progress: the result is logged even when no callback will receive it.
		if (callback == null || request == null || request.tag == null) return ;
		Application.getInstance().postOnUiThread(new Runnable() {
			@Override
			public void run() {
				String resultCode;
				try {
					// A body that isn't HttpResult JSON, such as plain text, becomes a 40004
					// failure instead of the raw text. An empty body makes fromJson return null,
					// so reading errorcode throws and also lands here.
					resultCode = new Gson().fromJson(result, HttpResult.class).errorcode;
				} catch (Exception e) {
					HttpResult httpres = new HttpResult();
					httpres.errorcode = "40004";
					httpres.msg = "服务器返回异常";
					callback.onFailure(request, new Gson().toJson(httpres));
					return;
				}
				// An exception thrown by the callback itself is logged, not reported as a server error.
				try {
					// Only the exact code 00000 counts as success. Any other code, including null
					// when the JSON lacks errorcode, goes to onFailure with the raw body.
					if ("00000".equals(resultCode)){
						callback.onSuccess(request, result);
					}else{
						callback.onFailure(request, result);
					}
				} catch (Exception e) {
					logError(e);
				}
			}
		});
	}
	
	/**
	 * Toasts "[code]msg" for HttpResult JSON. If parsing fails or yields null, the toast shows the
	 * raw text instead.
	 */
	public static void showResult(String result){
		try {
			HttpResult base = new Gson().fromJson(result, HttpResult.class);
			ToastUtils.showToast("[" + base.errorcode + "]" + base.msg);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(result);
		}
	}
	
	public static void logError(Throwable e){
		Logger.writeToFile("httplog.txt", "\n" + Logger.getStackTraceString(e) + "\n");
	}
}
