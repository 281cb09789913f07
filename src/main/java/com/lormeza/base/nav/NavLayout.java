/*
 * Lays out a navigation screen as three stacked children: the content root, a bar pinned to the
 * bottom at 55dp, and a mask view drawn over everything. onMeasure records the full size and
 * splits the height between bar and content, and onLayout reuses those stored sizes rather than
 * its arguments. When the bar is GONE, the content takes the full height.
 */
package com.lormeza.base.nav;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lormeza.base.utils.DisplayUtils;

import java.util.List;

public class NavLayout
        extends ViewGroup
{

    private Context context = null;
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private int navBarHeight = 0;
    private NavActivityContentRoot mainContent = null;
    private View maskView = null;
    private NavigationBar navigationBar = null;

    public NavLayout(Context context, List<Button> navButtons) {
        super(context);
        init(context, navButtons);
    }

    private void init(Context paramContext, List<Button> paramList) {
        this.context = paramContext;
        // Fixed bar height in pixels for the current display; it is also the exact height the bar
        // is measured to.
        this.navBarHeight = DisplayUtils.dpToPx(55);
        this.navigationBar = new NavigationBar(paramContext, paramList);
        this.mainContent = new NavActivityContentRoot(paramContext);
        this.maskView = new View(paramContext);
        // The indices set drawing order: the mask, added last, is drawn on top of both the content
        // and the bar.
        addView(this.mainContent, 0);
        addView(this.navigationBar, 1);
        addView(this.maskView, 2);
    }

    public NavActivityContentRoot getMainContent() {
        return this.mainContent;
    }

    public View getMaskView() {
        return this.maskView;
    }

    public NavigationBar getNavigationBar() {
        return this.navigationBar;
    }

    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // 8 is View.GONE.
        if (this.navigationBar.getVisibility() != 8)
        {
            int i = this.navigationBar.getMeasuredHeight();
            // j is the top of the bar. Example: a height of 1920 and a bar measured at 165 give
            // content 0..1755 and bar 1755..1920.
            int j = this.layoutHeight - i;
            this.navigationBar.layout(0, j, this.layoutWidth, this.layoutHeight);
            this.mainContent.layout(0, 0, this.layoutWidth, j);
        }
        else
        {
            this.mainContent.layout(0, 0, this.layoutWidth, this.layoutHeight);
        }
        // The mask always spans the whole layout, bar included.
        this.maskView.layout(0, 0, this.layoutWidth, this.layoutHeight);
    }

    public void onMeasure(int paramInt1, int paramInt2)
    {
        this.layoutWidth = MeasureSpec.getSize(paramInt1);
        this.layoutHeight = MeasureSpec.getSize(paramInt2);
        int i;
        if (this.navigationBar.getVisibility() != 8)
        {
            // 1073741824 is MeasureSpec.EXACTLY, so the bar is forced to navBarHeight and the
            // content to the remaining height, e.g. 1920 - 165 = 1755.
            i = MeasureSpec.makeMeasureSpec(this.navBarHeight, 1073741824);
            this.navigationBar.measure(paramInt1, i);
            i = MeasureSpec.makeMeasureSpec(this.layoutHeight - this.navBarHeight, 1073741824);
        }
        else
        {
            i = MeasureSpec.makeMeasureSpec(this.layoutHeight, 1073741824);
        }
        // Mask and content take the parent's width spec unchanged; the mask also takes the
        // parent's height spec.
        this.maskView.measure(paramInt1, paramInt2);
        this.mainContent.measure(paramInt1, i);
        setMeasuredDimension(this.layoutWidth, this.layoutHeight);
    }

    /**
     * Replaces only the field used by the getters, onMeasure and onLayout; the child views added
     * in init stay in place.
     */
    public void setMainContent(NavActivityContentRoot mainContent) {
        this.mainContent = mainContent;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }
}
