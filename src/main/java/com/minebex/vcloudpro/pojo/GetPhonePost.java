/*
 * Phone lookup request carrying a list of user ids and a single user id.
 */
package com.minebex.vcloudpro.pojo;

import java.util.List;

public class GetPhonePost extends AccountInfo {

	private static final long serialVersionUID = 1620169441937574018L;

	 public List<String> userIds;
	 
	 public String userId;
}
