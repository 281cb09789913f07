/*
 * A vertical letter strip placed beside a ListView. Its letters are spread evenly over the view's
 * height, and the one matching the list's first visible row is highlighted. Touching or dragging
 * picks the letter under the finger, shows it in a popup TextView added to the window, and jumps
 * the list to that letter's row through the adapter. setup must run before drawing or touch
 * handling, because the letters, list and adapter come from it; the popup is added at construction
 * and taken out by removePopup.
 */
package com.minebex.vcloudpro.view.slidecontact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.vcloud.pro.R;

import java.util.List;

public class ListViewSlideBar extends View implements View.OnTouchListener {
	private int selectedIndex;
	private Context context;
	private ListView listView;
	private CharacterIndexAdapter indexer;
	private List<Character> letters;
	private TextView popupView;
	/**
	 * The popup is added to this window manager in initView, when the bar is constructed.
	 */
	private WindowManager windowManager;

	private int normalColor, selectedColor, backgroundColor;

	public ListViewSlideBar(Context context) {
		this(context, null);
	}

	public ListViewSlideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListViewSlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		selectedIndex = 0;
		// Unselected letters are grey and the selected one is blue; the background color is
		// applied on release.
		this.normalColor = 0xff858c94;
		this.selectedColor = Color.parseColor("#448ad2");
		this.backgroundColor = Color.TRANSPARENT;
		this.context = context;
		initView();
	}

	private void initView() {
		popupView = (TextView) LayoutInflater.from(context).inflate(R.layout.pro_slidebar_textdialog, null);
		popupView.setVisibility(View.INVISIBLE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);;
		// The popup is neither touchable nor focusable, so it never takes touches away from the
		// list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(popupView, lp);
		this.setOnTouchListener(this);
	}

	public void removePopup() {
		windowManager.removeViewImmediate(popupView);
	}

	public void setup(ListView listView,
			CharacterIndexAdapter indexer,
			List<Character> letters) {
		this.listView = listView;
		this.indexer = indexer;
		this.letters = letters;
		// Replaces any scroll listener already set on the list.
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			// 当ListView中列表项目不为空时，选中的索引和ListView的第一个列表项保存一致
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					// A null letter throws on unboxing and lands in the catch. A '\0' letter, or
					// one not in the strip, resets the highlight to index 0.
					Character character = indexer.getLetter(firstVisibleItem);
					if (character != '\0' && ListViewSlideBar.this.letters
						.contains(character)) {
						selectedIndex = ListViewSlideBar.this.letters.indexOf(character);
					}
					else {
						selectedIndex = 0;
					}
					ListViewSlideBar.this.invalidate();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	// 在View中的Draw函数里面绘制内容
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(DisplayUtils.spToPx(13));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		// Slot height is the view height divided by the letter count (integer division), and
		// letter i's baseline sits at the bottom of slot i. For example, 540 px and 27 letters
		// give 20 px slots, with the first baseline at 20.
		float widthCenter = getMeasuredWidth() / 2;
		float heightCenter = getMeasuredHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			if (selectedIndex == i) {
				paint.setColor(selectedColor);
			} else {
				paint.setColor(normalColor);
			}
			canvas.drawText(String.valueOf(letters.get(i)), widthCenter, (i + 1) * heightCenter, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: {
			// Integer slot index, for example y = 45 with 20 px slots gives 2; the lines below
			// clamp touches above or below the bar to the first or last letter.
			selectedIndex = (int) event.getY() / (getMeasuredHeight() / letters.size());
			if (selectedIndex >= letters.size()) {
				selectedIndex = letters.size() -1;
			}
			else if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			popupView.setText("" + String.valueOf(letters.get(selectedIndex)));
			popupView.setVisibility(View.VISIBLE);
			// -1 means the adapter has no row for this letter, so the list stays where it is.
			int position = indexer.positionOf(letters.get(selectedIndex));
			if (position != -1) {
				listView.setSelection(position);
			}
			invalidate();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Release hides the popup; the highlight keeps the last letter until the list's next
			// scroll event.
			popupView.setVisibility(View.INVISIBLE);
			setBackgroundColor(backgroundColor);
			break;
		}
		}
		// Every touch on the bar is consumed.
		return true;
	}
}
