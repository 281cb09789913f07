/*
 * Serializable wrapper around a list of CompanyResult entries; the list may be null.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;
import java.util.List;

public class CompanyListResult implements Serializable{
	private static final long serialVersionUID = 1616079971995554113L;
	public List<CompanyResult> companyList;
}
