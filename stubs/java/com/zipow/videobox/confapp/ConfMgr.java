package com.zipow.videobox.confapp;

/**
 * Local stand-in for the Zoom SDK's conference manager. It holds the state of the one conference
 * the stand-in's MeetingService runs (number, own user, audio, video, sharing, status) for the
 * meeting screen and the app to read. Without a conference getMyself, getConfContext and
 * getVideoObj return null.
 */
public class ConfMgr {

    public static final int CONF_STATUS_IDLE = 0;
    public static final int CONF_STATUS_CONNECTING = 1;
    public static final int CONF_STATUS_IN_MEETING = 2;

    private static ConfMgr instance;

    private int confStatus = CONF_STATUS_IDLE;
    private boolean connected = false;
    private CmmUser myself;
    private CmmConfContext confContext;
    private VideoSessionMgr videoObj;
    private boolean sharingOut = false;
    private String leaveReason;

    private ConfMgr() {
    }

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    public synchronized CmmUser getMyself() {
        return myself;
    }

    public synchronized CmmConfContext getConfContext() {
        return confContext;
    }

    public synchronized VideoSessionMgr getVideoObj() {
        return videoObj;
    }

    /**
     * The stand-in's meetings are never locked for sharing.
     */
    public boolean isShareLocked() {
        return false;
    }

    public boolean isViewOnlyMeeting() {
        return false;
    }

    public synchronized boolean isConfConnected() {
        return connected;
    }

    public synchronized int getConfStatus() {
        return confStatus;
    }

    /**
     * Kept until the conference ends.
     */
    public synchronized void notifyConfLeaveReason(String reason, boolean notifyServer) {
        leaveReason = reason;
    }

    public synchronized String getLeaveReason() {
        return leaveReason;
    }

    /**
     * The stand-in carries out no conference commands; false means not handled.
     */
    public boolean handleConfCmd(int cmd) {
        return false;
    }

    public synchronized void startConference(String meetingNumber, String displayName, boolean host) {
        myself = new CmmUser(displayName, host);
        confContext = new CmmConfContext(meetingNumber);
        videoObj = new VideoSessionMgr();
        sharingOut = false;
        leaveReason = null;
        connected = false;
        confStatus = CONF_STATUS_CONNECTING;
    }

    public synchronized void onConferenceConnected() {
        connected = true;
        confStatus = CONF_STATUS_IN_MEETING;
    }

    public synchronized void endConference() {
        myself = null;
        confContext = null;
        videoObj = null;
        sharingOut = false;
        connected = false;
        confStatus = CONF_STATUS_IDLE;
    }

    public synchronized boolean isSharingOut() {
        return sharingOut;
    }

    public synchronized void setSharingOut(boolean sharing) {
        sharingOut = sharing;
    }
}
