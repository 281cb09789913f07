/*
 * Binds a fixed number of rows for a single-choice list. Each row shows an optional icon, a title,
 * and a check mark on the selected row only. Rows are inflated once and then reused through a
 * small holder cached in the view tag. setSelectedIndex pushes in a new selection and redraws the
 * list, so the mark moves.
 */
package com.lormeza.base.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;

import java.util.List;

/**
 * 选择框适配器
 */

public class ChooseAdapter extends BaseAdapter {
    private final Context context;
    private final boolean showIcons;
    private List<Integer> icons;
    private List<String> titles;
    private final int count;
    /**
     * Row to mark as chosen; -1, or any value outside 0..count-1, marks no row.
     */
    private int selectedIndex;

    ChooseAdapter(Context context,
                  boolean showIcons,
                  int selectedIndex,
                  int count,
                  List<Integer> icons,
                  List<String> titles) {
        this.context = context;
        this.showIcons = showIcons;
        this.count = count;
        this.icons = icons;
        this.titles = titles;
        this.selectedIndex = selectedIndex;
    }

    void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This comes from the constructor rather than from titles, so titles (and icons, when
        // shown) must hold at least this many entries.
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater
                            .from(context)
                            .inflate(ResourceIds.LayoutRes.wiz_layout_singlechoose_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.IdRes.icon);
            holder.checkIcon = (ImageView) convertView.findViewById(ResourceIds.IdRes.chooseicon);
            holder.title = (TextView) convertView.findViewById(ResourceIds.IdRes.title);

            // -1 is match-parent width; the height is set here because the row is inflated without
            // a parent.
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams(-1, ChooseConfig.itemHeight));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (showIcons) {
            holder.icon.setVisibility(View.VISIBLE);
            // Icons are applied as background resources; when icons are hidden the list is never
            // read and may be null.
            holder.icon.setBackgroundResource(icons.get(position));
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.title.setText(titles.get(position));
        // Set both ways because a reused row may have been the checked one.
        holder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView checkIcon;
    }
}
