/*
 * Binds company mailing rows to a list, each showing a circular avatar and a name. Type 0 rows
 * load the avatar stored on the row. Type 1 rows first draw their own avatar, then switch to one
 * found by id in the shared avatar cache. When a type 1 row has no cached avatar and sits at the
 * start of a 40-row page, fetchPage sends the ids of that page's type 1 rows in one request and
 * rebinds the whole list when the callback runs. setItems sorts the rows so higher types come
 * first.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.ui.Contacts.comparator.CompanyMailingTypeComparator;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class EnterpriseContactAdapter extends BaseAdapter {

    private Context context;
    private List<CompanyMailing> items;
    private boolean checkable = false;
    /**
     * Ids gathered for the next avatar request; fetchPage fills this list, copies it and clears it
     * before each request.
     */
    private List<String> pendingIds = new ArrayList<>();
    /**
     * Number of rows per avatar request; it also decides which positions may start one.
     */
    private final int pageSize = 40;
    public EnterpriseContactAdapter(Context context, List<CompanyMailing> items) {
        this.context = context;
        this.items = items;
    }

    // At the first row of each page, requests avatars for the member rows of that page
    private void fetchPage(int position){
        // Example: position 80 gives page 2, and since 80 % 40 is 0 it scans rows 80 to 119.
        // Position 85 sends nothing, so a page is requested only when its first row is bound as an
        // uncached type 1 row.
        int p = position / pageSize;
        if(position % pageSize == 0){
            for(int i=p * pageSize; i< p* pageSize + pageSize;i++){
                // The size check cuts off the last, shorter page at the end of the list.
                if(i < items.size() && items.get(i).type == 1){
                    addPendingId(items.get(i).id);
                }
            }
            // A copy goes to the request so the shared list can be cleared at once and start empty
            // for the next page.
            List<String> pendingIds = new ArrayList<>();
            pendingIds.addAll(getPendingIds());
            clearPendingIds();
            ProApiClient.loadUserAvatars(pendingIds, new Action1() {
                @Override
                public void call(Object o) {
                    // The rebind makes every visible type 1 row look up the avatar cache again.
                    notifyDataSetChanged();
                    Logger.d("刷新");

                }
            });
        }
    }
    public CompanyMailing getMailing(int pos) {
        return items.get(pos);
    }

    public List<String> getPendingIds() {
        return pendingIds;
    }

    public void addPendingId(String pendingId) {
        this.pendingIds.add(pendingId);
    }

    public void setItems(List<CompanyMailing> items) {
        this.items = items;
        // Sorts the list passed in, in place.
        Collections.sort(this.items, new CompanyMailingTypeComparator());
        notifyDataSetChanged();
    }

    public void clearPendingIds() {
        this.pendingIds.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMailing(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_enterprise_contact_item);
        CompanyMailing mailing = getMailing(position);
        ImageView icon = (ImageView) vh.findView(R.id.enterprise_contact_icon);
        // Reset first because rows are recycled and could still show another contact's picture;
        // type 0 rows then swap in the group placeholder.
        icon.setImageResource(R.drawable.pro_img_contact_pic_per);

        if (mailing.type == 0) {
            Glide.with(context)
                    .load(mailing.avatar)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.pro_img_contact_pic_qun)
                    .into(icon);
        } else if (mailing.type == 1) {
            Glide.with(App_Pro.getInstance())
                    .load(TextUtils.isEmpty(mailing.avatar) ? "" : mailing.avatar)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.pro_img_contact_pic_per)
                    .into(icon);
            // A cached avatar overrides the row's own and is written back into the row, so later
            // binds load it directly.
            if(EaseUserUtils.getAvatarCash().containsKey(mailing.id)){
                mailing.avatar = (String) EaseUserUtils.getAvatarCash().get(mailing.id);
                Glide.with(App_Pro.getInstance())
                        .load(mailing.avatar)
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.drawable.pro_img_contact_pic_per)
                        .into(icon);
            }else {
                fetchPage(position);
            }

        }

        vh.setText(R.id.enterprise_contact_txt, mailing.name);
        return vh.getView();
    }
}
