/*
 * HTTP result type that bundles the generic payment request with the wxPayReq and aliPayReq
 * provider payloads for one order.
 */
package com.lormeza.base.pay;

import com.lormeza.base.http.base.HttpResult;
import com.lormeza.base.pay.ali.AliPayReq;
import com.lormeza.base.wxapi.pay.WxPayReq;

public class PayOrder extends HttpResult {

	private static final long serialVersionUID = 5466289784829745538L;
	
	public PayRequest payRequest;
	public WxPayReq wxPayReq;
	public AliPayReq aliPayReq;
}
