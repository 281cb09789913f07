/*
 * Request to change the nickname, whose constructor fills the account id and token from the app's
 * login state.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

/**
 * 修改个人昵称<br\>
 * 
 */
public class UserNickPost extends ProHttpPost {

	private static final long serialVersionUID = 6995012769355436044L;

	public String nickname;

	public String accountid;
	public String token;

	public UserNickPost() {
		App_Pro app = (App_Pro) App_Pro.getInstance();
		// Reads the static loginResult directly, so it must be set before construction, while the
		// token falls back to an empty string.
		this.accountid = App_Pro.loginResult.accountid;
		this.token = app.getLoginResult() == null ? "" : app.getLoginResult().token;
	}

}
