package com.lormeza.base.qrcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes: a Looper of its own whose DecodeHandler takes camera frames and picked
 * images from CaptureActivityHandler and answers it with the result.
 */
final class DecodeThread extends Thread {

    private final QrcodeScanActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param decodeFormats formats to look for; null or empty means QR codes
     * @param characterSet  character set of the encoded text; null lets zxing guess
     */
    DecodeThread(QrcodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
        setName("QrcodeDecodeThread");
    }

    /**
     * Waits until the thread's Looper runs, then returns its handler.
     */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
