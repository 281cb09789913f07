/*
 * Serializable company entry tied to a login: id, name and a current-company flag.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class LoginResultCompay implements Serializable{
	private static final long serialVersionUID = 5345153480880375873L;

	/**iscurent 0表示非当前公司，1为当前公司**/
    public int iscurent;
    /**公司ID**/
    public String id;
    /**公司名称**/
    public String name;
}
