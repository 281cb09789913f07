/*
 * Meeting info request extended with a MeetOpter that groups the person, group and company
 * participants.
 */
package com.minebex.vcloudpro.pojo.meetingset;

import com.minebex.vcloudpro.pojo.MeetingInfoPost;

public class MeetingOptPost extends MeetingInfoPost {

	private static final long serialVersionUID = 1972921834641119018L;
	public MeetOpter users;
}
