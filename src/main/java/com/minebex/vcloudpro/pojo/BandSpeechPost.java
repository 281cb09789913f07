/*
 * Request for speech control in a meeting that names its target users, plus the account fields.
 */
package com.minebex.vcloudpro.pojo;

public class BandSpeechPost extends AccountInfo {
	private static final long serialVersionUID = -5889626806589390395L;
	public String meetingid;
	public String conferenceid;
	public String speechType;
	public String[] users;

}
