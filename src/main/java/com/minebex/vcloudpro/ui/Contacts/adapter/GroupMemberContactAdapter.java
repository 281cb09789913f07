/*
 * Binds Groupmember rows for a CommonListAdapter layout: converView casts each item and passes it
 * to bindMemberView. The creator's row hides its checkbox. Avatars are fetched by member id when
 * missing, stored on the member, and drawn with Glide only if the view is still tagged with that
 * member.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;

import rx.functions.Action1;

public class GroupMemberContactAdapter extends CommonListAdapter{

	public GroupMemberContactAdapter(Context context, int layout) {
		super(context, layout);
	}


	/**
	 * Items must be Groupmember, since converView casts to it.
	 */
	protected void bindMemberView(ViewHolder holder, final Groupmember member){
		if(member.getCreaterFlag()){
			holder.findView(R.id.cbchecker).setVisibility(View.GONE);
		}else{
			holder.findView(R.id.cbchecker).setVisibility(View.VISIBLE);
		}
		
		final ImageView avatar=(ImageView) holder.findView(R.id.contact_icon);
		// The tag ties the view to this member, so the callback below can tell whether the view
		// was recycled.
		avatar.setTag(R.id.contact_icon, member);
		if (TextUtils.isEmpty(member.getMemberAvatar())) {
			ProApiClient.loadUserAvatar( member.getMemberid() , new Action1() {
				
				@Override
				public void call(Object t) {
					
					member.setMemberAvatar(((Useravatar)t).getAvatar());
					if (avatar.getTag(R.id.contact_icon) != member) {
						return;
					}
					 
					 // DiskCacheStrategy.SOURCE keeps the downloaded original in Glide's disk
					 // cache.
					 Glide.with(mContext)
						.load(((Useravatar)t).getAvatar())
						.transform(new GlideCircleTransform(mContext))
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(R.drawable.pro_icon_contact_geren_default)
						.into(avatar);
				}
			});
		} else {
			Glide.with(mContext)
			.load(member.getMemberAvatar())
			.transform(new GlideCircleTransform(mContext))
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.placeholder(R.drawable.pro_icon_contact_geren_default)
			.into(avatar);
		}

		holder.setText(R.id.contact_txt, member.getRemarkName());
	}
	
	@Override
	protected void converView(ViewHolder holder, Object object) {
		bindMemberView(holder, (Groupmember)object);
	}

}
