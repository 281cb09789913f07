/*
 * Server response holding phone entries as a list of the package's User type, each an id and a
 * phone.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.util.ArrayList;

/**
 * 功能描述：根据用户id返回多个用户电话的结果<br/>
 */

public class ResultUserPhones extends HttpResult {

	private static final long serialVersionUID = -843619364696895197L;

	public ArrayList<User> users;

}
