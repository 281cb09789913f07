/*
 * Draws a vertical strip of section titles against a list's right edge, plus a centred bubble
 * showing the letter under the finger. A press or drag on the strip is turned into a list position
 * through a SectionIndexer. Visibility runs through a small state machine (0 hidden, fade in,
 * holding, fade out) driven by a Handler that re-posts itself every 10 ms and moves fadeLevel,
 * which sets the paint alpha. The owner must call setSize before draw or touch handling, since the
 * track rectangle is made there, and must forward its own draw and touch events here.
 */
package com.minebex.vcloudpro.view.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.minebex.vcloudpro.ui.Contacts.adapter.PersonMobileAdapter;

/**
 * Fast scroller which is displayed on top of the main view. Requires a data
 * adapter which supports section indexing
 */
public class FastScroller {
	private ListView listView;

	private SectionIndexer indexer;

	private Paint bgPaint;
	private Paint textPaint;
	private boolean showBackground;
	private int bgColor;
	private int textColor;
	/**
	 * Ranges from 0 to 1 and scales the background alpha (up to 64) and the letter alpha (up to
	 * 255).
	 */
	private float fadeLevel;
	private float touchX;
	private float touchY;
	/**
	 * 0 means hidden: draw returns at once and presses on the strip are not claimed.
	 */
	private int state;
	private boolean autoFade;
	/**
	 * -1 when not dragging; the bubble is drawn only for an index of 0 or more.
	 */
	private int selectedIndex;
	private boolean dragging;
	private int viewWidth;
	private int viewHeight;
	private String[] sectionTitles;
	private float density;
	private float scaledDensity;
	private float barWidth;
	/**
	 * Margin is 0, so the track spans the view's full height.
	 */
	private float margin;
	private float bubblePadding;
	/**
	 * Null until setSize runs.
	 */
	private RectF trackRect;

	private static final int STATE_FADE_IN = 1;
	private static final int STATE_HOLDING = 2;
	private static final int STATE_FADE_OUT = 3;

	// 开始的变量
	{
		touchX = -1;
		touchY = -1;
		autoFade = false;
		bgPaint = new Paint();
		textPaint = new Paint();
		showBackground = false;
		bgColor = 0xff000000;
		textColor = 0xffffffff;
		state = 0;
		selectedIndex = -1;
		dragging = false;
		listView = null;
		indexer = null;
		sectionTitles = null;
	}

