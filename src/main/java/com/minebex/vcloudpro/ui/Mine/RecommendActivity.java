/*
 * Recommends the app to others through several share targets. onCreate first calls
 * ProApiClient.checkRecommendPics. Each share handler inherited from ShareActivity either sends
 * fixed promotional text through ShareHelper or copies the link to the clipboard. Every handler
 * finishes the activity right after handing off, so each choice is one-shot.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.os.Bundle;
import android.view.View;

import com.minebex.vcloudpro.Utils.ProApiClient;
import com.lormeza.base.share.ShareActivity;
import com.lormeza.base.share.ShareHelper;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends ShareActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProApiClient.checkRecommendPics();
	}

	@Override
	public void shareWechat(View v) {
		ShareHelper.shareToWechat("","亲，我们正在使用示例应用，可点击:\nhttp://app.example\n下载使用，也可拨打000 00000000咨询服务。\n示例应用让沟通更高效，让工作更简单，让信息更安全！");
		finish();
	}

	@Override
	public void shareTimeline(View v) {
		List<String> la=new ArrayList<String>();
		// Builds four image paths under the app root, for example root + "sharepic/1.jpg" through
		// "4.jpg"; this method does not check that the files exist before passing the list on.
		String pic=PathUtils.getRootPath()+"sharepic/";
		la.add(pic+"1.jpg");
		la.add(pic+"2.jpg");
		la.add(pic+"3.jpg");
		la.add(pic+"4.jpg");
		ShareHelper.shareToTimeline(la,"示例应用专业版是示例公司推出的基于互联网构架的融合通信平台，移动性、视频化、云协作和社交元素的完美体现，手机、PAD、电脑、电视多屏互动，简单便捷的操控界面与强大的信息传递技术相结合，通信录、多方视频、多方电路语音、企业微信的功能呈现，适用于专业视频会议、视频协同、视频直播、视频招聘、远程培训、商业沟通、应急指挥、协同支持等。大视频时代的示例应用，让沟通更高效，让工作更简单，让信息更安全。可在 http://app.example 免费获取。\n");
		finish();
	}

	@Override
	public void shareMail(View v) {
		ShareHelper.shareByMail("","欢迎使用示例应用移动会议","亲，我们正在使用示例应用，可点击http://app.example下载使用，也可拨打000 00000000咨询服务。示例应用让沟通更高效，让工作更简单，让信息更安全！\n\n示例应用专业版是示例公司推出的基于互联网构架的融合通信平台，移动性、视频化、云协作和社交元素的完美体现，手机、PAD、电脑、电视多屏互动，简单便捷的操控界面与强大的信息传递技术相结合，通信录、多方视频、多方电路语音、企业微信的功能呈现，适用于专业视频会议、视频协同、视频直播、视频招聘、远程培训、商业沟通、应急指挥、协同支持等。大视频时代的示例应用，让沟通更高效，让工作更简单，让信息更安全。");
		finish();
	}

	@Override
	public void shareCopy(View v) {
		// Copy puts only the link on the clipboard, without the promotional text the other targets
		// send.
		SystemUtils.copyToClipboard("http://app.example");
		finish();
	}

	@Override
	public void shareSms(View v) {
		ShareHelper.shareBySms("","亲，我们正在使用示例应用，可点击http://app.example下载使用，也可拨打000 00000000咨询服务。示例应用让沟通更高效，让工作更简单，让信息更安全！");
		finish();
	}
}
