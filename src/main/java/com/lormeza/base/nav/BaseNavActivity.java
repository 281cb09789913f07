/*
 * Hosts a bottom-tab navigation screen. onCreate builds a NavLayout from the subclass's buttons,
 * and initNavigation registers one NavPageManager entry per tag from createTags, with the entry
 * index equal to the tag's position. Taps on the NavigationBar switch pages through showContentAt,
 * while showTag switches by name. Both let the manager pick or create the page view, then show it
 * in mainContent and move the bar highlight. Lifecycle callbacks forward pause and resume to the
 * selected page, so button i and tag i should describe the same page.
 */
package com.lormeza.base.nav;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lormeza.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavActivity extends BaseActivity
        implements ContentViewProvider {

    protected NavLayout navLayout = null;
    protected FrameLayout mainContent = null;
    protected View maskView = null;
    protected NavigationBar navigationBar = null;
    protected NavPageManager pageManager = null;

    protected String currentTag;

    /**
     * Same list as the one handed to the page manager, so navTags.get(i) is the tag of entry index
     * i.
     */
    private List<String> navTags = new ArrayList<>();

    private void clearMainContent() {
        // 清理掉所有的view
        for (int i = mainContent.getChildCount() - 1; i >= 0; i--) {
            mainContent.removeViewAt(i);
        }
    }

    protected void initNavigation() {
        mainContent = navLayout.getMainContent();
        maskView = navLayout.getMaskView();
        navigationBar = navLayout.getNavigationBar();
        navigationBar.setOnNavigationListener(new NavigationBar.OnNavigationListener() {
            @Override
            public void onItemSelected(int t, boolean sameAsSelected) {
                // A tap on the already highlighted button only notifies that page through
                // notifySelected; any other tap switches to it.
                if (sameAsSelected) {
                    pageManager.notifySelected(t);
                    return;
                }

                showContentAt(t);
            }
        });
        // This activity is both the Context and the ContentViewProvider, so page views come from
        // the subclass's getContentView.
        pageManager = new NavPageManager(this, this);
        pageManager.clear();
        int t = 0;
        // One empty Intent is shared by every entry.
        Intent intent = new Intent();
        List<String> tags = createTags();
        navTags = tags;
        while (t <  tags.size()) {
            pageManager.addEntry(t, tags.get(t), intent);
            t++;
        }
        // Requires createTags to return at least one tag; the base version returns an empty list,
        // so tags.get(0) would throw unless a subclass overrides it.
        currentTag = tags.get(0);
        showTag(currentTag);
    }

    /**
     * Does nothing when no entry has index t, such as a tap on a button with no matching tag.
     */
    public void showContentAt(int t) {
        NavContentView view = pageManager.getViewByIndex(t);
        if (view != null) {
            showContent(view);
            currentTag = navTags.get(t);
            navigationBar.setDefault(t);
        }
    }

    /**
     * Page views stay attached once added, and switching only flips visibility, so a hidden page
     * keeps its view state. Example: with pages A and B attached and B passed in, A becomes GONE,
     * B becomes VISIBLE, and nothing is added.
     */
    protected void showContent(NavContentView navContentView) {
        boolean exists = false;
        for (int t = 0; t < mainContent.getChildCount(); t++){
            View eachView = mainContent.getChildAt(t);
            if (eachView != navContentView) {
                eachView.setVisibility(View.GONE);
            } else {
                exists = true;
                eachView.setVisibility(View.VISIBLE);
            }
        }

        if (exists == false) {
            mainContent.addView(navContentView);
        }
    }

    public void showTag(String tag) {
        NavContentView navContentView = null;

        if (pageManager != null) {
            navContentView = pageManager.getViewByTag(tag);
        }
        if(navContentView != null) {
            showContent(navContentView);
            currentTag = tag;
            // getSelectedIndex already reflects this tag, because getViewByTag updated the
            // selection while activating the entry.
            navigationBar.setDefault(pageManager.getSelectedIndex());
        }
    }

    protected boolean shouldReload(Intent intent) {
        // Default true, so every new intent re-shows the current tag and re-runs its activation.
        return true;
    }

    protected List<Button> createNavButtons() {
        // Default returns no buttons, which gives an empty bar; buttons are listed in tab order.
        return new ArrayList<>();
    }

    protected List<String> createTags() {
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // navLayout must be assigned before initNavigation, which reads its content root, mask and
        // bar.
        navLayout = new NavLayout(this, createNavButtons());
        setContentView(navLayout);
        initNavigation();
        createTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearMainContent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shouldReload(intent)) {
            showTag(currentTag);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageManager.pauseCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageManager.resumeCurrent();
    }
}
