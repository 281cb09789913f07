/*
 * Collects a feedback message and submits it. The submit button trims the text and shows a
 * too-short toast when it is empty or under 10 characters. Otherwise submitIfValid checks the
 * network and login state, and sendFeedback posts the text with the application object as
 * callback. It then shows a success toast and closes the screen without waiting for the reply.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.lormeza.base.ui.BaseTitleActivity;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

public class FeedBackActivity extends BaseTitleActivity{
	
	private EditText inputBox;
	
	private void submitIfValid(String content){
		if(!NetworkUtils.isNetworkAvailable()){
			NetworkUtils.showNetworkError(this);
		}else{
			// When not logged in, nothing is sent and no message appears.
			if(ProApiClient.isLoggedIn()){
				sendFeedback(content);
			}
		}
	}
	
	private void sendFeedback(String content){
		ProApiClient.submitSuggestion(content,(HttpCallback) App_Pro.getInstance());
		ToastUtils.showToast(R.string.toast_feedback_success);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		titleBar.setTitle("意见反馈");
		inputBox=(EditText) findViewById(R.id.input);
		inputBox.requestFocus();
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=inputBox.getText().toString().trim();
				// For example "  hello " trims to 5 characters and is rejected with the toast.
				if(DateFormatUtils.isEmpty(content)||content.length()<10){
					ToastUtils.showToast(R.string.toast_feedback_less);
				}
				else
					submitIfValid(content);
			}
		});
	}
	
}
