/*
 * Holds one navigation page: its index, tag and intent, plus the view obtained lazily from the
 * provider. getOrCreateView fetches the view and inflates it on first use, and updateState
 * forwards status changes to the view and stores the status it reports. resume and pause drive the
 * view directly. NavPageManager reads getState to decide which entries to resume or pause.
 */
package com.lormeza.base.nav;

import android.content.Context;
import android.content.Intent;

public class NavPageEntry

{
    private Context context = null;
    private int index;
    private String tag = null;
    private ContentViewProvider provider = null;
    private Intent intent = null;
    private NavContentView view = null;
    /**
     * -1 means no page index is waiting to be applied.
     */
    private int pendingPageIndex = -1;
    /**
     * Uses the view's status codes 0 to 4, as last returned by transitionStatus.
     */
    private int state = 0;

    protected NavPageEntry(Context paramContext, ContentViewProvider paramContentViewProvider, int paramInt, String tag, Intent intent) {
        this.context = paramContext;
        this.provider = paramContentViewProvider;
        this.index = paramInt;
        this.tag = tag;
        this.intent = intent;
        this.state = 0;
        this.view = null;
    }

    protected int getIndex()
    {
        return this.index;
    }

    protected String getTag() {
        return this.tag;
    }

    protected int getState() {
        return this.state;
    }

    protected NavContentView getOrCreateView()
    {
        if (this.view == null)
            this.view = this.provider.getContentView(this.tag);
        if (this.view != null)
        {
            this.view.setStartActivityListener(this.provider);
            // Entries never built, or destroyed, move to status 1 (inflated); a waiting page index
            // is applied only then and is cleared, so it is applied once.
            if ((this.state == 0) || (this.state == 4))
            {
                updateState(1);
                if (this.pendingPageIndex >= 0)
                {
                    this.view.setActivePageIndex(this.pendingPageIndex);
                    this.pendingPageIndex = -1;
                }
            }
        }
        return this.view;
    }

    protected void updateState(int newState)
    {
        switch (newState)
        {
            case 1:
                if (this.view != null)
                    this.state = this.view.transitionStatus(1);
                break;
            case 2:
                if (this.view != null)
                    this.state = this.view.transitionStatus(2);
                break;
            case 3:
                if (this.view != null)
                    this.state = this.view.transitionStatus(3);
                break;
            case 4:
                if (this.view != null)
                {
                    this.state = this.view.transitionStatus(4);
                    // Dropping the destroyed view makes the next getOrCreateView ask the provider
                    // for a view again.
                    this.view = null;
                }
                break;
            default:
                break;
        }
    }

    protected void resume()
    {
        // Status 2 also inflates a view that was never inflated.
        if (this.view != null)
            this.view.transitionStatus(2);
    }

    protected void pause() {
        if (this.view != null)
            this.view.transitionStatus(3);
    }
}
