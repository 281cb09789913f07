package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

/**
 * Reply stating which call modes are allowed, as the string flags outbound and bossMachineType.
 */
public class ResultCanCall extends HttpResult {

	private static final long serialVersionUID = -4519200124791589729L;

	/** 呼叫类型 0 视频 1:混音 */
	public String outbound;
	/** 是否支持主持人可视 0:代表不能 1：代表可以 */
	public String bossMachineType;

	/**
	 * Audio needs only outbound equal to "1"; video also needs bossMachineType equal to "1". For
	 * example, with outbound "1" and bossMachineType "0", audio gives true and video gives false.
	 * A null flag never equals "1", so it counts as not allowed.
	 */
	public boolean canCall(boolean isAudio) {
		boolean canCall = false;

		if (isAudio) {
			canCall = "1".equals(outbound);
		} else {
			canCall = "1".equals(outbound) && "1".equals(bossMachineType);
		}
		return canCall;
	}
}
