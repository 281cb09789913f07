package com.igexin.sdk.message;

/**
 * Local stand-in for the Getui SDK's feedback result (action 10006): the outcome of
 * PushManager.sendFeedbackMessage for one message of a push task.
 */
public class FeedbackCmdMessage extends GTCmdMessage {

    private static final long serialVersionUID = 1L;

    public static final int ACTION = 10006;

    private final String taskId;
    private final String actionId;
    private final String result;
    private final long timeStamp;

    public FeedbackCmdMessage(String appid, String clientId, String taskId, String actionId,
                              String result, long timeStamp) {
        super(ACTION, appid, clientId);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
