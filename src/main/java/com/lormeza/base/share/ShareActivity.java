/*
 * Pop-up screen that shares text taken from its launching intent through one channel the user
 * picks. onCreate must run first: it reads title, body and picture from the extras and may hide
 * the timeline view. Each share handler then passes body, plus title or picture where the channel
 * takes them, to ShareHelper or the clipboard and closes the screen.
 */
package com.lormeza.base.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.ui.BasePopActivity;
import com.lormeza.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BasePopActivity
{
	private String body;
	private String url;
	private String title;
	private String picUrl;
	private int iconId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.wiz_activity_share);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		body = intent.getStringExtra("body");
		// getStringExtra yields null for any extra the caller left out, so title, body and picUrl
		// can each be null here.
		picUrl = intent.getStringExtra("pic");
		iconId = intent.getIntExtra("iconid", -1);

		// The timeline view stays visible unless the caller sets this flag to true.
		boolean hideTimeline = intent.getBooleanExtra("share_hidetimeline", false);
		if (hideTimeline)
		{
			findViewById(ResourceIds.IdRes.timeline).setVisibility(View.GONE);
		}

	}

	public void shareCopy(View view)
	{
		SystemUtils.copyToClipboard(body);
		// Every handler finishes after one action, so at most one channel is used per launch.
		finish();
	}

	public void shareMail(View view)
	{
		ShareHelper.shareByMail("", title, body);
		finish();
	}

	public void shareSms(View view)
	{
		ShareHelper.shareBySms("", body);
		finish();
	}

	public void shareTimeline(View view)
	{

		// The list always holds exactly one entry, picUrl, which is null when the "pic" extra was
		// absent.
		List<String> imgPaths = new ArrayList<String>();
		imgPaths.add(picUrl);

		ShareHelper.shareToTimeline(imgPaths, body);
		finish();
	}

	public void shareWechat(View view)
	{

		ShareHelper.shareToWechat("", body);
		finish();
	}
}
