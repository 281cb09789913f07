package com.minebex.vcloudpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service that App_Pro hands to Getui's PushManager.initialize; the push SDK runs
 * its connection inside it. It binds to nothing.
 */
public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
