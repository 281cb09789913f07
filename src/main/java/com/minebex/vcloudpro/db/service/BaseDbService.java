package com.minebex.vcloudpro.db.service;

import com.minebex.vcloudpro.Utils.RxUtils;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Base of the stores over one greenDAO table. Each subclass sets dao in its constructor (from
 * DaoProvider) and overrides the members it gives a meaning of its own; the defaults here work on
 * the whole table and on the primary key (_id).
 */
public class BaseDbService {
    protected AbstractDao dao;

    /**
     * Every row of the table.
     */
    public <T> T loadData() {
        return (T) dao.loadAll();
    }

    /**
     * Stores value (one entity, or a List of them) off the main thread, then hands value to
     * subscriber on the main thread.
     */
    public <T> void notifyResult(final T value, Subscriber subscriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> innerSubscriber) {
                if (value instanceof List) {
                    dao.insertOrReplaceInTx((Iterable) value);
                } else {
                    dao.insertOrReplace(value);
                }
                innerSubscriber.onNext(value);
                innerSubscriber.onCompleted();
            }
        }, subscriber);
    }

    /**
     * Hands callback the row whose primary key is key, or null.
     */
    public void loadByKey(final String key, Action1 callback) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(dao.load(Long.valueOf(key)));
            }
        }, callback);
    }

    /**
     * Hands subscriber the list of every row.
     */
    public void onListResult(Subscriber subscriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> innerSubscriber) {
                innerSubscriber.onNext(dao.loadAll());
                innerSubscriber.onCompleted();
            }
        }, subscriber);
    }

    public String getTableName() {
        return dao.getTablename();
    }

    /**
     * Hands subscriber the row whose primary key is key, or null.
     */
    public void notifyByKey(final String key, Subscriber subscriber) {
        RxUtils.subscribeComputationObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> innerSubscriber) {
                innerSubscriber.onNext(dao.load(Long.valueOf(key)));
                innerSubscriber.onCompleted();
            }
        }, subscriber);
    }

    /**
     * Stores value off the main thread and hands it to callback.
     */
    protected <T> void queryAsync(final T value, Action1 callback) {
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                dao.insertOrReplace(value);
                subscriber.onNext(value);
            }
        }, callback);
    }

    protected void deleteById(String id) {
        dao.deleteByKey(Long.valueOf(id));
    }

    public <T> void saveEntity(T entity) {
        dao.insertOrReplace(entity);
    }
}
