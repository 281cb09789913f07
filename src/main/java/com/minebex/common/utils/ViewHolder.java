/*
 * Caches the child views of one inflated list row. obtain either inflates a new row and tags it
 * with its holder, or pulls the holder back from a recycled row's tag and updates its position.
 * findView then searches the row for each id once and reuses the result.
 */
package com.minebex.common.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 类名称：ViewHolder
 */
public class ViewHolder {
    private SparseArray<View> views;
    private View itemView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int position, int layoutId) {
        this.position = position;
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.views = new SparseArray<>();
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int position, int layoutId) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder(context, parent, position, layoutId);
        } else {
            // Depends on the tag set in the constructor, so convertView must be a row that this
            // class inflated.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.position = position;
        }

        return viewHolder;
    }

    public View getView() {
        return itemView;
    }

    public View findView(int vId) {
        View view = views.get(vId);
        // An id that is not found is stored as null, so it is searched for again on the next call.
        if (view == null) {
            view = itemView.findViewById(vId);
            views.put(vId, view);
        }

        return view;
    }

    public ViewHolder setText(int vId, String name) {
        // The id must name a TextView, or the cast throws; returning this lets several setText
        // calls be chained.
        TextView textView = (TextView) findView(vId);
        textView.setText(name);
        return this;
    }

}
