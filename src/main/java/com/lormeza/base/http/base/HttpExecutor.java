/*
 * Runs one HTTP exchange over HttpURLConnection, either on the calling thread or on a new one.
 * Plain POST writes the request body, UPLOAD streams a local file, DOWNLOAD saves the response to
 * a file and checks its MD5, and any other method reads the body as text. Except for an invalid
 * request, which returns null, the outcome string is both passed to HttpDispatcher.reportResult
 * and returned. Failures become HttpResult JSON with a code chosen by failure kind, and the
 * connection is disconnected in finally.
 */
package com.lormeza.base.http.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lormeza.base.utils.IoUtils;
import com.lormeza.base.utils.PathUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * @Description: execute http requests, synchronously or on a new thread
 */
public class HttpExecutor {

	/**
	 * One new thread per call. The returned string is discarded, so the result arrives only
	 * through the callback.
	 */
	public static void executeAsync(final HttpRequest request, final HttpCallback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(request, callback);
			}
		}).start();
	}
	
    /**
     * Blocks until done. Returns the same string given to the callback: the raw body for plain
     * requests, or HttpResult JSON for downloads and errors.
     */
    public static String execute(HttpRequest request, final HttpCallback callback) {

    	// Requires non-empty tag, url and method. An invalid request returns null and the callback
    	// is never called.
    	if (request == null || !request.isValid()) return null;
    	
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is1 = null;
		InputStream is2 = null;
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		try{
			
			HttpDispatcher.logRequest(request);
			
			// open url connection
			conn = request.openConnection();
			
			// set content type
			if (!TextUtils.isEmpty(request.contentType))
				conn.addRequestProperty("Content-Type", request.contentType);
			
			// write parameters
			if("POST".equals(request.method)){
				// Only the literal POST method writes the data and bytes body; other methods send
				// no body here.
				os = conn.getOutputStream();
				request.writeBody(os);
				os.flush();

			}else if("UPLOAD".equals(request.method)){
				
				// A missing path or file is reported as 400012 before any bytes are sent.
				if (TextUtils.isEmpty(request.path) || !new File(request.path).exists()){
					HttpResult result = new HttpResult();
					result.errorcode = "400012";
					result.msg = "文件异常";
					HttpDispatcher.reportResult(request, callback, new Gson().toJson(result));
					return new Gson().toJson(result);
				}
				
				File file = new File(request.path);
				is1 = new FileInputStream(file);
				os = conn.getOutputStream();
				// Copies in 1 KB chunks and reports progress after each. For example, a 2500-byte
				// file read in full chunks reports 1024, 2048 and 2500 of 2500.
				int length = 1024;
				int readCount = 0;
				long sent = 0;
				long fileSize = file.length();
				byte[] buffer = new byte[length];
				while((readCount = is1.read(buffer))!=-1){
					os.write(buffer, 0, readCount);
					sent += readCount;
					HttpDispatcher.reportProgress(request, callback, fileSize, sent);
				}
			}
			
			// validate response code
			int responseCode = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, becomes a failure whose
			// errorcode is the HTTP status, for example 404.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				HttpResult result = new HttpResult();
				result.errorcode = String.valueOf(responseCode);
				result.msg = "sever reject!";
				HttpDispatcher.reportResult(request, callback, new Gson().toJson(result));
				return new Gson().toJson(result);
			}

			is2 = conn.getInputStream();
			
			String result = null;
			// download file
			if ("DOWNLOAD".equals(request.method)){
				
				String filePath = request.path;
				// With no path given, the default download path is used and written back to
				// request.path so the caller can find the file.
				if (TextUtils.isEmpty(filePath)){ 
					filePath = PathUtils.getDefaultDownloadPath();
					request.path = filePath;
				}
				
				File file = new File(filePath);
				// An existing file is replaced, and any missing parent directories are created
				// first.
				if (file.exists()) file.delete();	
				file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);	
				bos = new BufferedOutputStream(fos);
				
				byte[] buffer = new byte[1024];
				int len;
				long total = 0;
				while ((len = is2.read(buffer))!=-1) {
					bos.write(buffer, 0, len);
					total += len;
					// The total is the Content-Length header, which is -1 when the server doesn't
					// send one.
					HttpDispatcher.reportProgress(request, callback, conn.getContentLength(), total);
				}
				bos.flush();
				
				// md5 check
				String md5 = PathUtils.getFileMd5(filePath);
				HttpResult httpres = new HttpResult();
				// An empty expected md5 skips the check. Otherwise the comparison is an exact
				// string match, and a mismatch closes the stream, deletes the file and reports
				// 40010.
				if (TextUtils.isEmpty(request.md5) || request.md5.equals(md5)){
					httpres.errorcode = "00000";
					httpres.msg = "下载完成";
				}else{
					IoUtils.closeQuietly(bos);
					file.delete();
					httpres.errorcode = "40010";
					httpres.msg = "文件不合法";
				}
				HttpDispatcher.reportResult(request, callback, new Gson().toJson(httpres));
				return new Gson().toJson(httpres);
				
			}else{
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int len;
				while ((len = is2.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				
				// Decoded with the platform default charset.
				result = new String(baos.toByteArray());
				HttpDispatcher.reportResult(request, callback, result);
				return result;
			}
			
		}catch(Exception e){
			
			HttpDispatcher.logError(e);
			
			HttpResult httpres = new HttpResult();
			
			// Timeouts and unknown hosts map to 40001, JSON parse errors to 40002, and anything
			// else, such as an IOException mid-stream, to 40004.
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof UnknownHostException){
				httpres.errorcode = String.valueOf("40001");
				httpres.msg = "链接失败!";
			}else if (e instanceof JSONException || e instanceof JsonSyntaxException){
				httpres.errorcode = String.valueOf("40002");
				httpres.msg = "数据异常!";
			}else {
				httpres.errorcode = String.valueOf("40004");
				httpres.msg = "链接异常!";
			}
			
			HttpDispatcher.reportResult(request, callback, new Gson().toJson(httpres));
			return new Gson().toJson(httpres);
			
		} catch (OutOfMemoryError e) {
			
			HttpDispatcher.logError(e);
			
			HttpResult httpres = new HttpResult();
			httpres.errorcode = String.valueOf("40011");
			httpres.msg = "内存不足!";
			HttpDispatcher.reportResult(request, callback, new Gson().toJson(httpres));
			return new Gson().toJson(httpres);
			
		}finally {
			// Runs on every return path, including the early upload and status-code returns.
			IoUtils.closeQuietly(is2);
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(baos);
			IoUtils.closeQuietly(fos);
			IoUtils.closeQuietly(bos);
			IoUtils.closeQuietly(is1);
			if (conn != null) conn.disconnect();
		}
	}
}
