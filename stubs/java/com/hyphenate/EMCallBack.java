package com.hyphenate;

/**
 * Local replacement for the Hyphenate chat SDK's EMCallBack (no chat server here): the result of an
 * asynchronous chat operation (login, logout, send, download) as the local client reports it.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
