/*
 * Receives a WeChat response outcome; requestId carries the response type.
 */
package com.lormeza.base.wxapi;

public interface WxCallback
{
  public abstract void onSuccess(int requestId);
  public abstract void onFail(int requestId, String message);
  public abstract void onCancel(int requestId);
}
