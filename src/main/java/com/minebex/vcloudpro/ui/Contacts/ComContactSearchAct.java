/*
 * Lets the user search company contacts by typing. Each edit to the search box passes the trimmed
 * text to ContactSearchAdapter, which holds the results. Tapping a result does one of two things.
 * In pick mode, set by the "ispick" extra, it toggles the contact in the group-member selection
 * held in static fields on App_Pro. Otherwise it records the contact as a company favourite,
 * fetches its avatar and opens PersonInfoAct. Avatars are hidden while the list scrolls and
 * restored when it comes to rest, and onDestroy detaches the adapter from the PerContactUsage
 * singleton.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.CompanyFav;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.service.CompanyFavStore;
import com.minebex.vcloudpro.db.service.DepartmentStore;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.adapter.search.ContactSearchAdapter;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.minebex.vcloudpro.view.slidecontact.LetterChangeListener;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import rx.functions.Action1;

public class ComContactSearchAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LetterChangeListener {
	private EditText searchInput;
	private ListView listView;
	private ContactSearchAdapter adapter;
	/**
	 * Read from the "ispick" extra, this chooses between toggling a selection and opening a
	 * profile in onItemClick.
	 */
	public boolean pickMode;
	/**
	 * When true, selecting a contact first empties groupMemberCache, so after each selection the
	 * cache holds only that one contact.
	 */
	private boolean fromHostPick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_activity_contact_search);
		// The extras are read before the views and adapter are built, so both flags are set before
		// any row can be tapped.
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerContactUsage.getInstance().removeListener(adapter);
	}

	/**
	 * contact search
	 * 
	 * @param keyword
	 */
	private void queryContact(String keyword) {
		Log.e("ComContactSearchAct", "queryContact: ");
		// Trimming makes "  bob " and "bob" the same query; an all-space entry becomes an empty
		// keyword and is still passed on.
		keyword = keyword.trim();
		adapter.setKeyword(keyword);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		pickMode = intent.getBooleanExtra("ispick", false);
		fromHostPick = intent.getBooleanExtra("isfromHostpick", false);
	}

	private void initViews() {
		findViewById(R.id.btn_title_back).setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.edittext);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ContactSearchAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		this.findViewById(R.id.delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the text fires onTextChanged with an empty string, so the
						// adapter also receives an empty keyword.
						searchInput.getText().clear();
					}
				});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This runs on every change, so typing five characters makes five setKeyword
				// calls.
				queryContact(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Once scrolling stops, avatars are re-enabled and notifyDataSetChanged
					// redraws the visible rows so they show them. While scrolling, only the flag
					// flips.
					adapter.setHideAvatars(false);
					adapter.notifyDataSetChanged();
					break;
				// 滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setHideAvatars(true);
					break;
				// 惯性滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setHideAvatars(true);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 添加和积累公司联系人
	 *
	 * @param uid
	 */
	private void addFavorite(String uid) {
		// Null or empty ids are skipped. Otherwise the record is scoped to the current enterprise
		// id, tagged with source type "1", and handed to addOrIncrement.
		if (!TextUtils.isEmpty(uid)) {
			CompanyFav cf = new CompanyFav();
			cf.setUid(uid);
			cf.setCompanyid(((App_Pro) App_Pro.getInstance()).getEnterpriseId());
			cf.setSourcetype("1");
			CompanyFavStore companyFavStore = new CompanyFavStore(this);
			companyFavStore.addOrIncrement(cf);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Employee row = adapter.getEmployee(position);
		if (pickMode) {
			//	取得这行的checkbox信息判断是否被选中
			CheckBox cb_select = (CheckBox) parent.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.cb_select);
			if (cb_select.isChecked()) {
				cb_select.setChecked(false);
				// Deselecting removes the uid from groupMemberCache, and from groupMemberMap when
				// isShowGroup is set, so the two maps change together.
				App_Pro.groupMemberCache.remove(row.getUid());
				if (App_Pro.isShowGroup)
					App_Pro.groupMemberMap.remove(row.getUid());
			} else {
				if (fromHostPick) {
					App_Pro.groupMemberCache.clear();
					// The refresh redraws the other rows so that their checkboxes match the
					// now-empty cache.
					adapter.notifyDataSetChanged();
				}

				cb_select.setChecked(true);
				// Each selection is stored as a member of type 1, not the creator, with the
				// contact's name as remarkName and the uid as key.
				GroupMemberRestult groupMemberRestult = new GroupMemberRestult();

				groupMemberRestult.memberid = row.getUid();
				groupMemberRestult.pic = row.getAvatar();
				groupMemberRestult.createrFlag = false;
				groupMemberRestult.remarkName = row.getName();
				groupMemberRestult.type = 1;
				App_Pro.groupMemberCache.put(row.getUid(), groupMemberRestult);
				if (App_Pro.isShowGroup)
					App_Pro.groupMemberMap.put(row.getUid(), groupMemberRestult);
			}
		} else {
			final Intent intent = new Intent();
			intent.setClass(this, PersonInfoAct.class);
			final PersonInfo per = new PersonInfo();

			per.id = row.getUid();
			// The favourite is recorded by uid hash before the profile opens, whether or not the
			// avatar lookup succeeds.
			addFavorite(row.getUidhash());
			per.name = row.getName();
			per.uidHash = row.getUidhash();
			// The department name is looked up from the local store using the row's deptid.
			per.deptname = new DepartmentStore().getNameById(row.getDeptid());
			per.remark = row.getRemark();
			per.phone = row.getCophone();
			per.deptid = row.getDeptid();

			// PersonInfoAct is started only from this callback, once the avatar lookup answers. A
			// null answer still opens the profile, with an empty picture.
			ProApiClient.loadUserAvatar(row.getUid(), new Action1() {
				@Override
				public void call(Object o) {
					if (o == null) {
						per.pic = "";
					} else {
						Useravatar useravatar = (Useravatar) o;
						per.pic = useravatar.getAvatar();
					}
					intent.putExtra("per", per);
					intent.putExtra("isfromcompany", true);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLetterChanged(String letter) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug("onNewIntent---ComContactSearchAct");
	}
}
