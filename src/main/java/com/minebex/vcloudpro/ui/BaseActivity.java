/*
 * Base for app activities, combining lifecycle tracing, group finishing, image picking and logout
 * handling. When updateEnabled is set, lifecycle steps are appended to activity_traces.txt. Each
 * instance registers a receiver in onCreate, so a FINISH broadcast closes every live BaseActivity,
 * which is how logout clears the stack before opening LoginActivity. Each instance also subscribes
 * to RxBus String events when it is constructed, and a "24231" event triggers logout. HTTP errors
 * delivered through the HttpCallback defaults reach the same logout path through handleErrorJson.
 * Both the receiver and the subscription are released in onDestroy.
 */
package com.minebex.vcloudpro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.minebex.App_Pro;
import com.minebex.common.utils.IoUtils;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.DuplicateRequestGuard;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Activity基类，提供图片选择功能和模板能力
 */
public abstract class BaseActivity extends Activity implements HttpCallback {

    /**
     * Stays null until onCreate registers it; onDestroy unregisters it.
     */
    private BaseActivityReceiver finishReceiver;

    /**
     * With window focus it goes through the overridable finish, which also writes the trace line;
     * without focus it calls Activity.finish directly and skips any override.
     */
    protected void finishSafely() {
        if (this.hasWindowFocus()) {
            finish();
        } else {
            super.finish();
        }
    }

    /**
     * The action string must match the one broadcast by logout and the one tested in
     * BaseActivityReceiver.
     */
    private void registerFinishReceiver() {
        finishReceiver = new BaseActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormeza.base.action.FINISH");
        registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    public void finishWithResultIntent(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Asks for a square crop (aspect 1:1) scaled to width by height, with return-data set so the
     * bitmap can come back in the "data" extra. Request code 2015001 is the one onActivityResult
     * matches. When no app handles ACTION_GET_CONTENT, a toast is shown instead.
     */
    protected void pickCroppedImage(int width, int height) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("return-data", true);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 2015001);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("no image selector app!");
        }
    }

    /**
     * Hook for subclasses; it receives null when neither the inline bitmap nor decoding from the
     * URI produced one.
     */
    protected void onImagePicked(Bitmap bitmap) {
    }

    /**
     * Glide's disk cache must be cleared off the main thread, so it runs on the IO scheduler while
     * the other local state is reset synchronously. With force true, only state is reset. With
     * force false, all activities are also closed and the login screen is opened.
     */
    public void logout(boolean force) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(rx.Subscriber<? super Object> subscriber) {
                Glide.get(BaseActivity.this).clearDiskCache();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        EMUtils.logout(true);
        App_Pro.getInstance().onAppReady();
        App_Pro.groupIntroList = null;

        ContactUtils.initImageLoader();
        GroupIntroService groupIntroService = new GroupIntroService();
        groupIntroService.clearAllGroups();

        if (!force) {
            // Every registered BaseActivity, including this one, finishes when it receives this
            // broadcast, leaving LoginActivity as the visible screen.
            BaseActivity.this.sendBroadcast(new Intent("com.lormeza.base.action.FINISH"));
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseActivity.this.startActivity(intent);
            ToastUtils.showToast("已注销");
        }
    }

    /**
     * With no login result there is nothing to confirm: state is reset and the login screen opens
     * directly. Otherwise, OK stops the push service before calling logout(false).
     */
    public void confirmLogout() {
        if (App_Pro.loginResult == null) {
            App_Pro.getInstance().onAppReady();
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dlg_logout_title)
                    .setMessage(R.string.dlg_logout_content)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PushManager.getInstance().stopService(App_Pro.getInstance());
                            logout(false);
                        }
                    }).show();
        }
    }

    /**
     * Parses the error body as an HttpResult. Code "24231" is handled as an expired token and logs
     * out, "20181" asks the user to upgrade, and any other code is ignored.
     */
    public void handleErrorJson(String json) {
        Gson gson = new Gson();
        HttpResult result = gson.fromJson(json, HttpResult.class);
        if (result.errorcode.equals("24231")) {
            ToastUtils.showToast("Token已过期");
            logout(false);
        } else if (result.errorcode.equals("20181")) {
            ToastUtils.showToast("版本过低,请升级!");
        }
    }

    @Override
    public void onHttpProgress(HttpRequest httpRequest, long l, long l1) {

    }

    /**
     * Subclasses that use this activity as their HttpCallback get this token-expiry handling
     * unless they override it.
     */
    @Override
    public void onHttpError(HttpRequest httpRequest, String s) {
        handleErrorJson(s);
    }

    @Override
    public void onHttpOk(HttpRequest httpRequest, String s) {

    }

    /**
     * The trace line is written after super.finish, and only when updateEnabled is set.
     */
    @Override
    public void finish() {
        super.finish();
        if (App_Pro.getInstance().updateEnabled) {
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--finish");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. The inline "data" bitmap is preferred, and the
        // picked URI is decoded only when that extra is absent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2015001:
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap == null) {
                        Uri uri = data.getData();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.outWidth = DisplayUtils.dpToPx(100);
                        options.outHeight = DisplayUtils.dpToPx(100);
                        // A sample size of 4 makes the decoder return a quarter of each dimension,
                        // for example 1600x1200 becomes 400x300.
                        options.inSampleSize = 4;
                        // Read through the resolver, so content:// URIs decode as well as file:// ones.
                        InputStream in = null;
                        try {
                            in = getContentResolver().openInputStream(uri);
                            bitmap = BitmapFactory.decodeStream(in, null, options);
                        } catch (FileNotFoundException e) {
                            // An unopenable URI leaves bitmap null, and null is what onImagePicked
                            // receives.
                            bitmap = null;
                        } finally {
                            IoUtils.closeQuietly(in);
                        }
                    }
                    onImagePicked(bitmap);
                    break;
            }
        }
    }

    /**
     * Unlike the other trace points, this one is written whether or not updateEnabled is set.
     */
    protected void onBack(View v) {
        Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--onBack");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
        if (App_Pro.getInstance().updateEnabled) {
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--onCreate");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterFinishReceiver();
        super.onDestroy();
        if (App_Pro.getInstance().updateEnabled) {
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--onDestroy");
        }
        // Without unsubscribing, RxBus would keep this destroyed activity referenced and could
        // still run logout from it.
        if (!tokenSubscription.isUnsubscribed()) {
            tokenSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled; held-key repeats fall through to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBack(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (App_Pro.getInstance().updateEnabled) {
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--onNewIntent");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App_Pro.getInstance().updateEnabled) {
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--onResume");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (App_Pro.getInstance().updateEnabled) {
            Logger.logToFile("activity_traces.txt", getClass().getSimpleName() + "--onStop");
        }
    }

    /**
     * Being a field initializer, the subscription starts when the activity object is constructed,
     * before onCreate, and lasts until onDestroy.
     */
    private Subscription tokenSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
        @Override
        public void call(String s) {
            // Every live activity gets the event; only the first within a second logs out.
            if (s.equals("24231") && !DuplicateRequestGuard.isRepeatedCall(1000, 24231)) {
                Logger.print("onReceive:---token 过期");
                BaseActivity.this.logout(false);
            }
        }
    });

    /**
     * An inner class, so it can finish the enclosing activity; each activity instance registers
     * its own receiver.
     */
    public class BaseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(BaseActivity.this + "BaseActivityReceiver action: " + action);
            if ("com.lormeza.base.action.FINISH".equals(action)) {
                finishSafely();
            }
        }
    }

}
