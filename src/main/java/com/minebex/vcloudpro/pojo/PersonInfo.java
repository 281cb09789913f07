/*
 * Serializable contact record with a name, phone, department and picture; getLetter derives the
 * index letter used to group contacts by name.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.vcloudpro.Utils.IndexLetterUtils;

import java.io.Serializable;

public class PersonInfo implements Serializable {

	private static final long serialVersionUID = -6789975812603117542L;
    public String name;
    public String phone;
    public String id;
    public String pic;
    public String deptname;
    public String remark;
    public String deptid;
    
    // 标识type类型，用于展示
	public int type = 0;
    public String uidHash;

	/**
	 * 获取人员字母
	 * @return 人员字母
	 */
	public String getLetter(){
		// Null or empty names return an empty string at once, so IndexLetterUtils only ever
		// receives a non-empty name.
		if(name == null || name.equals("")){
			return "";
		}

		return IndexLetterUtils.getIndexLetter(name);
	}
}
