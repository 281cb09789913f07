package com.lormeza.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeza.base.ResourceIds;

/**
 * Pop-up Activity (translucent theme): the frame wiz_activity_pop dims the screen behind, and a
 * subclass's setContentView(int) puts its layout into the frame's bottom panel. A tap on the dimmed
 * area cancels. The content layout binds its buttons to onOk / onCancel (android:onClick); both
 * close the pop-up. Subclasses that deliver a choice call super.onOk first, then read their views.
 */
public class BasePopActivity extends BaseActivity {

    private ViewGroup contentPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(ResourceIds.LayoutRes.wiz_activity_pop);
        contentPanel = (ViewGroup) findViewById(ResourceIds.IdRes.vbottom);
        findViewById(ResourceIds.IdRes.finishit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(v);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, contentPanel);
    }

    public void onOk(View v) {
        finish();
    }

    public void onCancel(View v) {
        finish();
    }
}
