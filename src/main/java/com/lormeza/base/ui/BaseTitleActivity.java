/*
 * Wraps each subclass screen in a frame with a title bar. onCreate installs the frame, and a later
 * setContentView puts the subclass layout into the frame's container. The back button finishes the
 * activity, and title and action clicks do nothing unless a subclass overrides them.
 */
package com.lormeza.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormeza.base.ResourceIds;

/**
 * 一个有标题头的Activity
 */
public class BaseTitleActivity extends BaseActivity implements TitleBar.TitleBarCallback {

    protected TitleBar titleBar;
    private RelativeLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through super because this class overrides setContentView, which inflates into
        // contentContainer, and that field is still null at this point.
        super.setContentView(ResourceIds.LayoutRes.wiz_activity_titlebar);
        contentContainer = (RelativeLayout) findViewById(ResourceIds.IdRes.container);
        titleBar = (TitleBar) findViewById(ResourceIds.IdRes.titlebar);
        titleBar.setTitleBarCallback(this);
    }

    @Override
    public void onBack(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onAction(View v) {

    }

    @Override
    public void setContentView(int layoutResID) {
        // Works only after super.onCreate has set contentContainer, so subclasses call
        // setContentView after it.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer);
    }
}
