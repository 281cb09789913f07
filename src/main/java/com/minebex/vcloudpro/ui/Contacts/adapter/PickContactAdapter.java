/*
 * Backs a pick list of contacts with a checkbox on each row. loadContacts reuses
 * App_Pro.contactList when it holds entries. Otherwise it reads all contacts from
 * UserContactService on an IO thread, publishes them as App_Pro.contactList and refreshes on the
 * main thread. getView groups rows under letter headers and ticks the checkbox when the contact's
 * uuid is a key in the group member map chosen by App_Pro.isShowGroup. It also loads avatars,
 * fetching a missing URL through ProApiClient.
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
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PickContactAdapter extends BaseAdapter implements View.OnClickListener {
    private List<Usercontact> contacts = new ArrayList<>();
    /**
     * Telephone mapped to the header letter drawn for it, written on each bind.
     */
    private Map<String, String> letterByPhone = new HashMap<>();
    private Context context;

    public PickContactAdapter(Context context, List<PersonInfo> selectedContacts) {
        this.context = context;

        loadContacts();
    }

    private void loadContacts() {
        App_Pro app_pro = (App_Pro)App_Pro.getInstance();
        // A null or empty shared list triggers a database read. A filled one is used by reference,
        // so this adapter and every other holder of App_Pro.contactList share one list object.
        if (App_Pro.contactList != null && App_Pro.contactList.size() != 0) {
            app_pro = (App_Pro)App_Pro.getInstance();
            contacts = App_Pro.contactList;

            notifyDataSetChanged();
        } else {
            final UserContactService userContactService = new UserContactService();
            RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    subscriber.onNext(userContactService.getAllContacts());
                }
            }, new Action1() {
                @Override
                public void call(Object o1) {
                    // The loaded list replaces the reference and becomes the shared
                    // App_Pro.contactList, so later adapters take the first branch.
                    contacts = (List<Usercontact>)o1;
                    App_Pro app_pro = (App_Pro)App_Pro.getInstance();
                    App_Pro.contactList = contacts;
                    notifyDataSetChanged();
                }
            });
        }

    }

    public Usercontact getContact(int position) {
        return contacts.get(position);
    }

    public void setContacts(List<Usercontact> contacts) {
        // Reloads through loadContacts, which takes the shared list when it has entries and reads
        // the database otherwise.
        this.loadContacts();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Usercontact contact = contacts.get(position);

        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_person_contact_pick);
        TextView titleTxt = (TextView) holder.findView(R.id.contacts_item_zimu);
        final ImageView imagePic = (ImageView) holder.findView(R.id.person_contact_icon);
        final LinearLayout indexPanel = (LinearLayout) holder.findView(R.id.contact_index_panel);
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.sel_select);

        // Views are reused, so the box is cleared first and is only set again by the member loop
        // below.
        checkBox.setChecked(false);

        String title = contact.getLetter();
        // The letter ZZ is displayed as #.
        if (title.equals("ZZ")) {
            title = "#";
        }

        titleTxt.setText(title);

        // 根据首字母判断
        if (position == 0) {
            indexPanel.setVisibility(View.VISIBLE);
        } else if (title.equals("ZZ".equals(contacts.get(position - 1).getLetter()) ? "#" : contacts.get(position - 1).getLetter())) {
            indexPanel.setVisibility(View.GONE);
        } else {
            indexPanel.setVisibility(View.VISIBLE);
        }
        letterByPhone.put(contact.getTelephone(), title);

        // 判断默认选中的对象
        Map<String, GroupMemberRestult> memberRestults;
        // isShowGroup decides which map holds the current members. Only its keys are compared with
        // the contact's uuid.
        if (App_Pro.isShowGroup) {
            memberRestults = App_Pro.groupMemberMap;
        } else {
            memberRestults = App_Pro.groupMemberCache;
        }
        // Every entry is scanned. A key equal to the contact's uuid ticks the box; no match leaves
        // it cleared.
        for (Map.Entry<String, GroupMemberRestult> entry : memberRestults.entrySet()) {
            if (entry.getKey().equals(contact.getUuid())) {
                checkBox.setChecked(true);
            }
        }

        imagePic.setTag(R.id.person_contact_icon, contact);
        if (TextUtils.isEmpty(contact.getAvatar())) {
            // Clearing cancels any Glide request still bound to this reused view, so it cannot
            // overwrite the placeholder set next.
            Glide.clear(imagePic);
            imagePic.setImageResource(R.drawable.pro_img_contact_pic_per);
            ProApiClient.loadUserAvatar(contact.getUuid(), new Action1() {
                @Override
                public void call(Object o) {
                    Useravatar avatar = (Useravatar)o;
                    contact.setAvatar(avatar.getAvatar());
                    // Drawing is skipped when the view was rebound to another contact before the
                    // fetch returned; the URL stays saved on this contact.
                    if (imagePic.getTag(R.id.person_contact_icon) != contact) {
                        return;
                    }
                    Glide.with(context).load(contact.getAvatar()).transform(new GlideCircleTransform(context))
                            .placeholder(R.drawable.pro_img_contact_pic_per).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imagePic);
                }
            });
        } else {
            Glide.with(context).load(contact.getAvatar()).transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.pro_img_contact_pic_per).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imagePic);
        }

        holder.setText(R.id.person_contact_txt, contact.getName());

        return holder.getView();
    }

    @Override
    public void onClick(View v) {

    }
}
