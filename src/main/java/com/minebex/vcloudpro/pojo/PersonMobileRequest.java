package com.minebex.vcloudpro.pojo;

import java.util.List;

/**
 * Request body that sends a list of PersonMobile entries with the inherited account fields.
 */
public class PersonMobileRequest extends AccountInfo{

	private static final long serialVersionUID = -8082160205463293421L;
	public List<PersonMobile> phoneList;
}
