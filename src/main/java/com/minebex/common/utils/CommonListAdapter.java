/*
 * Binds a list of items to one row layout for list widgets. getView recycles or inflates a row
 * through ViewHolder, then passes it with the item at that position to the subclass's converView
 * to fill in. The adapter reads from whatever list setData last supplied, and both mutators tell
 * the widget to redraw.
 */
package com.minebex.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：CommonListAdapter
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mList = new ArrayList<T>();

    public CommonListAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Subclasses fill the row's views here on every getView call, so a recycled row still holds
     * the previous item's values until they are overwritten.
     */
    protected abstract void converView(ViewHolder helper, T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.obtain(mContext, convertView, parent, position, mLayoutId);
        converView(viewHolder, getItem(position));
        return viewHolder.getView();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored: with three items, position 3 or -1 changes nothing
        // and triggers no redraw.
        if (position >= 0 && position < getCount()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> list) {
        // Keeps a reference to the caller's list rather than a copy, so that list is what getCount
        // and getItem read from afterwards.
        this.mList = list;
        notifyDataSetChanged();
    }
}
