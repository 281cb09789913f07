/*
 * Gson shape of a response's errorcode and msg. HttpDispatcher treats only 00000 as success.
 */
package com.lormeza.base.http.base;

import java.io.Serializable;

public class HttpResult implements Serializable {

	private static final long serialVersionUID = -4214339408262176054L;

	public String errorcode;
	public String msg;
	
	@Override
	public String toString() {
		return errorcode + " | " + msg;
	}
}
