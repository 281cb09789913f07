/*
 * Screen and view helpers built around one cached DisplayMetrics for the default display. Unit
 * conversions, screen size and diagonal all read it through getDisplayMetrics, which refreshes the
 * cache only when the display orientation changes. The window manager and display are fetched once
 * during class initialization from Application.getInstance(), so the class must not be first used
 * before that call can supply a context. Other helpers detach views, set over-scroll mode and read
 * the status bar height through reflection, swallowing failures.
 */
package com.lormeza.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lormeza.base.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕相关的工具类
 */
public class DisplayUtils {
	/**
	 * These LayoutParams are shared static instances: every caller gets the same object, so
	 * changing a field for one user changes it for all.
	 */
	public final static FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	public final static FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
	public final static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	public final static ViewGroup.LayoutParams zeroParams = new ViewGroup.LayoutParams(
			0,
			0);
	
	private static WindowManager windowManager = (WindowManager) Application.getInstance()
    .getSystemService(Context.WINDOW_SERVICE);
	
	private static Display defaultDisplay = windowManager.getDefaultDisplay();
	private static int lastOrientation;
    
    public static int getStatusBarHeight() { 
        // Reads the hidden status_bar_height dimension id by reflection and resolves it to pixels.
        // The unscaled 38 pixels is returned if any step fails.
        int statusBarHeight = 38; 
        try { 
            Class<?> c = Class.forName("com.android.internal.R$dimen"); 
            Object o = c.newInstance(); 
            Field field = c.getField("status_bar_height"); 
            int x = Integer.parseInt(field.get(o).toString()); 
            statusBarHeight = Application.getInstance().getResources().getDimensionPixelSize(x); 
        } catch (Exception e) { 
        } 
        return statusBarHeight; 
    } 
	
	public static int dpToPx(int dp) {
		// Adds 0.5 before truncating in order to round. At density 2.75, 10 dp gives 27.5 + 0.5,
		// so 28 px.
		return (int)(dp* getDisplayMetrics().density + 0.5f);
	}
	
	public static void removeFromParent(View view) {
		if(view == null) {
			return;
		}
		ViewParent p = view.getParent();
		if(p == null || !(p instanceof ViewGroup)) {
			return;
		}
		try {
			ViewGroup parent = (ViewGroup)p;
			// Removes the view and then also calls the hidden detachViewFromParent. Exceptions
			// from removeView are printed, not rethrown.
			parent.removeView(view);
			detachViewQuietly(parent, view);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setOverScrollMode(View view, int mode) {
		// Does nothing for a null view or on SDK levels below 10.
		if(view == null || Build.VERSION.SDK_INT < 10) {
			return;
		}
		
		view.setOverScrollMode(mode);
	}
	
	public static void detachViewQuietly(ViewGroup parent, View view) {
		if(view == null || parent == null) {
			return;
		}
		
		try {
			// detachViewFromParent is protected, so it is looked up on ViewGroup and made
			// accessible; any reflection failure is ignored.
			Method method = ViewGroup.class.getDeclaredMethod("detachViewFromParent", View.class);
			method.setAccessible(true);
			method.invoke(parent, view);
		} catch (Exception e) {
		}

	}
	
	public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
    	 return getDisplayMetrics().heightPixels;
    }
    
    public static int getScreenDensityDpi() {
       return getDisplayMetrics().densityDpi;
    }
    
    public static int spToPx(int sp) {
    	return (int)(sp*getDisplayMetrics().scaledDensity + 0.5f);
    }
    
    public static void disableOverScroll(View view) {
    	setOverScrollMode(view, View.OVER_SCROLL_NEVER);
    }
    
    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    public static float getScaledDensity() {
        return getDisplayMetrics().scaledDensity;
    }

    static private DisplayMetrics displayMetrics = null;
    public static DisplayMetrics getDisplayMetrics() {
    	
    	// Rotation swaps width and height, so a changed orientation value forces fresh metrics.
    	// Other changes with the same orientation reuse the cached object, and the cache is not
    	// synchronized.
    	int orientation = defaultDisplay.getOrientation();
    	//*****朝向如果修改了 lastOrientation也会被修改
    	if(displayMetrics == null || orientation != lastOrientation) {
    		lastOrientation = orientation;
    		
    		displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
    	}
        

        // Callers receive the cached instance itself, so modifying it changes what every later
        // caller sees.
        return displayMetrics;
    }
    
    public static double roundTo(double value, int places) {
	    if (places < 0) {
	    	throw new IllegalArgumentException();
	    }
	
	    // Example: 5.46 to 1 place gives factor 10, then 54.6 rounds to 55, so the result is 5.5.
	    long factor = (long) Math.pow(10, places);
	    value = value * factor;
	    long tmp = Math.round(value);
	    return (double) tmp / factor;
	}
    
    public static double getScreenDiagonalInches() {
		try {
			DisplayMetrics dm = getDisplayMetrics();

			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Includes window decorations (statusbar bar/menu bar)
			if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
				try {
					Method mGetRawW = Display.class.getMethod("getRawWidth");
					width = (Integer) mGetRawW.invoke(defaultDisplay);
					Method mGetRawH = Display.class.getMethod("getRawHeight");
					height = (Integer) mGetRawH.invoke(defaultDisplay);
				} catch (Exception e) {

				}
			}
			// Includes window decorations (statusbar bar/menu bar)
			if (Build.VERSION.SDK_INT >= 17) {
				try {
					Point realSize = new Point();
					Display.class.getMethod("getRealSize", Point.class).invoke(defaultDisplay,
							realSize);
					width = realSize.x;
					height = realSize.y;
				} catch (Exception e) {

				}
			}

			// Pixels divided by dots per inch give inches per axis. Example: 1080 x 1920 at 440
			// dpi on both axes gives about 2.45 and 4.36 inches, a diagonal near 5.007, rounded to
			// 5.0.
			double x = Math.pow(width / dm.xdpi, 2);
			double y = Math.pow(height / dm.ydpi, 2);
			double screenInches = Math.sqrt(y + x);
			screenInches = roundTo(screenInches, 1);
			return screenInches;
		} catch (Exception e) {
			// Any failure yields 0 rather than an exception.
			return 0;
		}
	}

}
