/*
 * Fills one meeting row: the topic, a host label, the formatted start time and a meeting-number
 * label, then places the time and icon views with RelativeLayout params built in code. A status of
 * 1 colours the time blue and shows the meeting icon. Any other status colours it dark gray and
 * hides the icon. converView is the adapter's per-row hook and passes each item to bindMeeting.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.vcloud.pro.R;

public class MeetingListAdapter extends CommonListAdapter {

    public MeetingListAdapter(Context mContext, int mLayoutId) {
        super(mContext, mLayoutId);
    }

    protected void bindMeeting(ViewHolder viewHolder, MeetingInfo meetingInfo) {
    	viewHolder.setText(R.id.name, meetingInfo.topic);
        viewHolder.setText(R.id.compere, "主持人:" + meetingInfo.nickname);
        // The formatted string is written back into the item itself, so a later bind of the same
        // item hands formatDate the value it already produced.
        meetingInfo.start_time = DateFormatUtils.formatDate(meetingInfo.start_time);
        viewHolder.setText(R.id.time, meetingInfo.start_time);
        viewHolder.setText(R.id.meeting_id, "会议号:" + meetingInfo.meetingid);
        // The time view fills the parent, starts to the right of the name view and sits 20 px from
        // it. These params replace whatever the row layout gave it on every bind.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.name);
        layoutParams.leftMargin = 20;
        viewHolder.findView(R.id.time).setLayoutParams(layoutParams);

        // set visibility
        viewHolder.findView(R.id.join_meeting).setVisibility(View.VISIBLE);
        // The icon wraps its content, sits left of the join button with a 50 px gap and is pinned
        // to the row's bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.join_meeting);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = 50;
        ImageView meeting_icon = (ImageView) viewHolder.findView(R.id.meeting_icon);
        meeting_icon.setLayoutParams(params);
        // Both branches set both the colour and the visibility, so a recycled row never keeps the
        // look of the item it showed before.
        if (meetingInfo.status == 1) {
            ((TextView)viewHolder.findView(R.id.time)).setTextColor(mContext.getResources().getColor(R.color.blue));
            meeting_icon.setVisibility(View.VISIBLE);
        } else {
        	((TextView)viewHolder.findView(R.id.time)).setTextColor(mContext.getResources().getColor(R.color.drakgray));
            meeting_icon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void converView(ViewHolder viewHolder, Object item) {
        // Every item must be a MeetingInfo; any other type throws ClassCastException here.
        MeetingInfo meeting = (MeetingInfo) item;
        bindMeeting(viewHolder, meeting);
    }
}
