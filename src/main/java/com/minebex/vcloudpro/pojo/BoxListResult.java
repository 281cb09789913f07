/*
 * HTTP result that holds a list of SetTopBox devices.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class BoxListResult extends HttpResult {
	private static final long serialVersionUID = -5395521812104529490L;
	List<SetTopBox> devicelist;

	/**
	 * Creates and stores an empty list when the field is null, so callers never get null and
	 * additions persist.
	 */
	public List<SetTopBox> getDeviceList() {
		if (devicelist == null) {
			devicelist = new ArrayList<SetTopBox>();
		}
		return devicelist;
	}
}
