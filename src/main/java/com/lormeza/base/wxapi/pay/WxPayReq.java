package com.lormeza.base.wxapi.pay;

import java.io.Serializable;

/**
 * WeChat-pay part of a PayOrder (see PayOrder). No member of it is read in the app.
 */
public class WxPayReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
