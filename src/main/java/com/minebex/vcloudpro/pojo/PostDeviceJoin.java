package com.minebex.vcloudpro.pojo;

import com.minebex.App_Pro;

import java.util.List;

/**
 * Request for devices, listed by serial number, to join a conference and meeting, with a mode code
 * and an identity flag.
 */
public class PostDeviceJoin extends ProHttpPost {

	private static final long serialVersionUID = 8472377630380032207L;

	public String conferenceid;
    public String meetingid;
    public String type; 		// 0：混音，1：视频
    public List<String> sns;
    public String accountid;
    /**
     * Read at construction with no null guard, so a login result must exist when this is built.
     */
    public String token = ((App_Pro)App_Pro.getInstance()).getLoginResult().token;
    public String identity; 	// “”或者null表示表示设备 1表示app
	
}
