/*
 * Receives payment outcomes: success, failure with a message, or cancellation.
 */
package com.lormeza.base.pay;

public interface PayCallback {

    public void onPaySuccess();

    public void onPayFailed(String message);

    public void onPayCancel();
}
