package com.minebex.common.utils.http;

/**
 * 通用Http异步请求结果实现接口
 */
public interface HttpCallback {

	/**请求成功*/
	public void onHttpOk(HttpRequest request, String result);
	/**请求失败*/
	public void onHttpError(HttpRequest request, String result);
	/**进度回调*/
	public void onHttpProgress(HttpRequest request, long fileSize, long readSize);
	
}
