/*
 * Coordinates the camera preview with a background decode thread for the scan screen. The
 * constructor starts the decode thread and the preview; frames are sent to the decoder's handler,
 * and auto-focus and decode outcomes come back here as messages. A State value decides whether
 * auto-focus keeps cycling and whether new frames are requested, and quitSynchronously stops the
 * preview, ends the decode thread and drops queued results.
 */
package com.lormeza.base.qrcode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lormeza.base.ResourceIds.IdRes;
import com.lormeza.base.utils.BitmapUtil;
import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.base.utils.Logger;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private final QrcodeScanActivity activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result or a local-image outcome,
     * DONE once quitting.
     */
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    /**
     * The decode thread is started before the preview so its handler exists to receive the first
     * requested frame.
     */
    public CaptureActivityHandler(QrcodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ViewfinderResultPointCallback(
                activity.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        if (CameraManager.get().startPreview()) {
            restartPreviewAndDecode();
        } else {
            // Without a running preview no frames could arrive, so the scanner screen is closed.
            activity.finish();
        }
    }

    public void quitSynchronously() {
        // Setting DONE first stops the auto-focus loop in handleMessage from requesting focus
        // again.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // The quit goes to the decode thread's own handler; join then blocks until that thread
        // exits, and an interrupt only ends the wait early.
        Message quit = Message.obtain(decodeThread.getHandler(), IdRes.quit);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(IdRes.decode_succeeded);
        removeMessages(IdRes.decode_failed);
        removeMessages(IdRes.decode_local_failed);
    }

    /**
     * Loads a picked image with the screen size as the target, converts it to bytes and sends
     * width in arg1, height in arg2 and the bytes as obj to the decode thread; if loading fails,
     * the activity's local-failure path gets a null bitmap.
     */
    public void decodeLocalImage(Uri uri) {
        // 加载相册中的图片
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        Bitmap ret = BitmapUtil.decodeScaledBitmap(uri, screenWidth, screenHeight);
        if (ret != null) {
            byte[] byteSource = BitmapUtil.toByteArray(ret);
            int w = ret.getWidth();
            int h = ret.getHeight();
            Handler handler = decodeThread.getHandler();
            Message msg = handler.obtainMessage(IdRes.decode_local, w, h, byteSource);
            msg.sendToTarget();
        } else {
            activity.onLocalDecodeFailed(ret);
        }
    }

    /**
     * Asks for a preview frame and starts auto-focus with this handler as target, so the focus
     * loop and decode outcomes both return to handleMessage.
     */
    public void restartPreviewAndDecode() {
        state = State.PREVIEW;
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), IdRes.decode);
        CameraManager.get().requestAutoFocus(this, IdRes.auto_focus);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        Bitmap bitmapResult = null;
        // Focus is requested again only in PREVIEW, so a result or quitting ends the loop.
        if (message.what == IdRes.auto_focus) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, IdRes.auto_focus);
            }
        } else if (message.what == IdRes.restart_preview) {
            Logger.log("Got restart preview message");
            restartPreviewAndDecode();
        } else if (message.what == IdRes.decode_succeeded) {
            Logger.log("Got decode succeeded message");
            // No new frame is requested after a result, so scanning pauses until a restart_preview
            // message arrives.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // The Result rides in obj and the decoded bitmap, when present, in the Bundle under
            // barcode_bitmap.
            bitmapResult = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
            activity.handleDecodeResult((Result) message.obj, bitmapResult);
        } else if (message.what == IdRes.decode_failed) {
            // arg1 of 1 marks a failed local image rather than a preview frame, so the failure is
            // reported to the activity instead of asking for another frame.
            if (message.arg1 == 1) {// 此处处理本地扫描的结果
                Bundle bundle = message.getData();
                state = State.SUCCESS;
                if (bundle != null) {
                    bitmapResult = (Bitmap) bundle.getParcelable("barcode_bitmap");
                }
                activity.onLocalDecodeFailed(bitmapResult);
            } else {
                // Decoding a preview frame failed, request the next one.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), IdRes.decode);
            }
        }
    }
}
