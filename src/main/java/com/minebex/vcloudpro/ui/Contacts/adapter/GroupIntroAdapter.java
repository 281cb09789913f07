/*
 * Shows groups in a picker, each row with a checkbox, avatar and name under an index-letter
 * header. A header is hidden when the row's letter equals the letter recorded for the group one
 * row above, and that record is filled in as rows are bound. The checkbox state is rebuilt for
 * each bind from shared App_Pro maps.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.lormeza.base.image.imageloader.ImageLoader;
import com.lormeza.base.image.imageloader.ImageOptions;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupIntroAdapter extends BaseAdapter {
	private List<Groupintro> groups = new ArrayList<Groupintro>();
	private Context context;
	
	/**
	 * Maps a group id to the index letter it had when last bound; if the row above was never
	 * bound, the lookup returns null and the header shows.
	 */
	private Map<String, String> groupLetters = new HashMap<String,String>();
	public GroupIntroAdapter(Context ctx, List<Groupintro> groups) {
		this.context = ctx;
		this.groups = groups;
	}

	public Groupintro getGroup(int position) {
		return groups.get(position);
	}

	public void setGroups( List<Groupintro> groups) {
		// Null becomes an empty list, so getCount and getView can still run.
		this.groups = (groups == null ? new ArrayList<Groupintro>() : groups);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_group_contact_item_picker);

		final Groupintro group = groups.get(position);
		
		CheckBox cbSelected=(CheckBox) holder.findView(R.id.group_checker);
		TextView letter = (TextView) holder.findView(R.id.contacts_item_zimu);
		LinearLayout indexPanel = (LinearLayout) holder.findView(R.id.contact_index_panel);

		String currentLetter=group.getIndexletter();
		// Cleared first because the checkbox may come from a recycled row; the loop below checks
		// it again when it matches.
		cbSelected.setChecked(false);
		letter.setText(currentLetter);
		if (position == 0) {
			indexPanel.setVisibility(View.VISIBLE);
		} else {
			// Example: for rows with letters A, A, B, with rows 0 and 1 already bound, headers
			// show on rows 0 and 2 only.
			if (currentLetter.equals(groupLetters.get(groups.get(position - 1).getGroupid()))) {
				indexPanel.setVisibility(View.GONE);
			} else {
				indexPanel.setVisibility(View.VISIBLE);
			}
		}
		
		groupLetters.put(group.getGroupid(), currentLetter);

		// Picker mode (isShowGroup) reads groupMemberMap, otherwise groupMemberCache. A row is
		// checked when its group id is a key.
		for (Map.Entry<String, GroupMemberRestult> entry : (App_Pro.isShowGroup ?
				App_Pro.groupMemberMap : App_Pro.groupMemberCache).entrySet()) {

			if (entry.getKey().equals(group.getGroupid())) {
				cbSelected.setChecked(true);
			}
		}
		
		final ImageView imageView=(ImageView) holder.findView(R.id.enterprise_contact_icon);
		// The default icon is set before the loader call, so a recycled view does not start with
		// the previous group's image.
		imageView
		.setImageDrawable(context
				.getResources().getDrawable(
						R.drawable.pro_icon_contact_qun_default));

		ImageOptions options = new ImageOptions.Builder()
		.setCacheEnabled().build();
		ImageLoader.getInstance().display(group.getAvatar(),
				imageView, options);
	

		holder.setText(R.id.enterprise_contact_txt, group.getGroupname());

		return holder.getView();
	}
}
