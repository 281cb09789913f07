package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

/**
 * Creation request. squareNum and guestPermit are strings here but ints in MeetingOrderPost, so
 * values must be converted when copying between the two.
 */
public class MeetingOrderCreate extends AccountInfo implements Serializable {
	private static final long serialVersionUID = 8665173203312798841L;
	/**
	 * 会议分类 0 普通会议 1 云桥会议
	 */
	public int type;
	/**
	 * 会议创建者类型 0 电话 1 手机 2 平板
	 */
	public int accounttype;
	/**
	 * 会议开始时间
	 */
	public String start_time;
	/** 时区 */
	public String timezone;
	/** 会议持续时长 */
	public int duration;
	/** 主持人用户名 */
	public String nickname;
	/** 会议密码 */
	public String password;
	/** 会议主题 */
	public String topic;
	/** 会议号 */
	public String meetingidN;
	/** true:非主持人静音 */
	public boolean option_no_video_participants;
	/** true：允许成员取消自动静音 */
	public boolean option_jbb;
	/** 1 主持人 ，2 主持人+语音模式 ，3参会者 ，4 电话模式 */
	public String option_audio;
	/**
	 * 高拍仪分屏 1：单图 4：四分屏 6 ：六分屏 8：八分屏 9：九分屏 16：十六分屏
	 * */
	public String squareNum;
	/**
	 * 是否开启访客码 0:false 1:true
	 */
	public String guestPermit;
	/** true 入会后不发送视频，接收视频，主持人可以打开视频 */
	public boolean option_no_video_host;
}
