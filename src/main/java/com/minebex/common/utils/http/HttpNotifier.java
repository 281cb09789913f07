/*
 * Logs each request, progress step and result to httplog.txt, and delivers results to an
 * HttpCallback on the UI thread through App_Pro's postOnUiThread. notifyResult parses the body as
 * an HttpResult and calls onHttpOk only when errorcode equals "00000", otherwise onHttpError. A
 * body that cannot be read that way is replaced by a built error JSON. Callbacks are skipped when
 * the callback, the request or its tag is null, but logging happens before that check.
 */
package com.minebex.common.utils.http;

import com.minebex.App_Pro;
import com.google.gson.Gson;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;

public class HttpNotifier {

	public static long lastRequestTime = 0l;

	public static void logRequest(final HttpRequest request) {
		String log = "------------------- httprequest start -------------------\n"+request.toString();
		log += "\n---> netstatus: isconnected= "+NetworkUtils.isConnected()+" | iswificonnected= "+NetworkUtils.isWifiConnected();
		Logger.saveLog("httplog.txt", log);
	}
	
	/**更新进度*/
	public static void notifyProgress(final HttpRequest request, final HttpCallback callback, final long fileSize, final long readSize){
		// Written before the null check, so progress is recorded even when no callback will fire.
		Logger.saveLog("httplog.txt", "progress: "+readSize+"--"+fileSize);
		if(callback==null || request==null || request.tag==null){
			return;
		}
		App_Pro.getInstance().postOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onHttpProgress(request, fileSize, readSize);
			}
		});
	}
	
	/**结果回调*/
	public static void notifyResult(final HttpRequest request, final HttpCallback callback, final String result){
		Logger.saveLog("httplog.txt","result: "+result+"\n------------------- httprequest end -------------------");
		if(callback==null || request==null || request.tag==null){
			return;
		}
		App_Pro.getInstance().postOnUiThread(new Runnable() {
			@Override
			public void run() {
				String msg = result;
				boolean ok;
				try {
					// A null result makes Gson return null, so the errorcode access throws and
					// control goes to the catch path.
					HttpResult httpResult = new Gson().fromJson(result, HttpResult.class);
					ok = "00000".equals(httpResult.errorcode);
				} catch (Exception e) {
					// Replacement body, so onHttpError still receives HttpResult-shaped JSON, here
					// with errorcode "40004".
					HttpResult httpResult = new HttpResult();
					httpResult.errorcode = "40004";
					httpResult.msg = "服务器返回异常";
					callback.onHttpError(request, new Gson().toJson(httpResult));
					return;
				}
				// An exception thrown by the callback itself is logged, not reported as a server error.
				try {
					if(ok){
						callback.onHttpOk(request, msg);
					}else{
						callback.onHttpError(request, msg);
					}
				} catch (Exception e) {
					logError(e);
				}
			}
		});
	}
	
	/**消息提示*/
	public static void showMessage(String msg){
		try {
			// For a JSON body the toast reads "[errorcode]msg". Any parse failure falls back to
			// showing the raw string.
			HttpResult httpResult = new Gson().fromJson(msg, HttpResult.class);
			ToastUtils.showToast("["+httpResult.errorcode+"]"+httpResult.msg);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(msg);
		}
	}
	
	/**记录异常*/
	public static void logError(final Throwable e){
		Logger.saveLog("httplog.txt", "\n"+Logger.getStackTrace(e)+"\n");
	}
	
}
