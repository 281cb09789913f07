/*
 * HTTP result of a contact sync: the returned entries, a completion flag held as a string and the
 * update time.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.common.utils.http.HttpResult;

import java.util.List;

public class ContactHeaderResult extends HttpResult{
	private static final long serialVersionUID = -8921943903902473268L;
	public List<ContactResult> companyMailing;
	/**0表示更新失败，1表示更新成功**/
	public String isFinished;
	/**更新时间**/
	public String updateTime;
}
