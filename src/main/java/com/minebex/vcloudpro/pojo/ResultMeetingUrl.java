package com.minebex.vcloudpro.pojo;

import com.minebex.common.utils.http.HttpResult;

/**
 * Meeting URL reply with a join URL and two content strings. It extends a different HttpResult
 * class from the other replies in this package.
 */
public class ResultMeetingUrl extends HttpResult {

	private static final long serialVersionUID = 4729663369785523397L;

	public String join_url;

	public String content1;

	public String content2;
}
