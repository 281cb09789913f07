/*
 * Waiting button that runs a caller-supplied action instead of a request. onClick needs a callback
 * whose isReady returns true, then starts the waiting animation before calling onAction. Nothing
 * here re-enables the view, so the action side must call setEnabled(true) to end the wait.
 */
package com.lormeza.base.view.wait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormeza.base.utils.Logger;

public class WaitActionView extends BaseWaitView {
	
	public interface WaitActionCallback {
		boolean isReady(WaitActionView view);
		void onAction(WaitActionView view);
	}
	
	private WaitActionCallback callback;
	public WaitActionView(Context context) {
		super(context);
	}

	public WaitActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaitActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onClick(View v) {
		if (callback == null) {
			Logger.logDebug("callback is null");
			return;
		}
		
		if (!callback.isReady(this)) {
			Logger.logDebug("not ready!");
			return;
		}
		super.onClick(v);
		// 动作响应
		callback.onAction(this);
	}

	public void setCallback(WaitActionCallback callback) {
		this.callback = callback;
	}
}
