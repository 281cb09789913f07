/*
 * A ListView that draws a lettered fast-scroll strip over its rows and gives touches to that strip
 * before normal list scrolling. setFastScrollEnabled builds the scroller through the overridable
 * initScroller, or discards it. setAdapter and onSizeChanged pass the adapter and the view size on
 * to it, and draw paints it after the rows. A fling brings a hidden strip back through a gesture
 * detector that is created on first use.
 */
package com.minebex.vcloudpro.view.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 联系人列表控件，
 * 带有字母索引的快速滚动条
 * 
 */
public class ContactListView extends ListView{
    /**
     * Holds whatever setFastScrollEnabled received; isFastScrollEnabled reports this flag rather
     * than ListView's built-in fast-scroll state.
     */
    protected boolean fastScroll = false;
    /**
     * Non-null only while fast scroll is enabled.
     */
    protected FastScroller scroller = null;
    protected GestureDetector gestureDetector = null;
    protected boolean sectionEnabled = false;
    /**
     * Read only when a scroller is built: if true, the new scroller starts hidden and can fade out
     * after holding.
     */
    protected boolean autoFade = false;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * With autoFade the fresh scroller is in state 0, and hide() acts only from holding, so it
     * stays invisible until show() is called, for example by a fling.
     */
    public void initScroller() {
        scroller = new FastScroller(getContext(), this);
        scroller.setAutoFade(autoFade);
        scroller.setShowBackground(true);
        if (autoFade)
        	scroller.hide();
        else
        	scroller.show();
    }

    @Override
    public void draw(Canvas canvas) {
        // The rows are drawn first so that the strip and bubble land on top of them.
        super.draw(canvas);
        if (scroller != null) {
            scroller.draw(canvas);
        }
    }

    public FastScroller getScroller() {
        return scroller;
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScroll;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroller's track rectangle is created in setSize, so the scroller cannot draw or
        // take touches before the first size change; the adapter is passed again here so titles
        // are read once rows exist.
        if (scroller != null) {
            scroller.setSize(w, h, oldw, oldh);
        }
        if (scroller != null && getAdapter()!=null && getAdapter().getCount()>0) {
            scroller.setAdapter(getAdapter());
            this.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees the event first; if it consumes it (a press or drag on the strip), the
        // list itself does not scroll.
        boolean handled = false;
        if (scroller != null) {
            if (scroller.onTouchEvent(ev)) {
                invalidate();
                handled = true;
            }
        }

        if (!handled)  {
            // Built on the first touch the scroller does not consume, then reused.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (scroller != null) {
                            scroller.show();
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
            }
            // The detector only watches for flings; its result is ignored and the list's own
            // handling decides the return value.
            gestureDetector.onTouchEvent(ev);
            handled = super.onTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Forwarded so that the scroller picks up the new adapter's section titles.
        super.setAdapter(adapter);
        if (scroller != null) {
            scroller.setAdapter(adapter);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Disabling hides and drops the scroller, and enabling again builds a new one, so settings
        // applied to the old scroller (such as its text color) are not carried over.
        fastScroll = enabled;
        if (fastScroll) {
            if (scroller == null) {
                initScroller();
            }
        } else {
            if (scroller != null) {
                scroller.hide();
                scroller = null;
            }
        }
    }
}
