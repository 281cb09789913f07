/*
 * Sends a body built from an ordered list of HttpPart sections, added through addField and
 * addFile. writeBody writes them in insertion order, with the boundary string between consecutive
 * parts. The constructor creates the list and sets method to POST. The inherited data and bytes
 * fields are not written by this override.
 */
package com.minebex.common.utils.http.request;

import com.minebex.common.utils.IoUtils;
import com.minebex.common.utils.http.HttpPart;
import com.minebex.common.utils.http.HttpRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**Multipart方式发送的请求*/
public class MultipartRequest extends HttpRequest {

	/** 分割位 */
	public String boundary = "===wizbasemultipartpostdivider===";

	/**
	 * Created in the constructor; addField and addFile depend on it being non-null.
	 */
	private List<HttpPart> parts;
	
	/** 添加消息实体，Gson转化后编码发送 */
	public void addField(Object msg){
		HttpPart fields = new HttpPart();
		fields.type = HttpPart.TYPE_MSG;
		fields.data = msg;
		parts.add(fields);
	}
	
	/** 文件 */
	public void addFile(String filePath){
		HttpPart fields = new HttpPart();
		fields.type = HttpPart.TYPE_FILE;
		fields.path = filePath;
		parts.add(fields);
	}
	
	public MultipartRequest() {
		super();
		parts = new ArrayList<HttpPart>();
		method = "POST";
	}
	
	@Override
	public void writeBody(OutputStream os) throws IOException{
		for (int i=0;i<parts.size();i++) {
			// The boundary goes only between parts, not before the first or after the last: three
			// parts produce part0, boundary, part1, boundary, part2.
			if (i>0) os.write(boundary.getBytes());
			HttpPart part = parts.get(i);
			switch (part.type) {
			case HttpPart.TYPE_MSG:
				os.write(URLEncoder.encode(new Gson().toJson(part.data), "utf-8").getBytes());
				break;
			case HttpPart.TYPE_FILE:
				FileInputStream fis = null;
				try {
					// The file is streamed in 1024-byte chunks. The finally block closes it even
					// if a read or write throws, and the IOException still propagates to the
					// caller.
					fis = new FileInputStream(new File(part.path));
					byte[] buffer = new byte[1024];
					int length = 0; 
					while ((length = fis.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
				}finally {
					IoUtils.closeQuietly(fis);
				}
				break;
			case HttpPart.TYPE_BYTES:
				// The byte array is written as is, with no encoding, unlike message parts.
				os.write(part.bytes);
				break;
			}
		}
	}
	
	@Override
	public String toString() {
		// Header line from the base class, then each part numbered from zero.
		String s = super.toString()+" | divider= "+boundary+" | multiparts= "+parts.size()+": \n";
		for (int i=0;i<parts.size();i++) {
			s += "--"+i+"--"+parts.get(i).toString();
		}
		return s;
	}
}
