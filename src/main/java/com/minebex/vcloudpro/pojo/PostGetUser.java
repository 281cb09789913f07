package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to look up users by id and by phone, carrying the current token and account id.
 */
public class PostGetUser extends ProHttpPost {

	private static final long serialVersionUID = -452476647643567995L;

	/**
	 * The token read has no null guard, so constructing this requires a login result.
	 */
	public String token = ((App_Pro)App_Pro.getInstance()).getLoginResult().token;

	public String accountid = App_Pro.loginResult == null ? ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid : App_Pro.loginResult.accountid;

	/**
	 * Both lists start empty rather than null, so callers can add ids or phones straight away.
	 */
	public List<String> userIds = new ArrayList<>();

	public List<String> userPhones = new ArrayList<>();

}
