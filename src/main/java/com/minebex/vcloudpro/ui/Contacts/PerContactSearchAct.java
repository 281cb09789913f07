/*
 * Searches the user's personal contacts as the user types, and either toggles a contact into a
 * shared group-member selection or opens that contact's detail card. Each text change trims the
 * query and passes it to the adapter's scheduleFilter. The adapter is registered with the
 * PerContactUsage singleton in initViews and removed again in onDestroy. In pick mode, taps write
 * GroupMemberRestult entries into App_Pro's static groupMemberCache, and also into groupMemberMap
 * when isShowGroup is set, so other screens can see them. Otherwise a tap records usage and starts
 * PersonInfoAct.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.adapter2.ContactListAdapter;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.minebex.vcloudpro.view.slidecontact.LetterChangeListener;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

public class PerContactSearchAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LetterChangeListener {

    private ListView listView;
    private EditText searchEdit;
    private ContactListAdapter adapter;

    /**
     * Read from the "ispick" extra (default false); it decides whether a row tap toggles a
     * selection or opens the detail card.
     */
    public boolean isPick;
    /**
     * When set, picking a contact first clears the whole cache, so at most one contact stays in
     * groupMemberCache.
     */
    private boolean isFromHostPick;

	private void search(String text) {

		// Because the text is trimmed, a whitespace-only query reaches the adapter as an empty
		// filter.
		String searchText = text.trim();
        adapter.scheduleFilter(searchText);

	}

    private void readIntentExtras() {

        Intent intent = getIntent();
        isPick = intent.getBooleanExtra("ispick", false);
        isFromHostPick = intent.getBooleanExtra("isfromHostpick", false);

    }

    private void initViews() {

        findViewById(R.id.btn_title_back).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edittext);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ContactListAdapter(this, this);
        listView.setAdapter(adapter);
        // The adapter is the listener here, so usage changes reach the list while this screen
        // exists; onDestroy removes the same instance.
        PerContactUsage.getInstance().addListener(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which reruns search with an empty query.
                searchEdit.getText().clear();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    
    }

	@Override
	public void onLetterChanged(String letter) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		default:

            break;
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_contact_search);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerContactUsage.getInstance().removeListener(adapter);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Usercontact contact = adapter.getContact(position);
        if (isPick) {

			// getChildAt indexes only the rows on screen, so the tapped position is shifted by the
			// first visible one. For example, position 12 with row 10 at the top gives child 2.
			CheckBox box = (CheckBox) parent.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.cb_select);
			if (box.isChecked()) {

				box.setChecked(false);

				// groupMemberMap is kept in step with the cache, keyed by uuid, only while
				// isShowGroup is set.
				App_Pro.groupMemberCache.remove(contact.getUuid());
                if (App_Pro.isShowGroup) {
                    App_Pro.groupMemberMap.remove(contact.getUuid());
                }

            } else {

                // Clearing before the new put turns this into single selection, and
                // notifyDataSetChanged lets other rows redraw their checkboxes.
                if (isFromHostPick) {
                    // 清空缓存
                    App_Pro.groupMemberCache.clear();
                    // 更新选择UI状态
                    adapter.notifyDataSetChanged();
                }

				box.setChecked(true);

                // The entry is built from the contact's uuid, avatar and name, with createrFlag
                // false and type 1, and is stored under the uuid. Picking the same contact again
                // overwrites it rather than adding a second entry.
                GroupMemberRestult model = new GroupMemberRestult();
                model.memberid = contact.getUuid();
                model.pic = contact.getAvatar();
                model.createrFlag = false;
                model.remarkName = contact.getName();
                model.type = 1;
                App_Pro.groupMemberCache.put(contact.getUuid(), model);
                if (App_Pro.isShowGroup) {
                    App_Pro.groupMemberMap.put(contact.getUuid(), model);
                }

            }

        } else {

			// Usage is keyed by account id (uuid) and saved before leaving the screen.
			PerContactUsage.getInstance().recordUsage(contact.getUuid());
			PerContactUsage.getInstance().save();
            // The "fromper" flag makes PersonInfoAct use its personal-contact layout and recording
            // branch.
            Intent intent = new Intent();
            intent.setClass(this, PersonInfoAct.class);
            PersonInfo p = new PersonInfo();
            p.id = contact.getUuid();
            // 用来接收联系人详情页数据
            p.name = (TextUtils.isEmpty(contact.getName()) ? contact.getNickname() : contact.getName());
            // The nickname goes into deptname, and PersonInfoAct shows it in the department line
            // when a phone is present.
            p.deptname = contact.getNickname();
            p.phone = contact.getTelephone();
            p.pic = contact.getAvatar();
            intent.putExtra("per", p);
            intent.putExtra("fromper", true);
            startActivity(intent);

        }

	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent---PerContactSearchAct");
    }

}
