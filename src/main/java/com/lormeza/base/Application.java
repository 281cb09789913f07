/*
 * Base Android Application that records itself as the process-wide instance when the system
 * constructs it. In onCreate it fills configuration fields, logs debug info, detects a version
 * upgrade, installs the crash handler and deletes the activity trace file. Subclasses override
 * initConfig to change defaults and onAppUpgrade to react to new versions. The post methods run
 * work through a Handler created on the constructing thread, the main thread for an Application.
 */
package com.lormeza.base;

import android.os.Handler;

import com.lormeza.base.db.SystemPrefs;
import com.lormeza.base.debug.DebugInfoFormatter;
import com.lormeza.base.utils.AppInfo;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.PathUtils;

import java.io.File;

/**
 * Application Layer:
 *   you could extends this "Application", and use:
 *   * getInstance()
 *   * postOnUiThread(Runnable)
 *   * postOnUiThreadDelayed(Runnable, long)
 *   * initConfig()
 *   ...
 */
public class Application extends android.app.Application {

    protected static Application instance = null;
    private Handler          mainHandler = new Handler();
    public boolean      debugMode;
    public boolean      updateEnabled;
    public String       appId;
    public String       prefsName;
    public String       channel;

    /**
     * Set in the constructor rather than onCreate, so getInstance returns this object even before
     * onCreate runs; it returns null only until the system constructs the Application.
     */
    public Application() {
        instance = this;
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    protected void onAppUpgrade(int oldver, int newver) {
        Logger.e("app upgrade: oldver=" + oldver +
                " | newver=" + newver +
                " | newname= " + AppInfo.getVersionName() +
                " | debug= " + AppInfo.isDebuggable());
    }

    public void postOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postOnUiThreadDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    protected void initConfig() {
        debugMode = AppInfo.isDebuggable();
        updateEnabled = false;
        prefsName = "sp_wizbase";
        channel = "";
        appId = "YOUR_WECHAT_APP_ID";
    }

    protected void deleteActivityTraces() {
        File file = new File(PathUtils.getRootPath() + "activity_traces.txt");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so debugMode and the other fields are set before any later step in onCreate
        // reads them.
        initConfig();
        if (!Logger.isSilent()) {
            Logger.e(DebugInfoFormatter.getDebugInfo());
        }

        // A missing or unparsable stored code falls back to 0, so a first install counts as an
        // upgrade from 0. For example, stored "12" and current 13 calls onAppUpgrade(12, 13) and
        // then stores "13"; an equal or lower current code does nothing.
        int olderVersionCode = DateFormatUtils.parseInt(SystemPrefs.getSystemString("wizbase_versioncode"), 0);
        int currVersionCode = AppInfo.getVersionCode();
        if (currVersionCode > olderVersionCode) {
            onAppUpgrade(olderVersionCode, currVersionCode);
            // Stored only after the hook returns, so if onAppUpgrade throws, the same upgrade is
            // reported again on the next launch.
            SystemPrefs.putSystemString("wizbase_versioncode", String.valueOf(currVersionCode));
        }
        // Registered after the config and upgrade steps, so crashes in those steps reach whichever
        // handler was the default before.
        CrashHandler.getInstance().register();
        deleteActivityTraces();
    }

    public void onAppReady() {

    }
}
