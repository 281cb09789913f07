package com.minebex.vcloudpro.db.service;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Updatetime;
import com.minebex.vcloudpro.db.dao.UpdatetimeDao;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The last sync time of each enterprise's data, one row per enterprise id and type (type 1: the
 * employee sync).
 */
public class UpdateTimeService extends BaseDbService {

    public UpdateTimeService() {
        dao = DaoProvider.getUpdatetimeDao();
    }

    /**
     * Stores entity, replacing the row already kept for the same enterprise id and type. Returns
     * the row id.
     */
    public long insertEntity(Updatetime entity) {
        Updatetime old = find(entity.getUid(), entity.getType());
        if (old != null) {
            entity.setId(old.getId());
        }
        return dao.insertOrReplace(entity);
    }

    /**
     * Hands callback the employee sync time of the current enterprise, or null when none is
     * stored yet.
     */
    public void loadUpdateTime(Action1 callback) {
        final String enterpriseId = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(find(enterpriseId, 1));
            }
        }, callback);
    }

    private Updatetime find(String uid, Integer type) {
        return (Updatetime) dao.queryBuilder()
                .where(UpdatetimeDao.Properties.Uid.eq(uid), UpdatetimeDao.Properties.Type.eq(type))
                .limit(1).unique();
    }
}
