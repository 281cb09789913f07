/*
 * X509TrustManager whose checks return without inspecting any client or server chain. The TrustAll
 * requests install it into their TLS SSLContext.
 */
package com.minebex.common.utils.http.request;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**信任所有https证书*/
public class TrustAllManager implements X509TrustManager{
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}
	
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
