package com.minebex.vcloudpro.pojo;

/**
 * Request sent when members leave, listing the audio and video member ids as arrays.
 */
public class PushLeavePost extends AccountInfo{
	
	private static final long serialVersionUID = -928825097470214916L;
	public String meetingid;
	public String conferenceid;
    public String attribute;
	
	public String[] audioMembers;
	public String[] videoMembers;
}
