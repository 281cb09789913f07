/*
 * Serializable pair of a user id and a phone number.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class User implements Serializable{
	
	private static final long serialVersionUID = 1052560486465557678L;
	public String id;
	public String phone;
}
