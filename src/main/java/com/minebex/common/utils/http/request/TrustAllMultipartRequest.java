/*
 * Multipart request whose openConnection branches on the URL string. https URLs get a connection
 * built on a TLS context with TrustAllManager and a hostname verifier that accepts every host.
 * Other URLs get a plain HttpURLConnection. Both branches use 10 s connect and 30 s read timeouts
 * and the same DOWNLOAD/UPLOAD method mapping. Body writing is inherited from MultipartRequest.
 */
package com.minebex.common.utils.http.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

/**multipart方式发送且信任所有https证书*/
public class TrustAllMultipartRequest extends MultipartRequest{

	/**打开http连接*/
	@Override
	public HttpURLConnection openConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection conn = null;
		URL serverUrl = new URL(url);
		if (serverUrl.toString().startsWith("https")) {
			// 证书
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// A new SSLContext is built on every call. Null key managers mean no client
			// certificate is offered, and a null SecureRandom selects the default source.
			sslContext.init(null, new TrustManager[] {new TrustAllManager()}, null);
			// 连接
			HttpsURLConnection httpsConn = (HttpsURLConnection) serverUrl.openConnection();
			httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
			httpsConn.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					// Returning true here means the certificate host is never compared with the
					// URL host.
					return true;// 不校验主机名
				}
			});
			conn = httpsConn;
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			String method = this.method;
			if ("DOWNLOAD".equals(method)) {
				method = "GET";
			}else if ("UPLOAD".equals(method)) {
				method = "POST";
			}
			conn.setRequestMethod(method);
			return conn;
		}else {
			// Any URL not starting with "https", such as http, gets a connection without SSL
			// settings.
			conn = (HttpURLConnection) serverUrl.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			String method = this.method;
			if ("DOWNLOAD".equals(method)) {
				method = "GET";
			}else if ("UPLOAD".equals(method)) {
				method = "POST";
			}
			conn.setRequestMethod(method);
			return conn;
		}
	}
	
}
