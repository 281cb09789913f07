/*
 * HTTP result listing meetings.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingListResult extends HttpResult implements Serializable
{
	private static final long serialVersionUID = -5966905359607987887L;
	public List<MeetingInfo> meetings;
	
	/**
	 * Creates and stores an empty list when the field is null, so the returned list always belongs
	 * to this result and additions persist.
	 */
	public List<MeetingInfo> getMeetings()
	{
		if (meetings == null)
		{
			meetings = new ArrayList<MeetingInfo>();
		}
		return meetings;
	}

}
