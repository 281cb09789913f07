/*
 * Response envelope parsed by HttpNotifier. Its errorcode decides whether onHttpOk or onHttpError
 * is called.
 */
package com.minebex.common.utils.http;

import java.io.Serializable;

/**服务器返回数据，errorcode为返回码，00000为成功，其他为异常，msg为异常具体信息*/
public class HttpResult implements Serializable{
	
	private static final long serialVersionUID = -7832641251781200711L;
	public String errorcode;
	public String msg;
	
	@Override
	public String toString() {
		return errorcode+" | "+msg;
	}
	
}
