/*
 * Runs each HttpRequest on its own new thread: the URL is mapped through EnvConfig, a POST body or
 * an UPLOAD file is written, and a 200 response is either saved to a file (DOWNLOAD, md5-checked)
 * or read whole as UTF-8 text. Every outcome after the validity check reaches the callback through
 * HttpNotifier as one JSON string, either the server's own body or an HttpResult built here with
 * an errorcode and msg. Upload and download report progress after each 1024-byte chunk.
 */
package com.minebex.common.utils.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.minebex.common.utils.IoUtils;
import com.minebex.vcloudpro.EnvConfig;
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
 * 通用Http异步请求：每个请求在新线程中执行，进度和结果经HttpNotifier回到UI线程
 * (errorcode为00000时onHttpOk，否则onHttpError)。
 * method: POST 发送writeBody；UPLOAD 发送path指向的文件；DOWNLOAD 下载到path(为空时用默认下载路径)并校验md5。
 */
public class HttpClient {

	public static void send(final HttpRequest request, final HttpCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(request, callback);
			}
		}).start();
	}

	/**打开连接：请求的地址先经EnvConfig指向配置的服务器，请求对象本身的url不变*/
	private static HttpURLConnection openConnection(HttpRequest request) throws Exception {
		String url = request.url;
		request.url = EnvConfig.resolveUrl(url);
		try {
			return request.openConnection();
		} finally {
			request.url = url;
		}
	}

	/**以HttpResult的json交给回调，与服务端的错误格式一致*/
	private static void notifyError(HttpRequest request, HttpCallback callback, String errorcode, String msg) {
		HttpResult result = new HttpResult();
		result.errorcode = errorcode;
		result.msg = msg;
		HttpNotifier.notifyResult(request, callback, new Gson().toJson(result));
	}

	private static void execute(HttpRequest request, HttpCallback callback) {

		// A null or invalid request returns here without notifying the callback at all.
		if (request == null || !request.isValid()) return;

		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is1 = null;
		InputStream is2 = null;
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {

			HttpNotifier.logRequest(request);

			conn = openConnection(request);

			if (!TextUtils.isEmpty(request.contentType))
				conn.addRequestProperty("Content-Type", request.contentType);

			if ("POST".equals(request.method)) {
				os = conn.getOutputStream();
				request.writeBody(os);
				os.flush();

			} else if ("UPLOAD".equals(request.method)) {

				// A missing file is reported as errorcode 400012 before any bytes are sent.
				if (TextUtils.isEmpty(request.path) || !new File(request.path).exists()) {
					notifyError(request, callback, "400012", "文件异常");
					return;
				}

				File file = new File(request.path);
				is1 = new FileInputStream(file);
				os = conn.getOutputStream();
				byte[] buffer = new byte[1024];
				int readCount;
				long sent = 0;
				long fileSize = file.length();
				// Progress uses the file's length as the total, so the last call has sent equal to
				// fileSize.
				while ((readCount = is1.read(buffer)) != -1) {
					os.write(buffer, 0, readCount);
					sent += readCount;
					HttpNotifier.notifyProgress(request, callback, fileSize, sent);
				}
				os.flush();
			}

			// Any status other than 200 becomes the errorcode itself, e.g. 404 gives "404", and
			// the body is not read.
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				notifyError(request, callback, String.valueOf(responseCode), "sever reject!");
				return;
			}

			is2 = conn.getInputStream();

			if ("DOWNLOAD".equals(request.method)) {

				if (TextUtils.isEmpty(request.path)) {
					request.path = PathUtils.getDefaultDownloadPath();
				}

				File file = new File(request.path);
				if (file.exists()) file.delete();
				file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);

				// getContentLength is -1 when the server sends no length, so progress then carries
				// -1 as the total.
				long fileSize = conn.getContentLength();
				byte[] buffer = new byte[1024];
				int len;
				long total = 0;
				while ((len = is2.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					total += len;
					HttpNotifier.notifyProgress(request, callback, fileSize, total);
				}
				bos.flush();

				// md5 为空时不校验
				String md5 = PathUtils.getFileMd5(request.path);
				HttpResult httpres = new HttpResult();
				// getFileMd5 returns lowercase hex, or "" if the file cannot be read, so a
				// required md5 that cannot be computed fails as 40010 and the file is deleted.
				if (TextUtils.isEmpty(request.md5) || request.md5.equalsIgnoreCase(md5)) {
					httpres.errorcode = "00000";
					httpres.msg = "下载完成";
				} else {
					IoUtils.closeQuietly(bos);
					file.delete();
					httpres.errorcode = "40010";
					httpres.msg = "文件不合法";
				}
				HttpNotifier.notifyResult(request, callback, new Gson().toJson(httpres));

			} else {
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int len;
				while ((len = is2.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				HttpNotifier.notifyResult(request, callback, new String(baos.toByteArray(), "UTF-8"));
			}

		} catch (Exception e) {

			HttpNotifier.logError(e);

			HttpResult httpres = new HttpResult();
			// Timeouts and unresolved hosts give 40001, JSON parse errors 40002, and every other
			// exception 40004.
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
				httpres.errorcode = "40001";
				httpres.msg = "链接失败!";
			} else if (e instanceof JSONException || e instanceof JsonSyntaxException) {
				httpres.errorcode = "40002";
				httpres.msg = "数据异常!";
			} else {
				httpres.errorcode = "40004";
				httpres.msg = "链接异常!";
			}
			HttpNotifier.notifyResult(request, callback, new Gson().toJson(httpres));

		} catch (OutOfMemoryError e) {

			HttpNotifier.logError(e);

			notifyError(request, callback, "40011", "内存不足!");

		} finally {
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
