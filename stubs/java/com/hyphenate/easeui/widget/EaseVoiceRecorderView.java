package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Local replacement for EaseUI's EaseVoiceRecorderView. The app only declares a field of this
 * type (its chat screens send text, images and files), so the view holds nothing of its own.
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    public EaseVoiceRecorderView(Context context) {
        super(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
