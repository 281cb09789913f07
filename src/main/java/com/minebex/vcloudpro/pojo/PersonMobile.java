/*
 * Serializable phone-book entry with a name, phone, picture URL and an existence flag;
 * getNameIndex gives its index letter.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.vcloudpro.Utils.IndexLetterUtils;

import java.io.Serializable;

public class PersonMobile implements Serializable {

	private static final long serialVersionUID = 6867303969501050127L;
	public String name;
	public String phone;
	public String picurl;
	public boolean isExist;
	
	
	/**
	 * Unlike PersonInfo.getLetter, name goes to IndexLetterUtils without a null or empty check.
	 */
	public String getNameIndex(){
		return IndexLetterUtils.getIndexLetter(name);
	}

}
