/*
 * Wait view whose click runs only when a callback allows it. canStart must return true; then the
 * base onClick starts the animation and onWaitStarted is told afterwards. With no callback set,
 * clicks do nothing.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormeza.base.utils.Logger;

public class SmallWaitAcitonView extends SmallBaseWaitView {

	public interface ClickCallback {
		boolean canStart(SmallWaitAcitonView view);

		void onWaitStarted(SmallWaitAcitonView view);
	}

	private ClickCallback callback;

	public SmallWaitAcitonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmallWaitAcitonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		if (callback == null) {
			Logger.d("callback is null");
		} else {
			if (!callback.canStart(this)) {
				Logger.d("not ready!");
			} else {
				// The base onClick runs first, so the view is already disabled and animating when
				// onWaitStarted runs.
				super.onClick(v);
				callback.onWaitStarted(this);
			}
		}
	}

	public void setCallback(ClickCallback callback) {
		this.callback = callback;
	}
}
