/*
 * A plain FrameLayout whose three constructors forward unchanged; NavLayout places it above the
 * navigation bar, and BaseNavActivity stacks page views inside it.
 */
package com.lormeza.base.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NavActivityContentRoot extends FrameLayout {

    public NavActivityContentRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavActivityContentRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavActivityContentRoot(Context context) {
        super(context);
    }
}
