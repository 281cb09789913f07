/*
 * QR scanning screen for binding a box, built on QrcodeScanActivity. Decoded text is trimmed and
 * must start with "lj_tv:" or "MTU:"; any other text shows a toast and closes the screen. A valid
 * code opens a centred popup whose edit field is prefilled with the scanned text. OK sends the
 * field's text together with the original scanned text to bindDevice. Success returns
 * RESULT_UPDATED, which SetTopBoxMeetingList also uses. Cancel, Back, leaving the app and a failed
 * bind all close the screen.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.utils.PopupManager;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.google.zxing.Result;
import com.lormeza.base.qrcode.QrcodeScanActivity;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.regex.Pattern;

public class SweepActivity extends QrcodeScanActivity implements View.OnClickListener {

    /**
     * Result code checked by screens that start this one, and also set by SetTopBoxMeetingList
     * after a successful join.
     */
    public static int RESULT_UPDATED = 100686;

    /**
     * 当前界面要显示或返回的信息
     */
    private EditText snEdit;
    /**
     * Keeps the raw scanned text, which is sent as bindDevice's second argument even if the user
     * edits the serial field.
     */
    private String scannedText = "";

    /**
     * 弹出框控件
     */
    private TextView okButton;
    private TextView cancelButton;
    private ImageView deleteButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 二维码扫描结果显示
     */
    private void showResult(String scannedText) {
        this.scannedText = scannedText;
        // Invalid codes close the scanner at once rather than letting the user scan again.
        if (!isValidCode(this.scannedText)) {
            ToastUtils.showToast("无效的二维码");
            finish();
            return;
        }
        Log.e("SweepActivity", "showResult:----- " + this.scannedText);

        View addBoxView = LayoutInflater.from(this).inflate(R.layout.dialog_addbox, null);
        snEdit = (EditText) addBoxView.findViewById(R.id.dialog_ed);
        okButton = (TextView) addBoxView.findViewById(R.id.dialog_ok);
        cancelButton = (TextView) addBoxView.findViewById(R.id.dialog_cancel);
        deleteButton = (ImageView) addBoxView.findViewById(R.id.dialog_delete);

        // The popup is given its content view first and then shown centred over the window's decor
        // view.
        PopupManager.getInstance(this).show(this, addBoxView);


        PopupManager.getInstance(this).showAtCenter(getWindow().getDecorView());

        // Prefills the serial field with the whole scanned text, including the prefix. The user
        // may edit or clear it before OK.
        snEdit.setText(this.scannedText);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


    }

    private boolean isValidCode(String scannedText1) {
        // matches() must match the whole string, and "." does not match line breaks by default, so
        // text with a newline after the prefix fails. Example: "MTU:12345" passes, while "mtu:1"
        // (wrong case) and " MTU:1" (leading space) fail.
        Pattern pattern = Pattern.compile("^(lj_tv|MTU):.*");
        boolean result = pattern.matcher(scannedText1).matches();
        return result;
    }


    @Override
    public void onLocalDecodeFailed(Bitmap reqeustBitmap) {
        super.onLocalDecodeFailed(reqeustBitmap);
    }

    @Override
    public void handleDecodeResult(Result result, Bitmap barcode) {
        // Trimming first means surrounding whitespace from the decoder does not break the "^"
        // anchor in isValidCode.
        showResult(result.getText().toString().trim());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        // Back closes with RESULT_CANCELED. Focus and camera keys are consumed and do nothing, and
        // only other keys reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回数据
            setResult(RESULT_CANCELED);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS) {
        } else if (keyCode == KeyEvent.KEYCODE_CAMERA) {

        } else {
            isHandle = false;
        }
        return isHandle ? isHandle : super.onKeyDown(keyCode, event);
    }


    /*
     * When Home pressed, finish current Activity
     */
    @Override
    protected void onUserLeaveHint() {
        finish();
        super.onUserLeaveHint();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sweep_2d_code_go_back:
                finish();
                break;
            case R.id.dialog_delete:
                // Empties the serial field only; the scanned text kept for bindDevice stays as it
                // was.
                snEdit.setText("");
                break;
            case R.id.dialog_cancel:
                PopupManager.getInstance(this).dismiss();
                finish();
                break;
            case R.id.dialog_ok:
                // The request starts before the popup closes. The screen stays open until the bind
                // callback finishes it.
                setupSplashAnimation();
                PopupManager.getInstance(this).dismiss();
                break;
        }


    }

    private void setupSplashAnimation() {
        // The serial is whatever the field holds after trimming, and may be empty.
        String sn = snEdit.getText().toString().trim();
        ProApiClient.bindDevice(sn, scannedText, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest httpRequest, long max, long value) {

            }

            @Override
            public void onHttpError(HttpRequest httpRequest, String message) {
                Log.e("updateSn", "onHttpError: " + message);
                // On a failed bind the screen closes without a result, so the caller receives
                // RESULT_CANCELED.
                finish();
                HttpNotifier.showMessage(message);
            }

            @Override
            public void onHttpOk(HttpRequest httpRequest, String response) {
                Log.e("updateSn", "onHttpOk: " + response);
                setResult(RESULT_UPDATED);
                finish();
            }
        });
    }

}
