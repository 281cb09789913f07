/*
 * Shows phone contacts with letter section headers and a name. Each row shows a label when isExist
 * is set, and a clickable invite link otherwise. The section indexer is built from the items field
 * on the first getView call and kept from then on; bindSection uses it to show a header only on
 * the first row of each section. Each row view is a RelativeLayout holding the layout inflated
 * from layoutResId.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.vcloudpro.pojo.PersonMobile;
import com.minebex.vcloudpro.view.contact.ContactSectionIndexer;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.List;

public class PersonMobileAdapter extends ArrayAdapter<PersonMobile> implements View.OnClickListener
{
    private int layoutResId;
    private List<PersonMobile> items;
    private ContactSectionIndexer sectionHelper;
    /**
     * Set once the indexer exists, so later calls reuse it even if the items change.
     */
    private boolean sectionsReady;

    public ContactSectionIndexer getSectionHelper()
    {
        return this.sectionHelper;
    }

    public void bindSection(View view, PersonMobile mobile, int position)
    {
        TextView sectionText = (TextView) view.findViewById(R.id.sectionTextView);
        // Headers appear only at section starts, which also hides them on recycled rows that no
        // longer start a section.
        if (this.sectionHelper.isSectionStart(position))
        {
            this.sectionHelper.sectionOf(mobile.getNameIndex());
            sectionText.setText(mobile.getNameIndex());
            sectionText.setVisibility(View.VISIBLE);
        }
        else
        {
            sectionText.setVisibility(View.GONE);
        }
    }

    public void setSectionHelper(ContactSectionIndexer indexer)
    {
        this.sectionHelper = indexer;
    }

    public void bindInfo(View view, PersonMobile mobile, int position)
    {
        ((TextView) view.findViewById(R.id.infoRowContainer).findViewById(R.id.cityName)).setText(mobile.name);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (!this.sectionsReady)
        {
            setSectionHelper(new ContactSectionIndexer(this.items));
            this.sectionsReady = true;
        }
        // Read through ArrayAdapter's own storage, while the indexer is built from the items
        // field.
        PersonMobile item = (PersonMobile)this.getItem(position);
        if (convertView == null)
        {
            // A new row wraps the inflated layout in a RelativeLayout; passing true attaches the
            // layout to it.
            convertView = new RelativeLayout(this.getContext());
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(this.layoutResId, (ViewGroup) convertView, true);
        }
        else
        {
            convertView = (RelativeLayout)convertView;
        }
        ImageView vcloudlabel = (ImageView) convertView.findViewById(R.id.label_vcloud);
        TextView contact_invite = (TextView) convertView.findViewById(R.id.contact_invite);
        if(item.isExist){
            vcloudlabel.setVisibility(View.VISIBLE);
            contact_invite.setVisibility(View.GONE);
            // The listener is removed when the invite link is hidden, so a recycled row does not
            // keep it.
            contact_invite.setOnClickListener(null);
        }else {
            vcloudlabel.setVisibility(View.GONE);
            contact_invite.setVisibility(View.VISIBLE);
            contact_invite.setOnClickListener(this);
        }
        bindSection(convertView, (PersonMobile)item, position);
        bindInfo(convertView, (PersonMobile)item, position);
        return convertView;
    }

    /**
     * One listener serves every invite link; it shows a fixed toast for that id and ignores other
     * views.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contact_invite:
                ToastUtils.showToast("发消息");
                break;
        }
    }

    protected PersonMobileAdapter()
    {
        super(null, 0);
    }
}
