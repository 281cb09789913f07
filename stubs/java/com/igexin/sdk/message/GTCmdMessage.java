package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Local stand-in for the Getui SDK's command result, as handed to
 * GTIntentService.onReceiveCommandResult. The action tells the kind: 10006 a feedback result
 * (FeedbackCmdMessage), 10009 a set-tag result (SetTagCmdMessage).
 */
public class GTCmdMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int action;
    private final String appid;
    private final String clientId;

    public GTCmdMessage(int action, String appid, String clientId) {
        this.action = action;
        this.appid = appid;
        this.clientId = clientId;
    }

    public int getAction() {
        return action;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", appid=" + appid + ", clientId=" + clientId + "}";
    }
}
