/*
 * Callbacks that HttpDispatcher posts to the UI thread with a request's outcome or transfer
 * progress.
 */
package com.lormeza.base.http.base;

public interface HttpCallback {

    void onSuccess(HttpRequest request, String result);

    void onFailure(HttpRequest request, String result);

    void onProgress(HttpRequest request, long total, long current);
}
