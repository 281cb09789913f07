/*
 * Serializable meeting record with ids, start time, topic, status and join link. Its getters
 * replace nulls with defaults and turn the numeric status into display text. The build methods
 * format an invitation message and its title.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;
import com.lormeza.base.utils.DateFormatUtils;

import java.io.Serializable;

public class MeetingInfo implements Serializable
{
	private static final long serialVersionUID = -4779776495191096037L;
	/** 工作组会议ID*/
	public String conferenceid;
	/** VOOV会议号*/
	public String meetingid;
	/** 会议开始时间*/
	public String start_time;
	/** 会议创建者ID*/
	public String uuid;
	/** 用户radio类型 0-平板终端 1-手机app,2-都有*/
	public String attribute;
	/***1:申请加入，2禁止加入*/
	public int deleteable;
	/** 会议创建者昵称*/
	public String nickname;
	/** 会议状态 0：未开始  1: 进行中 2：已结束 */
	public int status;
	/** 会议主题*/
	public String topic;
	/** 会议密码*/
	public String password;
	/** 入会链接*/
	public String join_url;
	/** 会议持续时长*/
	public int duration;
	/**
	 * 会议创建者电话号码，做为该值的唯一标识，用做会议创建人取消/撤销预约会议
	 */
	public String makename;
	/**
	 * 当前用户身份 0-（普通）与会人1-（楼层管理员）管理员
	 */
	public int accountidentity;
	/**
	 * 当前操作用户radio类型 0-平板终端 1-手机app,2-都有
	 */
	public int nowAttribute;
	
	/**
	 * 是否扫码加入
	 */
	public int platFormType = 0;
	
	public String getConferenceid()
	{
		// A null id comes back as an empty string, so callers can compare or concatenate without a
		// null check; getMeetingid works the same way.
		return (conferenceid == null ? "" : conferenceid);
	}
	
	public String getMeetingid()
	{
		return (meetingid == null ? "" : meetingid);
	}
	
	public String getStatus()
	{
		// Any status other than 0 or 1 reads as ended; for example, 5 gives 已结束.
		return (status == 0) ? "未开始" : ((status == 1) ? "进行中" : "已结束");
	}
	
	/**
	 * Unlike getStatus, an unknown code such as 5 keeps the not-started default, because no case
	 * matches.
	 */
	public String getStatusStr()
	{
		String statusStr = "状态:未开始";
		switch (status)
		{
		case 0:
			statusStr = "状态:未开始";
			break;
		case 1:
			statusStr = "状态:进行中";
			break;
		case 2:
			statusStr = "状态:已结束";
			break;
		}
		return statusStr;
	}

	/**
	 * Writes "0" into the field when it is null, so the default persists after the first call.
	 */
	public String getAttribute() {
		if (attribute == null)
		{
			attribute = "0";
		}
		return attribute;
	}
	
	/**
	 * Requires a login result, since the nickname is read from it. start_time is formatted by
	 * DateFormatUtils and followed by the time zone label; duration is appended as minutes.
	 */
	public String buildInviteString()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append(((App_Pro) App_Pro.getInstance()).getLoginResult().nickname);	
		builder.append("  邀请您加入一个云企通视频会议(" + topic + ").\n");
		builder.append("会议将于 " + DateFormatUtils.formatTime(start_time) + "(" + DateFormatUtils.getTimeZoneLabel() + ")" + " 开始, 持续 " + duration + " 分钟.\n");
		builder.append("您可直接点击下面链接加入会议: " + join_url);
		return builder.toString();
	}
	
	/**
	 * Appends topic after the fixed title prefix; a null topic appends the text "null".
	 */
	public String buildInviteTitle()
	{
        StringBuilder builder = new StringBuilder();
        
        builder.append("云企通视频会议邀请-").append(topic);
        return builder.toString();
	}
}
