package com.minebex.vcloudpro.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Local replacement for the SwipeMenuListView library (not served by any registry here): one
 * button of a row's swipe menu, with its background, width in pixels, and an icon and/or title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        icon = context.getResources().getDrawable(resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getWidth() {
        return width;
    }
}
