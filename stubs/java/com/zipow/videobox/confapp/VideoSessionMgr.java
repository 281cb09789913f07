package com.zipow.videobox.confapp;

/**
 * Local stand-in for the Zoom SDK's video session: whether the own camera video is sending.
 */
public class VideoSessionMgr {

    private volatile boolean videoStarted = false;

    public boolean isVideoStarted() {
        return videoStarted;
    }

    public void setVideoStarted(boolean started) {
        videoStarted = started;
    }
}
