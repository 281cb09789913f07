/*
 * Base for pages that wraps onResume, onPause and onDestroy with logging before passing the status
 * change to NavContentSubView. It gives onLoadIntent an empty body, so a subclass needs only
 * getLayoutResID.
 */
package com.lormeza.base.nav;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.lormeza.base.utils.Logger;

public abstract class NavContentView
        extends NavContentSubView {

    public NavContentView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public NavContentView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public NavContentView(Context paramContext)
    {
        // All three constructors leave intent null, so onLoadIntent receives null unless a
        // subclass sets it.
        super(paramContext);
    }

    public int getActivePageIndex()
    {
        return 0;
    }

    protected void onCreateContent()
    {
        super.onCreateContent();
    }

    protected void onDestroy()
    {
        Logger.log("MainContentView", "onDestroy");
        super.onDestroy();
    }

    protected void onLoadIntent(Intent intent)
    {
    }

    protected void onPause()
    {
        Logger.log("MainContentView", "onPause");
        super.onPause();
    }

    protected void onResume()
    {
        Logger.log("MainContentView", "onResume");
        super.onResume();
    }

    /**
     * NavPageEntry calls this with a waiting page index when it activates the view; the base
     * ignores it, and getActivePageIndex returns 0.
     */
    public void setActivePageIndex(int paramInt)
    {
    }
}
