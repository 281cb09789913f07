package com.zipow.videobox.ptapp;

/**
 * Local stand-in for the Zoom SDK's meeting info message. The stand-in's meetings use computer
 * audio only, so self telephony is off and there is no other teleconference text.
 */
public class MeetingInfoProtos {

    public static class MeetingInfoProto {
        private final String meetingNumber;

        public MeetingInfoProto(String meetingNumber) {
            this.meetingNumber = meetingNumber;
        }

        public String getMeetingNumber() {
            return meetingNumber;
        }

        public boolean getIsSelfTelephonyOn() {
            return false;
        }

        public String getOtherTeleConfInfo() {
            return null;
        }
    }
}
