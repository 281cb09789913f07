package com.minebex.vcloudpro.pojo;

import java.util.ArrayList;

/**
 * Request body sending a list of user ids along with the inherited account fields.
 */
public class PostGetPhones extends AccountInfo {

    private static final long serialVersionUID = -4161920322342602664L;
	
	public ArrayList<String> userIds;
}
