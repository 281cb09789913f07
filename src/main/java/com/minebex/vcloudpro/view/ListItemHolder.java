/*
 * Plain holder of public view references for one list row, from the row view and its content area
 * to the icon, texts, badge, arrow and checkbox, with no behaviour of its own.
 */
package com.minebex.vcloudpro.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {

    public View contentLayout;
    public ImageView iconImage;
    public TextView nameText;
    public ImageView badgeImage;
    public TextView detailText;
    public TextView timeText;
    public ImageView arrowImage;
    public TextView statusText;
    public View itemView;
    public CheckBox checkBox;
}
