package com.minebex.vcloudpro;

import com.lormeza.base.utils.PathUtils;

/**
 * 应用配置。The fields kept at logout (App_Pro.onAppReady) carry: sessionToken = server base URL,
 * userId = meeting server base URL, phoneNumber = Zoom app key, deviceId = Zoom app secret,
 * userName = Zoom domain; EnvConfig.initEnv fills them.
 */
public class AppConfig {

    /** Launcher icon copied to a file for shares that need an image path. */
    public static final String SHARE_ICON_PATH = PathUtils.getBasePath() + "share_icon.png";

    public static String sessionToken = "https://api.service.example/MRAuthorizationServer/";
    public static String userId = "https://meeting.example/MRAuthorizationServer/";
    public static String phoneNumber = EnvConfig.zoomAppKey;
    public static String deviceId = EnvConfig.zoomAppSecret;
    public static String userName = EnvConfig.zoomDomain;
}
