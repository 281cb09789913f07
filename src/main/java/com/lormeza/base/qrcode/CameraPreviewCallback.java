/*
 * Turns a camera preview frame into a handler message: the frame bytes travel as the message
 * object and the camera resolution as its two integer arguments. setHandler must be called again
 * before each frame that should be delivered.
 */
package com.lormeza.base.qrcode;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.lormeza.base.utils.Logger;

/**
 * Forwards each camera preview frame, together with the camera resolution, to the registered
 * handler once.
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {

    private final CameraManager cameraManager;
    private final boolean oneShot;
    private Handler handler;
    private int message;

    CameraPreviewCallback(CameraManager cameraManager, boolean oneShot) {
        this.cameraManager = cameraManager;
        this.oneShot = oneShot;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.message = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraManager.getCameraResolution();
        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            // arg1 carries the resolution width and arg2 the height.
            Message message = handler.obtainMessage(this.message, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // With the handler cleared, a later frame is only logged until setHandler is called
            // again.
            handler = null;
        } else {
            Logger.log("Got preview callback, but no handler for it");
        }
    }

}
