/*
 * Callback pair fired when an action starts and when it finishes.
 */
package com.minebex.vcloudpro.Utils;

public interface CallActionListener {
    void onStart();

    void onFinish();
}
