/*
 * Shows group members, and in editable mode adds two trailing cells that act as the add and delete
 * buttons. Member cells show a round avatar through Glide. When a member has no avatar URL, it is
 * fetched by member id through ProApiClient and stored on the member. Each avatar view is tagged
 * with its member so that a late result for a recycled view is dropped. onClick opens the contact
 * picker for a result when the add panel is clicked.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;

import java.util.List;

import rx.functions.Action1;

public class GroupMemberAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Groupmember> members;
	private boolean editable=false;
	private Context context;
	public GroupMemberAdapter( Context ctx,List<Groupmember> members,boolean editable) {
		this.members = members;
		this.context=ctx;
		this.editable=editable;
	}
	public void setMembers( List<Groupmember> members) {
		this.members = members;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Example: with 3 members, editable mode has 5 positions, where 3 is add and 4 is delete.
		return editable? members.size() + 2:members.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a member position below members.size().
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(App_Pro.getInstance(), convertView, parent, position, R.layout.pro_group_member_item);
		ImageView imageView=(ImageView) holder.findView(R.id.group_member_avatar);
		ImageView actionView=(ImageView) holder.findView(R.id.group_member_avatar_);
		TextView memberTxt = (TextView) holder.findView(R.id.group_member_name);
		// The tag is set or cleared before any branch, so action cells carry null and an older
		// avatar callback for this view finds no match.
		imageView.setTag(R.id.group_member_avatar, position < members.size() ? members.get(position) : null);
		if(position>=members.size())
		{
			if(editable){
				imageView.setVisibility(View.INVISIBLE);
				actionView.setVisibility(View.VISIBLE);
			
			if(position==members.size()+1)
			{
				actionView.setImageResource(R.drawable.pro_btn_qun_delete);
				memberTxt.setTextColor( App_Pro.getInstance().getResources().getColor(R.color.blue));
				memberTxt.setText("删除");	
			}else if(position==members.size())
			{
				actionView.setImageResource(R.drawable.pro_btn_qun_add);
				memberTxt.setTextColor(context.getResources().getColor(R.color.blue));
				memberTxt.setText("添加");
			}
			}
			else
			{
				actionView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				memberTxt.setVisibility(View.GONE);
			}
		}else
		{
			// The placeholder goes first because a recycled cell may still show an action icon or
			// another member's avatar.
			imageView.setImageResource(R.drawable.pro_icon_contact_geren_default);
			imageView.setVisibility(View.VISIBLE);
			actionView.setVisibility(View.GONE);
			final Groupmember member = members.get(position);

			if (TextUtils.isEmpty(member.getMemberAvatar())) {
				// Once fetched, the URL is stored on the member, so later binds go straight to
				// Glide.
				ProApiClient.loadUserAvatar( member.getMemberid() , new Action1() {
					
					@Override
					public void call(Object t) {
						
						member.setMemberAvatar(((Useravatar)t).getAvatar());
						// Skips drawing if the view has been bound to another member since the
						// request.
						if (imageView.getTag(R.id.group_member_avatar) != member) {
							return;
						}
						 
						 Glide.with(App_Pro.getInstance())
							.load(((Useravatar)t).getAvatar())
							.transform(new GlideCircleTransform(context))
							.placeholder(R.drawable.pro_icon_contact_geren_default)
							.into(imageView);
					}
				});
			} else {
				Glide.with(App_Pro.getInstance())
				.load(member.getMemberAvatar())
				.transform(new GlideCircleTransform(context))
				.placeholder(R.drawable.pro_icon_contact_geren_default)
				.into(imageView);
			}
			memberTxt.setText(member.getRemarkName());
			memberTxt.setTextColor( App_Pro.getInstance().getResources().getColor(R.color.black_text_color));
		}

		return holder.getView();
	}
	@Override
	public void onClick(View v) {
		// Reacts only to panel_member_add; context must be an Activity, and the result returns to
		// it with request code 2000.
		if(v.getId()==R.id.panel_member_add){
			// 打开联系人选择
			Intent intent = new Intent();
			intent.setClass(context, ContactsPickAct.class);		
			intent.putExtra("isshowgroup", false);
			((Activity) context).startActivityForResult(intent, 2000);  
		}
	}
	
}
