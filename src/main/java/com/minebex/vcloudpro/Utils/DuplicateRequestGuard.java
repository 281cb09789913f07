package com.minebex.vcloudpro.Utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Tells a repeated action apart: per key, a call within windowMs of the last accepted call is a
 * repeat.
 */
public class DuplicateRequestGuard {

    private static final SparseArray<Long> lastCalls = new SparseArray<Long>();

    public static synchronized boolean isRepeatedCall(long windowMs, int key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.get(key);
        if (last != null && now - last < windowMs) {
            return true;
        }
        lastCalls.put(key, now);
        return false;
    }
}
