/*
 * Request body sending phone-book numbers for filtering, with the account id and token snapshotted
 * at construction or empty strings when there is no login.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.io.Serializable;
import java.util.List;

public class PostFilter extends ProHttpPost {

	private static final long serialVersionUID = -4940977223329933073L;
	
	public String accountid = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().accountid;
	public String token = App_Pro.loginResult == null ? "" : ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
	
	/**
	 * 通讯录内号码
	 */
	public List<Obj> phoneList;
	
	/**
	 * Each entry wraps a single number, so the list carries objects with a phone field rather than
	 * bare strings.
	 */
	public static class Obj implements Serializable {
		private static final long serialVersionUID = -7606707957248321637L;
		public String phone;
	}
}
