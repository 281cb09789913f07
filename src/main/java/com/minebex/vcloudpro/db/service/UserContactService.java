package com.minebex.vcloudpro.db.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.vcloudpro.ContactConstants;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.dao.UsercontactDao;
import com.minebex.vcloudpro.pojo.PersonMobile;
import com.minebex.vcloudpro.ui.Contacts.comparator.UsercontactLetterComparator;
import com.lormeza.base.pinyin.PinYinResult;
import com.lormeza.base.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The personal contacts: phone-book entries matched with registered accounts (isfriends true),
 * plus accounts looked up from chats (isfriends false). uuid is the server account id; the
 * "uid" that getByUid and loadByUid take is that account id too (callers pass account ids).
 */
public class UserContactService extends BaseDbService {

    public UserContactService() {
        dao = DaoProvider.getUsercontactDao();
    }

    public void applyPinyinResult(Usercontact contact, PinYinResult result) {
        contact.setFirstspell(result.firstspell);
        contact.setFirstspellindex(result.firstspellindex);
        contact.setFullspell(result.fullspell);
        contact.setFullspellindex(result.fullspellindex);
        contact.setFirstmap(result.firstmap);
        contact.setFirstmapindex(result.firstmapindex);
        contact.setFullmap(result.fullmap);
        contact.setFullmapindex(result.fullmapindex);
    }

    /**
     * The registered phone-book contacts, ordered by index letter.
     */
    public List<Usercontact> getAllContacts() {
        List<Usercontact> list = dao.queryBuilder().where(UsercontactDao.Properties.Isfriends.eq(true)).list();
        Collections.sort(list, new UsercontactLetterComparator());
        return list;
    }

    /**
     * uid is the server account id. Returns null when no contact has it.
     */
    public Usercontact getByUid(String uid) {
        return getByUuid(uid);
    }

    public Usercontact getByUuid(String uuid) {
        return (Usercontact) dao.queryBuilder().where(UsercontactDao.Properties.Uuid.eq(uuid)).limit(1).unique();
    }

    /**
     * Hands callback the contact with account id uid, or null.
     */
    public void loadByUid(final String uid, Action1 callback) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(getByUid(uid));
            }
        }, callback);
    }

    /**
     * Reads the device phone book off the main thread, keeps the entries that have a number in
     * App_Pro.registeredContacts and asks the server which numbers are registered
     * (mobile/mailing/filter). App_Pro takes the reply, matches it against registeredContacts and
     * saves the matches.
     */
    public void loadContactsFromSystem() {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(readSystemContacts());
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                List<Usercontact> contacts = (List<Usercontact>) o;
                App_Pro.registeredContacts = contacts;
                if (contacts.size() == 0) {
                    return;
                }
                List<PersonMobile> mobiles = new ArrayList<PersonMobile>();
                for (Usercontact c : contacts) {
                    PersonMobile cm = new PersonMobile();
                    cm.phone = c.getTelephone();
                    mobiles.add(cm);
                }
                ProApiClient.filterMailing(mobiles, (HttpCallback) App_Pro.getInstance());
            }
        });
    }

    /**
     * Columns 0, 1 and 2 of the phone book are id, name and number. Entries without a number are
     * left out; dashes and spaces are taken out of the number, and an entry without a name is
     * named by its number.
     */
    private List<Usercontact> readSystemContacts() {
        List<Usercontact> contacts = new ArrayList<Usercontact>();
        Cursor cursor = null;
        try {
            cursor = App_Pro.getInstance().getContentResolver().query(ContactConstants.CONTACTS_URI,
                    ContactConstants.CONTACTS_PROJECTION, null, null, "_id");
            while (cursor != null && cursor.moveToNext()) {
                String telephone = cursor.getString(2);
                if (TextUtils.isEmpty(telephone)) {
                    continue;
                }
                Usercontact c = new Usercontact();
                c.setUid(cursor.getString(0));
                c.setName(cursor.getString(1));
                c.setIsfriends(false);
                c.setType(0);
                telephone = telephone.replaceAll("-", "");
                telephone = telephone.replaceAll(" ", "");
                c.setTelephone(telephone);
                if (TextUtils.isEmpty(c.getName())) {
                    c.setName(c.getTelephone());
                }
                contacts.add(c);
            }
        } catch (Exception e) {
            Logger.e("loadContactsFromSystem Exception: " + Logger.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Stores the contacts (one row per account id) off the main thread and hands the list to
     * callback.
     */
    public void saveAsync(final List<Usercontact> contacts, Action1 callback) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                dao.insertOrReplaceInTx(contacts);
                subscriber.onNext(contacts);
            }
        }, callback);
    }

    /**
     * Registered contacts whose name, nickname, number or spelling contains keyword.
     */
    public List<Usercontact> searchContacts(String keyword) {
        String like = "%" + keyword + "%";
        List<Usercontact> list = dao.queryBuilder()
                .where(UsercontactDao.Properties.Isfriends.eq(true))
                .whereOr(UsercontactDao.Properties.Name.like(like),
                        UsercontactDao.Properties.Nickname.like(like),
                        UsercontactDao.Properties.Telephone.like(like),
                        UsercontactDao.Properties.Fullspell.like(like),
                        UsercontactDao.Properties.Firstspell.like(like))
                .list();
        Collections.sort(list, new UsercontactLetterComparator());
        return list;
    }

    /**
     * Sets the nickname of the contact with account id uuid, if there is one.
     */
    public void updateNickname(String nickname, String uuid) {
        Usercontact contact = getByUuid(uuid);
        if (contact != null) {
            contact.setNickname(nickname);
            dao.update(contact);
        }
    }
}
