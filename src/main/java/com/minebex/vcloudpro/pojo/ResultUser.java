/*
 * Server response holding a list of users. Each row is serializable and carries a nickname,
 * picture, account id and phone. No default list is assigned here.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：用户信息实体<br/>
 */

public class ResultUser extends HttpResult {

	private static final long serialVersionUID = -7017787841893163237L;

	public List<User> result;

	public static class User implements Serializable {

		private static final long serialVersionUID = -8667568254105996711L;

		public String nickname;
		public String pic;
		public String accountid;
		public String phone;
	}
}
