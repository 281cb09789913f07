package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;
import com.lormeza.base.http.base.HttpPost;

/**
 * Feedback request with the suggestion text and the current account id and token. It extends
 * HttpPost, so it gets none of the fields ProHttpPost stamps.
 */
public class PostSuggest extends HttpPost {

	private static final long serialVersionUID = -4161920322342602664L;
    public String suggestion;
	public String accountid = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid;
    /**
     * This guard tests getLoginResult() itself, while accountid above tests the static loginResult
     * field.
     */
    public String token = ((App_Pro)App_Pro.getInstance()).getLoginResult() == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
	
}
