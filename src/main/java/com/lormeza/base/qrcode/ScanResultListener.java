/*
 * Receives either the scan text after the prefix, or a failure.
 */
package com.lormeza.base.qrcode;

public interface ScanResultListener {
    void onScanSucceeded(String result);

    void onScanFailed();
}
