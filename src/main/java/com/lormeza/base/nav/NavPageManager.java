/*
 * Keeps the ordered list of NavPageEntry objects and the selected index. getViewByTag and
 * getViewByIndex both go through activateEntry, which creates or inflates the page view and then
 * calls updateSelection to resume the chosen entry and pause the one that was running. Every read
 * and write of the list locks on it. Index lookups compare the index given to addEntry, not the
 * list position.
 */
package com.lormeza.base.nav;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavPageManager

{
    private Context context = null;
    private ContentViewProvider provider = null;
    private List<NavPageEntry> entries = new ArrayList<NavPageEntry>(5);
    /**
     * -1 until the first activation, so resumeCurrent and pauseCurrent find no entry before then,
     * unless one was added with index -1.
     */
    private int selectedIndex = -1;

    public NavPageManager(Context paramContext, ContentViewProvider paramContentViewProvider)
    {
        this.context = paramContext;
        this.provider = paramContentViewProvider;
    }

    /**
     * Returns null for a null entry or when the provider gives no view; in the latter case the
     * selection still moves.
     */
    private NavContentView activateEntry(NavPageEntry entry)
    {
        NavContentView view = null;
        if (entry != null)
        {
            view = entry.getOrCreateView();
            updateSelection(entry.getIndex());
        }
        return view;
    }

    private NavPageEntry findEntryByTag(String tag)
    {
        synchronized (this.entries)
        {
            Iterator<NavPageEntry> iterator = this.entries.iterator();
            while (iterator.hasNext())
            {
                NavPageEntry entry = iterator.next();
                // Entries with a null tag never match, and neither does a null argument; with
                // duplicate tags the first one added wins.
                if ((entry.getTag() == null) || (!entry.getTag().equals(tag)))
                    continue;
                return entry;
            }

            return null;
        }
    }

    private NavPageEntry findEntryByIndex(int index)
    {
        synchronized (this.entries)
        {
            Iterator<NavPageEntry> iterator = this.entries.iterator();
            NavPageEntry entry;
            while (iterator.hasNext())
            {
                entry = iterator.next();
                // The first entry with a matching index wins.
                if (entry.getIndex() != index)
                    continue;
                return entry;
            }

            entry = null;
            return entry;
        }
    }

    /**
     * An entry with the chosen index resumes if it is in state 1 or 3. Any other entry in
     * state 2 is paused.
     */
    private void updateSelection(int index)
    {
        synchronized (this.entries)
        {
            this.selectedIndex = index;
            // Example: entry 0 at state 2 and entry 1 just moved to 1 by getOrCreateView;
            // updateSelection(1) resumes entry 1 to 2 and pauses entry 0 to 3.
            int i = this.entries.size() - 1;
            while (i >= 0)
            {
                NavPageEntry entry = (NavPageEntry)this.entries.get(i);
                if (entry.getIndex() == index && ((entry.getState() == 1) || (entry.getState() == 3)))
                {
                    entry.updateState(2);
                }
                else if (entry.getIndex() != index && entry.getState() == 2)
                {
                    entry.updateState(3);
                }
                i--;
            }
        }

    }

    public NavContentView getViewByTag(String paramString)
    {
        return activateEntry(findEntryByTag(paramString));
    }

    public void clear()
    {
        synchronized (this.entries)
        {
            this.entries.clear();
            return;
        }

    }

    /**
     * Called when the selected button is tapped again; it does not change the selection, but
     * getOrCreateView still builds and inflates the view if the entry never had one.
     */
    public void notifySelected(int index)
    {
        NavPageEntry navPageEntry = findEntryByIndex(index);
        if (navPageEntry != null)
        {
            Object obj = navPageEntry.getOrCreateView();
            if (obj != null)
            {
                // The base getCurrentContentSubView returns the view itself, so onSelected runs on
                // the page view.
                obj = (NavContentSubView)((NavContentSubView)obj).getCurrentContentSubView();
                if (obj != null)
                    ((NavContentSubView)obj).onSelected();
            }
        }
    }

    /**
     * The int is stored as the entry's index and the string as its tag.
     */
    public void addEntry(int tag, String paramString, Intent intent)
    {
        synchronized (this.entries)
        {
            this.entries.add(new NavPageEntry(this.context, this.provider, tag, paramString, intent));
            return;
        }

    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    public NavContentView getViewByIndex(int index)
    {
        return activateEntry(findEntryByIndex(index));
    }

    /**
     * Called from the activity's onResume and onPause, so the selected page follows the activity
     * lifecycle.
     */
    public void resumeCurrent() {
        NavPageEntry localNavPageEntry = findEntryByIndex(this.selectedIndex);
        if (localNavPageEntry != null)
            localNavPageEntry.resume();
    }

    public void pauseCurrent() {
        NavPageEntry localNavPageEntry = findEntryByIndex(this.selectedIndex);
        if (localNavPageEntry != null)
            localNavPageEntry.pause();
    }
}
