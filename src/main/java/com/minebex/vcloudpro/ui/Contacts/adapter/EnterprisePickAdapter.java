/*
 * Binds contacts for picking. Type 0 rows look like groups with a right arrow, and type 1 rows
 * show a checkbox whose state comes from a shared member map. Avatars follow the same path as in
 * EnterpriseContactAdapter: the row's own avatar first, then one from the shared avatar cache.
 * When no avatar is cached and the row starts a 40-row page, one request goes out for that page
 * and the list rebinds when it returns. Unlike EnterpriseContactAdapter, the request carries the
 * ids of every row in the page, whatever its type.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.ui.Contacts.comparator.CompanyMailingTypeComparator;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class EnterprisePickAdapter extends BaseAdapter {

    private Context context;
    private List<CompanyMailing> items;
    private boolean checkable = false;
    private List<String> pendingIds = new ArrayList<>();
    /**
     * Number of rows per avatar request; only positions that are multiples of it can start one.
     */
    private final int pageSize = 40;

    public EnterprisePickAdapter(Context context, List<CompanyMailing> items) {
        this.context = context;
        this.items = items;
    }

    // At the first row of each page, requests avatars for all rows of that page
    private void fetchPage(int position) {
        // Example: position 40 scans rows 40 to 79 and sends the ids of those that exist; position
        // 41 sends nothing.
        int p = position / pageSize;
        if (position % pageSize == 0) {
            for (int i = p * pageSize; i < p * pageSize + pageSize; i++) {
                if (i < items.size()) {
                    addPendingId(items.get(i).id);
                }
            }
            // A copy goes to the request while the shared list is cleared for the next page.
            List<String> pendingIds = new ArrayList<>();
            pendingIds.addAll(getPendingIds());
            clearPendingIds();
            ProApiClient.loadUserAvatars(pendingIds, new Action1() {
                @Override
                public void call(Object o) {
                    notifyDataSetChanged();
                    Logger.d("刷新");

                }
            });
        }
    }

    public List<String> getPendingIds() {
        return pendingIds;
    }

    public void addPendingId(String pendingId) {
        this.pendingIds.add(pendingId);
    }

    public void setItems(List<CompanyMailing> items) {
        // A null list becomes an empty one so getCount and the sort still work; a given list is
        // sorted in place, higher types first.
        this.items = items == null ? new ArrayList<CompanyMailing>() : items;
        Collections.sort(this.items, new CompanyMailingTypeComparator());
        notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void clearPendingIds() {
        pendingIds.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_enterprise_contact_item_pick);
        CompanyMailing mailing = items.get(position);
        CheckBox checker = (CheckBox) vh.findView(R.id.enterprise_checker);
        ImageView icon = (ImageView) vh.findView(R.id.enterprise_contact_icon);
        LinearLayout arr = (LinearLayout) vh.findView(R.id.enterprise_right_arr);

        // Reset because rows are recycled; type 0 rows then swap in the group placeholder.
        icon.setImageResource(R.drawable.pro_img_contact_pic_per);

        if (mailing.type == 0) {
            Glide.with(context)
                    .load(mailing.avatar)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.pro_img_contact_pic_qun)
                    .into(icon);
            checker.setVisibility(View.GONE);
            arr.setVisibility(View.VISIBLE);
        } else if (mailing.type == 1) {
            // Member rows swap the right arrow for a checkbox.
            checker.setVisibility(View.VISIBLE);
            arr.setVisibility(View.GONE);
            // Cleared first because rows are recycled. It is checked only when the id is a key in
            // the member map, and isShowGroup chooses which map is read.
            checker.setChecked(false);
            // Every entry is scanned and its key compared with the row id, so each bind costs time
            // in proportion to the size of the chosen map.
            for (Map.Entry<String, GroupMemberRestult> entry : (App_Pro.isShowGroup ? App_Pro.groupMemberMap : App_Pro.groupMemberCache).entrySet()) {
                if (entry.getKey().equals(mailing.id)) {
                    checker.setChecked(true);
                }
            }

            Glide.with(App_Pro.getInstance())
                    .load(TextUtils.isEmpty(mailing.avatar) ? "" : mailing.avatar)
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.pro_img_contact_pic_per)
                    .into(icon);
            // A cached avatar replaces the row's own and is saved into the row for later binds.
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
