/*
 * Activity that receives WeChat SDK results and passes them to the callback held by
 * WxCallbackRegistry. onCreate builds and registers the API with the application's app id, then
 * hands the launch intent to handleIntent and logs any exception. onResp logs the response and
 * maps ERR_OK to onSuccess, ERR_USER_CANCEL to onCancel and any other code to onFail with a
 * formatted message. It then clears the registry so a callback receives only one response, and the
 * activity finishes whether or not a callback was present.
 */
package com.lormeza.base.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lormeza.base.Application;
import com.lormeza.base.ui.BaseActivity;
import com.lormeza.base.utils.Logger;

public class WXEntryBaseActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(Application.getInstance(),
				Application.getInstance().appId);
		api.registerApp(Application.getInstance().appId);

		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			Logger.logException("WXEntryBaseActivity onCreate handleIntent Exception: ", e);
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are only logged.
		WxCallbackRegistry.logError("onReq: openId= " + req.openId + " | type= " + req.getType() + " | transaction= "
				+ req.transaction, null);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		WxCallbackRegistry.logError("onResp: " + resp + " | openId= " + resp.openId + " | type= " + resp.getType()
				+ " | errCode= " + resp.errCode + " | errStr= " + resp.errStr + " | transaction= " + resp.transaction, null);
		WxCallback callback = WxCallbackRegistry.getCallback();
		if (callback != null) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				callback.onSuccess(resp.getType());
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				callback.onCancel(resp.getType());
				break;
			default:
				callback.onFail(
						resp.getType(),
						WxCallbackRegistry.buildErrorMessage(resp.errCode,
								resp.errStr, resp.transaction));
				break;
			}
			WxCallbackRegistry.clear();
		}
		finish();
	}
}
