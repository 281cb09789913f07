package us.zoom.sdk;

/**
 * Local stand-in for the Zoom SDK's initialize callback. errorCode 0 means the SDK is ready.
 */
public interface ZoomSDKInitializeListener {

    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
