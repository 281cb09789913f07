/*
 * A LinearLayout filled from a BaseAdapter on each setAdapter call, without scrolling. It trims
 * surplus children, rebinds the existing ones as convertViews, and appends new views for the rest.
 */
package com.lormeza.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 类描述：加入先刷新，再进行渲染的概念
 */
public class UnScrollListView extends LinearLayout {

	public UnScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UnScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Rebuilds the params as LinearLayout params keeping only width and height; any margins are
	 * not copied. With no params, it uses MATCH_PARENT by WRAP_CONTENT.
	 */
	private void fixLayoutParams(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(lp.width, lp.height));// 强制修复宽度参数
	}

	public void setAdapter(BaseAdapter adapter) {
		if (adapter == null) {
			if (getChildCount() > 0) {
				removeAllViews();
			}
		} else {
			// Removes from the end; for example, 5 children and 3 items removes indexes 4 then 3.
			if (getChildCount() > adapter.getCount()) {// 多余的移除
				for (int i = getChildCount() - 1; i >= adapter.getCount(); i--) {
					removeViewAt(i);
				}
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				if (i < getChildCount()) {
					// The returned view is ignored, so the adapter must update the passed child in
					// place.
					adapter.getView(i, getChildAt(i), null);
				} else {
					View view = adapter.getView(i, null, null);
					fixLayoutParams(view);
					addView(view);
				}
			}
		}
		invalidate();
	}

}
