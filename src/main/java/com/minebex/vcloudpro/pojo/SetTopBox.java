/*
 * Serializable set-top box record whose string status code drives its text and icon choices. Every
 * derived method reads the code through getStatus, which writes "4" into the field when it is
 * null, so an unset status is treated as offline. Meeting and conference ids read as empty strings
 * when null.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.vcloud.pro.R;

import java.io.Serializable;

public class SetTopBox implements Serializable {

	private static final long serialVersionUID = -7676985269758630041L;

	public String sn;

	public String name;

	public String status;

	public String meetingid;

	public String conferenceid;

	public String getSn() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		if (status == null) {
			status = "4";
		}
		return status;
	}

	public String getMeetingid() {
		return meetingid == null ? "" : meetingid;
	}

	public String getConferenceid() {
		return conferenceid == null ? "" : conferenceid;
	}

	// OnLine = 1,    //    在线，空闲
	// Calling = 2,   //    在线，呼叫中
	// InMeeting = 3, //    在线，会议中
	// OffLine = 4, //     离线
	public String getStatusStr() {

		if (getStatus().equals("1")) {
			return "空闲";
		} else {
			if (getStatus().equals("4")) {
				return "离线";
			} else {

				return "会议号:" + meetingid;
			}
		}

	}

	/**
	 * Code 4 and any code outside 1 to 3 keep the offline text.
	 */
	public String getStatusContent() {
		String s = "设备离线";
		if (getStatus().equals("4")) {
			s = "设备离线";
		} else {
			if (getStatus().equals("3")) {

				s = "正在会议中";
			} else if (getStatus().equals("1")) {
				s = "设备空闲";
			} else if (getStatus().equals("2")) {
				s = "启动中";
			}
		}

		return s;
	}

	/**
	 * Codes 1, 2 and 3 show the online icon, and 4 or anything else shows offline.
	 */
	public int getsimpleIcon() {

		return (getStatus().equals("1") || getStatus().equals("3") || getStatus().equals("2")) ? R.drawable.icon_box_list_online : R.drawable.icon_box_list_offline;
	}

	/**
	 * Unlike getsimpleIcon, code 4 and unknown codes get separate drawables.
	 */
	public int getIcon() {
		int id = R.drawable.icon_box_list_boxbusy;
		if (getStatus().equals("1")) {
			id = R.drawable.icon_box_list_boxfree;
		} else {
			if (getStatus().equals("2") || getStatus().equals("3")) {

				id = R.drawable.icon_box_list_boxbusy;
			} else {

				if (getStatus().equals("4")) {

					id = R.drawable.icon_box_list_boxoff;
				} else {

					id = R.drawable.icon_box_list_offline;
				}
			}
		}

		return id;
	}
}
