/*
 * Static payment trace helpers: trace lines are appended to a log file or formatted as tagged
 * strings, and a softly held callback can be read or cleared.
 */
package com.lormeza.base.pay;

import com.lormeza.base.utils.Logger;

import java.lang.ref.SoftReference;

public class PayTrace {

    public static String WECHAT_PAY_TYPE = "wxpay";
    public static String ALIPAY_PAY_TYPE = "alipay";

    private static SoftReference<PayCallback> callbackRef;

    public static void logTrace(String tag, String traceText) {
        Logger.writeToFile("pay_traces.wizdoc", " [" + tag + "] " + traceText);
    }

    public static String formatTrace(String tag, String traceText) {
        return "[" + tag + "] " + traceText;
    }

    public static void clearCallback() {
        callbackRef = null;
    }

    public static PayCallback getCallback() {
        // Yields null both when no reference is set and when the garbage collector has cleared the
        // soft reference.
        return callbackRef == null ? null : callbackRef.get();
    }
}
