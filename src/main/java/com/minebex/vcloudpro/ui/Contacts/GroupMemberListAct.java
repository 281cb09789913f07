/*
 * Lets the user tick members of a group and remove them through the server. The member list and
 * group id come from intent extras, and each tap on a row toggles its checkbox and adds it to or
 * removes it from selectedMembers. The right title button sends the removal request for
 * App_Pro.currentGroupId. Only after the server succeeds are the same members deleted locally, and
 * the screen then finishes with result 70000 and the group id.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.adapter.GroupMemberContactAdapter;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAct extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private List<Groupmember> members;
    /**
     * The list used for the request and for local deletion; checkbox state lives only in the row
     * views.
     */
    private List<Groupmember> selectedMembers = new ArrayList<>();
    private String groupId;

    private void readIntentExtras() {
        Intent intent = getIntent();
        members = (List<Groupmember>) intent.getSerializableExtra("members");
        groupId = intent.getStringExtra("groupid");
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lvlist);
        final GroupMemberContactAdapter adapter = new GroupMemberContactAdapter(this, R.layout.pro_layout_group_member_item);
        listView.setAdapter(adapter);
        adapter.setData(members);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Groupmember member = members.get(position);
                // The group creator cannot be selected for removal
                if (member.getCreaterFlag()) {
                    return;
                }
                // getChildAt counts only visible rows, so the adapter position is shifted by the
                // first visible one; e.g. position 12 with row 10 at the top is child 2.
                CheckBox checker = (CheckBox) parent.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.cbchecker);
                if (checker.isChecked()) {
                    checker.setChecked(false);
                    // Removal relies on Groupmember equality, so the same object instance must
                    // come back from members.
                    selectedMembers.remove(member);
                } else {
                    checker.setChecked(true);
                    selectedMembers.add(member);
                }
            }
        });
        View view = findViewById(R.id.swipeRefreshLayout);
        // Turns off pull-to-refresh on this screen.
        view.setEnabled(false);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText("群组成员删除");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_right_text).setVisibility(View.VISIBLE);
        TextView right = (TextView) findViewById(R.id.right_txt);
        right.setOnClickListener(this);
        right.setText("删除");
        right.setTextColor(getResources().getColor(R.color.red));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.right_txt:
                // With nothing selected the screen just closes, without a request or a result.
                if (selectedMembers == null || selectedMembers.size() == 0) {
                    finish();
                    return;
                }
                ProgressHelper.showProgress(this, "请稍等...");
                ProApiClient.removeGroupMembers(App_Pro.currentGroupId, selectedMembers, this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout_group_member_list);
        readIntentExtras();

        initTitleBar();

        initListView();
    }

    @Override
    public void onHttpError(HttpRequest request, String errorMsg) {
        super.onHttpError(request, errorMsg);
        // On failure the progress dialog closes but the screen and selection stay, so the user can
        // press delete again.
        ProgressHelper.dismissProgress();
        Log.e("del member onHttpError:", errorMsg);
    }

    @Override
    public void onHttpOk(HttpRequest request, String result) {
        super.onHttpOk(request, result);
        if (request.tag.equals("group/members/addordel")) {
            GroupMemberStore groupMemberStore = new GroupMemberStore();
            // Local deletion waits for server success, so a failed request leaves the stored
            // members unchanged.
            groupMemberStore.removeMembers(selectedMembers);

            Log.e("del member onHttpok:", result);
            ProgressHelper.dismissProgress();
            ToastUtils.showToast("删除成功");
            Intent intent = new Intent();
            intent.putExtra("groupid", groupId);
            finishWithResultIntent(70000, intent);
        }
    }
}
