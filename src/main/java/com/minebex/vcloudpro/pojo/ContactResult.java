/*
 * Serializable contact record from the server. Its sort order and delete flag arrive as strings,
 * in dSort and isDelete.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class ContactResult implements Serializable{
	private static final long serialVersionUID = -3448474451431111057L;
	public String id;
	public String name;
	public String parentid;
	public String parentname;
    public String telephone;
    public String remark;
    public String avatar;
    public String dSort;
    public String isDelete;
}
