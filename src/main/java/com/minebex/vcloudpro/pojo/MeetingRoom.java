/*
 * Serializable holder for one meeting template: its number, name and participant count, all kept
 * as strings.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

/**
 * 会议模板
 */
public class MeetingRoom implements Serializable {

    private static final long serialVersionUID = 5476204970794014629L;

    public String meetingNum; // 会议编号

    public String roomName; // 模板名称

    public String count; // 参与人数
}
