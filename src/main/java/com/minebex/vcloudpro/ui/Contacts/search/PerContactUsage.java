/*
 * Same usage counter as ContactUsage, but for personal contacts. It keeps its counts under its own
 * AppPrefs key, "spkey_contactcount_per", and notifies through
 * PerContactUsageListener.onContactsChanged. recordUsage only updates memory and notifies; save()
 * or clear() writes to AppPrefs. ContactListAdapter reads the top 10 through getTopContacts and
 * implements the listener.
 */
package com.minebex.vcloudpro.ui.Contacts.search;

import android.util.Log;

import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.google.gson.Gson;
import com.lormeza.base.db.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerContactUsage {
    private static PerContactUsage instance;
    // uuid -》 数量
    private ContactCountMap countMap = null;
    private List<PerContactUsageListener> listeners;
    private PerContactUsage() {
        countMap = (ContactCountMap)AppPrefs.getObject("spkey_contactcount_per", ContactCountMap.class);
        if (countMap == null) {
            countMap = new ContactCountMap();
            countMap.count = new HashMap<String, Integer>();
        }
        listeners = new ArrayList<PerContactUsageListener>();
    }

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot build
     * two.
     */
    public synchronized static PerContactUsage getInstance() {
        if (instance == null) {
            instance = new PerContactUsage();
        }
        return  instance;
    }

    /**
     * Sorts from highest count to lowest; equal counts keep the map's iteration order, because
     * Collections.sort is stable.
     */
    private static class PerContactUsageComparator implements Comparator {
        public int compareEntries(Map.Entry<String, Integer> d1, Map.Entry<String, Integer> d2) {
            // 逆向
            return d2.getValue() - d1.getValue();
        }
        public int compare(Object o1, Object o2) {
            return compareEntries((Map.Entry<String, Integer>)o1, (Map.Entry<String, Integer>)o2);
        }
    }

    public interface PerContactUsageListener {
        void onContactsChanged();
    }

    public ArrayList<Usercontact> getTopContacts( int nr) {
        ArrayList<Usercontact> list = new ArrayList<Usercontact>();
        if (countMap != null && countMap.count != null) {
            ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(countMap.count.entrySet());
            Collections.sort(entries, new PerContactUsageComparator());

            // 遍历
            int max = Math.min(entries.size(), nr);
            for (int i = 0; i < max; i++){
                String uuid = entries.get(i).getKey();

                // 查询联系人
                list.add(new UserContactService().getByUuid(uuid));
            }
        }
        Log.e("getUpperPerContacts: ", new Gson().toJson(list));
        return list;
    }

    /**
     * Registered listeners are called on every recordUsage; ContactListAdapter responds by
     * scheduling a reload of its recent list.
     */
    public void addListener(PerContactUsageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PerContactUsageListener listener) {
        listeners.remove(listener);
    }

    public void recordUsage(String uuid) {
        // 记录下
        Integer c = countMap.count.get(uuid);
        if(c == null) {
            countMap.count.put(uuid, 1);
        } else {
            countMap.count.put(uuid, c.intValue() + 1);
        }

        if (listeners != null && listeners.size() > 0) {
            // Copying the list lets a listener remove itself inside onContactsChanged without
            // breaking the iteration.
            List<PerContactUsageListener> ones = new ArrayList<PerContactUsageListener>();
            ones.addAll(listeners);

            for (PerContactUsageListener l : ones) {
                l.onContactsChanged();
            }
        }
    }


    // 清理
    public void clear() {
        // Clearing also saves at once, so the empty map replaces the stored counts.
        countMap.count.clear();
        save();
    }


    // 保存
    public void save() {
        AppPrefs.putObject("spkey_contactcount_per", countMap);
    }
}
