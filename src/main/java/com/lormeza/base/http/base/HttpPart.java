/*
 * Describes one request part as a message object, a file path or raw bytes, with type set to one
 * of the three constants. toString logs the data as JSON but gives only the byte count.
 */
package com.lormeza.base.http.base;

import com.google.gson.Gson;

import java.io.Serializable;

public class HttpPart implements Serializable{

	private static final long serialVersionUID = -780743578564849710L;

	public static final int TYPE_MSG = 1;
	public static final int TYPE_FILE = 2;
	public static final int TYPE_BYTES = 3;

	public int type;
	public String path;
	public Object data;
	public byte[] bytes;
	
	@Override
	public String toString() {
		return "HttpPart [" + type + "] | path= " + path + " | data= " + new Gson().toJson(data) + " | bytes= " + (bytes == null ? 0 : bytes.length);
	}
}
