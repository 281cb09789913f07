package com.lormeza.base.pay.ali;

import java.io.Serializable;

/**
 * Serializable: every field, both key strings included, is written when this object is serialized.
 */
public class AliPayReq implements Serializable {

	private static final long serialVersionUID = 3493941072771034173L;
	public String partner;//合作者
	public String seller_id;//账号
	public String out_trade_no;//订单号
	public String notify_url;//通知回调
	public String return_url;//通知回调
	public int it_b_pay;//超时时间
	public String rsa_public;//公钥
	public String rsa_private;//私钥
}
