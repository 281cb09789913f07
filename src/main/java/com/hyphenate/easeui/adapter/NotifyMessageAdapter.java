/*
 * Binds each chat message in the meeting-notification list to one row. The adapter reads the
 * message's "pushContent" attribute and parses it with Gson into a ResultPush. It then fills six
 * text views from that result's content, or blanks all six when the attribute is empty.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.pojo.ResultPush;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.vcloud.pro.R;

import java.util.Date;

public class NotifyMessageAdapter extends CommonListAdapter<EMMessage> {


    /**
     * 公共适配器的构造器
     *
     * @param context      上下文
     * @param itemViewType item布局文件
     */
    public NotifyMessageAdapter(Context context, int itemViewType) {
        super(context, itemViewType);
    }

    @Override
    protected void converView(ViewHolder holder, EMMessage msg) {
        String pushContent = msg.getStringAttribute("pushContent","");
        // Rows whose message has no "pushContent" attribute are cleared.
        if(!TextUtils.isEmpty(pushContent)){
            // The JSON's "content" object supplies every displayed value, so each row shows one
            // notification's sender time, company, host, topic, start time and body text.
            ResultPush resultPush = new Gson().fromJson(pushContent, ResultPush.class);
            ResultPush.Content content=resultPush.content;
            // sendTime holds epoch milliseconds as a string; Long.parseLong turns it into a Date
            // for DateUtils to format, and a non-numeric value throws NumberFormatException.
            holder.setText(R.id.msg_date, DateUtils.getTimestampString(new Date(Long.parseLong(content.getSendTime()))));
            holder.setText(R.id.company_name, content.getCompanyName());
            holder.setText(R.id.host_name, content.getHostName());
            holder.setText(R.id.meeting_topic, content.getTopic());
            // The meeting start time is formatted separately, through DateFormatUtils, so it may
            // use a different style from msg_date.
            holder.setText(R.id.start_time, DateFormatUtils.formatDateTime(content.getStartTime()));
            holder.setText(R.id.meeting_content, content.getContent());
        } else {
            // Each field is reset because the holder may have been recycled from a row that showed
            // a notification.
            holder.setText(R.id.msg_date, "");
            holder.setText(R.id.company_name, "");
            holder.setText(R.id.host_name, "");
            holder.setText(R.id.meeting_topic, "");
            holder.setText(R.id.start_time, "");
            holder.setText(R.id.meeting_content, "");
        }

    }
}
