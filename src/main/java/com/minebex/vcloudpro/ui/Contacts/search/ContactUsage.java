/*
 * Counts how often each contact uuid is used and returns the most-used contacts. A single instance
 * loads its counts from AppPrefs key "pkey_contactcount" when first created. recordUsage changes
 * only the in-memory map and notifies listeners; counts reach storage only through save() or
 * clear(). getTopContacts sorts the counts from highest to lowest and resolves each uuid through
 * UserContactService.
 */
package com.minebex.vcloudpro.ui.Contacts.search;

import android.text.TextUtils;

import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.lormeza.base.db.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUsage {
    private static ContactUsage instance;
    // uuid -》 数量
    private ContactCountMap countMap = null;

    private List<UsageListener> listeners;

    private  ContactUsage() {
        countMap = (ContactCountMap)AppPrefs.getObject("pkey_contactcount", ContactCountMap.class);
        // With nothing stored, counting starts from an empty map.
        if (countMap == null) {
            countMap = new ContactCountMap();
            countMap.count = new HashMap<String, Integer>();
        }
        listeners = new ArrayList<UsageListener>();
    }

    /**
     * synchronized so two threads calling at once cannot each build an instance.
     */
    public synchronized static ContactUsage getInstance() {
        if (instance == null) {
            instance = new ContactUsage();
        }
        return  instance;
    }

    /**
     * Orders entries from highest count to lowest, for example {a:3, b:5} becomes b, a.
     * Collections.sort is stable, so ties keep the HashMap's iteration order.
     */
    private static class UsageComparator implements Comparator {
        public int compareEntries(Map.Entry<String, Integer> d1, Map.Entry<String, Integer> d2) {
            // 逆向
            return d2.getValue() - d1.getValue();
        }
        public int compare(Object o1, Object o2) {
            return compareEntries((Map.Entry<String, Integer>)o1, (Map.Entry<String, Integer>)o2);
        }
    }

    public interface UsageListener {
        void onUsageRecorded();
    }

    public ArrayList<Usercontact> getTopContacts(int nr) {
        ArrayList<Usercontact> list = new ArrayList<Usercontact>();
        if (countMap != null && countMap.count != null) {
            ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(countMap.count.entrySet());
            Collections.sort(entries, new UsageComparator());

            // 遍历
            int max = Math.min(entries.size(), nr);
            for (int i = 0; i < max; i++){
                String uuid = entries.get(i).getKey();
                if (!TextUtils.isEmpty(uuid) && !uuid.equals("null")) {
                    // 查询联系人
                    Usercontact usercontact = new UserContactService().getByUuid(uuid);
                    if (usercontact != null) {
                        // Each returned contact is marked with type 1 before being added.
                        usercontact.setType(1);
                        list.add(usercontact);
                    }
                }
            }
        }

        return list;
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
            // Listeners are notified from a copy, so a listener may add or remove listeners during
            // its callback without breaking the loop.
            List<UsageListener> ones = new ArrayList<UsageListener>();
            ones.addAll(listeners);

            for (UsageListener l : ones) {
                l.onUsageRecorded();
            }
        }
    }


    // 清理
    public void clear() {
        countMap.count.clear();
        save();
    }


    // 保存
    public void save() {
        AppPrefs.putObject("pkey_contactcount", countMap);
    }
}
