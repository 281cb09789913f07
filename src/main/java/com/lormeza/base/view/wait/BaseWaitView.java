/*
 * Button-like text view that disables itself when clicked and animates a waiting label until
 * something calls setEnabled(true). The constructor reads the two labels from XML, builds eight
 * animation frames and registers the view as its own click listener. onClick shows the first frame
 * and posts a tick message. TickHandler keeps reposting every 300 ms while the view is disabled.
 * It stops on the first tick after the view is re-enabled, and by then setEnabled has already
 * restored the enabled label.
 */
package com.lormeza.base.view.wait;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.utils.Logger;

public abstract class BaseWaitView extends TextView implements View.OnClickListener {

	private String enabledText;
	private String waitingText;

	private TickHandler handler;

	private int frameIndex = 0;
	private String[] frames;

	/**
	 * Each message 1000 advances the frame and schedules the next tick while the view is disabled.
	 * Once the view is enabled, it only resets the index and posts nothing, which ends the loop.
	 * With 8 frames at 300 ms each, one full cycle takes 2400 ms.
	 */
	private class TickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (isEnabled()) {
					frameIndex = 0;
				} else {
					frameIndex++;
					if (frameIndex >= frames.length)
						frameIndex = 0;
					setText(frames[frameIndex]);
					handler.sendEmptyMessageDelayed(1000, 300);
				}
				break;
			default:
				Logger.logError("unknow msg");
				break;
			}
		}
	};

	public BaseWaitView(Context context) {
		this(context, null);
	}

	public BaseWaitView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseWaitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs,
					ResourceIds.StyleableRes.BaseWaitView);

			enabledText = ta
					.getString(ResourceIds.StyleableRes.BaseWaitView_enabletext);
			waitingText = ta
					.getString(ResourceIds.StyleableRes.BaseWaitView_waitingtext);
		} finally {
			if (ta != null)
				ta.recycle();
		}

		// An empty or missing attribute falls back: the enabled label takes the layout text, and
		// the waiting label takes the enabled label.
		if (TextUtils.isEmpty(enabledText)) {
			enabledText = getText().toString();
		}
		if (TextUtils.isEmpty(waitingText)) {
			waitingText = enabledText;
		}
		setText(enabledText);

		buildFrames();
		handler = new TickHandler();
		super.setOnClickListener(this);
	}

	private void buildFrames() {
		frames = new String[8];
		frames[0] = waitingText;
		frames[1] = "\uff08" + waitingText + "\uff09";
		frames[2] = "\uff08\uff08" + waitingText + "\uff09\uff09";
		frames[3] = "\uff08\uff08\uff08" + waitingText + "\uff09\uff09\uff09";
		frames[4] = "\uff08\uff08\u3000" + waitingText + "\u3000\uff09\uff09";
		frames[5] = "\uff08\u3000\u3000" + waitingText + "\u3000\u3000\uff09";
		frames[6] = "\uff08  \u3000\u3000" + waitingText + "\u3000  \u3000\uff09";
		frames[7] = waitingText;
	}

	@Override
	public void onClick(View v) {
		this.setEnabled(false);

		frameIndex = 0;
		setText(frames[frameIndex]);
		// Removing any pending tick first keeps a second click from running two tick chains at
		// once.
		handler.removeMessages(1000);
		handler.sendEmptyMessageDelayed(1000, 300); // start ticking
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setText(enabledText);
		}
	}

	/**
	 * Outside listeners are ignored; clicks always reach onClick, which the constructor registered
	 * through super.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		Logger.logDebug("setOnClickListener is not support!");
	}
}
