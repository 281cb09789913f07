/*
 * Turns clicks on one View into onNext(null) emissions for an RxJava subscriber, and removes the
 * listener when the subscription ends.
 */
package com.minebex.vcloudpro.Utils.viewclick;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class ViewClickOnSubscribe implements Observable.OnSubscribe {
	private View view;

	public ViewClickOnSubscribe(View view) {
		this.view = view;
	}

	public void subscribe(final Subscriber<? super Void> subscriber) {
		View.OnClickListener onClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips emission after unsubscribing, because a click can still arrive before the
				// listener is cleared.
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(null );
				}
			}
		};
		// This replaces any listener already on the view, so at any moment only one subscriber
		// gets clicks.
		view.setOnClickListener(onClickListener);
		subscriber.add(new MainThreadSubscription() {
			@Override
			protected void onUnsubscribe() {
				// MainThreadSubscription runs this on the main thread even when unsubscribe is
				// called from elsewhere.
				view.setOnClickListener(null);
			}
		});
	}

	@Override
	public void call(Object t) {
		subscribe((Subscriber) t);
	}
}
