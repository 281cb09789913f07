package com.hyphenate.easeui.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.lormeza.vcloud.pro.R;

/**
 * Local replacement for EaseUI's EaseBaseFragment (as the app's version has it): once the
 * activity is created it finds the title bar (R.id.title_bar, may be absent) and calls initView()
 * then setUpView().
 */
public abstract class EaseBaseFragment extends Fragment {
    protected EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    /** Finds the views. */
    protected abstract void initView();

    /** Fills the views and sets their listeners. */
    protected abstract void setUpView();
}
