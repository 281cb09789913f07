/*
 * Lists chat groups with an index-letter header, a group avatar and a group name. A header shows
 * on the first row and on any row whose letter differs from the letter recorded for the previous
 * row's group. Runs of one letter therefore share a single header when the rows are ordered by
 * letter.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.lormeza.base.image.imageloader.ImageLoader;
import com.lormeza.base.image.imageloader.ImageOptions;
import com.lormeza.vcloud.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseGroupAdapter extends BaseAdapter {

    private Context context;
    private List<Groupintro> items;
    /**
     * Index letter last bound for each group id; it is filled as rows are bound and read for the
     * row just above.
     */
    private Map<String, String> letterByGroup = new HashMap<>();

    public EnterpriseGroupAdapter(Context context, List<Groupintro> items) {
        this.context = context;
        this.items = items;
    }

    public Groupintro getIntro(int pos) {
        return items.get(pos);
    }

    public void setItems(List<Groupintro> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getIntro(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_enterprise_contact_item);
        Groupintro intro = items.get(position);

        TextView zimu = (TextView) vh.findView(R.id.contacts_item_zimu);
        LinearLayout index_panel = (LinearLayout) vh.findView(R.id.contact_index_panel);
        String index = intro.getIndexletter();

        zimu.setText(index);
        // Show the index header only when the letter differs from the previous row's
        if (position == 0) {
            index_panel.setVisibility(View.VISIBLE);
        } else if (index.equals(letterByGroup.get(items.get(position - 1).getGroupid())))
            index_panel.setVisibility(View.GONE);
        else {
            index_panel.setVisibility(View.VISIBLE);
        }
        letterByGroup.put(intro.getGroupid(), index);


        ImageView icon = (ImageView) vh.findView(R.id.enterprise_contact_icon);
        // The default group picture is set first so a recycled row does not keep another group's
        // avatar while the new one loads.
        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_icon_contact_qun_default));

        ImageOptions options = new ImageOptions.Builder()
                .setCacheEnabled()
                .build();
        ImageLoader.getInstance().display(intro.getAvatar(), icon, options);

        vh.setText(R.id.enterprise_contact_txt, intro.getGroupname());
        return vh.getView();
    }
}
