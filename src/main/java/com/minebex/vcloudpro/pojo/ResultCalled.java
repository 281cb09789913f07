package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

/**
 * Reply to a call request, giving the conference id and meeting id.
 */
public class ResultCalled extends HttpResult {

	private static final long serialVersionUID = -3047232715690946554L;
	// 会议编号
	public String conferenceid;
	public String meetingid;
	
}
