/*
 * Serializable pairing of a group's id, image and name with an opt's id, name and image.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class MeetingOptResult implements Serializable{
	private static final long serialVersionUID = -4155531689402513041L;
	public String groupId;
	public String groupImg;
	public String groupName;
	public String optId;
	public String optName;
	public String optImg;
}
