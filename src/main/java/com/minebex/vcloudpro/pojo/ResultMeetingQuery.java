/*
 * Full meeting record returned by a meeting query: its ids, host, type, status, timing, time zone,
 * topic, start and join URLs, password and video and audio options.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

/**
 * 会议查询返回
 */
public class ResultMeetingQuery extends HttpResult {

	private static final long serialVersionUID = 5374705579920296588L;

	public String id;
	public String host_id;
	public String uuid;
	public String attribute;
	public String conferenceid;
	public String zoommeetingid;
	public String accountid;
	public String citycode;
    public String switchboard;
    /**
     * Only the value 1 is named here; other type values are kept as they arrive.
     */
    public int type; // 会议类型 	1：立即会议
    public String hostVideoOption;
    public boolean option_audio; // 开启静音模式  true:是，false:否
    /**
     * Stored as an int here, while MeetingOrderResult keeps the same idea as its own int with two
     * different text mappings.
     */
    public int status; // 会议状态：0:未开始,1:进行中,2:结束
    /**
     * An int here, whereas MeetingOrderResult keeps duration as a String.
     */
    public int duration; // 会议时长
    public String created_at;
    public String start_time;
    public String timezone;	// 时区ID
    public String topic; // 会议主题
    public String start_url; // 会议开始地址
    public String join_url; // 会议加入地址
    public String password; // 会议密码
    public String token;
    public String nickname; // 主持人昵称
    
    //  是否与会（包括主持人）
    public boolean option_jbh;
    // 是否隐藏参会人视频
    public boolean option_no_video_participants;
    //是否隐藏主持人视频
    public boolean option_no_video_host;
}
