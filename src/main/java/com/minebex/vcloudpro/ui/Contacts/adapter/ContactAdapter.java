/*
 * Backs a contact list whose rows are a block of recent contacts followed by all contacts.
 * loadContacts fills the full list, either from UserContactService on an IO thread or by taking
 * App_Pro's list, then calls loadRecentContacts, which fetches the top contacts from ContactUsage
 * and sets recentCount. Both results are applied on the main thread and end with
 * notifyDataSetChanged. getContact maps a row position onto the two lists. getView uses it to draw
 * letter headers and to load avatars, fetching a missing avatar URL through ProApiClient.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.minebex.vcloudpro.ui.Contacts.search.ContactUsage;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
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

public class ContactAdapter extends BaseAdapter implements View.OnClickListener,
        PerContactUsage.PerContactUsageListener {
    /**
     * Full contact list. After a forced read this same list object is also published as
     * App_Pro.contactList, so the two names refer to one list.
     */
    private List<Usercontact> contacts = new ArrayList<>();
    private List<Usercontact> selectedContacts = new ArrayList<>();
    /**
     * Telephone mapped to the section letter last drawn for it; getView writes it for non-recent
     * rows.
     */
    private Map<String, String> letterByPhone = new HashMap<>();
    private Context context;

    /**
     * Rows at positions below recentCount come from this list. recentCount is set together with it
     * in the loadRecentContacts callback.
     */
    private List<Usercontact> recentContacts = new ArrayList<>();
    private int recentCount;

    public ContactAdapter(Context context) {
        this.context = context;

        loadContacts(true);
    }

    private void loadContacts(boolean forceToRead) {
        if (forceToRead) {
            final UserContactService userContactService = new UserContactService();
            RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    List<Usercontact> allContacts = userContactService.getAllContacts();
                    subscriber.onNext(allContacts);
                }
            }, new Action1() {
                @Override
                public void call(Object o1) {
                    // Contents are replaced in place rather than by swapping the reference, so
                    // App_Pro.contactList, once it points here, sees the new data too.
                    contacts.clear();
                    contacts.addAll((List<Usercontact>)o1);
                    notifyDataSetChanged();
                    App_Pro app_pro = (App_Pro) App_Pro.getInstance();
                    App_Pro.contactList = contacts;

                    // 组装常用联系人和所有联系人
                    loadRecentContacts();
                }
            });
        } else {
            // Without a forced read the adapter adopts the list returned by App_Pro.getContactList
            // instead of copying it.
            contacts = App_Pro.getContactList();
            // 组装常用联系人和所有联系人
            loadRecentContacts();
        }
    }

    public Usercontact getContact(int position) {
        // Example: with recentCount 3, positions 0 to 2 read recentContacts and position 5 reads
        // contacts.get(2).
        return position < recentCount ? recentContacts.get(position) : contacts.get(position - recentCount);
    }

    @Override
    public void onClick(View v) {

    }

    public void loadRecentContacts() {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The top 5 contacts are taken from ContactUsage off the main thread.
                List<Usercontact> topContacts = ContactUsage.getInstance().getTopContacts(5);
                subscriber.onNext(topContacts);
            }
        }, new Action1() {
            @Override
            public void call(Object o1) {
                List<Usercontact> usercontacts = (List<Usercontact>) o1;
                recentCount = usercontacts.size();
                recentContacts.clear();
                recentContacts.addAll(usercontacts);

                // A forced reload is shown once the contacts arrive and again after the recent
                // list has also come back.
                notifyDataSetChanged();
            }
        });
    }

    public void refresh(boolean forceToRead) {
        loadContacts(forceToRead);
    }

    @Override
    public void onContactsChanged() {

    }

    @Override
    public int getCount() {
        return contacts.size() + recentContacts.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Usercontact contact =  getContact(position);

        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_person_contact);
        TextView titleTxt = (TextView) holder.findView(R.id.contacts_item_zimu);
        LinearLayout indexPanel = (LinearLayout) holder.findView(R.id.contact_index_panel);

        ImageView imagePic = (ImageView) holder.findView(R.id.person_contact_icon);

        String title = null;
        // Rows of type 1 get no letter. Only the one at position 0 shows the fixed section title
        // at size 14; the rest hide the header panel.
        if (contact.getType() != null && contact.getType() == 1) {
            if (position == 0) {
                titleTxt.setText("常用联系人");
                titleTxt.setTextSize(14);
                indexPanel.setVisibility(View.VISIBLE);
            } else {
                indexPanel.setVisibility(View.GONE);
            }
        } else {
            title = contact.getLetter();

            titleTxt.setText(title);
            titleTxt.setTextSize(18);

            // 根据首字母判断
            if (position == recentCount) {
                indexPanel.setVisibility(View.VISIBLE);
            } else if (title.equals(getContact(position - 1).getLetter())) {
                indexPanel.setVisibility(View.GONE);
            } else {
                indexPanel.setVisibility(View.VISIBLE);
            }

            letterByPhone.put(contact.getTelephone(), title);
        }

        // The placeholder is set before any load so that a reused row never shows the previous
        // contact's picture while the new one is fetched.
        imagePic.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_img_contact_pic_per));
        // Tagging the view with its contact lets the async callback tell whether the view has
        // since been rebound.
        imagePic.setTag(R.id.person_contact_icon, contact);
        if (TextUtils.isEmpty(contact.getAvatar())) {
            ProApiClient.loadUserAvatar(contact.getUuid(), new Action1(){

                @Override
                public void call(Object o) {
                    Useravatar avatarObj = (Useravatar) o;
                    // Storing the fetched URL on the contact means the next bind takes the direct
                    // Glide branch with no request.
                    contact.setAvatar(avatarObj.getAvatar());
                    // If the view now shows another contact, the image is not drawn, but the URL
                    // is still kept on this contact.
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
}
