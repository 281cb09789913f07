/*
 * Backs a contact search list that shows favorite employees when the keyword is empty and employee
 * search results otherwise. Work reaches the handler as numbered messages. setKeyword posts 1
 * after 200 ms, which runs searchContacts; its results come back as 2, with the keyword in a
 * Bundle. onContactsChanged posts 3 after 200 ms, which reruns loadFavorites; its list comes back
 * as 4. The two lists and keyword are changed from these handler messages. getCount and
 * getEmployee pick a list by whether keyword is empty, and after each update the
 * LetterChangeListener gets the keyword, or an empty string for favorites.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.ContactHighlighter;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.CompanyFav;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.service.CompanyFavStore;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.ui.Contacts.ComContactSearchAct;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.minebex.vcloudpro.view.ListItemHolder;
import com.minebex.vcloudpro.view.slidecontact.LetterChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscriber;
import rx.functions.Action1;

public class ContactSearchAdapter extends BaseAdapter implements PerContactUsage.PerContactUsageListener {
    /**
     * Keyword of the results now shown. Empty or null means the favorites list is shown.
     */
    private String keyword;
    private Context context;

    /**
     * A single thread runs favorite loads one after another, so their results reach the handler
     * in the order they were asked for.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<Employee> keywordResults = new ArrayList<>();

    private List<Employee> recentResults = new ArrayList<>();

    /**
     * When true, rows keep the placeholder and no avatar is fetched or loaded.
     */
    private boolean hideAvatars = false;

    private LetterChangeListener slideListener;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Runs the delayed search for the keyword queued by setKeyword.
                    searchContacts((String) msg.obj);

                    break;
                case 2:
                    final Bundle bundle = msg.getData();

                    // The results and the keyword they were searched with are set together, so
                    // getCount and getEmployee never pair one search's list with another keyword.
                    keywordResults = (ArrayList<Employee>) msg.obj;
                    keyword = bundle.getString("input");

                    notifyDataSetChanged();

                    if (slideListener != null) {
                        slideListener.onLetterChanged(keyword);
                    }
                    break;
                case 3:
                    // Debounced reload queued by onContactsChanged.
                    loadFavorites();
                    break;
                case 4:
                    // The favorites list is filled on the executor thread and passed in the message.
                    // Copying it here means the list read by getView only changes on the handler thread.
                    recentResults.clear();
                    recentResults.addAll((List<Employee>) msg.obj);

                    notifyDataSetChanged();

                    if (slideListener != null) {
                        slideListener.onLetterChanged("");
                    }
                    break;
            }
        }
    };

    public ContactSearchAdapter(Context context, LetterChangeListener slideListener) {
        this.context = context;
        this.slideListener = slideListener;

        loadFavorites();
    }

    private void loadFavorites() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Favorite records are read on the executor thread for the enterprise id held by
                // App_Pro.
                List<CompanyFav> companyFavs = new CompanyFavStore(App_Pro.getInstance())
                        .listRecent(((App_Pro) App_Pro.getInstance()).getEnterpriseId(), 5, "1");

                // 根据不同的联系人Id查询对应的联系人信息，组装成查询结果
                EmployeeStore employeeStore = new EmployeeStore();
                // When the store returns null, no message is sent and the favorites already shown
                // stay.
                if (companyFavs != null) {
                    List<Employee> loaded = new ArrayList<>();
                    Iterator<CompanyFav> iterator = companyFavs.iterator();
                    while (iterator.hasNext()) {
                        CompanyMailing contact = new CompanyMailing();
                        Employee employee = employeeStore.findByUid(iterator.next().getUid());
                        // A favorite whose uid finds no employee is skipped, so the list can be
                        // shorter than the favorites read.
                        if (employee != null) {
                            loaded.add(employee);
                        }
                    }

                    Bundle bundle = new Bundle();

                    Message m = handler.obtainMessage(4);
                    m.setData(bundle);
                    m.obj = loaded;
                    // Message 4 hands the list to the handler thread instead of touching
                    // recentResults from here.
                    handler.sendMessage(m);
                }
            }
        });
    }

    private void searchContacts(final String keyword) {
        Log.e("ComContactSearchAdapter", "refreshData: ");
        // An empty keyword starts no search; the favourites are shown again at once.
        if (!TextUtils.isEmpty(keyword)) {
            // The search result is not applied in the subscriber; it is always posted to the
            // handler as message 2.
            new EmployeeStore().searchEmployees(((App_Pro)App_Pro.getInstance()).getEnterpriseId(),
                    keyword, new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    onNext(null);
                }

                @Override
                public void onNext(Object o) {
                    // A null result, or a failed search, becomes an empty list, so message 2 shows zero rows.
                    ArrayList<Employee> results;
                    if (o == null) {
                        Log.e("ComContactSearchAdapter", "onNext: null");
                        results = new ArrayList<>();
                    } else {
                        Log.e("ComContactSearchAdapter", "onNext: ");
                        results = (ArrayList<Employee>)o;
                    }

                    Bundle bundle = new Bundle();
                    // The keyword captured for this search travels with its results, so a late
                    // result is shown with the text it actually matched.
                    bundle.putString("input", keyword);
                    Message m = handler.obtainMessage(2);
                    m.setData(bundle);
                    m.obj = results;
                    handler.sendMessage(m);
                }
            });
        } else {
            // An empty keyword is applied at once, which switches getCount and getEmployee back to
            // the favorites.
            this.keyword = keyword;
            notifyDataSetChanged();
            if (slideListener != null) {
                slideListener.onLetterChanged("");
            }
        }
    }

    public Employee getEmployee(int position) {
        // The position indexes the list chosen by the same empty-keyword test that getCount uses.
        return TextUtils.isEmpty(keyword) ? recentResults.get(position) : keywordResults.get(position);
    }

    public void setKeyword(String keyword) {
        // Removing a pending message 1 before posting means only the last keyword set within 200
        // ms is searched. Typing a, ab and abc quickly runs one search, for abc.
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1, keyword);
        handler.sendMessageDelayed(message, 200);
    }

    public void setHideAvatars(boolean hideAvatars) {
        this.hideAvatars = hideAvatars;
    }

    @Override
    public void onContactsChanged() {
        // Same debounce as setKeyword: several changes within 200 ms cause a single favorites
        // reload.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 200);
    }

    @Override
    public int getCount() {
        return TextUtils.isEmpty(keyword) ? recentResults.size() : keywordResults.size();
    }

    @Override
    public Object getItem(int position) {
        return getEmployee(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItemHolder holder;
        // A new row is inflated only when there is no view to reuse. Its ListItemHolder is stored
        // in the tag and read back on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_contact,
                    null);
            holder = new ListItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.letter);

            holder.contentLayout = convertView.findViewById(R.id.letterdiv);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.avatar);
            holder.timeText = (TextView) convertView.findViewById(R.id.name);
            holder.detailText = (TextView) convertView.findViewById(R.id.tel);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.online);
            holder.itemView = convertView.findViewById(R.id.content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            // The context must be a ComContactSearchAct. Its pickMode decides, at inflate time
            // only, whether the checkbox is shown.
            if (((ComContactSearchAct) context).pickMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        }
        else {
            holder = (ListItemHolder) convertView.getTag();
        }

        final Employee employee = getEmployee(position);
        if (employee != null) {
            // The placeholder and tag are reset on every bind, so a reused row drops the previous
            // picture and the avatar callback can tell whether the row was rebound.
            holder.iconImage.setImageResource( R.drawable.pro_img_contact_pic_per);
            holder.iconImage.setTag(R.id.avatar, employee);
            if (!hideAvatars) {
                if (TextUtils.isEmpty(employee.getAvatar())) {
                    // A URL found in the EaseUserUtils avatar map is copied onto the employee, so
                    // no request is made and later binds take the direct branch.
                    if (EaseUserUtils.getAvatarCash().containsKey(employee.getUid())) {
                        employee.setAvatar((String) EaseUserUtils.getAvatarCash().get(employee.getUid()));
                        Glide.with(App_Pro.getInstance()).load(employee.getAvatar()).transform(new GlideCircleTransform(App_Pro.getInstance()))
                                .placeholder(R.drawable.pro_img_contact_pic_per).into(holder.iconImage);
                    } else {
                        ProApiClient.loadUserAvatar(employee.getUid(), new Action1() {
                            @Override
                            public void call(Object o) {
                                Useravatar avatar = (Useravatar) o;
                                // The URL is saved even if the row now shows someone else; only
                                // the drawing is skipped.
                                employee.setAvatar(avatar.getAvatar());
                                if (holder.iconImage.getTag(R.id.avatar) != employee) {
                                    return;
                                }

                                Glide.with(App_Pro.getInstance()).load(employee.getAvatar()).transform(new GlideCircleTransform(App_Pro.getInstance()))
                                        .placeholder(R.drawable.pro_img_contact_pic_per).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iconImage);
                            }
                        });
                    }
                } else {
                    Glide.with(App_Pro.getInstance()).load(employee.getAvatar()).transform(new GlideCircleTransform(App_Pro.getInstance()))
                            .placeholder(R.drawable.pro_img_contact_pic_per).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iconImage);
                }
            }
            holder.timeText.setText(employee.getName());
            holder.detailText.setText(employee.getCophone());

            // Cleared before the scan because rows are reused. The box is ticked only if the
            // employee's uid is a key of the member map chosen by isShowGroup.
            holder.checkBox.setChecked(false);
            Map<String, GroupMemberRestult> memberRestults;
            if (App_Pro.isShowGroup) {
                memberRestults = App_Pro.groupMemberMap;
            } else {
                memberRestults = App_Pro.groupMemberCache;
            }
            for (Map.Entry<String, GroupMemberRestult> entry : memberRestults.entrySet()) {
                if (entry.getKey().equals(employee.getUid())) {
                    holder.checkBox.setChecked(true);
                }
            }

            // Favorites show the fixed section title above row 0 only. Search results hide all
            // headers and pass the holder, employee and keyword to ContactHighlighter.
            if (TextUtils.isEmpty(keyword)) {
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
                ContactHighlighter.highlightContact(holder, employee, keyword, false);
            }
        }

        return convertView;
    }
}
