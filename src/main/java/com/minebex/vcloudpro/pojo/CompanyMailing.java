/*
 * HTTP result that describes one company directory entry: id, name, contact fields and parent.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.vcloudpro.Utils.IndexLetterUtils;
import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;

public class CompanyMailing extends HttpResult implements Serializable {
	private static final long serialVersionUID = -5476414649881960766L;
	public String id;
	public String name;
	public int type;
	public String avatar;
	public String telephone;
	public String parentid;
	public String parentname;
	public String uidHash;
	public String remark;// e-mail
	public boolean isExist;

	/**
	 * Derives the grouping index letter from name through IndexLetterUtils on every call; nothing
	 * is cached.
	 */
	public String getNameIndex() {
		return IndexLetterUtils.getIndexLetter(name);
	}
}
