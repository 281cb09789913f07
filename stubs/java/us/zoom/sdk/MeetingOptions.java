package us.zoom.sdk;

/**
 * Local stand-in for the Zoom SDK's per-meeting options. The stand-in's meeting screen hides its
 * own title bar when no_titlebar is set; the other flags are kept for the meeting.
 */
public class MeetingOptions {

    public boolean no_driving_mode = false;
    public boolean no_titlebar = false;
    public boolean no_bottom_toolbar = false;
    public boolean no_invite = false;
}
