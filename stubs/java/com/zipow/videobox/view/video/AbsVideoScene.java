package com.zipow.videobox.view.video;

/**
 * Local stand-in for the Zoom SDK's video scene type (how the meeting screen lays out videos).
 * The stand-in draws no video, so a scene carries no state.
 */
public abstract class AbsVideoScene {
}
