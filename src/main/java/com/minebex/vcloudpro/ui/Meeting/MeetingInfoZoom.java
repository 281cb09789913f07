/*
 * Builds a read-only info screen for the running meeting from values read out of InterProcPref in
 * onCreate, then asks the server for the conference's notice list. The meeting id and conference
 * id read there are kept in fields and reused by the participant button and by both notice
 * requests. Replies come back to onHttpOk by tag. The notice list fills the adapter, and a sent
 * notice shows a toast and reloads that list.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.pojo.MeetingOptListResult;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Meeting.adapter.MeetingOptsAdapter;
import com.google.gson.Gson;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议信息: opened by the original host from the meeting screen (MyMeetingAct, MeetingTipFragment).
 * Shows the running meeting as ZoomUtils saved it in the prefs when the meeting started, opens its
 * participant list, sends the meeting notice to the participants and lists who has received it.
 */
public class MeetingInfoZoom extends BaseActivity implements View.OnClickListener {

    private String meetingId;
    private String conferenceId;
    private MeetingOptsAdapter readAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_meeting_info);
        ((TextView) findViewById(R.id.title_name)).setText("会议信息");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_participants).setOnClickListener(this);
        findViewById(R.id.btn_send_notice).setOnClickListener(this);

        // Each pref falls back to an empty string, so a missing key shows only the label (for
        // example "会议号: ") and the requests below go out with an empty id.
        meetingId = InterProcPref.forString("fakemeetingid", "").getString();
        conferenceId = InterProcPref.forString("fakemeetingcid", "").getString();
        ((TextView) findViewById(R.id.info_topic)).setText(
                InterProcPref.forString("fakemeetingtoppic", "").getString());
        ((TextView) findViewById(R.id.info_meeting_id)).setText("会议号: " + meetingId);
        ((TextView) findViewById(R.id.info_time)).setText("开始时间: "
                + InterProcPref.forString("fakemeetingtime", "").getString());
        ((TextView) findViewById(R.id.info_duration)).setText("会议时长: "
                + InterProcPref.forString("fakemeetingduration", "").getString() + "分钟");
        ((TextView) findViewById(R.id.info_host)).setText("主持人: "
                + InterProcPref.forString("fakenikename", "").getString());
        ((TextView) findViewById(R.id.info_host_video)).setText("主持人视频: "
                + InterProcPref.forString("hostvideooption", "").getString());
        ((TextView) findViewById(R.id.info_url)).setText("入会链接: "
                + InterProcPref.forString("fakemeetingurl", "").getString());

        // The adapter starts empty and is filled only when the getMeetingMessagelist reply
        // arrives.
        readAdapter = new MeetingOptsAdapter(this, new ArrayList<MeetingOptListResult.MeetingOpts>());
        ((ListView) findViewById(R.id.info_read_list)).setAdapter(readAdapter);
        ProApiClient.getMeetingMessages(conferenceId, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_participants:
                Intent intent = new Intent(this, MeetingPartiListAct.class);
                intent.putExtra("meetid", meetingId);
                intent.putExtra("conferenceid", conferenceId);
                // The meeting screen runs video meetings only.
                intent.putExtra("attribute", "0");
                startActivity(intent);
                break;
            case R.id.btn_send_notice:
                ProApiClient.sendMeetingMessage(conferenceId, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpOk(HttpRequest request, String json) {
        super.onHttpOk(request, json);
        if ("getMeetingMessagelist".equals(request.tag)) {
            MeetingOptListResult result = new Gson().fromJson(json, MeetingOptListResult.class);
            // A null result or a null messageList gives an empty list, so the adapter is never
            // handed null.
            List<MeetingOptListResult.MeetingOpts> opts = result == null || result.messageList == null
                    ? new ArrayList<MeetingOptListResult.MeetingOpts>() : result.messageList;
            readAdapter.setOpts(opts);
        } else if ("sendMeetingMessage".equals(request.tag)) {
            ToastUtils.showToast("会议通知已发送");
            // After a notice is sent the list is fetched again, so the screen shows the state
            // after the send without being reopened.
            ProApiClient.getMeetingMessages(conferenceId, this);
        }
    }

    @Override
    public void onHttpError(HttpRequest request, String error) {
        super.onHttpError(request, error);
        // The error text is shown for both requests, after the base class has handled the error.
        HttpNotifier.showMessage(error);
    }
}
