/*
 * Two threads share this view: the decode thread calls addPossibleResultPoint, which queues points
 * under the view's lock and posts a redraw, while the UI thread runs onDraw. onDraw takes the
 * framing square from CameraManager on every draw, dims the four bands around it and draws the
 * frame. While the animation is on, it moves the scan line one step and schedules the next redraw
 * of the frame area. drawPoints then takes the queued batch, draws it once in full and, on the
 * following draw, once more small and faded. drawResultBitmap stops the animation; drawViewfinder
 * only clears the result.
 */
package com.lormeza.base.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.lormeza.base.ResourceIds.ColorRes;
import com.lormeza.base.ResourceIds.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: dims everything outside the framing square, draws the frame and,
 * while scanning, a scan line running down it and the candidate points the decoder reports. After
 * a result it shows the decoded image in the frame.
 */
public final class ViewfinderView extends View {

    /**
     * 20 ms between redraws gives about 50 redraws a second while the scan line runs.
     */
    private static final long ANIMATION_DELAY_MS = 20L;
    /**
     * Caps the points queued between two draws; the oldest is dropped first.
     */
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final int possiblePointColor;
    private final int resultPointColor;
    private final Drawable frameDrawable;
    private final Drawable scanLineDrawable;
    private Bitmap resultBitmap;
    private boolean showScanAnim;
    /**
     * The framing square's top is never negative, so -1 makes the first animated draw start the
     * line at frame.top.
     */
    private int scanLineTop = -1;
    /**
     * drawPoints replaces this list rather than clearing it, so points added after the swap go
     * into a fresh list.
     */
    private List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>(5);
    private List<ResultPoint> lastPossiblePoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = context.getResources().getColor(ColorRes.viewfinder_mask);
        frameColor = context.getResources().getColor(ColorRes.viewfinder_frame);
        laserColor = context.getResources().getColor(ColorRes.viewfinder_laser);
        possiblePointColor = context.getResources().getColor(ColorRes.possible_result_points);
        resultPointColor = context.getResources().getColor(ColorRes.result_points);
        frameDrawable = context.getResources().getDrawable(DrawableRes.qrcode_preview_frame);
        scanLineDrawable = context.getResources().getDrawable(DrawableRes.qrcode_scanline);
    }

    public void setShowScanAnim(boolean show) {
        showScanAnim = show;
        invalidate();
    }

    /**
     * Back to scanning: drops the shown result.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Shows the decoded image (null only stops the scan line) instead of the scan.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        showScanAnim = false;
        invalidate();
    }

    /**
     * Called on the decode thread.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // The decode thread adds here while drawPoints swaps the list on the UI thread, so both
        // hold this lock.
        synchronized (this) {
            possiblePoints.add(point);
            if (possiblePoints.size() > MAX_POINTS) {
                possiblePoints.remove(0);
            }
        }
        // postInvalidate rather than invalidate, because this runs off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Null until CameraManager.init has run; nothing is drawn then.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Full-width bands above and below, plus left and right strips at the frame's height,
        // leave only the frame undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // A null source rect scales the whole bitmap into the framing square.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        }

        if (frameDrawable != null) {
            frameDrawable.setBounds(frame);
            frameDrawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(frameColor);
            canvas.drawRect(frame, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        // With a result shown, no scan line or points are drawn and no further redraw is
        // scheduled.
        if (resultBitmap != null) {
            return;
        }

        if (showScanAnim) {
            // A 600-pixel frame gives a 15-pixel line moving 6 pixels per draw, so it crosses in
            // about 98 draws, roughly two seconds.
            int lineHeight = Math.max(2, frame.height() / 40);
            // Wraps to the top once the line would leave the frame, including after the frame
            // itself moves.
            if (scanLineTop < frame.top || scanLineTop + lineHeight > frame.bottom) {
                scanLineTop = frame.top;
            }
            Rect line = new Rect(frame.left, scanLineTop, frame.right, scanLineTop + lineHeight);
            if (scanLineDrawable != null) {
                scanLineDrawable.setBounds(line);
                scanLineDrawable.draw(canvas);
            } else {
                paint.setColor(laserColor);
                canvas.drawRect(line, paint);
            }
            scanLineTop += Math.max(1, frame.height() / 100);
        }

        drawPoints(canvas, frame, manager.getFramingRectInPreview());

        if (showScanAnim) {
            // Only the frame's area is invalidated, since the scan line and the points lie inside
            // it.
            postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Points come in the coordinates of the decoded part of the frame (previewRect's size) and are
     * scaled into the framing square.
     */
    private void drawPoints(Canvas canvas, Rect frame, Rect previewRect) {
        List<ResultPoint> current;
        List<ResultPoint> last;
        synchronized (this) {
            current = possiblePoints;
            last = lastPossiblePoints;
            // An empty batch clears the last one, so faded points vanish one draw after new points
            // stop coming.
            if (current.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                possiblePoints = new ArrayList<ResultPoint>(5);
                lastPossiblePoints = current;
            }
        }
        // With no camera resolution yet, the swap above still happens, but no points are drawn.
        if (previewRect == null || previewRect.width() == 0 || previewRect.height() == 0) {
            return;
        }
        // A 500-pixel frame over a 250-pixel preview rect gives a scale of 2, so a point at (100,
        // 40) is drawn 200 and 80 pixels into the frame.
        float scaleX = frame.width() / (float) previewRect.width();
        float scaleY = frame.height() / (float) previewRect.height();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(possiblePointColor);
        for (ResultPoint point : current) {
            canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6.0f, paint);
        }
        if (last != null) {
            paint.setColor(resultPointColor);
            // Alpha 80 of 255 fades the old points; full opacity is restored afterwards for the
            // later paint uses.
            paint.setAlpha(80);
            for (ResultPoint point : last) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3.0f, paint);
            }
            paint.setAlpha(255);
        }
    }
}
