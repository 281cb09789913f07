package com.minebex.vcloudpro.pojo;

/**
 * Extends ProHttpPost, so it carries request fields besides url.
 */
public class ResultGroupPic extends ProHttpPost {

	private static final long serialVersionUID = 6316042502972612066L;

	public String url;
}
