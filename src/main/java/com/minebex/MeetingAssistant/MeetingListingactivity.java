/*
 * Shows the meetings returned by ProApiClient.getMeetingListForAss in a swipe-to-refresh list.
 * onCreate inflates the layout and runs initViews to wire up the adapter, refresh listener and
 * item click. It then turns the spinner on and calls loadMeetings, and each later pull on the list
 * calls loadMeetings again. A successful response is parsed with Gson and replaces the adapter
 * data, and both outcomes turn the spinner off. Tapping a row and pressing back each open a
 * confirmation dialog built from the shared context field.
 */
package com.minebex.MeetingAssistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.pojo.MeetingListResult;
import com.google.gson.Gson;
import com.lormeza.base.ui.BaseTitleActivity;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.vcloud.pro.R;

public class MeetingListingactivity extends BaseTitleActivity{
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private MeetingListAdapter adapter;
    /**
     * Set to this in initViews; the item-click and onBack dialogs are built from it.
     */
    private Context context;

    class MeetingListAdapter extends CommonListAdapter
    {

        public MeetingListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Fills one row from a MeetingInfo. Status 1 gives a blue time and a visible meeting_icon.
         * Any other value, for example 0 or 2, gives drakgray text and a GONE icon, which also
         * gives up the icon's space. Each branch sets both the color and the visibility, so
         * nothing from an earlier bind of the same views carries over.
         */
        protected void bindItem(ViewHolder viewHolder,MeetingInfo info){
            viewHolder.setText(R.id.name,info.topic);
            viewHolder.setText(R.id.compere,"主持人:"+info.nickname);
            viewHolder.setText(R.id.time,DateFormatUtils.formatTime(info.start_time));
            viewHolder.setText(R.id.meeting_id,"会议号:"+info.meetingid);
            /*
            * status为1时显示会议图标，时间显示蓝色；
            * 否则隐藏图标，时间显示灰色
            * */
            if (info.status == 1){
                ((TextView) viewHolder.findView(R.id.time)).setTextColor(getResources().getColor(R.color.blue));
                viewHolder.findView(R.id.meeting_icon).setVisibility(View.VISIBLE);
            }else{
                ((TextView) viewHolder.findView(R.id.time)).setTextColor(getResources().getColor(R.color.drakgray));
                viewHolder.findView(R.id.meeting_icon).setVisibility(View.GONE);
            }
        }

        @Override
        protected void converView(ViewHolder viewHolder, Object o) {
            bindItem(viewHolder, (MeetingInfo) o);
        }
    }

    private void initViews(){
        context =this;
        initTitle();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MeetingListAdapter(context,R.layout.item_meetinglist);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMeetings();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("是否控制此会议？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        takeCharge((MeetingInfo) adapter.getItem(position));
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });
    }

    /**
     * Creates the file key_is_take_charge in the app's files directory; any exception is printed
     * and dropped. The spinner is switched on and off within this one synchronous call, so it is
     * not left showing afterwards.
     */
    private void takeCharge(MeetingInfo info) {
        refreshLayout.setRefreshing(true);

        try {
            PathUtils.createFile(getFilesDir()+"/key_is_take_charge");
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLayout.setRefreshing(false);

    }

    private void loadMeetings(){
        ProApiClient.getMeetingListForAss(new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest request, long done, long count) {

            }

            @Override
            public void onHttpError(HttpRequest request, String json) {
                HttpNotifier.showMessage(json);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onHttpOk(HttpRequest request, String json) {
                // A successful body replaces the adapter's rows with getMeetings() from the parsed
                // result.
                MeetingListResult meetingListResult = new Gson().fromJson(json,MeetingListResult.class);
                adapter.setData(meetingListResult.getMeetings());
                refreshLayout.setRefreshing(false);
            }
        });

    }
    private void initTitle() {

        // titleBar is not declared in this class, so it comes from BaseTitleActivity.
        titleBar.setTitle("会议列表");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定退出会议助手？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_listingactivity);
        initViews();
        // setRefreshing(true) only shows the indicator and does not fire the OnRefreshListener, so
        // the first load is started explicitly.
        refreshLayout.setRefreshing(true);
        loadMeetings();
    }
}
