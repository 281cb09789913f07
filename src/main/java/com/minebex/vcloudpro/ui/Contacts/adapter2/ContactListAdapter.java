/*
 * Backs the contact search list. With no filter it shows up to 10 most-used contacts; with a
 * filter it shows database search results for the typed text. Loads and searches run on one
 * background executor. Each result is posted to the handler, which swaps the shown list, calls
 * notifyDataSetChanged and tells the LetterChangeListener. scheduleFilter and onContactsChanged
 * wait 200 ms, so quick repeated calls collapse into one run. getCount, getContact and getView all
 * choose between the two lists by whether filter is empty.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.ui.Contacts.PerContactSearchAct;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.minebex.vcloudpro.view.ListItemHolder;
import com.minebex.vcloudpro.view.slidecontact.LetterChangeListener;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

public class ContactListAdapter extends BaseAdapter implements PerContactUsage.PerContactUsageListener {

    /**
     * Codes 1 and 3 are delayed triggers posted from the UI side; codes 2 and 4 carry results
     * posted back from the executor.
     */
    private static final int MSG_REFRESH_CONTACTS = 1;
    private static final int MSG_SHOW_SEARCH_RESULTS = 2;
    private static final int MSG_LOAD_CONTACTS = 3;
    private static final int MSG_LOAD_CONTACTS_COMPLETE = 4;

    /**
     * A single thread runs searches and top-list loads one at a time in submit order, so their
     * result messages reach the handler in that same order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Shown when filter is non-empty; recentContacts is shown when it is empty.
     */
    private List<Usercontact> filteredContacts = new ArrayList<>();
    private List<Usercontact> recentContacts = new ArrayList<>();
    private Context context;
    private LetterChangeListener listener;
    /**
     * Set only when a search result arrives, not when one is scheduled, so the old list stays
     * visible until the new one replaces it together with its filter.
     */
    private String filter;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so list
     * swaps and notifyDataSetChanged happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_CONTACTS:
                    String text = (String) msg.obj;
                    filterContacts(text);
                    break;
                case MSG_SHOW_SEARCH_RESULTS:
                    Bundle bundle = msg.getData();
                    // 刷新到UI
                    filteredContacts = (List<Usercontact>) msg.obj;
                    filter = bundle.getString("input");
                    notifyDataSetChanged();
                    if (listener != null) {
                        // An empty input comes back as an empty list with filter "", which makes
                        // getCount switch back to recentContacts.
                        listener.onLetterChanged(filter);
                    }
                    break;
                case MSG_LOAD_CONTACTS:
                    loadRecentContacts();
                    break;
                case MSG_LOAD_CONTACTS_COMPLETE:
                    // Clearing and refilling keeps the same list object. The contents come from
                    // topContacts, which the worker set before posting this message.
                    recentContacts.clear();
                    recentContacts.addAll(topContacts);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // An empty string tells the listener the recent-contacts view is showing.
                        listener.onLetterChanged("");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Written on the worker thread; each result message carries the list of its own search.
     */
    List<Usercontact> searchResults;
    /**
     * Written on the executor thread in loadRecentContacts and read by the handler only after
     * MSG_LOAD_CONTACTS_COMPLETE arrives.
     */
    ArrayList<Usercontact> topContacts;

    public ContactListAdapter(Context context, LetterChangeListener listener) {
        this.context = context;
        this.listener = listener;

        // Until the first load completes, filter is null and recentContacts is empty, so getCount
        // returns 0.
        loadRecentContacts();
    }

    private void loadRecentContacts() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The contacts with the highest usage counts, at most 10, come from
                // PerContactUsage.
                topContacts = PerContactUsage.getInstance().getTopContacts(10);

                // 加载完成
                Bundle bundle = new Bundle();
                Message msg = handler.obtainMessage(MSG_LOAD_CONTACTS_COMPLETE);
                msg.obj = bundle;
                handler.sendMessage(msg);
            }
        });
    }

    private void filterContacts(final String input) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    // Null or empty input skips the database. For example, clearing the search box
                    // sends an empty list, which switches the view back to recent contacts.
                    if (!TextUtils.isEmpty(input)) {
                        UserContactService service = new UserContactService();
                        searchResults = service.searchContacts(input);
                    } else {
                        searchResults = new ArrayList<>();
                    }
                    // 显示结果
                    Bundle bundle = new Bundle();
                    bundle.putString("input", input);

                    Message msg = handler.obtainMessage(MSG_SHOW_SEARCH_RESULTS);
                    msg.obj = searchResults;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception ex) {
                    // On failure no message is sent, so the previous list and filter stay on
                    // screen.
                    Logger.fileLog("contactlog.txt", "MainContactAdapter refreshData Exception: " + Logger.stackTraceOf(ex));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }


    public Usercontact getContact(int pos) {
        // pos must be below getCount for the current filter, because both calls index the list
        // directly.
        return TextUtils.isEmpty(filter) ? recentContacts.get(pos) : filteredContacts.get(pos);
    }

    public void scheduleFilter(String text) {
        // Removing any pending message first debounces typing. Entering "a", "ab", "abc" less than
        // 200 ms apart triggers a single search for "abc".
        handler.removeMessages(MSG_REFRESH_CONTACTS);
        Message msg = handler.obtainMessage(MSG_REFRESH_CONTACTS, text);
        handler.sendMessageDelayed(msg, 200);
    }

    @Override
    public void onContactsChanged() {
        // Usage changes are debounced the same way: a burst of recordUsage calls leads to one
        // reload, 200 ms after the last one.
        handler.removeMessages(MSG_LOAD_CONTACTS);
        handler.sendEmptyMessageDelayed(MSG_LOAD_CONTACTS, 200);
    }

    @Override
    public int getCount() {
        return TextUtils.isEmpty(filter) ? recentContacts.size() : filteredContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a contact when the list is swapped.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_contact, null);
            holder = new ListItemHolder();
            holder.nameText = convertView.findViewById(R.id.letter);
            holder.contentLayout = convertView.findViewById(R.id.letterdiv);
            holder.iconImage = convertView.findViewById(R.id.avatar);
            holder.timeText = convertView.findViewById(R.id.name);
            holder.detailText = convertView.findViewById(R.id.tel);
            holder.arrowImage = convertView.findViewById(R.id.online);
            holder.itemView = convertView.findViewById(R.id.content);
            holder.checkBox = convertView.findViewById(R.id.cb_select);
            // context must be a PerContactSearchAct or this cast throws. The checkbox visibility
            // is set once, at inflation, because recycled views keep it.
            if (((PerContactSearchAct) context).isPick) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        // Resetting to the default picture stops a recycled row from briefly showing the previous
        // contact's avatar.
        holder.iconImage.setImageResource(R.drawable.pro_img_contact_pic_per);
        final Usercontact contact = getContact(position);
        // The tag records which contact this image view currently shows, so the asynchronous
        // avatar callback can tell whether the row was reused.
        holder.iconImage.setTag(R.id.avatar, contact);
        final ListItemHolder capturedHolder = holder;
        if (contact != null) {
            if (TextUtils.isEmpty(contact.getAvatar())) {
                // With no stored avatar it is fetched and saved on the contact, so later bindings
                // of the same object take the direct Glide branch.
                ProApiClient.loadUserAvatar(contact.getUuid(), new Action1() {
                    @Override
                    public void call(Object result) {
                        Useravatar ua = (Useravatar) result;
                        contact.setAvatar(ua.getAvatar());
                        // If the row has been rebound to another contact while the fetch ran, the
                        // image is dropped. The fetched URL is still kept on the contact.
                        if (capturedHolder.iconImage.getTag(R.id.avatar) != contact) {
                            return;
                        }
                        Glide.with(App_Pro.getInstance()).load(contact.getAvatar()).transform(new GlideCircleTransform(App_Pro.getInstance())).placeholder(R.drawable.pro_img_contact_pic_per).into(capturedHolder.iconImage);
                        Logger.debug("---net-----" + contact.getAvatar());
                    }
                });
            } else {
                Glide.with(App_Pro.getInstance()).load(contact.getAvatar()).transform(new GlideCircleTransform(App_Pro.getInstance())).placeholder(R.drawable.pro_img_contact_pic_per).into(holder.iconImage);
                Logger.debug("---local-----");
            }
            holder.timeText.setText(contact.getName());
            holder.detailText.setText(contact.getTelephone());

            // App_Pro.isShowGroup picks which member map decides the checkbox. The box is
            // unchecked first, then checked when a key equals the contact's uuid, so recycled rows
            // do not keep an old tick.
            Map<String, GroupMemberRestult> map = App_Pro.isShowGroup ? App_Pro.groupMemberMap : App_Pro.groupMemberCache;
            holder.checkBox.setChecked(false);
            for (Map.Entry<String, GroupMemberRestult> entry : map.entrySet()) {
                if (entry.getKey().equals(contact.getUuid())) {
                    holder.checkBox.setChecked(true);
                }

            }
            if (TextUtils.isEmpty(filter)) {
                // Only the first row of the recent list shows the section header; every other row,
                // and every search row, hides it.
                if (position == 0) {
                    holder.nameText.setText("常用联系人");
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.nameText.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);

                // 高亮名字中匹配的部分
                ContactUtils.highlightContactMatch(holder, contact, filter, false);
            }
        }

        return convertView;
    }
}
