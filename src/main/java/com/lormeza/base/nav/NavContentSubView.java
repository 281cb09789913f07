/*
 * Base for a page view that inflates its own layout lazily and tracks a lifecycle status: 0 before
 * inflation, 1 inflated, 2 resumed, 3 paused, 4 destroyed. transitionStatus is the single entry
 * point that moves between them, running inflateContent, onResume, onPause and onDestroy in the
 * needed order. Subclasses override those hooks. Overrides of onResume, onPause and onDestroy must
 * call super, or the status does not advance.
 */
package com.lormeza.base.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class NavContentSubView
        extends RelativeLayout {

    //region Fields

    protected ContentViewProvider startActivityListener;
    // 当前状态
    private int status = 0;
    // view的索引
    private int subViewIndex = 0;
    // context
    protected Context context = null;
    // intent
    protected Intent intent = null;

    //endregion

    public NavContentSubView(Context paramContext, Intent paramIntent) {
        // Only this constructor keeps an intent; views built from XML attributes keep intent null,
        // and onLoadIntent then receives null.
        super(paramContext);
        initFields(paramContext, paramIntent, null, 0);
    }

    public NavContentSubView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public NavContentSubView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initFields(paramContext, null, paramAttributeSet, paramInt);
    }

    public NavContentSubView(Context paramContext) {
        this(paramContext, (Intent)null);
    }

    private final void initFields(Context paramContext, Intent paramIntent, AttributeSet paramAttributeSet, int paramInt)
    {
        this.context = paramContext;
        this.intent = paramIntent;
    }

    private final void inflateContent()
    {
        // Passing this as root attaches the inflated layout as children of this view, so the hooks
        // below can find them. The hooks run in the order onLoadIntent, onCreateContent,
        // onViewInflated, and status becomes 1 only after all three.
        LayoutInflater.from(this.context).inflate(getLayoutResID(), this);
        onLoadIntent(this.intent);
        onCreateContent();
        onViewInflated();
        this.status = 1;
    }

    protected void onCreateContent()
    {

    }

    protected abstract int getLayoutResID();

    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {

    }

    protected abstract void onLoadIntent(Intent paramIntent);

    protected void onDestroy()
    {
        status = 4;
    }

    protected void startHostActivity(Intent intent) {
        // Starts the activity only when the provider is an Activity; otherwise the call does
        // nothing.
        if (startActivityListener != null && startActivityListener instanceof Activity)
            ((Activity)startActivityListener).startActivity(intent);
    }

    protected void onResume()
    {
        status = 2;
    }

    protected void onPause()
    {
        status = 3;
    }

    /**
     * Returns the resulting status, which may differ from the requested one. Requesting 2 from 0
     * inflates (status 1) and then resumes, returning 2. Requesting 4 from 2 pauses first and then
     * destroys, returning 4. Requesting 3 from 1 changes nothing and returns 1, and requesting 2
     * from 4 also changes nothing.
     */
    public int transitionStatus(int status)
    {
        int i;
        if (this.status == status)
        {
            i = this.status;
        }
        else
        {
            // Unknown status values fall to default and leave the status as it is.
            switch (status)
            {
                default:
                    break;
                case 1:
                    if (this.status == 0)
                        inflateContent();
                    break;
                case 2:
                    if (this.status == 0)
                        inflateContent();
                    if ((this.status == 1) || (this.status == 3))
                        onResume();
                    break;
                case 3:
                    if (this.status == 2)
                    {
                        onPause();
                    }
                    break;
                case 4:
                    // The recursive call pauses a resumed view, so onPause runs before onDestroy.
                    transitionStatus(3);
                    onDestroy();
                    break;
            }
            i = this.status;
        }
        return i;
    }

    protected void onViewInflated()
            {
            }

    public void onSelected()
    {
    }

    /**
     * Returns this; NavPageManager.notifySelected calls onSelected on whatever this returns.
     */
    public NavContentSubView getCurrentContentSubView()
    {
        return this;
    }

    protected int getStatus()
    {
        return this.status;
    }

    public int getSubViewIndex()
    {
        return this.subViewIndex;
    }

    public void setStartActivityListener(ContentViewProvider paramContentViewProvider)
    {
        this.startActivityListener = paramContentViewProvider;
    }

    public void setSubViewIndex(int paramInt)
    {
        this.subViewIndex = paramInt;
    }
}
