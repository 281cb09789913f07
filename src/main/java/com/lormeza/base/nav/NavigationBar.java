/*
 * A horizontal row of equal-width buttons with one highlighted at a time. populate tags each
 * button with its position and routes clicks to onClick, which moves the highlight and reports the
 * position to the listener. setDefault moves the highlight without reporting, which lets the
 * activity sync the bar after switching pages.
 */
package com.lormeza.base.nav;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar
        extends LinearLayout
        implements View.OnClickListener {


    private View selectedView = null;
    private Context context;
    private List<Button> buttons = new ArrayList<>();
    /**
     * Static, so shared by every NavigationBar instance; it changes only in onClick, and only when
     * a listener is set.
     */
    private static int selected = 0;
    private NavigationBar.OnNavigationListener listener;

    public interface OnNavigationListener {
        void onItemSelected(int t, boolean sameAsSelected);
    }

    public NavigationBar(Context context, List<Button> buttonList)
    {
        super(context);
        this.context = context;
        if ((buttonList != null) && (buttonList.size() > 0))
            buttons.addAll(buttonList);
        populate();
    }

    private void populate()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        // -1 is MATCH_PARENT; with weight 1, each button gets an equal share of the width. One
        // params object is shared by all buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1.0F;
        for (int t = 0; t < this.buttons.size(); t++)
        {
            View buttonView = (View)this.buttons.get(t);
            buttonView.setLayoutParams(layoutParams);
            addView(buttonView);
            // The position tag is what onClick reports, so button i selects page i.
            buttonView.setTag(Integer.valueOf(t));
            buttonView.setOnClickListener(this);
            if (t == 0)
            {
                this.selectedView = buttonView;
                this.selectedView.setSelected(true);
            }
        }
    }

    public static int getSelected()
    {
        return selected;
    }

    public void onClick(View paramView) {
        if (paramView != null) {
            // Compared before the highlight moves, so b is true only when the highlighted button
            // was tapped again.
            boolean b = this.selectedView.equals(paramView);
            this.selectedView.setSelected(false);
            paramView.setSelected(true);
            this.selectedView = paramView;
            if (listener != null)
            {
                selected = (Integer) this.selectedView.getTag();
                listener.onItemSelected(selected, b);
            }
        }
    }

    public void setDefault(int selected) {
        // Out-of-range indices are ignored; with no buttons every index fails this check, so a
        // null selectedView is never touched.
        if ((selected >= 0) && (selected < this.buttons.size())) {
            View view = this.buttons.get(selected);
            this.selectedView.setSelected(false);
            view.setSelected(true);
            this.selectedView = view;
        }
    }

    public void setOnNavigationListener(OnNavigationListener onNavigationListener)
    {
        this.listener = onNavigationListener;
    }
}
