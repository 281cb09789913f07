/*
 * Response carrying one phone number, built on the common utils HttpResult.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.common.utils.http.HttpResult;

public class UserPhoneResult extends HttpResult {

	private static final long serialVersionUID = -8396703356941902645L;

	public String phone;
}
