/*
 * Adds no fields to AccountInfo beyond its own serialization id.
 */
package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

public class UserInfo extends AccountInfo implements Serializable {

	private static final long serialVersionUID = 2503069112564393462L;

}
