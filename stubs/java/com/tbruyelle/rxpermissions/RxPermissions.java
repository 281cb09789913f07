/*
 * Local stand-in for the RxPermissions library (com.tbruyelle.rxpermissions), which no registry
 * here serves. Only the members the app calls: getInstance(Context) and request(String...).
 * Permissions not yet granted are really asked for: a see-through PermissionRequestActivity asks
 * the system and hands the user's answers back here.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static RxPermissions instance;

    private final Context context;
    /**
     * One subject per permission being asked for, answered when the user has decided.
     */
    private final Map<String, PublishSubject<Boolean>> pending = new HashMap<String, PublishSubject<Boolean>>();

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        }
        return instance;
    }

    /**
     * On subscribe: emits once, true when every permission is granted. Permissions already
     * granted are not asked for again; for the others the user is asked first.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                List<Observable<Boolean>> answers = new ArrayList<Observable<Boolean>>();
                ArrayList<String> toAsk = new ArrayList<String>();
                synchronized (pending) {
                    for (String permission : permissions) {
                        if (isGranted(permission)) {
                            answers.add(Observable.just(Boolean.TRUE));
                            continue;
                        }
                        PublishSubject<Boolean> subject = pending.get(permission);
                        if (subject == null) {
                            subject = PublishSubject.create();
                            pending.put(permission, subject);
                            toAsk.add(permission);
                        }
                        answers.add(subject);
                    }
                }
                if (!toAsk.isEmpty()) {
                    Intent intent = new Intent(context, PermissionRequestActivity.class);
                    intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, toAsk.toArray(new String[0]));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return Observable.merge(answers).all(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean granted) {
                        return granted;
                    }
                });
            }
        });
    }

    private boolean isGranted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The system's answer for the permissions that were asked; one that got no answer counts as
     * denied.
     */
    void onRequestPermissionsResult(String[] asked, String[] permissions, int[] grantResults) {
        Map<String, Boolean> results = new HashMap<String, Boolean>();
        for (int i = 0; permissions != null && i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        for (String permission : asked) {
            PublishSubject<Boolean> subject;
            synchronized (pending) {
                subject = pending.remove(permission);
            }
            if (subject != null) {
                subject.onNext(Boolean.TRUE.equals(results.get(permission)));
                subject.onCompleted();
            }
        }
    }
}
