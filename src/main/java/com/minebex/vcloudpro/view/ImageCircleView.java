/*
 * Clips the canvas to a circle inside the padding box before the ImageView draws, so everything
 * the superclass paints is cut to that circle.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the largest circle that fits in the view (avatars).
 */
public class ImageCircleView extends ImageView {
    /**
     * Reused on every draw and reset before use, so onDraw allocates no new path.
     */
    private final Path clip = new Path();

    public ImageCircleView(Context context) {
        super(context);
    }

    public ImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100x60 view with 10 padding on each side, w is 80 and h is 40, giving a circle at
        // (50, 30) with radius 20.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        clip.reset();
        clip.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Restoring to the saved count removes the clip, so later drawing on the canvas is not
        // cut.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
