package com.hyphenate;

/**
 * Local replacement for the Hyphenate chat SDK's EMConnectionListener: told when the local chat
 * client logs in (connected) or out (disconnected).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
