/*
 * Waiting button that sends an HTTP request on click and stays in the waiting animation until the
 * request returns. onClick checks in order that a callback is set, the network is up, isReady
 * passes and the request is non-null. It returns on the first failed check and leaves the view
 * enabled. Only after all checks pass does super.onClick disable the view, and the request then
 * runs asynchronously with this view as its callback. onSuccess and onFailure re-enable the view,
 * which ends the animation, and each result is forwarded to the listener when getListener returns
 * one.
 */
package com.lormeza.base.view.wait;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormeza.base.http.base.HttpCallback;
import com.lormeza.base.http.base.HttpExecutor;
import com.lormeza.base.http.base.HttpRequest;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;

public class HttpActionView extends BaseWaitView implements View.OnClickListener,
		HttpCallback {

	public interface HttpActionCallback {

		HttpCallback getListener(HttpActionView view);

		boolean isReady(HttpActionView view);

		HttpRequest createRequest(HttpActionView view);
	}

	private HttpActionCallback callback;

	public HttpActionView(Context context) {
		super(context);
	}

	public HttpActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HttpActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onProgress(HttpRequest req, long progress, long total) {
		if (callback != null && callback.getListener(this) != null) {
			callback.getListener(this).onProgress(req, progress, total);
		}
	}

	@Override
	public void onSuccess(HttpRequest req, String result) {
		this.setEnabled(true);
		if (callback != null && callback.getListener(this) != null) {
			callback.getListener(this).onSuccess(req, result);
		}
	}

	@Override
	public void onFailure(HttpRequest req, String error) {
		this.setEnabled(true);
		if (callback != null && callback.getListener(this) != null) {
			callback.getListener(this).onFailure(req, error);
		}
	}

	@Override
	public void onClick(View v) {
		if (callback == null) {
			Logger.logDebug("callback is null");
			return;
		}

		if (!NetworkUtils.isNetworkAvailable()) { // 先检查网络环境
			// The context is cast to Activity, so the view must be hosted in an Activity or this
			// throws ClassCastException.
			NetworkUtils.showNetworkUnavailable((Activity) getContext());
			return;
		}
		
		if (!callback.isReady(this)) {
			Logger.logDebug("not ready!");
			return;
		}

		HttpRequest req = callback.createRequest(this);
		if (req == null) {
			Logger.logDebug("request is null");
			return;
		}

		// 提交请求
		super.onClick(v);
		HttpExecutor.executeAsync(req, this);
	}

	public void setCallback(HttpActionCallback callback) {
		this.callback = callback;
	}
}
