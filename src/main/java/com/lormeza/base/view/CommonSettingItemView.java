/*
 * Reads XML attributes into locals, inflates a fixed layout into this view, then looks up four
 * text slots, two images, a divider and a content container. Each slot is styled from the
 * attributes. A text slot with empty text is hidden, and an image with no resource is hidden. The
 * clickable flag picks between two background resources. The public setters reuse applyText, so
 * later text changes show or hide slots the same way.
 */
package com.lormeza.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;

/**
 * 类描述：基本设置类控件，三个位置可以放置文本，一个分割线，两个图片，内容部分可控制点击和边距
 */
public class CommonSettingItemView extends RelativeLayout {
	private ImageView leftImage;
	private ImageView rightImage;
	private TextView topText, bottomText;
	private TextView rightText;
	private TextView leftText;
	private View divider;
	private View contentView;

	public CommonSettingItemView(Context context) {
		this(context, null);
	}

	public CommonSettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		boolean clickable;
		int contentPadding;
		boolean divderVisible;
		int leftres;
		int rightres;
		int leftImagesize;
		int rightImagesize;
		// These String locals share names with the TextView fields. Below, the fields are reached
		// through this. and the bare names mean the attribute strings.
		String topText;
		String bottomText;
		String leftText;
		String rightText;

		int toptextsize;// sp
		int bottomtextsize;
		int lefttextsize;
		int righttextsize;

		int toptextcolor;
		int bottomtextcolor;
		int lefttextcolor;
		int righttextcolor;

