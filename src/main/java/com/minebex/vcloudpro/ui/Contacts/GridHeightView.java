/*
 * A GridView that lays out every row at full height instead of scrolling. This lets it sit inside
 * a scrolling parent.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridHeightView extends GridView {
    public GridHeightView(Context context)
    {
        super(context);
    }

    public GridHeightView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridHeightView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two bits hold
        // the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
