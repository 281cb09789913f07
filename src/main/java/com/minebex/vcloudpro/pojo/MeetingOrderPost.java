package com.minebex.vcloudpro.pojo;

/**
 * Order request. Unlike MeetingOrderCreate, it uses meetingid rather than meetingidN, holds
 * squareNum and guestPermit as ints, and adds hostPhone, accountPhone, accountName and companyid.
 */
public class MeetingOrderPost extends  AccountInfo {
	private static final long serialVersionUID = -3566975974937419583L;
	/** 主持人电话号码 **/
	public String hostPhone;
	/** 会议开始时间 **/
	public String start_time;
	/** 时区 **/
	public String timezone;
	/** 会议持续时长 **/
	public int duration;
	/** 主持人用户名 **/
	public String nickname;
	/** 会议密码 **/
	public String password;
	/** 会议主题 **/
	public String topic;
	/** 会议号 **/
	public String meetingid;
	/** true:非主持人静音 **/
	public boolean option_no_video_participants;
	/** 高拍仪分屏数目 **/
	public int squareNum;
	/** true：允许成员取消自动静音 **/
	public boolean option_jbb;
	/** 1 主持人 ，2 主持人+语音模式 ，3参会者 ，4 电话模式 **/
	public String option_audio;
	/** 是否开启访客码 **/
	public int guestPermit;
	/** true 入会后不发送视频，接收视频，主持人可以打开视频 **/
	public boolean option_no_video_host;
	/** 会议分类 **/
	public int type;
	/** 当前账号电话 **/
	public String accountPhone;
	/** 1--会议来自扫一扫*/
	public String attribute;
	/** 当前账号名字 **/
	public String accountName;
	/** 1普通会议 状态码 2云桥会议*/
	public int accounttype;
	/** 企业id ,判断是哪个企业的用户创建的*/
	public String companyid;

}
