/*
 * Camera-based QR scanner screen with an opening splash animation. On the first resume it
 * registers for the preview surface, prepares the beep and flash button and starts a split-image
 * animation after a short delay; once the surface exists the camera opens and a
 * CaptureActivityHandler drives decoding, calling back handleDecodeResult or onLocalDecodeFailed.
 * Later resumes go through resumeCamera, and each pause quits the handler and closes the camera. A
 * gallery image picked meanwhile waits in pendingImageUri until a capture handler exists to decode
 * it.
 */
package com.lormeza.base.qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lormeza.base.ResourceIds.DrawableRes;
import com.lormeza.base.ResourceIds.IdRes;
import com.lormeza.base.ResourceIds.LayoutRes;
import com.lormeza.base.ResourceIds.RawRes;
import com.lormeza.base.ResourceIds.StringRes;
import com.lormeza.base.ui.BaseActivity;
import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.base.utils.ToastUtils;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread.
 */
public class QrcodeScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Null while the camera is closed or failed to open; built on the first successful open of
     * each cycle.
     */
    private CaptureActivityHandler capHandler;
    /**
     * Tells resumeCamera whether the surface already exists, in which case surfaceCreated will not
     * come again.
     */
    private boolean hasSurface;
    /**
     * Only ever set to null in this class, leaving formats and charset to the decoder.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private ImageView flashButton;
    /**
     * Gallery pick waiting for a capture handler; cleared once handed to decodeLocalImage.
     */
    private Uri pendingImageUri;
    private FrameLayout contentFrame;
    private ViewfinderView viewfinderView;
    private SurfaceView previewSurface; // 实际的相机显示view
    /**
     * Set in onResume and cleared in onStop; surfaceCreated opens the camera only while it is set.
     */
    private boolean isResumed;

    // 动画
    private View splashView;
    /**
     * Added at zero size in onCreate and set GONE when the splash animation ends.
     */
    private SurfaceView placeholderSurface;
    private ObjectAnimator captureUpTranslate;
    private ObjectAnimator captureDownTranslate;
    private ObjectAnimator captureUpAlpha;
    private ObjectAnimator captureDownAlpha;
    private AnimatorSet scanAnimatorSet;
    /**
     * Delay in milliseconds before the splash animation starts.
     */
    private final int scanDelayMs = 500;
    /**
     * Length in milliseconds of each of the four splash animators.
     */
    private final int animDurationMs = 900;
	private final int initialFlashMode = 0;
    /**
     * Turned on at each resume, then off again if the ringer is not in normal mode.
     */
    private boolean playBeep = false;
    private final boolean vibrateOnScan = true;
    private boolean flashOn = false;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is closed.
     */
    public Handler getCaptureHandler() {
        return capHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the gallery pick started by chooseLocalPic.
            case 1:
                // The URI is only stored here; decoding waits for a capture handler.
                if (resultCode == RESULT_OK && data != null) {
                    pendingImageUri = data.getData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Set up before any of the CameraManager.get() calls made from resume, surface and button
        // callbacks.
        CameraManager.init(getApplication());

        setContentView(LayoutRes.wiz_activity_qrcode_captrue);

        contentFrame = (FrameLayout) findViewById(IdRes.contentview);

        // A zero-size surface kept in the content frame until the splash animation ends.
        placeholderSurface = new SurfaceView(this);
        contentFrame.addView(placeholderSurface, DisplayUtils.zeroParams);

        viewfinderView = (ViewfinderView) contentFrame.findViewById(IdRes.viewfinder_view);

        flashButton = (ImageView) contentFrame.findViewById(IdRes.flash);

        setupSplashAnimation();
    }

    /**
     * Places the two splash images with image matrices, then builds an animation where the upper
     * image slides up and the lower slides down by 130dp while both fade out. Example: a 1080-wide
     * screen and 600-wide drawable give a left offset of (1080 - 600) / 2 + 0.5, cast to 240. The
     * upper image's top is half the screen height minus its height, so its bottom sits at the
     * vertical center.
     */
    private void setupSplashAnimation() {
        splashView = contentFrame.findViewById(IdRes.splash_view);

        ImageView capture_up = (ImageView) splashView.findViewById(IdRes.capture_up_anim);
        Drawable drawable = capture_up.getDrawable();
        int drawableLeft = (int) ((DisplayUtils.getScreenWidth() - drawable.getIntrinsicWidth()) / 2 + 0.5f);
        int drawableTop = (int) (DisplayUtils.getScreenHeight() / 2 - drawable.getIntrinsicHeight() + 0.5f);
        capture_up.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix captureUpMatrix = new Matrix();
        captureUpMatrix.setTranslate(drawableLeft, drawableTop);
        capture_up.setImageMatrix(captureUpMatrix);

        ImageView capture_down = (ImageView) splashView.findViewById(IdRes.capture_down_anim);
        drawable = capture_down.getDrawable();
        capture_down.setScaleType(ImageView.ScaleType.MATRIX);
        drawableLeft = (int) ((DisplayUtils.getScreenWidth() - drawable.getIntrinsicWidth()) / 2 + 0.5f);
        drawableTop = 0;
        Matrix captureDownMatrix = new Matrix();
        captureDownMatrix.setTranslate(drawableLeft, drawableTop);
        capture_down.setImageMatrix(captureDownMatrix);

        int targetDiff = DisplayUtils.dpToPx(130);
        captureUpTranslate = ObjectAnimator.ofFloat(capture_up, "translationY", -targetDiff).setDuration(
                animDurationMs);
        captureDownTranslate = ObjectAnimator.ofFloat(capture_down, "translationY", +targetDiff)
                .setDuration(animDurationMs);
        captureUpAlpha = ObjectAnimator.ofFloat(capture_up, "alpha", 1, 0).setDuration(animDurationMs);
        captureDownAlpha = ObjectAnimator.ofFloat(capture_down, "alpha", 1, 0).setDuration(animDurationMs);
        scanAnimatorSet = new AnimatorSet();
        scanAnimatorSet.playTogether(captureUpTranslate, captureUpAlpha, captureDownTranslate, captureDownAlpha);
        scanAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // Nulling splashView marks the splash as over for onResume and surfaceCreated, which
            // both check it.
            public void onAnimationEnd(Animator animation) {
                placeholderSurface.setVisibility(View.GONE);
                DisplayUtils.removeFromParent(splashView);

                splashView = null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is closed on every pause and reopened on the next resume.
        pauseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            isResumed = true;
            playBeep = true;

            // Only the first resume, with the splash still present and no timer yet, runs the
            // splash setup; every later resume goes to resumeCamera. Any exception here closes the
            // screen.
            if (splashView != null && inactivityTimer == null) {
                startScanAnimation();
            } else {
                resumeCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * First-resume setup: registers this activity as the preview surface callback so the camera
     * opens from surfaceCreated, prepares beep and flash state, and schedules the splash animation
     * after scanDelayMs.
     */
    private void startScanAnimation() {
        hasSurface = false;// 动画完毕之后在surfaceCreate会自动create，忽略cameraManager在onCreate的调用
        inactivityTimer = new InactivityTimer(this);
        previewSurface = (SurfaceView) contentFrame.findViewById(IdRes.preview_view);
        SurfaceHolder surfaceHolder = previewSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        decodeFormats = null;
        characterSet = null;

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A silent or vibrate ringer turns beeping off before initBeep, so no player is created.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();

        // The flash button background mirrors the camera's current flash state.
        flashOn = CameraManager.get().isFlashOn();
        flashButton.setBackgroundResource(flashOn ? DrawableRes.qrcode_flashbtn_checked
                : DrawableRes.qrcode_flashbtn_unchecked);

        contentFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanAnimatorSet.start();
            }
        }, scanDelayMs);

        viewfinderView.setShowScanAnim(true);
    }

    /**
     * Opens the camera at once only if the surface survived the pause; otherwise opening waits for
     * surfaceCreated. Decoding of a waiting gallery image happens here only when a capture handler
     * now exists.
     */
    public void resumeCamera() {
        SurfaceView surfaceView = (SurfaceView) contentFrame.findViewById(IdRes.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        }

        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        decodeFormats = null;
        characterSet = null;

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();

        flashOn = CameraManager.get().isFlashOn();
        flashButton.setBackgroundResource(flashOn ? DrawableRes.qrcode_flashbtn_checked
                : DrawableRes.qrcode_flashbtn_unchecked);

        // in case pick local image before resume camera,deal with this
        if (pendingImageUri != null && capHandler != null) {
            capHandler.decodeLocalImage(pendingImageUri);
            pendingImageUri = null;
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Open failures show a toast and return. capHandler stays null, so nothing is scanned and a
            // pending image keeps waiting.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtils.showToast("无法打开相机");
            return;
        } catch (RuntimeException e) {
            ToastUtils.showToast("无法打开相机");
            return;
        }

        // pauseCamera nulls the handler, so each reopen builds a fresh one with its own decode
        // thread.
        if (capHandler == null) {
            capHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Same as initCamera but opens through openDriverDuringSplash; used while the splash is
     * showing, and this path never decodes a pending gallery image.
     */
    private void initCameraAfterSplash(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriverDuringSplash(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtils.showToast("无法打开相机");
            return;
        } catch (RuntimeException e) {
            ToastUtils.showToast("无法打开相机");
            return;
        }

        if (capHandler == null) {
            capHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            CameraManager.get().refreshPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            if (isResumed) {
                contentFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A visible splash selects the splash-time open; once it is gone the
                        // normal open is used.
                        if (splashView != null && splashView.isShown()) {
                            initCameraAfterSplash(holder);
                        } else {
                            initCamera(holder);
                            // in case pick local image before splash finished
                            if (pendingImageUri != null && capHandler != null) {
                                capHandler.decodeLocalImage(pendingImageUri);
                                pendingImageUri = null;
                            }
                        }
                    }
                }, 0);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next resumeCamera wait for surfaceCreated rather than open the camera on a
        // destroyed surface.
        hasSurface = false;
    }

    /**
     * Called by CaptureActivityHandler on success: resets the inactivity timer, shows the decoded
     * bitmap, beeps or vibrates, and passes the text to QrcodeResultHandler with 0, where local
     * failures pass 1.
     */
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepAndVibrate();

        CharSequence charSequence = rawResult.getText();
        QrcodeResultHandler.handleResult(this, charSequence.toString(), 0);
    }

    /**
     * Also reached when a picked image cannot be loaded, with a null bitmap; the user gets the
     * failure message string instead of scanned text.
     */
    public void onLocalDecodeFailed(Bitmap barcode) {
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepAndVibrate();
        QrcodeResultHandler.handleResult(this, getResources().getString(StringRes.qrcode_local_failed_msg), 1);
    }

    /**
     * Creates the beep player at most once and only while beeping is on; an IOException during
     * setup drops the player, so later beeps are skipped.
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(RawRes.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * A beep needs both the flag and a prepared player; vibration of 200 ms runs on every call
     * because vibrateOnScan is fixed at true.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * The handler quits first so preview and decode thread stop before the driver closes; nulling
     * it lets the next open create a new one.
     */
    public void pauseCamera() {
        if (capHandler != null) {
            capHandler.quitSynchronously();
            capHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * flashOn and the button change only when the camera reports success; a failed switch closes
     * the scanner.
     */
    public void changeFlash(View view) {
        boolean ok = CameraManager.get().setFlash(!flashOn);
        if (ok) {
            flashOn = !flashOn;
            flashButton.setBackgroundResource(flashOn ? DrawableRes.qrcode_flashbtn_checked
                    : DrawableRes.qrcode_flashbtn_unchecked);
        } else {
            finish();
        }
    }

    /**
     * Opens an image picker only when external storage is mounted; the pick returns to
     * onActivityResult under request code 1, and with no picker app a toast is shown instead.
     */
    public void chooseLocalPic(View view) {
        boolean ok = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (ok) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
            // Started by the scanner itself, not a user leaving it: no onUserLeaveHint.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            try {
                startActivityForResult(i, 1);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(StringRes.qrcode_no_activity_msg);
            }
        } else {
            ToastUtils.showToast("无SD卡");
        }
    }
}
