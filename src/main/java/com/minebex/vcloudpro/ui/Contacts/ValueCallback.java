package com.minebex.vcloudpro.ui.Contacts;

/**
 * Receives one result of an asynchronous load (null when there is nothing).
 */
public interface ValueCallback {
    <T> void accept(T value);
}
