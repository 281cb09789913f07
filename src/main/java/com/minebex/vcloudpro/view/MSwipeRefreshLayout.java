/*
 * SwipeRefreshLayout whose release triggers normal refresh handling only when the finger moved
 * more than 30 pixels vertically from where it went down. ACTION_DOWN records the start y in
 * downY. ACTION_UP either passes the event through or feeds the superclass a copy moved back to
 * downY. Every other action goes straight to the superclass.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lormeza.base.utils.Logger;

public class MSwipeRefreshLayout extends SwipeRefreshLayout {
    float touchX = 0;
    float downY = 0;
    private int touchSlop;

    public MSwipeRefreshLayout(Context context) {
        super(context);

    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        final float y = ev.getY();
        // getAction is compared unmasked, so multi-pointer down and up actions fall to the default
        // branch and do not update downY.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                result = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:

                Logger.d("---\u5dee\u8ddd--" + Math.abs(y - downY));
                Logger.d("---\u7ed3\u675f--" + y);
                Logger.d("---\u8d77\u59cb--" + downY);
                // 30 is compared in raw pixels and is not scaled for density, and either direction
                // counts. At 30 or less, the superclass sees the ACTION_UP moved back to the start
                // point, so it settles without refreshing, and false is returned.
                if (Math.abs(y - downY) > 30.0F) {
                    Logger.d("\u5237\u65b0");
                    result = super.onTouchEvent(ev);
                } else {
                    // The copy leaves the original event untouched, and it is recycled once the
                    // superclass has used it.
                    MotionEvent release = MotionEvent.obtain(ev);
                    release.setLocation(ev.getX(), downY);
                    super.onTouchEvent(release);
                    release.recycle();
                    result = false;
                }
                break;
            default:
                result = super.onTouchEvent(ev);
        }
        return result;
    }

}
