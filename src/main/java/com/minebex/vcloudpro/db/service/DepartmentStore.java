/*
 * Keeps the local department table in step with contact sync results and answers department
 * lookups. notifyResult turns each synced ContactResult into a Department row or a deletion,
 * writes the rows in one transaction, posts an RxBus event and emits the server's update time.
 * getTableName then reads back the newest stored update time. Writes, getTableName and
 * findRootDepartment take the enterprise id from getEnterpriseId() on App_Pro at call time.
 * Lookups by Deptid or Parentid are not scoped by enterprise. The inherited dao field is set in
 * the constructor, before any method uses it.
 */
package com.minebex.vcloudpro.db.service;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Department;
import com.minebex.vcloudpro.db.dao.DepartmentDao;
import com.minebex.vcloudpro.pojo.ContactHeaderResult;
import com.minebex.vcloudpro.pojo.ContactResult;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DepartmentStore extends BaseDbService {

    public DepartmentStore() {
        // Every query and write in this class goes through this inherited dao.
        dao = DaoProvider.getDepartmentDao();
    }

    /**
     * Despite its name, the value returned is a formatted update time, not a table name.
     */
    @Override
    public String getTableName(){
        // Finds the newest Updatetime among departments whose Enterpriseid is getEnterpriseId().
        // Returns an empty string when there are none, otherwise the formatted time.
        Department unique = (Department) dao.queryBuilder().where(DepartmentDao.Properties.Enterpriseid.eq(((App_Pro) App_Pro
                .getInstance()).getEnterpriseId())).orderDesc(DepartmentDao.Properties.Updatetime).limit(1).unique();
        return unique == null?"":DateFormatUtils.formatTime(unique.getUpdatetime());
    }

    @Override
    public <T> void notifyResult(final T value, final Subscriber supscriber) {
        // value must be a ContactHeaderResult; any other type throws ClassCastException here.
        final ContactHeaderResult valueNew = (ContactHeaderResult) value;
        final List<ContactResult> companyMailing = valueNew.companyMailing;
        if (companyMailing != null && companyMailing.size() != 0) {//需要插入的子节点不为空
            // The body runs through RxUtils, and the inner subscriber's onNext and onCompleted are
            // delivered to supscriber.
            RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    List<Department> list = new ArrayList<Department>();
                    // Already guaranteed by the outer size check.
                    if (companyMailing.size() > 0) {
                        for (ContactResult employee : companyMailing) {
                            Department department = new Department();
                            // isDelete "1" marks a removed department: it is deleted by Deptid and
                            // left out of the batch. Any other value upserts. A null isDelete
                            // throws NullPointerException here.
                            if (employee.isDelete.equals("1")) {
                                deleteByDeptId(employee.id);
                            } else {
                                department.setDeptid(employee.id);
                                department.setEnterpriseid(((App_Pro) App_Pro
                                        .getInstance()).getEnterpriseId());
                                department.setAvatar(employee.avatar);
                                department.setName(employee.name);
                                department.setParentid(employee.parentid);
                                department.setSort(employee.dSort);
                                // Every row in one batch gets the same update time, taken from the
                                // header and not from the item.
                                department.setUpdatetime(DateFormatUtils.parseTime(valueNew
                                        .updateTime));
                                list.add(department);
                            }
                        }
                        // One transaction for the whole batch; a row whose key is already stored
                        // is replaced rather than added again.
                        dao.insertOrReplaceInTx(list);
                    }
                    //同步成功,通知更新
                    RxBus.getInstance().post(344865);
                    // Emits the header's raw updateTime string, then completes.
                    subscriber.onNext(valueNew.updateTime);
                    subscriber.onCompleted();
                }

            }, supscriber);
        } else {
            // With nothing to sync, supscriber completes without any onNext, and no RxBus event is
            // posted.
            supscriber.onCompleted();
            Logger.d("save empty depart--------");
        }
    }

    /**
     * Finds the row through findById and deletes it only if it exists; an unknown id does nothing.
     */
    public void deleteByDeptId(String uid) {
        Department department = findById(uid);
        if (department != null) {
            dao.delete(department);
        }
    }

    /**
     * Returns "" rather than null for an unknown Deptid. limit(1) keeps unique() from throwing
     * when several enterprises share a Deptid.
     */
    public String getNameById(String uid) {
        Department department = (Department) dao.queryBuilder()
                .where(DepartmentDao.Properties.Deptid.eq(uid)).limit(1)
                .unique();
        return department == null ? "" : department.getName();
    }

    /**
     * Same query as getNameById, but returns the row itself or null.
     */
    public Department findById(String uid) {
        Department department = (Department) dao.queryBuilder()
                .where(DepartmentDao.Properties.Deptid.eq(uid)).limit(1)
                .unique();
        return department;
    }


    /**
     * key is a parent Deptid. Emits its direct children from any enterprise, or null when there
     * are none, then completes.
     */
    @Override
    public void notifyByKey(final String key, final Subscriber subscriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {

            // results reach the caller's subscriber through the main-thread observer
            @Override
            public void call(Subscriber<? super Object> innerSubscriber) {
                List<Department> list = dao.queryBuilder()
                        .where(DepartmentDao.Properties.Parentid.eq(key))
                        .list();
                if (list != null && list.size() != 0) {
                    innerSubscriber.onNext(list);
                } else {
                    innerSubscriber.onNext(null);
                }
                innerSubscriber.onCompleted();
            }

        }, subscriber);
    }

    /**
     * The root is the department whose Parentid is "0" in the current enterprise; returns null
     * when none is stored.
     */
    public Department findRootDepartment() {
        Logger.d("当前企业id-----" + ((App_Pro) App_Pro
                .getInstance()).getEnterpriseId());
        return (Department) dao
                .queryBuilder()
                .where(DepartmentDao.Properties.Parentid.eq("0"),
                        DepartmentDao.Properties.Enterpriseid.eq(((App_Pro) App_Pro
                                .getInstance()).getEnterpriseId()))
                .limit(1).unique();
    }

}
