package us.zoom.sdk;

/**
 * Local stand-in for the Zoom SDK's meeting listener. The stand-in's MeetingService fires these
 * events: 1 connecting (after start/join), 2 connected (the meeting screen is up), 3 connect
 * failed (errorCode says why), 0 disconnected (the meeting was left or ended).
 */
public interface MeetingServiceListener {

    void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
