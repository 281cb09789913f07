/*
 * Carries a meeting operation's outcome: response text or error message.
 */
package com.minebex.vcloudpro.Utils;

public interface MeetingCallback {
    void onSuccess(String responseStr);
    void onFailure(String errorMsg);

}
