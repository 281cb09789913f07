package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.util.List;

/**
 * Push request sending a message to a list of members for a meeting and conference.
 */
public class PostPush extends ProHttpPost{
	
	private static final long serialVersionUID = 6217762500251517337L;
	public String meetingid;
    public String conferenceid;
    /**
     * 消息内容
     */
    public String content;
    public List<String> members;
    /**
     * Account id and token come from the static loginResult when it is set; otherwise they are
     * fetched through getLoginResult().
     */
    public String accountid = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;
    public String token = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().token : App_Pro.loginResult.token;
	
}
