/*
 * Serializable company record with id, name, avatar URL and a phone-masking flag kept as a string.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class CompanyResult implements Serializable{
	private static final long serialVersionUID = -6385849555648521184L;
	public String id;
	public String name;
    /**公司头像URL*/
    public String pic;
    /**1代表去掉手机号3-4位，0或空不去掉**/
    public String phoneShowType;
}
