/*
 * Stores the enterprises of the logged-in account, plus a personal entry, and marks one row as
 * current through the iscurrent flag. notifyResult rebuilds the table from a CompanyListResult:
 * the first company becomes current, or the personal entry when there are no companies. It then
 * deletes the old rows, inserts the new ones and emits the row that was current before. loadData
 * finds the current row, loadByKey moves the flag to another enterprise, falling back to the
 * personal entry, and onListResult lists the account's rows. The personal entry uses the account
 * id as its enterprise id, which is how loadData and loadByKey find it.
 */
package com.minebex.vcloudpro.db.service;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.minebex.vcloudpro.db.dao.EnterprisesDao;
import com.minebex.vcloudpro.pojo.CompanyListResult;
import com.minebex.vcloudpro.pojo.CompanyResult;
import com.lormeza.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class EnterprisesStore extends BaseDbService {
    /**
     * Filled by notifyResult and then written in one transaction.
     */
    List<Enterprises> enterprises = new ArrayList<>();

    public EnterprisesStore() {
        dao = DaoProvider.getEnterprisesDao();
    }

    /**
     * Takes the first row that is flagged current or whose enterprise id equals the account id,
     * which is the personal entry. limit(1) keeps unique() from throwing when both exist. Null
     * when the table is empty.
     */
    @Override
    public <T> T loadData() {
        Enterprises unique = (Enterprises) dao.queryBuilder().whereOr(EnterprisesDao.Properties.iscurrentProperty.eq
                (1), EnterprisesDao.Properties.enterpriseidProperty.eq(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)).limit(1).unique();

        return (T) unique;
    }

    @Override
    public <T> void notifyResult(T obj, Subscriber supscriber) {
        final List<CompanyResult> companyList = ((CompanyListResult) obj).companyList;
        // A null company list returns at once: the subscriber receives no event, and the table is
        // left as it was.
        if (companyList == null) {
            return;
        }
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // count gives each company's position: the first one (count 1) becomes current and
                // the rest get 0. Example: three companies give iscurrent 1, 0, 0, and the
                // personal entry 0.
                int count = 0;
                for (CompanyResult companyResult : companyList) {
                    count++;
                    Enterprises enterprise = new Enterprises();
                    enterprise.setAccountid(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                    enterprise.setEnterpriseid(companyResult.id);
                    enterprise.setPhoneshowtype(companyResult.phoneShowType);
                    enterprise.setBootanimation(companyResult.pic);
                    enterprise.setName(companyResult.name);
                    if (count == 1) {
                        enterprise.setIscurrent(1);
                    } else {
                        enterprise.setIscurrent(0);
                    }
                    enterprises.add(enterprise);
                }
                Enterprises perosnal = new Enterprises();
                perosnal.setAccountid(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                perosnal.setEnterpriseid(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                perosnal.setPhoneshowtype("0");
                perosnal.setBootanimation(((App_Pro) App_Pro.getInstance()).getLoginResult().bootScreen);
                perosnal.setName("个人");
                // count is still 0 only when the list was empty, and then the personal entry is
                // current.
                if (count == 0) {
                    perosnal.setIscurrent(1);
                } else {
                    perosnal.setIscurrent(0);
                }
                enterprises.add(perosnal);
//              保存之前查询是否已经登录
                Enterprises data = loadData();
                // loadData ran before this wipe, so data is the row that was current before the
                // sync, with its old flags.
                dao.deleteAll();
                dao.insertOrReplaceInTx(enterprises);
                // With no earlier current row, the personal entry is emitted with its enterprise
                // id set to "1" on the object after the insert. Otherwise the earlier current row
                // is emitted.
                if (data == null) {
                    //返回
                    perosnal.setEnterpriseid("1");
                    subscriber.onNext(perosnal);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }

            }
        }, supscriber);

    }

    /**
     * key is the enterprise id to make current. synchronized covers only the synchronous loadData
     * call; the flag updates run later inside the RxUtils body.
     */
    @Override
    public synchronized void loadByKey(final String key, final Action1 callback) {
        final Enterprises current = loadData();
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Clears the flag on the previous current row before it is set on the new one.
                if (current != null) {
                    current.setIscurrent(0);
                    dao.update(current);
                }
                Enterprises unique = (Enterprises) dao
                        .queryBuilder()
                        .where(EnterprisesDao.Properties.accountidProperty.eq(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid),
                                EnterprisesDao.Properties.enterpriseidProperty.eq(key))
                        .unique();
                // On a match, only the flags change and App_Pro's enterprise id is left as is.
                if (unique != null) {
                    Logger.d("---更新id--" + key + "--为默认企业");
                    unique.setIscurrent(1);
                    dao.update(unique);
                    subscriber.onNext(unique);
                } else {
                    // No enterprise of this account has the key: the personal entry, whose
                    // enterprise id is the account id, becomes current, and App_Pro's enterprise
                    // id is reset to the account id.
                    Enterprises defaultvalue = (Enterprises) dao
                            .queryBuilder()
                            .where(EnterprisesDao.Properties.accountidProperty.eq(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid),
                                    EnterprisesDao.Properties.enterpriseidProperty.eq(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid))
                            .unique();
                    Logger.d("---更新个人id--" + key + "--为默认企业");
                    defaultvalue.setIscurrent(1);
                    dao.update(defaultvalue);
                    ((App_Pro) App_Pro.getInstance()).setEnterpriseId(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                    subscriber.onNext(defaultvalue);
                }
            }
        }, callback);
    }


    @Override
    public void onListResult(Subscriber subcriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<List<Enterprises>>() {

            @Override
            public void call(Subscriber<? super List<Enterprises>> subscriber) {

                // Every row of the logged-in account, including the personal entry, with no
                // ordering applied.
                List<Enterprises> enterprises = dao.queryBuilder().where(EnterprisesDao.Properties.accountidProperty.eq(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)).list();
                subscriber.onNext(enterprises);
                subscriber.onCompleted();
            }
        }, subcriber);
    }
}
