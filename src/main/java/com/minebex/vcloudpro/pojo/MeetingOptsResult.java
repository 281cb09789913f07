/*
 * HTTP result carrying a list of MeetingOptResult entries; the list may be null.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.util.List;

public class MeetingOptsResult extends HttpResult{
	private static final long serialVersionUID = -1304814079325728649L;
	public List<MeetingOptResult> opts;
}
