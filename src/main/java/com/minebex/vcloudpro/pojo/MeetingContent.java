/*
 * Request carrying text content and a called user id, plus the inherited account fields.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class MeetingContent extends AccountInfo implements Serializable{
	
	private static final long serialVersionUID = -6199544567105495775L;

	public String content;
	/**被呼叫人ID*/
	public String calledid;

}
