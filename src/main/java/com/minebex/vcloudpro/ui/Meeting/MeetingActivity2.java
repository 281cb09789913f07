/*
 * Builds the meeting tab as a LoginExpiryView whose content is made in onCreateContent, which
 * wires the three buttons, the list and its pull-to-refresh and then starts the first load. Every
 * list load goes through loadMeetings. Its reply comes back to onHttpOk under the tag "list",
 * which fills the adapter and stops the spinner, and onHttpError stops the spinner too. Callers
 * turn the spinner on before each load (first show, booking result, deletion), while the pull
 * gesture turns it on by itself. Instant meetings and deletions go through ZoomUtils with a
 * MeetingCallback and keep ProgressHelper's progress open until that callback answers.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.MeetingCallback;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.pojo.MeetingListResult;
import com.minebex.vcloudpro.pojo.MeetingOrderPost;
import com.minebex.vcloudpro.pojo.ResultMeetingQuery;
import com.minebex.vcloudpro.ui.Meeting.adapter.MeetingInfoAdapter;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.google.gson.Gson;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

/**
 * 会议页面: the meeting tab of the main screen. Lists the user's meetings (join or host from the
 * row's button), books a meeting (MeetingOrderAct, which answers with result 273), starts an
 * instant meeting, joins a meeting by its number, and deletes a meeting the user may delete (long
 * press).
 */
