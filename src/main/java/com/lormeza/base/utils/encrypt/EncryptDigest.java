/*
 * Declares a nested enum naming three computation methods.
 */
package com.lormeza.base.utils.encrypt;

public abstract class EncryptDigest {
	public static enum ComputeMethod{
		AES, RC4, BASE64
	}
}
