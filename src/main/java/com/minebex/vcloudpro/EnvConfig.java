package com.minebex.vcloudpro;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 运行环境配置：服务器地址与Zoom参数。
 * The request URLs name the hosts below; when the system property "vcloud.server" holds a base such
 * as "https://127.0.0.1:8443", every request to one of them is opened there instead (same path and
 * query). Empty means the URLs go out as written.
 */
public class EnvConfig {

    /** Hosts named by the app's request URLs, all with path /MRAuthorizationServer/... */
    private static final String[] SERVER_HOSTS = {"api.example", "api.service.example",
            "meeting.example", "api.meeting.example", "pro.auth.example"};

    public static String zoomAppKey = "YOUR_ZOOM_APP_KEY";
    public static String zoomAppSecret = "YOUR_ZOOM_APP_SECRET";
    public static String zoomDomain = "YOUR_ZOOM_DOMAIN";

    public static void initEnv() {
        AppConfig.sessionToken = resolveUrl("https://api.service.example/MRAuthorizationServer/");
        AppConfig.userId = resolveUrl("https://meeting.example/MRAuthorizationServer/");
        AppConfig.phoneNumber = zoomAppKey;
        AppConfig.deviceId = zoomAppSecret;
        AppConfig.userName = zoomDomain;
    }

    /**
     * Gives the address a request is opened at: a URL on one of the app's server hosts moves to
     * serverBase, any other URL is returned unchanged.
     */
    public static String resolveUrl(String url) {
        String serverBase = serverBase();
        if (TextUtils.isEmpty(serverBase) || TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            URL u = new URL(url);
            for (String host : SERVER_HOSTS) {
                if (host.equalsIgnoreCase(u.getHost())) {
                    return serverBase + u.getFile();
                }
            }
        } catch (MalformedURLException e) {
            // not a URL: sent as written
        }
        return url;
    }

    /** Scheme, host and port of the server that answers for SERVER_HOSTS, read when a request is sent; "" = as written. */
    private static String serverBase() {
        String server = System.getProperty("vcloud.server", "");
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    public static String getEnvDescription() {
        return "---> env: server= " + (TextUtils.isEmpty(serverBase()) ? "as written" : serverBase())
                + " | ZOOM_DOMAIN= " + zoomDomain
                + " | ZOOM_APPKEY= " + zoomAppKey;
    }
}
