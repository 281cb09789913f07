package com.minebex.vcloudpro.db.service;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.GroupintroDao;
import com.minebex.vcloudpro.pojo.GroupInfo;
import com.minebex.vcloudpro.ui.Contacts.comparator.GroupintroIndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The groups of the logged-in account, one GROUPINTRO row per group id.
 */
public class GroupIntroService extends BaseDbService {

    public GroupIntroService() {
        dao = DaoProvider.getGroupintroDao();
    }

    /**
     * Empties the table (on logout).
     */
    public void clearAllGroups() {
        dao.deleteAll();
    }

    @Override
    public void deleteById(String groupid) {
        Groupintro group = getGroupById(groupid);
        if (group != null) {
            dao.delete(group);
        }
    }

    private Groupintro getGroupById(String groupid) {
        return (Groupintro) dao.queryBuilder().where(GroupintroDao.Properties.groupidProperty.eq(groupid))
                .limit(1).unique();
    }

    /**
     * Returns null when no group has this IM id.
     */
    public Groupintro getGroupByGroupImId(String groupImId) {
        return (Groupintro) dao.queryBuilder().where(GroupintroDao.Properties.groupimidProperty.eq(groupImId))
                .limit(1).unique();
    }

    /**
     * Hands callback the group with this IM id, or null.
     */
    public void loadGroupByGroupImId(final String groupImId, Action1 callback) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(getGroupByGroupImId(groupImId));
            }
        }, callback);
    }

    /**
     * Stores the group, replacing a row with the same group id.
     */
    public void insertGroup(Groupintro group) {
        dao.insertOrReplace(group);
    }

    /**
     * Writes the group over the stored row with the same group id, keeping that row, or adds it.
     */
    public void mergeGroupInfo(Groupintro group) {
        Groupintro old = getGroupById(group.getGroupid());
        if (old != null) {
            group.setId(old.getId());
        }
        dao.insertOrReplace(group);
    }

    /**
     * Stores the server's group list off the main thread and hands callback the stored rows,
     * ordered by index letter.
     */
    public void saveAsync(final List<GroupInfo> groups, Action1 callback) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
                List<Groupintro> list = new ArrayList<Groupintro>();
                for (GroupInfo info : groups) {
                    Groupintro group = new Groupintro();
                    group.setAccountid(accountid);
                    group.setGroupid(info.groupId);
                    group.setGroupname(info.groupName);
                    group.setAvatar(info.groupPic);
                    group.setCreateid(info.createrid);
                    group.setGroupimid(info.groupimid);
                    group.setIndexletter(info.getLetter());
                    group.setIsshared(info.isShare);
                    group.setRemarkname(info.currentRemarkName);
                    group.setIssaved("1".equals(info.isSaved));
                    group.setIsdelete(true);
                    list.add(group);
                }
                dao.insertOrReplaceInTx(list);
                Collections.sort(list, new GroupintroIndexComparator());
                subscriber.onNext(list);
            }
        }, callback);
    }

    /**
     * type 1 sets the group name, 2 my remark name in the group, 3 the avatar.
     */
    public void updateGroupField(String groupid, String value, int type) {
        Groupintro group = getGroupById(groupid);
        if (group == null) {
            return;
        }
        switch (type) {
            case 1:
                group.setGroupname(value);
                break;
            case 2:
                group.setRemarkname(value);
                break;
            case 3:
                group.setAvatar(value);
                break;
        }
        dao.update(group);
    }

    /**
     * Returns the updated group, or null when it is not stored.
     */
    public Groupintro updateSavedState(String groupid, boolean saved) {
        Groupintro group = getGroupById(groupid);
        if (group != null) {
            group.setIssaved(saved);
            dao.update(group);
        }
        return group;
    }
}
