/*
 * Callback that receives the new index letter as a string.
 */
package com.minebex.vcloudpro.view.slidecontact;

public interface LetterChangeListener {
	
	/**
	 * 索引字母发生变化的时候调用
	 * @param alpha
	 */
	public void onLetterChanged(String alpha);
}
