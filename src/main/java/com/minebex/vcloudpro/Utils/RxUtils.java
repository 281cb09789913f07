package com.minebex.vcloudpro.Utils;

import android.view.View;

import com.minebex.vcloudpro.Utils.viewclick.ViewClickOnSubscribe;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs an OnSubscribe on a background scheduler and delivers its items on the main thread.
 */
public class RxUtils {

    private static final Scheduler SINGLE = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Subscription subscribeIoObserveMain(Observable.OnSubscribe onSubscribe, Action1 onNext) {
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    public static Subscription subscribeComputationObserveMain(Observable.OnSubscribe onSubscribe, Subscriber subscriber) {
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** One shared background thread: the submitted blocks run one after another in order. */
    public static Subscription subscribeSingleThreadObserveMain(Observable.OnSubscribe onSubscribe, Subscriber subscriber) {
        return Observable.create(onSubscribe)
                .subscribeOn(SINGLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static Subscription execute(Observable.OnSubscribe onSubscribe, Action1 onNext) {
        return subscribeIoObserveMain(onSubscribe, onNext);
    }

    /** Clicks of the view; further clicks within 1 s of a passed one are dropped. */
    public static Observable<Void> debounceClicks(View view) {
        return Observable.create(new ViewClickOnSubscribe(view))
                .throttleFirst(1, TimeUnit.SECONDS);
    }

}
