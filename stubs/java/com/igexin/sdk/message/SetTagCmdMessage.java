package com.igexin.sdk.message;

/**
 * Local stand-in for the Getui SDK's set-tag result (action 10009): the request's serial number
 * and the result code ("0" success).
 */
public class SetTagCmdMessage extends GTCmdMessage {

    private static final long serialVersionUID = 1L;

    public static final int ACTION = 10009;

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String appid, String clientId, String sn, String code) {
        super(ACTION, appid, clientId);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
