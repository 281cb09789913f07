package com.zipow.videobox.view.video;

/**
 * Local stand-in for the Zoom SDK's driving-mode video scene.
 */
public class DriverModeVideoScene extends AbsVideoScene {
}
