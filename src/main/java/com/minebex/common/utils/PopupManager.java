/*
 * Holds one shared popup window for the app. getInstance builds the manager once, and configure
 * replaces the window with a new focusable one that wraps a given view at a given size.
 * showAtCenter and showAtLocation then display whichever window configure created last, and
 * dismiss closes it only if it is showing.
 */
package com.minebex.common.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 类名称：PopupManager
 */
public class PopupManager {

    private static PopupManager instance;

    private PopupWindow popup;

    DisplayMetrics metrics;

    private PopupManager(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        popup = new PopupWindow();
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
    }

    /**
     * Only the first call's context is used to read display metrics; contexts passed on later
     * calls are ignored.
     */
    public static PopupManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopupManager(context);
        }

        return instance;
    }

    /**
     * Builds a fresh window on every call rather than reusing the old one, and returns the shared
     * instance so a showAt call can be chained.
     */
    public PopupManager configure(Context context, View popupView, int width, int height, boolean outsideTouchable) {
        popup = new PopupWindow();
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popup.setContentView(popupView);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setOutsideTouchable(outsideTouchable);
        popup.update();
        return instance;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }


    public void show(Context context, View view) {
        // Sizes the popup to four fifths of the screen width and a third of its height, e.g. 864
        // by 640 on a 1080 by 1920 display. It only configures the window, so a showAt call must
        // follow for anything to appear.
        configure(context, view, metrics.widthPixels * 4 / 5, metrics.heightPixels / 3, true);
    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }
}
