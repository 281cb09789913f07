/*
 * Request naming a group by its id and its IM id, plus the account fields.
 */
package com.minebex.vcloudpro.pojo;

public class GroupInfoPost extends AccountInfo {
	private static final long serialVersionUID = 422778395809729724L;
	public String groupimid;
	public String groupId;
}
