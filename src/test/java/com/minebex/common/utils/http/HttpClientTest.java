/*
 * Runs real requests through HttpClient against the local API server and checks how results are
 * routed. run() hands a recording callback to a request and waits until either onHttpOk or
 * onHttpError has fired. It also asserts that every callback so far ran on the main looper. The
 * test then reads the errorcode of the JSON each result carried.
 */
package com.minebex.common.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.Utils.ProApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

/** HttpClient against the local API server: which callback a result reaches, and on which thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** Records the one result of a request, and whether every callback ran on the main thread. */
    static class Result implements HttpCallback {
        String ok;
        String error;
        /**
         * Starts true and is only ANDed, so one callback off the main thread leaves it false for
         * good.
         */
        boolean onMain = true;

        private void seen() {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        public void onHttpOk(HttpRequest request, String result) { seen(); ok = result; }

        public void onHttpError(HttpRequest request, String result) { seen(); error = result; }

        public void onHttpProgress(HttpRequest request, long fileSize, long readSize) { seen(); }

        /**
         * Parses whichever result arrived, the ok one first, so a reply that reached both
         * callbacks is read from ok.
         */
        String code() {
            return new Gson().fromJson(ok != null ? ok : error, HttpResult.class).errorcode;
        }
    }

    private static Result run(Consumer<HttpCallback> call) {
        Result r = new Result();
        call.accept(r);
        // Waits only for the first result; a later second callback would not be seen by this
        // check.
        LocalBackend.await(() -> r.ok != null || r.error != null);
        assertTrue("callbacks on the main thread", r.onMain);
        return r;
    }

    private static HttpRequest request(String method, String url) {
        HttpRequest req = new HttpRequest();
        req.tag = "test";
        req.method = method;
        req.url = url;
        return req;
    }

    @Before
    public void server() {
        LocalBackend.server();
    }

    @Test
    public void errorcodeChoosesOkOrErrorAndAnHttpStatusIsAnError() {
        // A reply with this errorcode arrives at onHttpOk.
        Result ok = run(cb -> ProApiClient.checkVersion(cb));
        assertEquals("00000", ok.code());
        assertNotNull(ok.ok);

        // A different errorcode in the reply sends it to onHttpError, still with a message in msg.
        Result refused = run(cb -> ProApiClient.requestCode("12345", cb));
        assertEquals("20002", refused.code());
        assertFalse(new Gson().fromJson(refused.error, HttpResult.class).msg.isEmpty());

        // An unknown path gets an HTTP error status, which reaches onHttpError with the status
        // number as its errorcode.
        Result missing = run(cb -> HttpClient.send(request("POST", "https://api.service.example/MRAuthorizationServer/mobile/nosuch"), cb));
        assertEquals("404", missing.code());
        assertNotNull(missing.error);
    }
}
