/*
 * EditText that shows a clear icon on its right side and empties its text when a touch is released
 * over that icon.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lormeza.vcloud.pro.R;

public class ClearEditText extends EditText {
    /**
     * This constructor does not call initClearIcon, so it adds no clear icon.
     */
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right-hand drawable. An icon already set there is kept and only given
        // bounds; otherwise the selector drawable is used.
        Drawable clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.pro_edittxt_cancel_selector);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit strip runs from getWidth() - getTotalPaddingRight() to getWidth() -
            // getPaddingRight(), the span taken by the right drawable. For example, with width
            // 300, right padding 10 and total right padding 50, a release at x between 250 and 290
            // clears.
            boolean touchable = event.getX() < getWidth() - getPaddingRight()
                    && (event.getX() > (getWidth() - getTotalPaddingRight()));
            // 判断如果点击的位置是小叉叉
            if (touchable) {

                this.setText("");
            }
        }
        // The superclass still receives the event after clearing.
        return super.onTouchEvent(event);
    }
}