	/**
	 * 存储到fade的线程
	 */
	private Handler fadeHandler = new Handler() {
		// Each message performs one fade step. Fading in from 0 goes 0.2, 0.36, 0.488 and so on,
		// and passes 0.9 after 11 steps; fading out from 1 drops below 0.1 after 11 steps as well.
		// The Handler is bound to the thread that constructs the scroller.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (state) {
			case STATE_FADE_IN:
				fadeLevel += (1.0f - fadeLevel) * 0.2;
				if (fadeLevel > 0.9) {
					fadeLevel = 1.0f;
					// Setting the holding state clears pending messages, but the scheduleFade
					// below posts one more, and that message arriving while holding is what starts
					// an auto fade-out.
					setState(STATE_HOLDING);
				}
				listView.invalidate();
				scheduleFade(10);
				break;
			case STATE_FADE_OUT:
				fadeLevel -= fadeLevel * 0.2;
				if (fadeLevel < 0.1) {
					fadeLevel = 0;
					setState(0);
				}
				listView.invalidate();
				scheduleFade(10);
				break;
			// Only autoFade leaves the holding state; setState delays the first fade-out step by
			// 3000 ms, so the strip stays fully visible for 3 s.
			case STATE_HOLDING:
				if (autoFade)
					setState(STATE_FADE_OUT);
				break;
			}
		}
	};

	public FastScroller(Context context, ListView listView) {
		DisplayMetrics m = context.getResources().getDisplayMetrics();
		density = m.density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		this.listView = listView;
		// An adapter that neither indexes sections nor is a PersonMobileAdapter leaves the titles
		// null, and nothing is drawn but the background.
		setAdapter(this.listView.getAdapter());

		// Sizes are in dp scaled to pixels: a 30 dp wide bar, 5 dp bubble padding and 12 sp
		// letters.
		barWidth = 30 * density;
		margin = 0 * density;
		bubblePadding = 5 * density;

		bgPaint.setAntiAlias(true);

		textPaint.setAntiAlias(true);
		textPaint.setTextSize(12 * scaledDensity);

	}

	/**
	 * Maps a y coordinate to a slot of equal height. For example, a 540 px track with 27 titles
	 * gives 20 px slots, and y = top + 45 gives index 2. Points above the track give 0; points at
	 * or below its bottom give the last index.
	 */
	private int sectionAt(float y) {
		if (sectionTitles == null || sectionTitles.length == 0
				|| y < trackRect.top + margin) {
			return 0;
		} else if (y >= trackRect.top + trackRect.height() - margin) {
			return sectionTitles.length - 1;
		} else {
			float usableHeight = trackRect.height() - 2f * margin;
			float singleLetterHeight = usableHeight / sectionTitles.length;
			return (int) ((y - trackRect.top - margin) / singleLetterHeight);
		}
	}

	/**
	 * 用handler来调用绘制的信息
	 * 
	 * @param delay
	 */
	private void scheduleFade(long delay) {
		// Removing first keeps at most one step pending, so repeated calls do not speed the fade
		// up.
		fadeHandler.removeMessages(0);
		fadeHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis()+ delay);
	}

	/**
	 * There is no right-edge test: anything right of the track's left edge and within its height
	 * counts as a hit.
	 */
	private boolean hitsTrack(float x, float y) {
		return x >= trackRect.left && y >= trackRect.top
				&& y <= trackRect.top + trackRect.height();
	}

	/**
	 * 用来控制滚动条的使用
	 * 
	 * @param state
	 */
	private void setState(int state) {
		// States outside 0 to 3 are ignored.
		if (state < 0 || state > STATE_FADE_OUT)
			return;
		this.state = state;
		switch (state) {
		case 0:
			fadeHandler.removeMessages(0);
			break;
		case STATE_FADE_IN:
			fadeLevel = 0f;
			scheduleFade(0);
			break;
		case STATE_HOLDING:
			fadeHandler.removeMessages(0);
			break;
		case STATE_FADE_OUT:
			fadeLevel = 1f;
			// The fade level jumps back to full, then waits 3 s before the first step.
			scheduleFade(3000);
			break;
		}
	}

	// ++++++++++++++++++++++++++++++++++++++++
	// - Public functions +
	// ++++++++++++++++++++++++++++++++++++++++
	public void show() {
		// From hidden this starts a fade-in; during a fade-out it restarts the fade-out from full
		// with a new 3 s delay; fading in or holding is left as is.
		if (state == 0)
			setState(STATE_FADE_IN);
		else if (state == STATE_FADE_OUT)
			setState(STATE_FADE_OUT);
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setSize(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		// The track is barWidth wide, flush with the right edge, and as tall as the view.
		trackRect = new RectF(w - margin - barWidth, margin, w - margin, h- margin);
	}

	public void drawBackground(Canvas canvas) {
		bgPaint.setColor(bgColor);
		// Even at full fade the background is only 64/255 opaque.
		bgPaint.setAlpha((int) (64 * fadeLevel));
		canvas.drawRoundRect(trackRect, 5 * density, 5 * density, bgPaint);
	}

	public void setAdapter(Adapter adapter) {
		// getSections must return an actual String[] array for these casts to succeed. An adapter
		// that matches neither branch leaves the previous indexer and titles in place.
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sectionTitles = (String[])indexer.getSections();
		} else if (adapter instanceof PersonMobileAdapter){
			indexer = ((PersonMobileAdapter)adapter).getSectionHelper();
			sectionTitles = (String[])indexer.getSections();
		}
	}

	public void setAutoFade(boolean value) {
		autoFade = value;
	}

	public boolean onTouchEvent(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = me.getX();
			touchY = me.getY();

			// A press is claimed only while the strip is visible and on the track. It freezes the
			// fade in holding and jumps the list to the selected section's first row.
			if (state != 0 && hitsTrack(me.getX(), me.getY())) {
				setState(STATE_HOLDING);
				dragging = true;
				selectedIndex = sectionAt(me.getY());
				listView.setSelection(indexer.getPositionForSection(selectedIndex));
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once dragging, every move is consumed, even off the track, but the selection updates
			// only while the finger is on it.
			if (dragging) {
				if (hitsTrack(me.getX(), me.getY())) {
					selectedIndex = sectionAt(me.getY());
					listView.setSelection(indexer.getPositionForSection(selectedIndex));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ending a drag clears the bubble and posts an immediate fade message, which starts
			// the 3 s fade-out when autoFade is on; a release without a drag calls hide instead.
			if (dragging) {
				dragging = false;
				selectedIndex = -1;
				scheduleFade(0);
				return true;
			} else {
				hide();
			}
			break;
		}

		return false;
	}

	public void hide() {
		// Acts only from holding; a hidden or fading strip is left alone.
		if (state == STATE_HOLDING)
			setState(STATE_FADE_OUT);
	}

	public void drawLetters(Canvas canvas) {
		textPaint.setColor(textColor);
		textPaint.setAlpha((int) (255 * fadeLevel));
		// Each title gets an equal slot of the track's height, centred vertically by half the
		// spare height and horizontally within barWidth. The baseline is the slot top plus that
		// margin minus the (negative) ascent.
		float singleLetterHeight = (trackRect.height() - 2f* margin)/ sectionTitles.length;
		float spareHeight = singleLetterHeight- (textPaint.descent() - textPaint.ascent());
		float textMargin = spareHeight / 2;
		for (int i = 0, m = sectionTitles.length; i < m; i++) {
	
			float possibleWidth = barWidth;
			float stringWidth = textPaint.measureText(sectionTitles[i]);
			
			float px = (possibleWidth - stringWidth) / 2;
			canvas.drawText(sectionTitles[i], trackRect.left+px, 
					trackRect.top + margin
							+ singleLetterHeight * i + textMargin
							- textPaint.ascent(), textPaint);
		}
	}
	
	public void setShowBackground(boolean showBg) {
		showBackground = showBg;
	}

	public void drawBubble(Canvas canvas) {
		if (selectedIndex >= 0) {
			// Paints are rebuilt each frame. The bubble is a square whose side is the 50 sp line
			// height plus twice the padding, centred in the view.
			Paint bubblePaint = new Paint();
			bubblePaint.setColor(0xff000000);
			bubblePaint.setAlpha(96);
			bubblePaint.setAntiAlias(true);
			bubblePaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
			Paint textPaint = new Paint();
			textPaint.setColor(0xffffffff);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(50 * scaledDensity);
			float sw = textPaint.measureText(sectionTitles[selectedIndex]);
			final float textSize = (textPaint.descent() - textPaint.ascent())
					+ 2 * bubblePadding;
			RectF bubbleRect = new RectF((viewWidth  - textSize) / 2,
					(viewHeight - textSize) / 2, (viewWidth - textSize) / 2
							+ textSize, (viewHeight - textSize) / 2 + textSize);
			canvas.drawRoundRect(bubbleRect, 5 * density, 5 * density,bubblePaint);
			canvas.drawText(sectionTitles[selectedIndex], bubbleRect.left
					+ (textSize - sw) / 2 - 1, bubbleRect.top + bubblePadding
					- textPaint.ascent() + 1, textPaint);
		}
	}

	public void draw(Canvas canvas) {
		// Nothing is drawn while hidden.
		if (state == 0)
			return;
		if (showBackground)
			drawBackground(canvas);
		if (sectionTitles != null && sectionTitles.length > 0) {
			drawBubble(canvas);
			drawLetters(canvas);
		}
	}
}
