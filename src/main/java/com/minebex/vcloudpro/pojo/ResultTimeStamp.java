/*
 * Server response carrying a single timestamp string on top of the shared HttpResult fields.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

/**
 * 功能描述：时间戳实体<br/>
 */

public class ResultTimeStamp extends HttpResult {

	private static final long serialVersionUID = -3376976351208813310L;
	public String timestamp;

}
