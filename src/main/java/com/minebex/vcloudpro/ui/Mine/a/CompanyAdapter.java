/*
 * Lists enterprises, each with a checkbox that is checked when the row's enterprise id is a key in
 * selectedIds. MineActivity's switcher rewrites selectedIds on each tap. setData seeds it with the
 * current enterprise while it is empty. converView casts each item to Enterprises and passes it to
 * bindItem.
 */
package com.minebex.vcloudpro.ui.Mine.a;

import android.content.Context;
import android.widget.CheckBox;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.lormeza.vcloud.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyAdapter extends CommonListAdapter {
    public Map<String, Boolean> selectedIds = new HashMap<>();

    public CompanyAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    protected void bindItem(ViewHolder holder, Enterprises obj) {
        Enterprises temp = obj;

        // Only presence of the key counts; the stored Boolean is not read.
        if (selectedIds.containsKey(temp.getEnterpriseid())) {
            ((CheckBox) holder.findView(R.id.sel_select)).setChecked(true);
        } else {
            ((CheckBox) holder.findView(R.id.sel_select)).setChecked(false);
        }
        holder.setText(R.id.sel_company, temp.getName());

    }

    @Override
    protected void converView(ViewHolder holder, Object obj) {
        bindItem(holder, ((Enterprises) obj));
    }

    /**
     * 首次设置数据时，默认选中当前企业
     * @param datas
     */
    @Override
    public void setData(List datas) {
        if (selectedIds.isEmpty()) {
            for (Enterprises temp : ((List<Enterprises>) datas)) {
                // The loop stops at the first row whose iscurrent is 1, so at most one row is
                // preselected.
                if (temp.getIscurrent().intValue() == 1) {
                    selectedIds.put(temp.getEnterpriseid(), true);
                    break;
                }
            }
        }
        super.setData(datas);
    }

}
