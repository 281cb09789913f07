/*
 * Shows the current user's recent favourite colleagues as type 4 rows, each with an avatar and a
 * name. setMailings takes a list, and loadFavorites empties it and refills it from the favourites
 * store for the current enterprise. Each favourite is looked up in the employee store, and
 * favourites with no employee record are skipped. When a row has no avatar, getView requests it by
 * user id and saves the result into the row. It draws the avatar only if the image view is still
 * bound to that row.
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
import com.minebex.vcloudpro.db.dao.CompanyFav;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.service.CompanyFavStore;
import com.minebex.vcloudpro.db.service.DepartmentStore;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;

import java.util.List;

import rx.functions.Action1;

public class EnterpriseFavoriteAdapter extends BaseAdapter {

    private Context context;
    private List<CompanyMailing> items;


    public EnterpriseFavoriteAdapter(Context context, List<CompanyMailing> items) {
        this.context = context;
        this.items = items;
    }


    private void loadFavorites() {
        CompanyFavStore companyFavStore = new CompanyFavStore(context);
        // When the store returns null, the list passed to setMailings stays as it is and no rebind
        // happens.
        List<CompanyFav> dataList = companyFavStore.listRecent(((App_Pro) App_Pro.getInstance()).getEnterpriseId(), 5, "0");
        EmployeeStore employeeStore = new EmployeeStore();
        if (dataList != null) {
            CompanyMailing companyMailing;
            // Clears the caller's list in place, since items is that same list.
            this.items.clear();
            for (CompanyFav fav : dataList) {
                companyMailing = new CompanyMailing();
                Employee employee = employeeStore.findByUid(fav.getUid());
                if (employee != null) {
                    companyMailing.uidHash = employee.getUidhash();
                    companyMailing.parentid = employee.getDeptid();
                    companyMailing.avatar = employee.getAvatar();
                    companyMailing.remark = employee.getRemark();
                    // Each row also gets its department name from a department store lookup.
                    companyMailing.parentname = new DepartmentStore().getNameById(employee.getDeptid());
                    // Type 4 marks favourite rows; getView binds only rows of this type.
                    companyMailing.type = 4;
                    companyMailing.id = employee.getUid();
                    companyMailing.name = employee.getName();
                    companyMailing.telephone = employee.getCophone();
                    this.items.add(companyMailing);
                }
            }
            notifyDataSetChanged();
        }
    }

    public CompanyMailing getMailing(int pos) {
        return items.get(pos);
    }

    public void setMailings(List<CompanyMailing> mailings) {
        this.items = mailings;
        loadFavorites();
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
        final CompanyMailing mailing = getMailing(position);
        final ViewHolder vh = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_enterprise_contact_item);
        final ImageView icon = (ImageView) vh.findView(R.id.enterprise_contact_icon);
        // The tag ties the view to the row it is bound to now, so the avatar callback can tell
        // whether the view was recycled for another row in the meantime.
        icon.setTag(R.id.enterprise_contact_icon, mailing);

        if (mailing.type == 4) {
            if (TextUtils.isEmpty(mailing.avatar)) {
                // Cancels any image load still pending on this recycled view before the
                // placeholder is set, so an older request cannot overwrite it.
                Glide.clear(icon);
                icon.setImageResource(R.drawable.pro_img_contact_pic_per);
                ProApiClient.loadUserAvatar(mailing.id, new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            // The avatar is stored on the row even if the view has moved on, so
                            // the next bind takes the direct-load branch and skips the request.
                            mailing.avatar = ((Useravatar) o).getAvatar();
                            if (icon.getTag(R.id.enterprise_contact_icon) == mailing) {
                                Glide.with(context)
                                        .load(mailing.avatar)
                                        .transform(new GlideCircleTransform(context))
                                        .placeholder(R.drawable.pro_img_contact_pic_per)
                                        .into(icon);
                            }
                        }
                    }
                });
            } else {
                Glide.with(context)
                        .load(mailing.avatar)
                        .transform(new GlideCircleTransform(context))
                        .placeholder(R.drawable.pro_img_contact_pic_per)
                        .into((ImageView) vh.findView(R.id.enterprise_contact_icon));
            }
            vh.setText(R.id.enterprise_contact_txt, mailing.name);
            vh.findView(R.id.enterprise_right_arr).setVisibility(View.GONE);
        }

        return vh.getView();
    }
}