		int clickableBackground;
		int unClickableBackground;

		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CommonSettingItemView);
			clickable = ta.getBoolean(ResourceIds.StyleableRes.CommonSettingItemView_clickable, false);
			// The value is in pixels and is applied only to the left and right of the content
			// view.
			contentPadding = ta.getDimensionPixelSize(ResourceIds.StyleableRes.CommonSettingItemView_contentpaddingHor, 0);
			divderVisible = ta.getBoolean(ResourceIds.StyleableRes.CommonSettingItemView_divdervisible, true);

			// -1 is a sentinel: a -1 resource hides the image, and a -1 size keeps the layout's
			// size.
			leftres = ta.getResourceId(ResourceIds.StyleableRes.CommonSettingItemView_leftimage, -1);
			rightres = ta.getResourceId(ResourceIds.StyleableRes.CommonSettingItemView_rightimage, -1);
			leftImagesize = ta.getDimensionPixelSize(ResourceIds.StyleableRes.CommonSettingItemView_leftimagesize, -1);
			rightImagesize = ta.getDimensionPixelSize(ResourceIds.StyleableRes.CommonSettingItemView_rightimagesize, -1);

			topText = ta.getString(ResourceIds.StyleableRes.CommonSettingItemView_toptext);
			bottomText = ta.getString(ResourceIds.StyleableRes.CommonSettingItemView_bottomtext);
			leftText = ta.getString(ResourceIds.StyleableRes.CommonSettingItemView_lefttext);
			rightText = ta.getString(ResourceIds.StyleableRes.CommonSettingItemView_righttext);

			// These are read as plain ints and later applied as sp units; -1 keeps the layout's
			// size.
			toptextsize = ta.getInt(ResourceIds.StyleableRes.CommonSettingItemView_toptextsize, -1);
			bottomtextsize = ta.getInt(ResourceIds.StyleableRes.CommonSettingItemView_bottomtextsize, -1);
			lefttextsize = ta.getInt(ResourceIds.StyleableRes.CommonSettingItemView_lefttextsize, -1);
			righttextsize = ta.getInt(ResourceIds.StyleableRes.CommonSettingItemView_righttextsize, -1);

			// 0 means the layout colour is kept, so a fully transparent colour cannot be set
			// through these attributes.
			toptextcolor = ta.getColor(ResourceIds.StyleableRes.CommonSettingItemView_toptextcolor, 0);
			bottomtextcolor = ta.getColor(ResourceIds.StyleableRes.CommonSettingItemView_bottomtextcolor, 0);
			lefttextcolor = ta.getColor(ResourceIds.StyleableRes.CommonSettingItemView_lefttextcolor, 0);
			righttextcolor = ta.getColor(ResourceIds.StyleableRes.CommonSettingItemView_righttextcolor, 0);

			// If the attributes are absent, a gray selector is used when clickable and a
			// transparent resource when not.
			clickableBackground = ta.getResourceId(ResourceIds.StyleableRes.CommonSettingItemView_clickablebg, ResourceIds.DrawableRes.wiz_list_item_gray_selector);
			unClickableBackground = ta.getResourceId(ResourceIds.StyleableRes.CommonSettingItemView_unclickablebg, ResourceIds.DrawableRes.transparent_pic);
		} finally {
			if (ta != null) {
				ta.recycle();
			}
		}
		// Inflating with this as the root attaches the layout's children here, so the findViewById
		// lookups must come after this call.
		LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.wiz_view_common_setting_item, this);
		contentView = findViewById(ResourceIds.IdRes.content);
		divider = findViewById(ResourceIds.IdRes.divider);
		this.leftImage = (ImageView) findViewById(ResourceIds.IdRes.leftimage);
		this.rightImage = (ImageView) findViewById(ResourceIds.IdRes.rightimage);

		this.topText = (TextView) findViewById(ResourceIds.IdRes.tvtop);
		this.bottomText = (TextView) findViewById(ResourceIds.IdRes.tvbottom);
		this.leftText = (TextView) findViewById(ResourceIds.IdRes.tvLeft);
		this.rightText = (TextView) findViewById(ResourceIds.IdRes.tvRight);

		// 处理控件属性
		contentView.setPadding(contentPadding, 0, contentPadding, 0);
		// INVISIBLE rather than GONE keeps the divider's space in the layout.
		divider.setVisibility(divderVisible ? View.VISIBLE : View.INVISIBLE);

		applyImage(leftImage, leftImagesize, leftres);
		applyImage(rightImage, rightImagesize, rightres);
		applyTextStyle(this.topText, topText, toptextsize, toptextcolor);
		applyTextStyle(this.bottomText, bottomText, bottomtextsize, bottomtextcolor);
		applyTextStyle(this.leftText, leftText, lefttextsize, lefttextcolor);
		applyTextStyle(this.rightText, rightText, righttextsize, righttextcolor);

		setLeftText(leftText);
		setRightText(rightText);
		setMidTopText(topText);
		setMidBottomTextText(bottomText);

		// The clickable attribute only chooses the background here; this class sets no click
		// listener or clickable flag.
		if (clickable) {
			setBackgroundResource(clickableBackground);
		} else {
			setBackgroundResource(unClickableBackground);
		}
	}

	/**
	 * Casts to LinearLayout.LayoutParams, so the image's parent in the layout must be a
	 * LinearLayout. One size sets both width and height; for example, 48 pixels gives a 48 by 48
	 * image.
	 */
	private void applyImage(ImageView imageView, int size, int resId) {
		if (size != -1) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			lp.width = size;
			lp.height = size;
			imageView.setLayoutParams(lp);
		}
		if (resId != -1) {
			imageView.setImageResource(resId);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty text makes the slot GONE, so the layout collapses around it. Non-empty text
	 * makes it VISIBLE again, so a slot hidden earlier can reappear.
	 */
	private void applyText(TextView textView, String s) {
		if (TextUtils.isEmpty(s)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(s);
		}
	}

	/**
	 * Size and colour are applied before the text and visibility.
	 */
	private void applyTextStyle(TextView textView, String s, int textSize, int textColor) {
		if (textSize != -1) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		if (textColor != 0) {
			textView.setTextColor(textColor);
		}
		applyText(textView, s);
	}

	/**
	 * Each public setter hides its slot for null or empty text and shows it otherwise. Passing an
	 * empty string removes that slot from the layout.
	 */
	public void setLeftText(String leftText) {
		applyText(this.leftText, leftText);
	}

	public void setMidBottomTextText(String midbottom) {
		applyText(this.bottomText, midbottom);
	}

	public void setMidTopText(String midTop) {
		applyText(this.topText, midTop);
	}

	public void setRightText(String rightText) {
		applyText(this.rightText, rightText);
	}

}
