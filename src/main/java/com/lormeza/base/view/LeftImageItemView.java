/*
 * Inflates an icon-and-label layout into this view with a fixed gray selector background. The icon
 * is shown only when the image attribute names a resource, and the label only when its text is
 * non-empty.
 */
package com.lormeza.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;

/**
 * 类描述：左侧带图标的菜单项，如设置项
 */
public class LeftImageItemView extends RelativeLayout {

	private ImageView image;
	private TextView text;

	public LeftImageItemView(Context context) {
		this(context, null);
	}

	public LeftImageItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeftImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int leftimage;
		String text;

		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.LeftImageItemView);
			// -1 is the sentinel for no image attribute; the icon is hidden in that case.
			leftimage = ta.getResourceId(ResourceIds.StyleableRes.LeftImageItemView_image, -1);
			text = ta.getString(ResourceIds.StyleableRes.LeftImageItemView_text);
		} finally {
			if (ta != null) {
				ta.recycle();
			}
		}

		LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.wiz_view_leftimage_item, this);
		// The background is always this selector and is not read from attributes.
		setBackgroundResource(ResourceIds.DrawableRes.wiz_list_item_gray_selector);
		this.image = (ImageView) findViewById(ResourceIds.IdRes.image);
		this.text = (TextView) findViewById(ResourceIds.IdRes.text);

		if (leftimage != -1) {
			image.setImageResource(leftimage);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		setText(text);
	}

	/**
	 * Null or empty text hides the label; a later non-empty call shows it again.
	 */
	public void setText(String s) {
		if (TextUtils.isEmpty(s)) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(s);
		}
	}

}
