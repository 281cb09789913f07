package com.zipow.videobox.confapp;

import com.zipow.videobox.ptapp.MeetingInfoProtos;

/**
 * Local stand-in for the Zoom SDK's conference context: a plain meeting (no webinar) with its
 * meeting item.
 */
public class CmmConfContext {

    private final MeetingInfoProtos.MeetingInfoProto meetingItem;

    public CmmConfContext(String meetingNumber) {
        meetingItem = new MeetingInfoProtos.MeetingInfoProto(meetingNumber);
    }

    public boolean isWebinar() {
        return false;
    }

    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return meetingItem;
    }
}
