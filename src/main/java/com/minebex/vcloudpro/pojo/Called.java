package com.minebex.vcloudpro.pojo;

import java.io.Serializable;

/**
 * One callee in a call list. platFormType defaults to 0, an ordinary call.
 */
public class Called implements Serializable{
	private static final long serialVersionUID = -8640706058419412220L;
	/**终端接入码*/
	public String callPhone;
	/**被呼叫人ID*/
	public String calledid;
	/**用户昵称*/
	public String calledname;
	/**用户头像*/
	public String picurl;
	/**是否扫码加入
	 * platFormType = 0, 普通呼叫; 
	 * platFormType = 1, 微信公众号
	 * platFormType = 2, 扫一扫
	 * */
	public int platFormType = 0;
}
