package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Local stand-in for the Zoom SDK's tip view: a framed box holding the tip's content. When
 * anchored, the tip window sits below the anchor for arrow direction 1 and above it otherwise
 * (3 for a toolbar at the bottom).
 */
public class ZMTip extends FrameLayout {

    private static final int ARROW_UP = 1;

    private View anchor;
    private int arrowDirection;

    public ZMTip(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);
    }

    public void setAnchor(View anchor, int arrowDirection) {
        this.anchor = anchor;
        this.arrowDirection = arrowDirection;
    }

    /**
     * Moves the tip's window next to the anchor; an unanchored tip stays centred.
     */
    public void placeWindow(Window window) {
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = location[0];
        if (arrowDirection == ARROW_UP) {
            lp.y = location[1] + anchor.getHeight();
        } else {
            lp.y = Math.max(0, location[1] - getMeasuredHeight());
        }
        window.setAttributes(lp);
    }
}
