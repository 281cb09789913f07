/*
 * Server reply for one meeting order, holding its ids, topic, timing, password and host details,
 * plus two ways to turn the integer status into display text.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

public class MeetingOrderResult extends HttpResult {

	private static final long serialVersionUID = 2347662576449983635L;

	public String uuid;

    /**
     * 会议ID
     */
    public String meetingid;

    /**
     * 地面公司id
     */
    public String conferenceid;

    /**
     * 主题
     */
    public String topic;

    public int status;

    public String start_time;

    //会议时长
    public String duration;

    public String password;

    public String host_id;

    //主持人昵称
    public String nickname;

    //主持人token
    public String token;

    /**
     * 获取状态描述
     */
    public String getStatus() {
        // Any status other than 0 or 1 falls through to the ended text, so 2, -1 or 7 all read as
        // ended.
        String statusStr = "已结束";

        if (status == 0) {
            statusStr = "未开始";
        } else if (status == 1) {
            statusStr = "进行中";
        }
        return statusStr;
    }

    /**
     * 获得状态描述
     */
    public String getStatusStr() {
        // The fallback here is the not-started text, so an unknown status such as 5 reads as not
        // started, unlike getStatus where it reads as ended.
        String statusStr = "状态:未开始";

        switch (status) {
            case 1:
                statusStr = "状态:进行中";
                break;
            case 2:
                statusStr = "状态:已结束";
                break;
            default:
                break;
        }
        return statusStr;
    }
}
