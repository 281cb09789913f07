/*
 * Registers the FINISH receiver in onCreate and removes it in onDestroy, so each live activity can
 * be closed by one broadcast. The back key goes through onBack to finish, and both log a trace
 * line.
 */
package com.lormeza.base.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lormeza.base.Application;
import com.lormeza.base.utils.Logger;

/**
 * Activity base of the library: closes on the shared FINISH broadcast, routes the back key to
 * onBack, and writes activity traces while Application.updateEnabled is on.
 */
public class BaseActivity extends Activity {

    private BaseActivityReceiver finishReceiver;

    /**
     * With window focus this calls finish(), which subclasses may override and which logs a trace.
     * Without focus it calls Activity.finish() directly, skipping every override and the "finish"
     * trace.
     */
    protected void finishSafely() {
        if (this.hasWindowFocus()) {
            finish();
        } else {
            super.finish();
        }
    }

    private void registerFinishReceiver() {
        finishReceiver = new BaseActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormeza.base.action.FINISH");
        registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        // The null check makes a second call, or a call before registration, do nothing;
        // unregisterReceiver throws for a receiver that is not registered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    private void trace(String event) {
        if (Application.getInstance().updateEnabled) {
            // Writes lines such as "MainActivity--onResume", using the runtime subclass's simple
            // name.
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--" + event);
        }
    }

    protected void onBack(View v) {
        trace("onBack");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        trace("finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
        trace("onCreate");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the activity.
        unregisterFinishReceiver();
        super.onDestroy();
        trace("onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first key-down event, so holding back does not call onBack repeatedly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Passes a null view, so an override of onBack must not rely on v.
            onBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        trace("onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        trace("onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        trace("onStop");
    }

    /**
     * It is an inner class so onReceive can call this activity's finishSafely.
     */
    public class BaseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lormeza.base.action.FINISH".equals(intent.getAction())) {
                finishSafely();
            }
        }
    }
}
