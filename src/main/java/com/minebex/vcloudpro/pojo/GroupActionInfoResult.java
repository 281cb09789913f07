/*
 * HTTP result carrying one GroupInfo, held in the field named groupList.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

public class GroupActionInfoResult extends HttpResult {
	private static final long serialVersionUID = -6907422953451480295L;
	public GroupInfo groupList;
}
