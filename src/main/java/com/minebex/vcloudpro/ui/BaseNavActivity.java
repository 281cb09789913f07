/*
 * Base for tabbed activities. onCreate builds a NavLayout from getNavButtons, and initNavigation
 * then wires the navigation bar and a NavPageManager whose entries come from getNavTags. The
 * manager obtains page views from this activity through ContentViewProvider, which ends at
 * createContentView, so subclasses supply pages there. Created pages stay in mainContent, and
 * switching tabs only toggles which one is visible. Pause and resume are forwarded to the manager,
 * and a new intent returns to the first tab.
 */
package com.minebex.vcloudpro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.minebex.vcloudpro.view.LoginExpiryView;
import com.lormeza.base.nav.ContentViewProvider;
import com.lormeza.base.nav.NavContentView;
import com.lormeza.base.nav.NavLayout;
import com.lormeza.base.nav.NavPageManager;
import com.lormeza.base.nav.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavActivity extends BaseActivity implements ContentViewProvider {
    protected NavLayout navView = null;
    protected FrameLayout mainContent = null;
    protected View maskView;
    protected NavigationBar navigationBar = null;
    protected NavPageManager navManager = null;
    protected String defaultTag;

    /**
     * Removes from the last index down so the indices of the remaining children do not shift
     * during the loop.
     */
    private void removeMainContentViews() {
        for (int i = mainContent.getChildCount() - 1; i >= 0; --i)
            mainContent.removeViewAt(i);
    }

    /**
     * A page is added the first time it is shown. Afterwards it stays in mainContent and is only
     * hidden, so its state survives tab switches.
     */
    protected void showContent(NavContentView toView) {
        int childCount = mainContent.getChildCount();
        boolean found = false;
        for (int i = 0; i < childCount; ++i) {
            View view = mainContent.getChildAt(i);
            if (view != toView)
                view.setVisibility(View.GONE);
            else {
                found = true;
                view.setVisibility(View.VISIBLE);
            }
        }
        if (!found)
            mainContent.addView(toView);
    }

    /**
     * Nothing changes if the manager is absent or has no view for the tag. Otherwise the bar
     * highlight follows the manager's selected index.
     */
    public void showTab(String tag) {
        NavContentView view = null;
        if (navManager != null)
            view = navManager.getViewByTag(tag);
        if (view != null) {
            showContent(view);
            navigationBar.setDefault(navManager.getSelectedIndex());
        }
    }

    public void showTabIndex(int index) {
        NavContentView view = navManager.getViewByIndex(index);
        if (view != null) {
            showContent(view);
            navigationBar.setDefault(index);
        }
    }

    /**
     * Default returns null, so a tab shows no page unless a subclass overrides this.
     */
    public LoginExpiryView createContentView(String tag) {
        return null;
    }

    @Override
    public LoginExpiryView buildContentView(String tag) {
        return createContentView(tag);
    }

    @Override
    public NavContentView getContentView(String tag) {
        return buildContentView(tag);
    }

    /**
     * Requires navView to be set, and getNavTags must return at least one tag because the first
     * one becomes defaultTag. User taps are passed to navManager.notifySelected, while
     * programmatic selections show the page directly.
     */
    protected void initNavigation() {
        mainContent = navView.getMainContent();
        maskView = navView.getMaskView();
        navigationBar = navView.getNavigationBar();

        navigationBar.setOnNavigationListener(new NavigationBar.OnNavigationListener() {
            @Override
            public void onItemSelected(int index, boolean userAction) {
                if (userAction)
                    navManager.notifySelected(index);
                else
                    showTabIndex(index);
            }
        });

        navManager = new NavPageManager(this, this);
        navManager.clear();
        Intent intent = new Intent();
        List<String> tabs = getNavTags();
        // Each tag's position in the list becomes its index, and every entry shares the same empty
        // Intent.
        for (int i = 0; i < tabs.size(); i++)
            navManager.addEntry(i, tabs.get(i), intent);
        defaultTag = tabs.get(0);
        showTab(defaultTag);
    }

    protected List<Button> getNavButtons() {
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navView = new NavLayout(this, getNavButtons());
        setContentView(navView);
        initNavigation();
        getNavTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeMainContentViews();
    }

    /**
     * Default true, so every new intent sends the activity back to the first tab.
     */
    protected boolean shouldRefreshOnIntent(Intent intent) {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shouldRefreshOnIntent(intent)) {
            showTab(defaultTag);
        }
    }

    protected List<String> getNavTags() {
        return new ArrayList<>();
    }

    @Override
    public void onPause() {
        super.onPause();
        // navManager is created in onCreate, so it is set by the time pause and resume arrive.
        navManager.pauseCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navManager.resumeCurrent();
    }

}
