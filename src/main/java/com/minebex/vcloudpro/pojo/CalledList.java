/*
 * Serializable grouping of a meeting id and a conference id with the Called entries that belong to
 * them.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalledList implements Serializable{
	private static final long serialVersionUID = -2803101102007545504L;
	/**会议ID*/
	private String meetingid;
	private String conferenceid;
	private List<Called> list;
	/**
	 * Leaves every field null; getList still returns a usable list.
	 */
	public CalledList(){}
	public CalledList(String meetingid,String conferenceid,List<Called> list){
		this.meetingid = meetingid;
		this.conferenceid = conferenceid;
		this.list = list;
	}
	
	public String getConferenceid() {
		return conferenceid;
	}
	/**
	 * Replaces a null list with a new empty ArrayList stored in the field, so the returned list is
	 * this object's own and changes to it persist. After setList(null), the next call creates a
	 * fresh list.
	 */
	public List<Called> getList() {
		if(list==null){
			list = new ArrayList<Called>();
		}
		return list;
	}
	public String getMeetingid() {
		return meetingid;
	}
	public void setConferenceid(String conferenceid) {
		this.conferenceid = conferenceid;
	}
	public void setList(List<Called> list) {
		this.list = list;
	}
	public void setMeetingid(String meetingid) {
		this.meetingid = meetingid;
	}
	
	
}
