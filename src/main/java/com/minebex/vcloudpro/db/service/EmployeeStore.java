/*
 * Mirrors the contact sync into the local employee table and serves employee searches and lookups.
 * notifyResult first converts each synced ContactResult into an Employee with pinyin fields, or
 * deletes the entry when it is flagged as removed. It then writes the batch in one transaction,
 * posts an RxBus event, records the sync time as an Updatetime row and emits the server update
 * time. An employee is keyed locally by Uidhash, a hash of parentid plus id, so one person listed
 * under several departments yields one row per department. deleteById and findByUid look rows up
 * by that hash. Except searchEmployees, which takes an enterprise id argument, methods read
 * getEnterpriseId() on App_Pro at call time.
 */
package com.minebex.vcloudpro.db.service;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.EmployeeDao;
import com.minebex.vcloudpro.db.dao.Updatetime;
import com.minebex.vcloudpro.pojo.ContactHeaderResult;
import com.minebex.vcloudpro.pojo.ContactResult;
import com.lormeza.base.pinyin.PinYinResult;
import com.lormeza.base.pinyin.PinyinConverter;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class EmployeeStore extends BaseDbService {

    public EmployeeStore() {
        dao = DaoProvider.getEmployeeDao();
    }

    /**
     * Ignores callback and runs no query: an Employee value is upserted synchronously, and any
     * other value is ignored.
     */
    @Override
    protected <T> void queryAsync(T value, Action1 callback) {
        if (value instanceof Employee) {
            dao.insertOrReplace(value);
        }
    }

    @Override
    public <T> void notifyResult(final T value, final Subscriber subscriber) {
        final ContactHeaderResult valueNew = (ContactHeaderResult) value;
        final List<ContactResult> companyMailing = valueNew.companyMailing;
        if (companyMailing != null && companyMailing.size() != 0) {//需要插入的子节点不为空
            // Uses RxUtils' single-thread helper rather than the computation one used elsewhere
            // here. Inside call, the parameter named subscriber shadows the outer one and is the
            // inner subscriber.
            RxUtils.subscribeSingleThreadObserveMain(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    Iterator<ContactResult> iterator = companyMailing.iterator();
                    List<Employee> employees = new ArrayList<>();
                    while (iterator.hasNext()) {
                        ContactResult employee = iterator.next();
                        // isDelete "1" deletes the row whose Uidhash is hash(parentid + id) in the
                        // current enterprise. The insert branch builds the same string, e.g.
                        // parentid "10" and id "7" both give hash("107").
                        if (employee.isDelete.equals("1")) {
                            deleteById(DateFormatUtils.hash(employee.parentid + employee.id));
                        } else {
                            Employee entity = new Employee();
                            entity.setEnterpriseid(((App_Pro) App_Pro.getInstance()).getEnterpriseId());
                            entity.setUid(employee.id);
                            // Uidhash is the key for deleteById and findByUid; Uid alone repeats
                            // across departments.
                            entity.setUidhash(DateFormatUtils.hash(employee.parentid + employee.id));
                            entity.setName(employee.name);
                            entity.setRemark(employee.remark);
                            entity.setDeptid(employee.parentid);
                            entity.setCophone(employee.telephone);
                            entity.setSort(employee.dSort);
                            // The pinyin forms of the name fill the Fullspell and Firstspell
                            // columns that searchEmployees matches against.
                            PinYinResult pinYinResult = PinyinConverter
                                    .toPinyinResult(employee.name);
                            applyPinyin(entity, pinYinResult);

                            employees.add(entity);
                        }
                    }
                    // One transaction for the batch; rows whose key is already stored are
                    // replaced.
                    dao.insertOrReplaceInTx(employees);
                    //同步成功,通知更新
                    RxBus.getInstance().post(344865);
                    //保存区别时间
                    Updatetime updatetime = new Updatetime();
                    // The stored time is parsed from the same header string that is emitted below.
                    UpdateTimeService updateTimeService = new UpdateTimeService();
                    updatetime.setUid(((App_Pro) App_Pro.getInstance()).getEnterpriseId());//保存当前企业id
                    updatetime.setUpdatetime(DateFormatUtils.parseTime(valueNew.updateTime));
                    updatetime.setType(1);//表明保存员工的更新时间
                    long l = updateTimeService.insertEntity(updatetime);
                    if (l > 0) {
                    }
                    // Emits the header's updateTime whether or not the Updatetime insert returned
                    // a positive row id.
                    subscriber.onNext(valueNew.updateTime);
                    subscriber.onCompleted();
                }
            }, subscriber);
        } else {
            // Empty or null list: completes with no value, no RxBus event and no Updatetime row.
            subscriber.onCompleted();
        }
    }

    /**
     * A row matches when it is in the given enterprise and keyword appears anywhere in its phone,
     * full spelling, first spelling or name. keyword goes between % signs as is, so any % or _
     * inside it act as LIKE wildcards. No matches emit null rather than an empty list.
     */
    public void searchEmployees(final String enterpriseId, final String keyword, final Subscriber subscriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {
            // results reach the caller's subscriber on the main thread
            @Override
            public void call(Subscriber<? super Object> innerSubscriber) {
                List<Employee> objects = dao.queryBuilder()
                        .where(EmployeeDao.Properties.Enterpriseid.eq(enterpriseId))
                        .whereOr(EmployeeDao.Properties.Cophone.like("%" + keyword + "%"),
                                EmployeeDao.Properties.Fullspell.like("%" + keyword + "%"),
                                EmployeeDao.Properties.Firstspell.like("%" + keyword + "%"),
                                EmployeeDao.Properties.Name.like("%" + keyword + "%"))
                        .list();
                if (objects != null && objects.size() != 0) {
                    innerSubscriber.onNext(objects);
                } else {
                    innerSubscriber.onNext(null);
                }
                innerSubscriber.onCompleted();
            }
        }, subscriber);
    }

    /**
     * Copies the eight spelling, index and map fields from the converter result onto the entity.
     */
    private void applyPinyin(Employee entity, PinYinResult pinYinResult) {
        entity.setFirstspell(pinYinResult.firstspell);
        entity.setFirstspellindex(pinYinResult.firstspellindex);
        entity.setFullspell(pinYinResult.fullspell);
        entity.setFullspellindex(pinYinResult.fullspellindex);

        entity.setFirstmap(pinYinResult.firstmap);
        entity.setFirstmapindex(pinYinResult.firstmapindex);
        entity.setFullmap(pinYinResult.fullmap);
        entity.setFullmapindex(pinYinResult.fullmapindex);
    }

    @Override
    public void notifyByKey(final String key, final Subscriber subscriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {
            // results reach the caller's subscriber on the main thread
            @Override
            public void call(Subscriber<? super Object> innerSubscriber) {
                // Matches the department (Deptid) and the current enterprise from
                // getEnterpriseId(). An empty result is sent as null.
                List<Employee> list = dao.queryBuilder()
                        .where(EmployeeDao.Properties.Deptid.eq(key), EmployeeDao.Properties.Enterpriseid.eq(((App_Pro) App_Pro
                                .getInstance()).getEnterpriseId())).list();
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
     * key is a Uidhash. Removes at most one matching row in the current enterprise and does
     * nothing when none is found.
     */
    @Override
    protected void deleteById(String key) {
        Employee unique = (Employee) dao.queryBuilder().where(EmployeeDao.Properties.Uidhash.eq
                (key), EmployeeDao.Properties.Enterpriseid.eq(((App_Pro) App_Pro.getInstance())
                .getEnterpriseId())).limit(1).unique();
        if (unique != null) {
            dao.delete(unique);
        }
    }

    /**
     * The rows (one per department) of the user whose account id is departementId, in the current
     * enterprise.
     */
    public List<Employee> listEmployeesOf(String departementId) {
        Logger.d("currentCompanyid" + ((App_Pro) App_Pro
                .getInstance()).getEnterpriseId());
        // Returns an empty list, not null, when nothing matches.
        return dao.queryBuilder()
                .where(EmployeeDao.Properties.Uid.eq(departementId), EmployeeDao.Properties.Enterpriseid.eq(((App_Pro)
                        App_Pro
                                .getInstance()).getEnterpriseId()))
                .list();

    }

    /**
     * Returns null when no row in the current enterprise has this hash.
     */
    public Employee findByUid(String uid) {
        Logger.d("currentCompanyid" + ((App_Pro) App_Pro
                .getInstance()).getEnterpriseId());
        // uid is the Uidhash callers hold. Scoped to the current enterprise; limit(1) keeps
        // unique() from throwing on duplicates.
        Employee unique = (Employee) dao.queryBuilder().where(EmployeeDao.Properties.Uidhash.eq
                (uid), EmployeeDao.Properties.Enterpriseid.eq(((App_Pro) App_Pro.getInstance()).getEnterpriseId())).limit(1).unique();

        return unique;
    }

}
