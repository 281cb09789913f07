/*
 * Binds MeetingInfo rows: a topic with a video or phone label, plus status, id, formatted start
 * date, host, creator and an action button. An attribute of "0" means video and anything else
 * means phone. When deleteable is 0, the button joins the meeting by copying the conference id,
 * meeting id and password into ZoomUtils' static fields and calling startMeetingWithPwd. Otherwise
 * it hosts the meeting through startOrderMeeting. Both paths check the network first and show a
 * progress dialog.
 */
package com.minebex.vcloudpro.ui.Meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.MeetingCallback;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.vcloud.pro.R;

import rx.functions.Action1;

public class MeetingInfoAdapter extends CommonListAdapter {
  public MeetingInfoAdapter(Context context, int item_layout_id) {
    super(context, item_layout_id);
  }

  /**
   * mContext is cast to Activity, so the adapter must be built with an Activity context.
   */
  private void bindCallButton(final TextView view, final MeetingInfo info) {
    if (info.deleteable == 0) {
      if (info.getAttribute().equals("0")) {
        view.setText("视频参加");
      } else {
        view.setText("电话参加");
      }

      // Clicks go through RxUtils.debounceClicks, and a new subscription is made on each bind.
      RxUtils.debounceClicks(view).subscribe(new Action1<Void>() {
        @Override public void call(Void aVoid) {
          if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNoNetworkDialog(((Activity) mContext));
          } else {
            ProgressHelper.showProgress((Activity) mContext, "开始会议中...");
            // The static fields are filled before the start call.
            ZoomUtils.conferenceId = info.conferenceid;
            ZoomUtils.meetingId = info.meetingid;
            // A null or empty password sets "", so ZoomUtils.password never keeps the previous
            // meeting's value.
            if (!TextUtils.isEmpty(info.password)) {
              ZoomUtils.password = info.password;
            } else {
              ZoomUtils.password = "";
            }
            ZoomUtils.startMeetingWithPwd(mContext, info.attribute);
          }
        }
      });
    } else {
      if (info.getAttribute().equals("0")) {
        view.setText("视频主持");
      } else {
        view.setText("电话主持");
      }

      RxUtils.debounceClicks(view).subscribe(new Action1<Void>() {
        @Override public void call(Void aVoid) {
          if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNoNetworkDialog(((Activity) mContext));
          } else {
            ProgressHelper.showProgress((Activity) mContext, "开始会议中...");
            // The attribute must be an integer string here, or parseInt throws
            // NumberFormatException.
            info.nowAttribute = Integer.parseInt(info.attribute);
            ZoomUtils.startOrderMeeting(info, new MeetingCallback() {
              @Override public void onSuccess(String data) {

              }

              // Only failure dismisses the progress dialog in this callback; onSuccess leaves it
              // showing.
              @Override public void onFailure(String error) {
                ProgressHelper.dismissProgress();
              }
            }, info.attribute);
          }
        }
      });
    }
  }

  protected void bind(ViewHolder holder, MeetingInfo info) {
    // Any attribute other than "0", including an unknown one, is labelled as a phone meeting.
    String type = info.getAttribute().equals("0") ? "视频会议" : "电话会议";
    holder.setText(R.id.meeting_name, info.topic + " (" + type + ")");
    holder.setText(R.id.meeting_status, info.getStatus());
    holder.setText(R.id.meeting_id, info.meetingid);
    holder.setText(R.id.meeting_date, DateFormatUtils.formatDate(info.start_time));
    holder.setText(R.id.meeting_host, " 主持人: " + info.nickname);
    holder.setText(R.id.meeting_creater, " 约会人: " + info.makename);

    TextView btn = (TextView) holder.findView(R.id.call_meeting);
    bindCallButton(btn, info);
  }

  @Override protected void converView(ViewHolder holder, Object mitem) {
    bind(holder, (MeetingInfo) mitem);
  }
}
