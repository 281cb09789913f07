/*
 * TextView that disables itself when clicked and cycles through six decorated forms of its waiting
 * text every 300 ms, until something re-enables it and restores the normal text. Message 1000 on
 * an internal Handler drives the loop: each tick reposts itself while the view stays disabled.
 * External click listeners are ignored, so clicks always reach onClick, which subclasses can
 * override to gate the start.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.minebex.CustomViewAttrs;
import com.lormeza.base.utils.Logger;

public abstract class SmallBaseWaitView extends TextView implements View.OnClickListener {

	private int labelIndex = 0;
	private String[] labels;
	private String normalText;
	private String waitingText;
	private TickHandler tickHandler;

	public SmallBaseWaitView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmallBaseWaitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray arr = null;
		try {
			arr = context.obtainStyledAttributes(attrs, CustomViewAttrs.Styleable.BaseWaitView);
			// Index 0 of the styleable is the normal text and index 1 is the waiting text.
			normalText = arr.getString(0);
			waitingText = arr.getString(1);
		} finally {
			if (arr != null) {
				arr.recycle();
			}
		}
		// Without attributes, the normal text falls back to the layout text, and the waiting text
		// falls back to the normal text.
		if (TextUtils.isEmpty(normalText)) {
			normalText = getText().toString();
		}
		if (TextUtils.isEmpty(waitingText)) {
			waitingText = normalText;
		}
		setText(normalText);
		buildLabels();
		tickHandler = new TickHandler();
		super.setOnClickListener(this);
	}

	private class TickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Not reposting here is what ends the loop once the view is enabled again.
				if (isEnabled()) {
					// waiting completed.
					labelIndex = 0;
				} else {
					labelIndex++;
					// The index wraps to 0 after the last label, so the six labels repeat.
					if (labelIndex >= labels.length) {
						labelIndex = 0;
					}
					setText(labels[labelIndex]);
					tickHandler.sendEmptyMessageDelayed(1000, 300);
				}
				break;
			default:
				Logger.log("unknow msg");
				break;
			}
		}
	}

	private void buildLabels() {
		labels = new String[6];
		labels[0] = waitingText;
		labels[1] = "( " + waitingText + " )";
		labels[2] = "(( " + waitingText + " ))";
		labels[3] = "" + waitingText + "";
		labels[4] = "" + waitingText + "";
		labels[5] = waitingText;
	}

	@Override
	public void onClick(View v) {
		setEnabled(false);
		labelIndex = 0;
		setText(labels[labelIndex]);
		// Dropping any pending tick keeps a repeated onClick from running two loops at once.
		tickHandler.removeMessages(1000);
		tickHandler.sendEmptyMessageDelayed(1000, 300);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending ticks are dropped so the loop doesn't keep updating a detached view.
		tickHandler.removeMessages(1000);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only enabling resets the text; disabling keeps whatever label is showing.
		if (enabled) {
			setText(normalText);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		Logger.d("setOnClickListener is not support!");
	}
}
