/*
 * Shows one level of the company directory. The "pid" extra names the parent node, whose children
 * are fetched with ProApiClient.loadMailingList and bound to EnterpriseContactAdapter. Tapping a
 * child of type 0 opens another EnterpriseInfoAct for that node, so drilling down stacks one
 * activity per level. Tapping a child of type 1 opens PersonInfoAct with the person's details,
 * taking the current node as the department. The title comes from the "title" extra, falls back to
 * the user's phone, and is ellipsized to fit.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.adapter.EnterpriseContactAdapter;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseInfoAct extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private EnterpriseContactAdapter adapter;
	/**
	 * An empty value means no fetch is made and an empty list is shown.
	 */
	private String parentId = "";
	private String placeholderText = "";
	private String title = "";
	/**
	 * This list is replaced on each load. onItemClick indexes into it by position, so it must be
	 * the same list the adapter shows.
	 */
	List<CompanyMailing> companies = new ArrayList<CompanyMailing>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_layout_enterprise_info);
		findViewById(R.id.title_back).setOnClickListener(this);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		parentId = intent.getStringExtra("pid");
		title = intent.getStringExtra("title");
		loadMailings();
	}

	private void loadMailings() {
		// Resetting first means an empty pid binds an empty list rather than stale rows.
		companies = new ArrayList<CompanyMailing>();
		setTitleText();
		if (TextUtils.isEmpty(parentId)) {
			bindList();
		} else {
			ProApiClient.loadMailingList(parentId, new ValueCallback() {
				@Override
				public <T>  void accept(T objs) {
					// A null result leaves the list unbound and adapter null, which is why
					// onResume checks for null.
					if (objs != null) {
						companies = (List<CompanyMailing>) objs;
						bindList();
					}
				}
			});
		}
	}

	private void setTitleText() {
		if (TextUtils.isEmpty(title))
			title = App_Pro.userPhone;
		String text = title;
		TextView textView = (TextView) findViewById(R.id.title_name);
		// The width limit is about thirteen characters' worth. For a text size of 48.5 px, the
		// cast gives 48, and 48 × 13 = 624 px.
		int length = (int) textView.getPaint().getTextSize() * 13;
		CharSequence ellipsizedText = TextUtils.ellipsize(text, textView
				.getPaint(), length, TextUtils.TruncateAt.END);
		((TextView) findViewById(R.id.title_name))
				.setText(TextUtils.isEmpty(ellipsizedText) ? "单位"
						: ellipsizedText);
	}

	private void bindList() {
		listView = (ListView) findViewById(R.id.enterprise_info_list);
		// Each call builds a new adapter over the current companies list.
		adapter = new EnterpriseContactAdapter(this, companies);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					break;
				// 滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;
				// 惯性滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时，为2
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		adapter.setItems(companies);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		CompanyMailing row = companies.get(position);
		// Type 0 is a sub-node to drill into, and type 1 is a person.
		if (row.type == 0) {
			intent.setClass(this, EnterpriseInfoAct.class);
			intent.putExtra("pid", row.id);
			intent.putExtra("title", row.name);
		} else if (row.type == 1) {
			intent.setClass(this, PersonInfoAct.class);
			PersonInfo per = new PersonInfo();
			per.id = row.id;
			per.uidHash = row.uidHash;
			per.name = row.name;
			// The person's department is the node being shown, taken from its pid and title.
			per.deptid = parentId;
			per.deptname = title;
			per.phone = row.telephone;
			per.pic = row.avatar;
			per.remark = row.remark;
			intent.putExtra("per", per);
			intent.putExtra("isfromcompany", true);
			Logger.debug("-----"+per.phone);
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows on return from a child screen; before the first bind, adapter is still
		// null.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
