/*
 * Keeps the local member lists of groups: lookups by group and member, bulk writes, replacement of
 * a group's whole membership, remark edits and removals. replaceMembers builds rows from
 * GroupMember pojos, with a Memberhash of groupId plus memberid. The lists that replaceMembers
 * emits and listByGroup returns are sorted with GroupmemberCreatorComparator. replaceMembers and
 * updateRemarkName run their database work inside RxUtils bodies. The other methods run on the
 * caller's thread.
 */
package com.minebex.vcloudpro.db.service;

import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.dao.GroupmemberDao;
import com.minebex.vcloudpro.pojo.GroupMember;
import com.minebex.vcloudpro.ui.Contacts.comparator.GroupmemberCreatorComparator;
import com.lormeza.base.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class GroupMemberStore extends BaseDbService {

    public GroupMemberStore() {
        dao = DaoProvider.getGroupmemberDao();
    }

    /**
     * The two where calls are combined with AND, so both groupid and memberid must match; returns
     * null when no row does.
     */
    public Groupmember findMember(String groupid, String memberId) {
        Groupmember groupmember = (Groupmember) dao.queryBuilder()
                .where(GroupmemberDao.Properties.groupidProperty.eq(groupid))
                .where(GroupmemberDao.Properties.memberidProperty.eq(memberId))
                .limit(1).unique();
        return groupmember;
    }

    /**
     * entity is a List of Groupmember, written in one transaction. Any exception from the write is
     * dropped, so callers cannot tell whether rows were stored.
     */
    public <T> void insertMembers(T entity) {
        try {
            dao.insertOrReplaceInTx((Iterable) entity);
        } catch (Exception e) {
        }
    }

    /**
     * value must be a List of GroupMember; it is cast only inside the async body, after the old
     * rows are already deleted. The callback receives the new rows sorted by
     * GroupmemberCreatorComparator.
     */
    public <T> void replaceMembers(String groupId, final T value, final Action1 callback) {
        // Old rows are selected by groupId. Old rows are deleted synchronously before the async
        // insert, so until then the group reads as empty.
        List<Groupmember> list = dao.queryBuilder().where(GroupmemberDao.Properties.groupidProperty.eq(groupId)).build().list();
        dao.deleteInTx(list);
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                List<GroupMember> list = (List<GroupMember>) value;
                List<Groupmember> groupmembers = new ArrayList<Groupmember>();
                Groupmember groupmember = null;
                for (GroupMember groupMember : list) {
                    groupmember = new Groupmember();
                    groupmember.setGroupid(groupMember.groupId);
                    groupmember.setRemarkName(groupMember.remarkName);
                    groupmember.setMemberid(groupMember.memberid);
                    groupmember.setCreaterFlag(groupMember.createrFlag);
                    // Memberhash is hash(groupId + memberid) taken from each item, not from the
                    // groupId argument.
                    groupmember.setMemberhash(DateFormatUtils.hash(groupMember.groupId
                            + groupMember.memberid));
                    groupmembers.add(groupmember);
                }
                dao.insertOrReplaceInTx(groupmembers);

                // The sort runs after the write, so it affects only the emitted list.
                Collections.sort(groupmembers, new GroupmemberCreatorComparator());
                subscriber.onNext(groupmembers);
            }
        }, callback);


    }

    /**
     * The empty callback means the caller gets no result and cannot observe when the update
     * finishes.
     */
    public void updateRemarkName(final String groupId, final String remark, final String memberId) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Groupmember member = findMember(groupId, memberId);
                member.setRemarkName(remark);
                dao.update(member);
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        });

    }

    /**
     * Deletes the given rows in one transaction.
     */
    public void removeMembers(List<Groupmember> members) {
        dao.deleteInTx(members);
    }

    /**
     * Unlike listByGroupId and queryByGroup, this returns the rows sorted by
     * GroupmemberCreatorComparator.
     */
    public List<Groupmember> listByGroup(String groupId) {
        List<Groupmember> groupmembers = dao.queryBuilder().where(GroupmemberDao.Properties.groupidProperty.eq(groupId)).list();
        Collections.sort(groupmembers, new GroupmemberCreatorComparator());
        return groupmembers;
    }


    /**
     * Upserts a single Groupmember; a row with the same key is replaced.
     */
    @Override
    public <T> void saveEntity(T entity) {
        dao.insertOrReplace(entity);
    }

    /**
     * Unsorted rows of the group; an empty list when the group has none.
     */
    public List<Groupmember> listByGroupId(String groupid) {
        return dao.queryBuilder().where(GroupmemberDao.Properties.groupidProperty.eq(groupid)).list();
    }

    public List<Groupmember> queryByGroup(String groupId) {
        return dao.queryBuilder().where(GroupmemberDao.Properties.groupidProperty.eq(groupId)).build().list();
    }

    /**
     * Deletes every stored member of the group in one transaction, the same step replaceMembers
     * takes before writing new rows.
     */
    public void removeByGroup(String group) {
        List<Groupmember> groupmemberList = dao.queryBuilder().where(GroupmemberDao.Properties.groupidProperty.eq(group)).build().list();
        dao.deleteInTx(groupmemberList);
    }
}
