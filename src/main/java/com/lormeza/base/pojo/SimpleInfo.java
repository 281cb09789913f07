/*
 * Serializable id-and-name pair whose ordering, equality and hash code depend only on the server
 * id, so instances with equal ids but different names are equal.
 */
package com.lormeza.base.pojo;

import java.io.Serializable;

/**
 * 简单信息
 * 
 *
 */
public class SimpleInfo implements Serializable, Comparable<SimpleInfo> {

	private static final long serialVersionUID = 1996149257929834063L;
	
	private long mServerId;
	private String mName;
	
	public SimpleInfo(long serverId, String name) {
		mServerId = serverId;
		mName = name;
	}

	/**
	 * A null source leaves the id at 0 and the name null.
	 */
	public SimpleInfo(SimpleInfo info) {
		if (info != null) {
			mServerId = info.mServerId;
			mName = info.mName;
		}
	}

	/**
	 * Ascending by server id; a null argument yields -1, ordering this instance first.
	 */
	@Override
	public int compareTo(SimpleInfo another) {
		int result = -1;
		if (another != null) {
			if (mServerId == another.mServerId) {
				result = 0;
			} else {
				if (mServerId > another.mServerId) {
					result = 1;
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null) {
			if (super.equals(object)) {
				result = true;
			} else {
				if (object instanceof SimpleInfo) {
					SimpleInfo another = (SimpleInfo) object;
					result = (mServerId == another.mServerId);
				}
			}
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int as Long.hashCode does, consistent with id-based equals.
		return (int) (mServerId ^ (mServerId >>> 32));
	}

	public String getName() {
		return mName;
	}

	public long getServerId() {
		return mServerId;
	}
	
	public void setName(String name) {
		mName = name;
	}

	public void setServerId(long id) {
		mServerId = id;
	}
}