public class MeetingActivity2 extends LoginExpiryView implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private MeetingInfoAdapter adapter;

    public MeetingActivity2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.pro_activity_meeting;
    }

    @Override
    protected void onCreateContent() {
        ((TextView) findViewById(R.id.title_name)).setText("会议");
        findViewById(R.id.title_back).setVisibility(View.GONE);
        findViewById(R.id.btn_instant_meeting).setOnClickListener(this);
        findViewById(R.id.btn_join_meeting).setOnClickListener(this);
        findViewById(R.id.btn_order_meeting).setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.meeting_empty);
        listView = (ListView) findViewById(R.id.meeting_list);
        // The adapter is created once with the row layout; later loads only replace its data
        // through setData, so the ListView keeps the same adapter.
        adapter = new MeetingInfoAdapter(context2, R.layout.pro_meeting_info_item);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MeetingInfo info = (MeetingInfo) adapter.getItem(position);
                // Only the meetings the row offers to host (deleteable != 0) may be deleted.
                if (info.deleteable != 0) {
                    confirmDelete(info);
                }
                // Returning true consumes the long press whether or not the dialog opens, so no
                // normal item click follows it.
                return true;
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.meeting_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMeetings();
            }
        });
        // The base setup runs once the listeners are in place. setRefreshing(true) does not fire
        // onRefresh, so the first load has to be started by calling loadMeetings directly.
        super.onCreateContent();
        refreshLayout.setRefreshing(true);
        loadMeetings();
    }

    /**
     * MainActivity hands on result 273 (MeetingOrderAct, after booking): the list is loaded again.
     * A view that was never shown has no list yet and loads when it is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result 273 handed on by MainActivity reloads the
        // list.
        if (resultCode == 273 && getStatus() != 0) {
            refreshLayout.setRefreshing(true);
            loadMeetings();
        }
    }

    private void loadMeetings() {
        // The "0" argument is passed as it stands; the reply is expected in onHttpOk under the tag
        // "list".
        ProApiClient.getMeetingList("0", this);
    }

    @Override
    public void onHttpOk(HttpRequest req, String json) {
        // super runs first for every reply; only the tag "list" is handled here, and replies with
        // any other tag change nothing in this view.
        super.onHttpOk(req, json);
        if ("list".equals(req.tag)) {
            refreshLayout.setRefreshing(false);
            MeetingListResult result = new Gson().fromJson(json, MeetingListResult.class);
            adapter.setData(result.getMeetings());
            // The empty text follows the adapter's count after setData: an empty reply shows it,
            // and a single row hides it.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpError(HttpRequest req, String errMsg) {
        // The spinner stops for every failed request, whatever its tag, and the message is shown
        // before the base class gets the error.
        refreshLayout.setRefreshing(false);
        HttpNotifier.showMessage(errMsg);
        super.onHttpError(req, errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_meeting:
                // The screen is started for result through the hosting Activity, so its result
                // comes back to MainActivity rather than to this view.
                Intent intent = new Intent(context2, MeetingOrderAct.class);
                ((Activity) context2).startActivityForResult(intent, 273);
                break;
            case R.id.btn_instant_meeting:
                startInstantMeeting();
                break;
            case R.id.btn_join_meeting:
                showJoinDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Creates a meeting of type 1 (now) with the logged-in user as host, then starts it as a booked
     * meeting is started, which opens the meeting screen.
     */
    private void startInstantMeeting() {
        // Without a network the dialog is shown and nothing is created or started.
        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNoNetworkDialog((Activity) context2);
            return;
        }
        // The host and account fields all come from the same login result, so host and booking
        // account are the logged-in user.
        App_Pro app = (App_Pro) App_Pro.getInstance();
        final MeetingOrderPost post = new MeetingOrderPost();
        post.accountName = app.getLoginResult().nickname;
        post.accountPhone = app.getLoginResult().phone;
        post.hostPhone = app.getLoginResult().phone;
        post.hostid = app.getLoginResult().accountid;
        post.nickname = app.getLoginResult().nickname;
        post.companyid = app.getEnterpriseId();
        post.topic = "云企通会议";
        // The start time is the current moment, formatted by DateFormatUtils and sent together
        // with the device time zone.
        post.start_time = DateFormatUtils.formatTime(System.currentTimeMillis());
        post.timezone = DateFormatUtils.getTimeZone();
        // The meeting id and password are sent empty; the id used to start the meeting is the one
        // in the reply, copied in onSuccess from data.id.
        post.meetingid = "";
        post.password = "";
        post.squareNum = 10;
        post.guestPermit = 1;
        post.type = 1;
        post.attribute = "0";
        post.accounttype = 1;
        post.option_audio = "both";
        post.option_no_video_participants = false;
        post.option_no_video_host = false;
        post.option_jbb = true;
        // The progress stays open until a callback below dismisses it. It is dismissed once on
        // each path: creation failure, start success or start failure.
        ProgressHelper.showProgress((Activity) context2, "开始会议中...");
        ZoomUtils.callMeeting(post, new MeetingCallback() {
            @Override
            public void onSuccess(String responseStr) {
                // Only the fields startOrderMeeting needs are copied from the reply. A missing
                // topic falls back to the posted one, so a null data.topic gives 云企通会议.
                ResultMeetingQuery data = new Gson().fromJson(responseStr, ResultMeetingQuery.class);
                MeetingInfo info = new MeetingInfo();
                info.meetingid = data.id;
                info.conferenceid = data.conferenceid;
                info.topic = data.topic == null ? post.topic : data.topic;
                info.duration = data.duration;
                info.nickname = post.nickname;
                // attribute "0" here and the "0" passed as the last argument of startOrderMeeting
                // repeat the attribute value the post was created with.
                info.attribute = "0";
                ZoomUtils.startOrderMeeting(info, new MeetingCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ProgressHelper.dismissProgress();
                    }

                    @Override
                    public void onFailure(String error) {
                        ProgressHelper.dismissProgress();
                    }
                }, "0");
            }

            @Override
            public void onFailure(String errorMsg) {
                ProgressHelper.dismissProgress();
            }
        });
    }

    /**
     * Asks for a meeting number and joins it; a meeting with a password asks for it (20224).
     */
    private void showJoinDialog() {
        // The rename dialog layout is reused; its name field is switched to digits and given a
        // meeting-number hint.
        View layout = LayoutInflater.from(context2).inflate(R.layout.dialog_rename, null);
        final EditText numberEdit = (EditText) layout.findViewById(R.id.et_name);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEdit.setHint("会议号");
        new AlertDialog.Builder(context2)
                .setTitle("加入会议")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is trimmed first, so input made only of spaces counts as
                        // empty and shows the toast instead of joining.
                        String number = numberEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(number)) {
                            ToastUtils.showToast("会议号不能为空");
                        } else if (!NetworkUtils.isNetworkAvailable()) {
                            NetworkUtils.showNoNetworkDialog((Activity) context2);
                        } else {
                            // ZoomUtils holds the meeting to join in static fields. The conference
                            // id and password are cleared so values left from an earlier meeting
                            // are not read by startMeetingWithPwd.
                            ZoomUtils.meetingId = number;
                            ZoomUtils.conferenceId = "";
                            ZoomUtils.password = "";
                            ZoomUtils.startMeetingWithPwd(context2, null);
                        }
                    }
                })
                .show();
    }

    /**
     * Asks before deleting. On success the list is loaded again with the spinner on; on failure
     * the list stays as it was.
     */
    private void confirmDelete(final MeetingInfo info) {
        new AlertDialog.Builder(context2)
                .setTitle("提示")
                .setMessage("删除会议 " + info.topic + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressHelper.showProgress((Activity) context2, "请稍等...");
                        ZoomUtils.deleteOrderMeeting(info, new MeetingCallback() {
                            @Override
                            public void onSuccess(String responseStr) {
                                ProgressHelper.dismissProgress();
                                ToastUtils.showToast("删除成功");
                                refreshLayout.setRefreshing(true);
                                loadMeetings();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                ProgressHelper.dismissProgress();
                                // The progress is always dismissed, but an empty error message
                                // shows nothing.
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    HttpNotifier.showMessage(errorMsg);
                                }
                            }
                        });
                    }
                })
                .show();
    }
}
