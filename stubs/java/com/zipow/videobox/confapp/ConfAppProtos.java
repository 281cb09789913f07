package com.zipow.videobox.confapp;

/**
 * Local stand-in for the Zoom SDK's conference message types; only the audio status is used.
 */
public class ConfAppProtos {

    /**
     * Immutable audio state of a user: audio type (0 computer audio, 1 telephone, 2 none) and
     * whether the user is muted.
     */
    public static class CmmAudioStatus {
        private final long audiotype;
        private final boolean isMuted;

        public CmmAudioStatus(long audiotype, boolean isMuted) {
            this.audiotype = audiotype;
            this.isMuted = isMuted;
        }

        public long getAudiotype() {
            return audiotype;
        }

        public boolean getIsMuted() {
            return isMuted;
        }
    }
}
