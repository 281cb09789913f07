package com.zipow.videobox.confapp;

/**
 * Local stand-in for the Zoom SDK's conference user: the own user of the stand-in's conference,
 * with its audio connection (type 0 computer audio, 1 telephone, 2 none) and mute state.
 */
public class CmmUser {

    private final String screenName;
    private final boolean host;
    private long audioType = 0;
    private boolean muted = true;

    public CmmUser(String screenName, boolean host) {
        this.screenName = screenName;
        this.host = host;
    }

    /**
     * A snapshot: it does not change when the audio state changes later.
     */
    public synchronized ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return new ConfAppProtos.CmmAudioStatus(audioType, muted);
    }

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return false;
    }

    public boolean isBOModerator() {
        return false;
    }

    public String getScreenName() {
        return screenName;
    }

    public synchronized void setAudioType(long audioType) {
        this.audioType = audioType;
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }
}
