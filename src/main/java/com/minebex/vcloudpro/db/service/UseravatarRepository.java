/*
 * Keeps user avatar entries in the Useravatar table and copies every entry it writes or finds into
 * the shared EaseUserUtils avatar cache. Input arrives either as a ResultUser response, whose
 * users supply accountid and pic, or as a bare uid object, which gets a fixed placeholder avatar
 * string. upsertAvatar and queryAsync perform the same single-row write, the second inside an
 * Observable handed to RxUtils. findMissingUids and queryAvatar read by uid, updateAvatarUrl edits
 * a stored row, and insertAvatars writes batches.
 */
package com.minebex.vcloudpro.db.service;

import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.dao.UseravatarDao;
import com.minebex.vcloudpro.pojo.ResultUser;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lormeza.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class UseravatarRepository extends BaseDbService {
    public UseravatarRepository() {
        // dao is inherited from BaseDbService, and every method here depends on it being set in
        // this constructor.
        dao = DaoProvider.getUseravatarDao();
    }

    public Useravatar upsertAvatar(Object result) {
        Useravatar avatar = new Useravatar();
        if (result instanceof ResultUser) {
            // Only the first user of the response is stored; later entries are ignored, and an
            // empty result list throws at get(0).
            ResultUser.User user = ((ResultUser) result).result.get(0);
            avatar.setUid(user.accountid);
            avatar.setAvatar(user.pic);
            Logger.d("insert pic----"+user.pic);
            dao.insertOrReplace(avatar);
        } else {
            // Any other object, including a String uid, supplies the uid through toString() and is
            // paired with the fixed avatar string.
            avatar.setUid(result.toString());
            avatar.setAvatar("2130837873");
            dao.insertOrReplace(avatar);
        }
        // The cache is written after the database with the same uid and avatar, so both hold the
        // same value for this uid.
        EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
        return avatar;
    }
    /**
     * Runs one query per requested uid; uids that have a row are put in the cache, and the rest
     * are returned in request order. Example: requesting [a, b] with only a stored caches a and
     * returns [b]. A uid listed twice is checked twice and can appear twice in the result.
     */
    public List<String> findMissingUids(List<String> requestUids){
        List <String>uids=new ArrayList ();
        for(String uid:requestUids){
            // unique() expects at most one matching row per uid and returns null when none match.
            Useravatar avatar =(Useravatar)dao.queryBuilder().where(UseravatarDao.Properties.uidProperty.eq(uid)).unique();
            if(avatar==null)
                uids.add(uid);
            else {
                EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
                Logger.d("数据库查询已放入缓存:"+avatar.getAvatar());
            }
        }
        return uids;
    }
    @Override
    public <T> void queryAsync(final T result, Action1 subscribe) {
         Observable.OnSubscribe onSubscribe= new Observable.OnSubscribe<Object>() {
             @Override
             public void call(Subscriber<? super Object> subscriber) {
                 Useravatar avatar = new Useravatar();
                 if (result instanceof ResultUser) {
                     ResultUser.User user = ((ResultUser) result).result.get(0);
                     avatar.setUid(user.accountid);
                     avatar.setAvatar(user.pic);
                     dao.insertOrReplace(avatar);
                 } else {
                     avatar.setUid(result.toString());
                     avatar.setAvatar("2130837873");
                     dao.insertOrReplace(avatar);
                 }
                 EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
                 // The stored avatar is handed to the subscriber's onNext, which reaches the
                 // caller's Action1.
                 subscriber.onNext(avatar);
             }
         };
        RxUtils.subscribeIoObserveMain(onSubscribe,subscribe);
    }
    @Override
    public <T> void notifyResult(T result, Subscriber subscriber) {
        super.notifyResult(result, subscriber);
    }

    public void updateAvatarUrl(String uid, String avatarUrl) {
        // Updates the existing row for this uid in place, then refreshes the cache with the new
        // value.
        Useravatar avatar = (Useravatar) dao.queryBuilder().where(UseravatarDao.Properties.uidProperty.eq(uid)).unique();
        avatar.setAvatar(avatarUrl);
        dao.update(avatar);
        EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
    }

    public Useravatar queryAvatar(String uid) {
        Useravatar avatar = (Useravatar) dao.queryBuilder().where(UseravatarDao.Properties.uidProperty.eq(uid)).unique();
        // Only a found row is cached; an unknown uid returns null and leaves the cache untouched.
        if (avatar != null)
            EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
        return avatar;
    }

    /**
     * A ResultUser stores all of its users, and a List is read as uid strings that get the
     * placeholder avatar; each of these batches is written by insertOrReplaceInTx in one
     * transaction. Any other object stores one placeholder row, as upsertAvatar does. In the batch
     * branches, cache entries are added before the transaction runs.
     */
    public void insertAvatars(Object result) {
        if (result instanceof ResultUser) {
            ResultUser userInfoList = (ResultUser) result;
            List<Useravatar> avatarList = new ArrayList<>();
            for (ResultUser.User userInfo : userInfoList.result) {
                Useravatar avatar = new Useravatar();
                avatar.setUid(userInfo.accountid);
                avatar.setAvatar(userInfo.pic);
                avatarList.add(avatar);
                EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
                Logger.d("ResultUser插入数据库已放入缓存:"+avatar.getAvatar());
            }
            dao.insertOrReplaceInTx(avatarList);
        } else if (result instanceof List) {
            // The cast is unchecked, so the elements are first treated as String in the loop
            // below, and a list holding another type fails there.
            List<String> uids = (List<String>) result;
            List<Useravatar> avatarList = new ArrayList<>();
            for (String uid : uids) {
                Useravatar avatar = new Useravatar();
                avatar.setAvatar("2130837873");
                avatar.setUid(uid);
                avatarList.add(avatar);
                EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
                Logger.d("List<String>插入数据库已放入缓存:"+avatar.getAvatar());
            }
            dao.insertOrReplaceInTx(avatarList);
        } else {
            Useravatar avatar = new Useravatar();
            String uid = result.toString();
            avatar.setUid(uid);
            avatar.setAvatar("2130837873");
            dao.insertOrReplace(avatar);
            EaseUserUtils.getAvatarCash().put(avatar.getUid(), avatar.getAvatar());
        }
    }
}
