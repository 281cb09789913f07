/*
 * Serializable payment description: title, description, amount held as a long, and a device info
 * string.
 */
package com.lormeza.base.pay;

import java.io.Serializable;

public class PayRequest implements Serializable {

	private static final long serialVersionUID = -8819984389294166253L;
	
	public String subject;			//商品标题
	public String body;				//商品描述
	public long total_fee;			//支付金额
	public String deviceinfo;		//设备信息参数
	
}
