/*
 * Holds the parameters of one HTTP call, and knows how to open its connection and write its body.
 * Subclasses override openConnection or writeBody to change the transport or the body layout.
 */
package com.minebex.common.utils.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest{

	/**调用参数*/
	public String tag;
	public String url;
	public String md5;
	public String path;
	public String method;
	public String contentType = "application/json;charset=UTF-8";
	public Object data;	// 请求参数，可以为空
	public byte[] bytes;
	
	/**打开http连接*/
	public HttpURLConnection openConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException {
		// url must use https here, since the opened connection is cast to HttpsURLConnection.
		HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(70000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		// DOWNLOAD and UPLOAD are pseudo-methods mapped to GET and POST. Any other value goes to
		// setRequestMethod unchanged.
		String method = this.method;
		if ("DOWNLOAD".equals(method)) {
			method = "GET";
		}else if ("UPLOAD".equals(method)) {
			method = "POST";
		}
		conn.setRequestMethod(method);
		return conn;
	}
	
	/**往连接中写数据*/
	public void writeBody(OutputStream os) throws IOException{
		if (data!=null) {
			// The JSON is URL-encoded, so {"a":1} is sent as %7B%22a%22%3A1%7D. When both data and
			// bytes are set, the bytes follow directly after it.
			os.write(URLEncoder.encode(new Gson().toJson(data), "utf-8").getBytes());
		}
		if (bytes!=null && bytes.length>0) {
			os.write(bytes);
		}
	}

	public boolean isValid(){
		// tag, url and method must all be non-empty. md5, path and data are optional, and an empty
		// tag also suppresses HttpNotifier callbacks.
		if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(url) || TextUtils.isEmpty(method)){
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()+": ").append("tag= "+tag).append(" | method= "+method).append(" | url= "+url)
		.append(" | path= "+path).append(" | md5= "+md5).append(" | contenttype= "+contentType).append(" | data = "+new Gson().toJson(data))
		.append(" | bytes= "+(bytes==null?0:bytes.length));
		return sb.toString();
	}
	
}
