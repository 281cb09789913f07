package com.xiaomi.mipush.sdk;

/**
 * Local stand-in for the MiPush SDK's result codes.
 */
public class ErrorCode {

    public static final int SUCCESS = 0;
}
