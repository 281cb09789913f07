package com.lormeza.base.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.lormeza.base.ResourceIds.DimenRes;
import com.lormeza.base.utils.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Owns the device camera (android.hardware.Camera) for the scanner: opens and closes it, runs the
 * preview on the scanner's SurfaceView, hands single preview frames to the decode thread, keeps
 * auto-focus going and switches the torch. One instance per process, made by init().
 */
public final class CameraManager {

    /**
     * Delay before an auto-focus result is passed on, so focus is asked for again about every
     * 1.5 seconds while previewing.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private final CameraPreviewCallback previewCallback;
    private final FocusCallback autoFocusCallback;
    private Camera camera;
    private boolean previewing;
    private boolean flashOn;
    private Point cameraResolution;

    private CameraManager(Context context) {
        this.context = context;
        previewCallback = new CameraPreviewCallback(this, true);
        autoFocusCallback = new FocusCallback();
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera (once) and shows its preview on holder's surface.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            try {
                configure(camera);
            } catch (RuntimeException e) {
                // Some devices refuse a parameter; the camera still works with its defaults.
                Logger.log("Camera parameters rejected: " + e);
            }
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(previewSize.width, previewSize.height);
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * Opens the camera while the splash still covers the preview, so the preview is running when
     * the splash halves move away.
     */
    public void openDriverDuringSplash(SurfaceHolder holder) throws IOException {
        openDriver(holder);
    }

    /**
     * The surface changed: restarts a running preview and asks again for the frame and focus that
     * were pending.
     */
    public void refreshPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            camera.startPreview();
            // Without a waiting handler the callback drops the frame.
            camera.setOneShotPreviewCallback(previewCallback);
            if (autoFocusCallback.handler != null) {
                requestAutoFocus(autoFocusCallback.handler, autoFocusCallback.message);
            }
        }
    }

    /**
     * @return false when no camera is open or the preview cannot start
     */
    public boolean startPreview() {
        if (camera == null) {
            return false;
        }
        if (!previewing) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                Logger.log("startPreview failed: " + e);
                return false;
            }
            previewing = true;
        }
        return true;
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Releases the camera; the torch goes off with it.
     */
    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            flashOn = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what (obj = frame bytes, arg1/arg2 = the
     * camera resolution), once.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Starts an auto-focus; message what goes to handler some time after it ends.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // A camera without auto-focus still scans, at fixed focus.
                Logger.log("autoFocus failed: " + e);
            }
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * Switches the torch.
     *
     * @return false when no camera is open or it has no torch
     */
    public boolean setFlash(boolean on) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Logger.log("setFlash failed: " + e);
            return false;
        }
        flashOn = on;
        return true;
    }

    /**
     * Size of the preview frames, in the camera's own (landscape) orientation.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * The square on screen that the viewfinder frames: centred, as wide as the screen's shorter
     * side less qrcode_preview_frame_width_offset on each side.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int offset = context.getResources().getDimensionPixelSize(DimenRes.qrcode_preview_frame_width_offset);
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) - 2 * offset;
        if (side <= 0) {
            side = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The framing square in preview-frame coordinates. A centred square stays a centred square
     * when the preview is turned to the screen's orientation, so only its side is scaled.
     */
    public Rect getFramingRectInPreview() {
        if (cameraResolution == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        int previewShort = Math.min(cameraResolution.x, cameraResolution.y);
        int side = getFramingRect().width() * previewShort / screenShort;
        if (side > previewShort || side <= 0) {
            side = previewShort;
        }
        int left = (cameraResolution.x - side) / 2;
        int top = (cameraResolution.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The framed part of a preview frame (its Y plane, one byte per pixel) as a zxing source.
     */
    public CroppedLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null || rect.right > width || rect.bottom > height) {
            return new CroppedLuminanceSource(data, width, height, 0, 0, width, height);
        }
        return new CroppedLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Picks the supported preview size closest in shape to the screen (the larger one on a tie),
     * turns the preview upright on a portrait screen and focuses continuously where it can.
     */
    private void configure(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean portrait = metrics.heightPixels > metrics.widthPixels;
        float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.min(metrics.widthPixels, metrics.heightPixels);

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = null;
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                if (best == null || diff < bestDiff - 0.01f
                        || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = diff;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        if (portrait) {
            camera.setDisplayOrientation(90);
        }
    }

    /**
     * Passes the end of an auto-focus on to the handler that asked, after AUTO_FOCUS_INTERVAL_MS.
     */
    private static final class FocusCallback implements Camera.AutoFocusCallback {
        private Handler handler;
        private int message;

        void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (handler != null) {
                Message msg = handler.obtainMessage(message, success);
                handler.sendMessageDelayed(msg, AUTO_FOCUS_INTERVAL_MS);
                handler = null;
            }
        }
    }
}
