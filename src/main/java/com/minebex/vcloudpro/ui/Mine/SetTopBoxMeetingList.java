/*
 * Lists meetings for one set-top box and joins the box to a meeting. The box is named by the "sn"
 * intent extra, and the user either taps a list row and confirms, or types a meeting number into
 * the list header. onCreate builds the views and adds the header, then initData reads the serial,
 * attaches the adapter and starts the first load. loadMeetings parses the reply into
 * meetingListResult, and onItemClick later indexes that object. A successful join returns
 * SweepActivity.RESULT_UPDATED to the caller and closes the screen.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.pojo.MeetingListResult;
import com.google.gson.Gson;
import com.lormeza.base.ui.BaseTitleActivity;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

public class SetTopBoxMeetingList extends BaseTitleActivity implements
         SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private MeetingListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private String serialNumber;

    private TextView enterButton;

    private EditText headerEdit;
    private ImageView headerIcon;

    /**
     * Holds the last successfully parsed list and is null until the first load succeeds.
     * onItemClick reads rows from it, not from the adapter.
     */
    private MeetingListResult meetingListResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settopbox_meetinglist);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar.setTitle("参加会议");

        listView = (ListView) findViewById(R.id.stb_meeting_list);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.stb_meeting_list_refresh);

        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The header is added here, before initData calls setAdapter, which older ListView
        // versions require.
        initHeader();
        // The spinner is shown at once because initData starts a load right after. Both the error
        // and the success callbacks turn it off.
        refreshLayout.setRefreshing(true);
    }

    private void joinMeeting(String binderid, String meetingid, String conferenceid) {

        // On success the caller receives RESULT_UPDATED and this screen closes. On error only the
        // message is shown, and the user stays on the list.
        ProApiClient.joinDevice(binderid, "0", meetingid, conferenceid, "0",
                                new HttpCallback() {
                                    @Override
                                    public void onHttpProgress(HttpRequest httpRequest,
                                                               long max, long value) {

                                    }

                                    @Override
                                    public void onHttpError(HttpRequest httpRequest, String message) {
                                        HttpNotifier.showMessage(message);
                                    }

                                    @Override
                                    public void onHttpOk(HttpRequest httpRequest, String response) {
                                        setResult(SweepActivity.RESULT_UPDATED);
                                        finish();
                                    }
                                });
    }

    private void initData() {
        // The launching intent must carry an "sn" extra; without it, toString() is called on null
        // and throws.
        serialNumber = getIntent().getCharSequenceExtra("sn").toString();
        adapter = new MeetingListAdapter(this, R.layout.item_meetinglist);
        listView.setAdapter(adapter);
        loadMeetings();
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_header_meetinglist, null);
        headerIcon = (ImageView) headerView.findViewById(R.id.header_icon);
        headerIcon.setOnClickListener(this);

        enterButton = (TextView) headerView.findViewById(R.id.enter);
        enterButton.setOnClickListener(this);

        headerEdit = (EditText) headerView.findViewById(R.id.header_ed);
        headerEdit.setHint("请输入会议号");

        listView.addHeaderView(headerView);
    }

    private void loadMeetings() {
        ProApiClient.getMeetingList("0", new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest httpRequest, long max, long value) {

            }

            @Override
            public void onHttpError(HttpRequest httpRequest, String message) {
                HttpNotifier.showMessage(message);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onHttpOk(HttpRequest httpRequest, String response) {
                meetingListResult = new Gson().fromJson(response, MeetingListResult.class);
                // A reply without a meetings list leaves the rows from the previous load on
                // screen.
                if (meetingListResult.getMeetings() != null) {
                    adapter.setData(meetingListResult.getMeetings());
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_icon:
                headerEdit.setText("");
                break;

            case R.id.enter:
                CharSequence cs = headerEdit.getText();
                // An empty field shows a toast and sends no request.
                if (TextUtils.isEmpty(cs)) {
                    ToastUtils.showToast("会议号不能为空.");
                    return;
                }

                // A typed meeting number is joined with an empty conference id.
                joinMeeting(serialNumber, cs.toString(), "");
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadMeetings();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps before the first successful load are ignored, as are taps on the header row.
        if (position < 1 || meetingListResult == null) {
            return;
        }
        // The meetings list is read only when OK is tapped. If a refresh finishes while the dialog
        // is open, position - 1 indexes the new list.
        new AlertDialog.Builder(this)
                .setTitle("参加会议")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position 0 is the header view
                        joinMeeting(serialNumber, ((MeetingInfo) meetingListResult.getMeetings().get(position - 1)).getMeetingid(), ((MeetingInfo) meetingListResult.getMeetings().get(position - 1)).getConferenceid());
                    }
                }).setNegativeButton("取消", null).show();

    }
}
