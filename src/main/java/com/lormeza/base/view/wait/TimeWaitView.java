/*
 * Button that sends an HTTP request on click and then shows a per-second countdown. The time of
 * the last request is stored in AppPrefs under spKeyPrefix plus the callback's key suffix, so the
 * wait outlasts the view. onClick runs its checks, disables the view, and sends the request only
 * if the stored time is at least waitSeconds old. Either way, startCountdown then ticks until no
 * time is left, and setEnabled(true) restores the action label. Success leaves the countdown
 * running, while failure re-enables the view at once and blanks the stored time.
 */
package com.lormeza.base.view.wait;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.http.base.HttpCallback;
import com.lormeza.base.http.base.HttpExecutor;
import com.lormeza.base.http.base.HttpRequest;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;

public class TimeWaitView extends TextView implements
		android.view.View.OnClickListener, HttpCallback {

	public interface TimeWaitCallback {

		boolean canStart(TimeWaitView view);

		String getKeySuffix(TimeWaitView view);

		HttpCallback getListener(TimeWaitView view);

		HttpRequest createRequest(TimeWaitView view);
	}

	private TimeWaitCallback callback;

	private String spKeyPrefix;
	private int waitSeconds;

	private String actionText;
	private String waitText;

	private Handler handler = new Handler();

	/**
	 * Mirrors the enabled flag so the countdown runnable can see it; once it is true, a pending
	 * tick does nothing and the chain stops.
	 */
	private boolean enabledState;

	/**
	 * Start of the current wait in epoch milliseconds, read from or written to AppPrefs in
	 * onClick.
	 */
	private long lastRequestTime;

	public TimeWaitView(Context context) {
		this(context, null);
	}

	public TimeWaitView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeWaitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs,
					ResourceIds.StyleableRes.TimeWaitView);

			actionText = ta
					.getString(ResourceIds.StyleableRes.TimeWaitView_actiontext);
			waitText = ta
					.getString(ResourceIds.StyleableRes.TimeWaitView_waittext);
			waitSeconds = ta.getInteger(
					ResourceIds.StyleableRes.TimeWaitView_waittime, 60);
			spKeyPrefix = ta
					.getString(ResourceIds.StyleableRes.TimeWaitView_spkeyprefix);
		} finally {
			if (ta != null)
				ta.recycle();
		}

		if (TextUtils.isEmpty(actionText)) {
			actionText = getText().toString();
		}
		if (TextUtils.isEmpty(waitText)) {
			waitText = actionText;
		}
		setText(actionText);
		super.setOnClickListener(this);
	}

	private Runnable tickRunnable;

	private void startCountdown() {
		this.enabledState = false;
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				if (!enabledState) {
					// Remaining seconds are truncated. With waitSeconds 60 and 12,500 ms elapsed,
					// (60000 - 12500) / 1000 gives 47, and the label shows the wait text followed
					// by (47).
					long elapsed = System.currentTimeMillis() - lastRequestTime;
					int leftSeconds = (int) ((waitSeconds * 1000 - elapsed) / 1000);
					if (leftSeconds <= 0) {
						setEnabled(true);
					} else {
						setText(waitText + "  (" + leftSeconds + ")");
						handler.postDelayed(tickRunnable, 1000);
					}
				}
			}
		};
		// The first tick runs immediately, so the remaining time shows without a one-second delay.
		tickRunnable.run();
	}

	// HttpCallback------------------------------------------------------------
	@Override
	public void onProgress(HttpRequest req, long dltedBytes, long totalBytes) {
		if (callback != null && callback.getListener(this) != null) {
			callback.getListener(this).onProgress(req, dltedBytes, totalBytes);
		}
	}

	@Override
	public void onSuccess(HttpRequest req, String result) {
		if (callback != null && callback.getListener(this) != null) {
			callback.getListener(this).onSuccess(req, result);
		}
	}

	@Override
	public void onFailure(HttpRequest req, String error) {
		this.setEnabled(true);
		if (callback != null) {
			// Overwrites the stored request time for this key with an empty value.
			AppPrefs.putString(spKeyPrefix + callback.getKeySuffix(this), "");
		}
		if (callback != null && callback.getListener(this) != null) {
			callback.getListener(this).onFailure(req, error);
		}
	}

	// OnClickListener---------------------------------------------------------
	@Override
	public void onClick(View v) {
		if (callback == null) {
			Logger.logDebug("callback is null");
			return;
		}

		if (!NetworkUtils.isNetworkAvailable()) { // 先检查网络环境
			NetworkUtils.showNetworkUnavailable((Activity) getContext());
			return;
		}

		if (!callback.canStart(this)) {
			Logger.logDebug("not ready!");
			return;
		}

		HttpRequest req = callback.createRequest(this);
		if (req == null) {
			Logger.logDebug("request is null");
			return;
		}

		this.setEnabled(false);
		// A missing entry reads as 0, so the elapsed time is large and the request goes out.
		lastRequestTime = Long.valueOf(AppPrefs.getStringWithDefault(
				spKeyPrefix + callback.getKeySuffix(this), "0"));

		long curtime = System.currentTimeMillis();
		// If the stored request is younger than the wait, for example after the view was
		// recreated, no request is sent and only the countdown resumes with the time left.
		if ((curtime - lastRequestTime) >= waitSeconds * 1000) {
			lastRequestTime = curtime;
			AppPrefs.putString(spKeyPrefix + callback.getKeySuffix(this),
					String.valueOf(curtime));
			HttpExecutor.executeAsync(req, this);
		}
		startCountdown();
	}

	public void setCallback(TimeWaitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabledState = enabled;
		if (enabled) {
			setText(actionText);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		Logger.logDebug("setOnClickListener is not support!");
	}
}
