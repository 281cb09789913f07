package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

/**
 * Carries one picture value alongside the common request fields inherited from ProHttpPost.
 */
public class PictureResult extends ProHttpPost implements Serializable {

	private static final long serialVersionUID = 335853092261413735L;
	public String pic;
}
