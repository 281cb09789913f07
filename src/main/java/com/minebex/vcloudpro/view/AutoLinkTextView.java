/*
 * TextView that claims a touch only when its current selection range covers a ClickableSpan. Other
 * touches return false, so they pass on to the parent's handlers.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {
    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles every event first, so TextView's own touch handling still runs
        // even when false is returned.
        super.onTouchEvent(event);
        boolean ret = true;
        /**
         * 获取SpannableString
         */
        SpannableString s = new SpannableString(AutoLinkTextView.this.getText());
        /**
         * 获取ClickableSpan
         */
        ClickableSpan[] myURLSpan = s.getSpans(AutoLinkTextView.this.getSelectionStart(),
                AutoLinkTextView.this.getSelectionEnd(), ClickableSpan.class);
        // An empty result covers both plain text with no spans and a selection outside any link.
        if (myURLSpan.length == 0) {
            /**
             * 如果我们点击的位置不是ClickableSpan时，我们就返回false，这样touch事件就传到TextView的parent
             * 那里，触发其parent中设置的touch事件
             */
            ret = false;
        }
        return ret;
    }
}
