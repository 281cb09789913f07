package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Local stand-in for the Zoom SDK entry point. No video engine and no Zoom server: initialize
 * keeps the keys and domain, makes the MeetingService and reports success to the listener on the
 * main thread, as the real SDK reports its result asynchronously.
 */
public class ZoomSDK {

    private static ZoomSDK instance;

    private volatile boolean initialized = false;
    private MeetingService meetingService;
    private String appKey;
    private String appSecret;
    private String webDomain;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, String appKey, String appSecret, String webDomain,
                           final ZoomSDKInitializeListener listener) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.webDomain = webDomain;
        synchronized (this) {
            if (meetingService == null) {
                meetingService = new MeetingService(context.getApplicationContext());
            }
        }
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onZoomSDKInitializeResult(0, 0);
                }
            }
        });
    }

    /**
     * Null until initialize has been called.
     */
    public MeetingService getMeetingService() {
        return meetingService;
    }
}
