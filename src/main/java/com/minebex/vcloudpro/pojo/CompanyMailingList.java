/*
 * HTTP result wrapping a list of company directory entries.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class CompanyMailingList extends HttpResult {
	private static final long serialVersionUID = -2034698232443313883L;
	public List<CompanyMailing> companyMailing;
	
	/**
	 * Creates and stores an empty list when the field is null, so callers can iterate without
	 * checking for null.
	 */
	public List<CompanyMailing> getcompanyMailing(){
		if(companyMailing == null){
			companyMailing = new ArrayList<CompanyMailing>();
		}
		return companyMailing;
	}
}
