/*
 * A custom view that inflates its own title layout into itself, configures it from XML attributes,
 * and forwards taps on its back and title views to one registered callback. Inflation must finish
 * before findViewById can return the child views. Until setTitleBarCallback is called, taps are
 * ignored.
 */
package com.lormeza.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;

/**
 * Title bar (layout wiz_layout_title_bar): a back button and a title. Attributes: back (boolean,
 * default true, shows the back button) and title (string). Taps go to the TitleBarCallback.
 * Being a RelativeLayout, it takes extra views (e.g. an action button) through addView.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public interface TitleBarCallback {
        void onBack(View v);

        void onTitleClick(View v);

        void onAction(View v);
    }

    private TitleBarCallback callback;
    private View backView;
    private TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.wiz_layout_title_bar, this);
        backView = findViewById(ResourceIds.IdRes.titlebar_back);
        titleView = (TextView) findViewById(ResourceIds.IdRes.titlebar_title);

        // The TypedArray is recycled right after the two reads, so it must not be read later.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.TitleBar);
        boolean showBack = ta.getBoolean(ResourceIds.StyleableRes.TitleBar_back, true);
        String title = ta.getString(ResourceIds.StyleableRes.TitleBar_title);
        ta.recycle();

        // GONE rather than INVISIBLE, so a hidden back button takes no space.
        backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        // A missing title attribute leaves the layout's own text in place.
        if (title != null) {
            titleView.setText(title);
        }
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Holds a single callback; a later call replaces the earlier one, and null turns taps off.
     */
    public void setTitleBarCallback(TitleBarCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        // Views are matched by identity because this one listener serves both children; any other
        // view gets no call.
        if (v == backView) {
            callback.onBack(v);
        } else if (v == titleView) {
            callback.onTitleClick(v);
        }
    }
}
