/*
 * HTTP result carrying a list of MeetingRoom templates; the list stays null unless it is filled
 * in.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.util.List;

public class MeetingRoomResult extends HttpResult {

	private static final long serialVersionUID = 1514084726781569037L;

	public List<MeetingRoom> rooms;
}
