/*
 * Request body holding accountid, content and members fields on top of ProHttpPost.
 */
package com.minebex.vcloudpro.ui.Message.chat;

import com.minebex.vcloudpro.pojo.ProHttpPost;

public class PostSendMsg extends ProHttpPost{

	private static final long serialVersionUID = 2064060299384429179L;
	public String accountid;
	public String content;
	public String members;

}
