/*
 * Serializable holder for incoming-call fields; the call screen reads it from the intent extra
 * keyed "PushResult" and fills its caller views from it.
 */
package com.minebex.vcloudpro.receiver;

import java.io.Serializable;

public class CMDresult implements Serializable {

	private static final long serialVersionUID = 3241340067322561962L;
	public String meetingid;
	public String accountid;
	public String iscompere;
	public String password;
	public String conferenceid;
	public String phone;
	public String pic;
	public String name;

}
