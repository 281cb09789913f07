/*
 * Process-wide uncaught-exception handler that writes a crash's stack trace to the crash log path.
 * It then forwards the crash to the handler that was the default when register() ran, or exits the
 * process if there was none. It has no effect until register() is called, which
 * Application.onCreate does.
 */
package com.lormeza.base;

import android.util.Log;

import com.lormeza.base.utils.IoUtils;
import com.lormeza.base.utils.PathUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    // CrashHandler实例
    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void register() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();    // 获取系统默认的UncaughtException处理
        // 器
        Thread.setDefaultUncaughtExceptionHandler(this);    // 设置该CrashHandler为程序的默认处理器
    }

    /**
     * Synchronized so that crashes on several threads write the log one at a time.
     */
    @Override
    public synchronized void uncaughtException(Thread thread, Throwable error) {
        // 写入崩溃日志，再交给默认处理器
        IoUtils.writeFile(PathUtils.getCrashLogPath(), Log.getStackTraceString(error), false);
        // Forwarding keeps the previous handler's behaviour after the log is written; without a
        // previous handler the process would otherwise be left running in a broken state.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, error);
        } else {
            // 手动退出程序
            System.exit(0);
        }
    }
}
