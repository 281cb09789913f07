/*
 * Unlike the library's SwipeMenuLayout, this row reads no touch events and has no fling detection
 * and no open or close interpolators: the list view moves it through setOffset, settle,
 * smoothClose and closeNow, and settle decides only by whether more than half the menu shows.
 */
package com.minebex.vcloudpro.view.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Local replacement for the SwipeMenuListView library: one row of the list, the adapter's view
 * with the swipe menu laid out to its right. Swiping scrolls the row to the left so the menu
 * comes into view.
 */
class SwipeMenuLayout extends ViewGroup {

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private final Scroller scroller;
    private int position;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        this.contentView = contentView;
        this.menu = menu;
        scroller = new Scroller(getContext());
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            final int itemIndex = index++;
            View button = createButton(item);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClicked(SwipeMenuLayout.this, itemIndex);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(contentView);
        addView(menuView);
    }

    private View createButton(SwipeMenuItem item) {
        LinearLayout button = new LinearLayout(getContext());
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground());
        }
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.addView(title);
        }
        return button;
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            addView(contentView, 0);
        }
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean hasMenu() {
        return menuView.getChildCount() > 0;
    }

    int getOffset() {
        return getScrollX();
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Scrolls the row by hand, between closed (0) and fully open (the menu's width).
     */
    void setOffset(int offset) {
        scroller.abortAnimation();
        scrollTo(Math.max(0, Math.min(offset, menuView.getMeasuredWidth())), 0);
    }

    /**
     * After a swipe: opens when more than half the menu shows, else closes. True when opening.
     */
    boolean settle() {
        boolean open = getScrollX() > menuView.getMeasuredWidth() / 2;
        smoothScrollTo(open ? menuView.getMeasuredWidth() : 0);
        return open;
    }

    void smoothClose() {
        smoothScrollTo(0);
    }

    void closeNow() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = contentView.getLayoutParams();
        int childHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
        contentView.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                getChildMeasureSpec(heightMeasureSpec, 0, childHeight));
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(contentView.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
