package com.minebex.vcloudpro.pojo;

/**
 * Meeting request keyed by meetingid and conferenceid. platFormType defaults to 0, an ordinary
 * call.
 */
public class MeetingInfoPost extends AccountInfo {

	private static final long serialVersionUID = 5326216277616440754L;

	/** VOOV会议号*/
	 public String meetingid;
	 /** IOM会议号*/
	 public String conferenceid;
	 /**工作电话*/
     public String hostPhone;
     /**呼叫本账号的手机号码*/
     public String callPhone;
     /** 用户radio类型 0-平板终端 1-手机app,2-都有**/
     public String attribute;
     /** 会议密码**/
     public String password;
     public int nowAttribute;
	 /**是否扫码加入
	 * platFormType = 0, 普通呼叫; 
	 * platFormType = 1, 微信公众号
	 * platFormType = 2, 扫一扫
	 * */
	 public int platFormType = 0;
}
