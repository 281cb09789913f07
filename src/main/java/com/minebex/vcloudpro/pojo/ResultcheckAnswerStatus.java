/*
 * Response giving a meeting status and per-phone answer results. Unlike the string codes
 * elsewhere, each row's status is an int, which reads 0 when unset.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;
import java.util.List;

public class ResultcheckAnswerStatus extends HttpResult {

	private static final long serialVersionUID = 5111601905681856336L;
	public List<Results> results;
	public String meetingStatus;

	public static class Results implements Serializable {
		private static final long serialVersionUID = -7514100444059252904L;
		public String phone;
		public int status;

	}

}
