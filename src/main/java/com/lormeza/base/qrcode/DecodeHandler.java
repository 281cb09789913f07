package com.lormeza.base.qrcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lormeza.base.ResourceIds.IdRes;
import com.lormeza.base.utils.Logger;

import java.util.EnumMap;
import java.util.Map;

/**
 * Runs on DecodeThread. IdRes.decode: a camera frame (obj bytes, arg1 width, arg2 height), of
 * which the framed part is decoded. IdRes.decode_local: a picked image as BitmapUtil.toByteArray
 * gives it (one luminance byte per pixel, arg1 width, arg2 height), decoded whole and harder.
 * Answers the activity's CaptureActivityHandler with decode_succeeded (obj Result, bundle
 * "barcode_bitmap") or decode_failed (arg1 1 for a picked image). IdRes.quit ends the thread.
 */
final class DecodeHandler extends Handler {

    private final QrcodeScanActivity activity;
    private final MultiFormatReader reader;
    private final Map<DecodeHintType, Object> hints;
    private final Map<DecodeHintType, Object> localHints;
    private boolean running = true;

    DecodeHandler(QrcodeScanActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        this.hints = hints;
        reader = new MultiFormatReader();
        reader.setHints(hints);
        localHints = new EnumMap<DecodeHintType, Object>(hints);
        localHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == IdRes.decode) {
            CroppedLuminanceSource source = CameraManager.get().buildLuminanceSource((byte[]) message.obj,
                    message.arg1, message.arg2);
            reply(source, decode(source, null), 0);
        } else if (message.what == IdRes.decode_local) {
            int width = message.arg1;
            int height = message.arg2;
            CroppedLuminanceSource source = new CroppedLuminanceSource((byte[]) message.obj, width, height,
                    0, 0, width, height);
            reply(source, decode(source, localHints), 1);
        } else if (message.what == IdRes.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    private Result decode(LuminanceSource source, Map<DecodeHintType, Object> hints) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return hints == null ? reader.decodeWithState(bitmap) : reader.decode(bitmap, hints);
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            Logger.log("decode failed: " + e);
            return null;
        } finally {
            reader.reset();
            if (hints != null) {
                // decode(bitmap, hints) kept the harder hints; camera frames go back to the quick ones.
                reader.setHints(this.hints);
            }
        }
    }

    /**
     * @param local 1 for a picked image, 0 for a camera frame
     */
    private void reply(CroppedLuminanceSource source, Result result, int local) {
        Handler target = activity.getCaptureHandler();
        if (target == null) {
            // The camera closed meanwhile; nobody waits for the answer.
            return;
        }
        Message answer;
        if (result != null) {
            answer = Message.obtain(target, IdRes.decode_succeeded, result);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.toBitmap());
            answer.setData(bundle);
        } else {
            answer = Message.obtain(target, IdRes.decode_failed, local, 0);
            if (local == 1) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("barcode_bitmap", source.toBitmap());
                answer.setData(bundle);
            }
        }
        answer.sendToTarget();
    }
}
