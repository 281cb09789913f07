/*
 * Holds a request's target, method and payload, and opens its HttpURLConnection. The method also
 * selects the transfer mode: DOWNLOAD goes out as GET and UPLOAD as POST. HttpExecutor still reads
 * the original value to choose between writing a body, streaming a file or saving the response.
 * The path and md5 fields serve the two file modes.
 */
package com.lormeza.base.http.base;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

	public String tag;
	public String url;
	public String method;
	public String contentType;
	
	public Object data;
	public byte[] bytes;
	
	public String path;
	public String md5;
	
	public HttpURLConnection openConnection() throws IOException{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		
		conn.setDoInput(true);
		// Output is enabled for every method, including DOWNLOAD and GET.
		conn.setDoOutput(true);
		
		// Only the HTTP verb is remapped; the method field keeps DOWNLOAD or UPLOAD so that
		// HttpExecutor can tell the modes apart.
		String mode = method;
		if ("DOWNLOAD".equals(mode)){ 
			mode = "GET";
		}else if ("UPLOAD".equals(mode)){
			mode = "POST";
		}
		conn.setRequestMethod(mode);
		return conn;
	}
	
	public void writeBody(OutputStream os) throws IOException{
		// The data object is converted to JSON and then URL-encoded as UTF-8, so {"a":1} is
		// written as %7B%22a%22%3A1%7D. Any bytes follow directly after it with no separator.
		if (data != null) os.write(URLEncoder.encode(new Gson().toJson(data), "utf-8").getBytes());
		if (bytes != null && bytes.length > 0) os.write(bytes);
	}
	
	public boolean isValid(){
		// A tag is required here too, and HttpDispatcher skips callbacks for requests with no tag.
		return !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(method);
	}
	
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append(": ")
			   .append("tag= ").append(tag)
			.append(" | method= ").append(method)
			.append(" | url= ").append(url)
			.append(" | path= ").append(path)
			.append(" | md5= ").append(md5)
			.append(" | contenttype= ").append(contentType)
			.append(" | data = ").append(new Gson().toJson(data))
			.append(" | bytes= ").append(bytes == null ? 0 : bytes.length);
		
		return builder.toString();
	}
}
