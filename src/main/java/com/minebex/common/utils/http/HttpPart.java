/*
 * One section of a multipart body. type selects which single field MultipartRequest writes: path,
 * data or bytes. The other fields are ignored for that part.
 */
package com.minebex.common.utils.http;

import com.google.gson.Gson;

import java.io.Serializable;

public class HttpPart implements Serializable{
	
	public static final int TYPE_MSG	= 1;// 消息
	public static final int TYPE_FILE	= 2;// 文件
	public static final int TYPE_BYTES	= 3;// 字节数组
	
	private static final long serialVersionUID = 3505776379339874760L;
	/**表单类型*/
	public int type;
	/**文件地址：type=2时为文件路径*/
	public String path;
	/**消息体：type=1时传入对象*/
	public Object data;
	/**字节数组：type=3时传入字节数组*/
	public byte[] bytes;
	
	@Override
	public String toString() {
		// Only the byte count is logged, not the byte content.
		return "HttpPart ["+type+"] | path= "+path+" | data= "+new Gson().toJson(data)+" | bytes= "+(bytes==null?0:bytes.length);
	}
	
}
