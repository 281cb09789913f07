/*
 * Wait-view button that sends an HTTP request when clicked and forwards the reply to a listener. A
 * click checks, in order, that a Callback is set, the network is available, and Callback.isReady.
 * It then builds the request with createRequest and, if that is non-null, runs BaseWaitView's
 * click handling and sends the request with this view as the HttpCallback. On error or success the
 * view is re-enabled and the reply goes to whatever getHttpListener returns at that moment.
 * Progress is forwarded without changing the enabled state.
 */
package com.minebex.vcloudpro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.common.utils.http.HttpRequest;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.view.wait.BaseWaitView;

public class HttpActionView extends BaseWaitView implements View.OnClickListener, HttpCallback {
    private Callback callback;

    public HttpActionView(Context context) {
        super(context);
    }

    public HttpActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            Logger.d("callback is null");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network, the context is cast to Activity to open network settings, and
            // nothing is sent.
            NetworkUtils.openNetworkSettings((Activity) getContext());
            return;
        }
        if (!callback.isReady(HttpActionView.this)) {
            Logger.d("not ready!");
            return;
        }
        HttpRequest req = callback.createRequest(HttpActionView.this);
        if (req == null) {
            Logger.d("request is null");
            return;
        }
        // Placed after every check, so the superclass click handling runs only when a request is
        // really sent.
        super.onClick(v);
        HttpClient.send(req, HttpActionView.this);
    }

    @Override
    public void onHttpError(HttpRequest req, String err) {
        // Re-enabled before forwarding, even when no callback or listener is set.
        setEnabled(true);
        // getHttpListener is called twice, so it should return the same listener on both calls.
        if (callback != null && callback.getHttpListener(this) != null) {
            callback.getHttpListener(this).onHttpError(req, err);
        }
    }

    @Override
    public void onHttpOk(HttpRequest req, String json) {
        setEnabled(true);
        if (callback != null && callback.getHttpListener(this) != null) {
            callback.getHttpListener(this).onHttpOk(req, json);
        }
    }

    @Override
    public void onHttpProgress(HttpRequest req, long count, long current) {
        if (callback != null && callback.getHttpListener(this) != null) {
            callback.getHttpListener(this).onHttpProgress(req, count, current);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * isReady gates the click, createRequest supplies the request (null cancels it), and
     * getHttpListener receives the replies.
     */
    public interface Callback {
        boolean isReady(HttpActionView view);
        HttpRequest createRequest(HttpActionView view);
        HttpCallback getHttpListener(HttpActionView view);
    }
}
