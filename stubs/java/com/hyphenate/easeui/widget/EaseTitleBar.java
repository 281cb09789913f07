/*
 * This stub has only a left button and a title; EaseUI's EaseTitleBar also has a right-hand button
 * with its own image attribute, click listener and setters for the images and the visibility of
 * each side.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.minebex.CustomViewAttrs;

/**
 * Local replacement for EaseUI's EaseTitleBar: a title bar with a back button on the left and a
 * centred title (XML attributes titleBarTitle, titleBarLeftImage, titleBarBackground).
 */
public class EaseTitleBar extends RelativeLayout {
    private LinearLayout leftLayout;
    private TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = (LinearLayout) findViewById(R.id.ease_left_layout);
        ImageView leftImage = (ImageView) findViewById(R.id.ease_left_image);
        titleView = (TextView) findViewById(R.id.ease_title);
        setBackgroundColor(getResources().getColor(R.color.ease_title_bar_bg));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, CustomViewAttrs.Styleable.EaseTitleBar);
            String title = a.getString(CustomViewAttrs.Styleable.EaseTitleBar_titleBarTitle);
            if (title != null) {
                titleView.setText(title);
            }
            Drawable left = a.getDrawable(CustomViewAttrs.Styleable.EaseTitleBar_titleBarLeftImage);
            if (left != null) {
                leftImage.setImageDrawable(left);
            }
            Drawable background = a.getDrawable(CustomViewAttrs.Styleable.EaseTitleBar_titleBarBackground);
            if (background != null) {
                setBackgroundDrawable(background);
            }
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }
}
