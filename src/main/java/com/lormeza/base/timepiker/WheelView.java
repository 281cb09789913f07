/*
 * Vertical picker built on ScrollView. It holds a column of equal-height TextViews, padded with
 * one empty item at each end, so a list position equals the real index plus one and selectedPos
 * always counts in padded positions. Releasing a touch starts a poller that waits for scrolling to
 * stop, snaps to the nearest item boundary, updates selectedPos and notifies the listener. Every
 * scroll change recolours the row that would be selected. Item height must stay fixed, because all
 * position math divides scrollY by itemHeight.
 */
package com.lormeza.base.timepiker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView
{

	private Context context;
	private final List<String> items = new ArrayList<String>();
	private LinearLayout itemContainer;
	/**
	 * Position in the padded list, where 1 is the first real item.
	 */
	private int selectedPos = 1;
	private int displayItemCount = 3;
	private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int itemHeight = getResources().getDimensionPixelSize(ResourceIds.DimenRes.wiz_wheelview_item_height);
	private OnWheelViewListener listener;
	private int lastScrollY;
	private int itemTextSize = 16;
	private int normalTextColor = getResources().getColor(ResourceIds.ColorRes.wiz_wheelview_item_normal_textcolor);
	private int selectedTextColor = getResources().getColor(ResourceIds.ColorRes.wiz_wheelview_item_selected_textcolor);
	/**
	 * Divisor for fling velocity, e.g. 2 halves how far a fling travels.
	 */
	private int flingSpeed = 2;

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray ta = null;
		try
		{
			ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.WheelView);

			displayItemCount = ta.getInteger(ResourceIds.StyleableRes.WheelView_displayItemCount, displayItemCount);
			itemWidth = ta.getDimensionPixelSize(ResourceIds.StyleableRes.WheelView_itemWidth, itemWidth);
			itemHeight = ta.getDimensionPixelSize(ResourceIds.StyleableRes.WheelView_itemHeight, getResources().getDimensionPixelSize(ResourceIds.DimenRes.wiz_wheelview_item_height));
			itemTextSize = ta.getInteger(ResourceIds.StyleableRes.WheelView_itemTextSize, itemTextSize);
			normalTextColor = ta.getColor(ResourceIds.StyleableRes.WheelView_itemTextColor, getResources().getColor(ResourceIds.ColorRes.wiz_wheelview_item_normal_textcolor));
			selectedTextColor = ta.getColor(ResourceIds.StyleableRes.WheelView_selectedItemTextColor, getResources().getColor(ResourceIds.ColorRes.wiz_wheelview_item_selected_textcolor));
			flingSpeed = ta.getInteger(ResourceIds.StyleableRes.WheelView_flingSpeed, flingSpeed);

			int id_in = ta.getResourceId(ResourceIds.StyleableRes.WheelView_items, -1);
			// Items are only loaded when the items attribute names a resource; otherwise the wheel
			// starts empty until setItems is called.
			if (id_in > 0)
			{
				String[] array = getResources().getStringArray(id_in);
				if (array != null)
				{
					for (int i = 0; i < array.length; i++) // itemIndex从1开始
					{
						items.add(array[i]);
					}

					// Runs once, turning ["a","b"] into ["","a","b",""].
					for (int i = 0; i < 1; i++)
					{
						items.add(0, "");
						items.add("");
					}
				}
			}

		}
		finally
		{
			if (ta != null)
			{
				ta.recycle();
			}
		}

		// init runs after the items are loaded so that populateItems builds a view for each of
		// them.
		init(context);
	}

	private TextView createItemView(String item)
	{
		TextView itemView = new TextView(context);

		itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				itemHeight));

		itemView.setSingleLine(true);
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
		itemView.setText(item);
		itemView.setGravity(Gravity.CENTER);
		return itemView;
	}

	private Runnable sesc;

	private void initScrollChecker()
	{
		sesc = new Runnable()
		{
			@Override
			public void run()
			{
				// Compares the scroll offset with the value from 50 ms earlier and treats equal
				// values as a settled scroll. While it still moves, the check reposts itself.
				int curScrollY = getScrollY();
				int dis = lastScrollY - curScrollY;
				if (dis == 0)
				{
					int offset = lastScrollY % itemHeight;
					// The top visible row is index, and the selected row is the one below it, the
					// centre of the default three. E.g. with itemHeight 40 and scrollY 100: index
					// 2, offset 20.
					int index = lastScrollY / itemHeight;
					if (offset == 0)
					{
						selectedPos = index + 1;
						notifyItemSelected();
					}
					else
					{
						final int offsetFinal = offset;
						final int indexFinal = index;

						// Snaps to the closer boundary. In the example, offset 20 is not above 20,
						// so it scrolls back to 80 with selectedPos 3. At scrollY 110, offset 30
						// scrolls on to 120 with selectedPos 4.
						if (offset > itemHeight / 2)
						{
							WheelView.this.post(new Runnable()
							{
								@Override
								public void run()
								{
									WheelView.this.smoothScrollTo(0, lastScrollY - offsetFinal + itemHeight);

									selectedPos = indexFinal + 1 + 1;
									notifyItemSelected();
								}
							});
						}
						else
						{
							WheelView.this.post(new Runnable()
							{

								@Override
								public void run()
								{
									WheelView.this.smoothScrollTo(0, lastScrollY - offsetFinal);

									selectedPos = indexFinal + 1;
									notifyItemSelected();
								}
							});
						}
					}
				}
				else
				{
					lastScrollY = getScrollY();
					postDelayed(sesc, 50);
				}
			}
		};
	}

	/**
	 * Uses the same rounding as the scroll checker, so the highlighted row matches what the snap
	 * will select.
	 */
	private void updateTextColors(int scrollY)
	{
		int index = scrollY / itemHeight + 1;
		int offset = scrollY % itemHeight;
		int indexFinal = scrollY / itemHeight;

		int selectedIndex;
		if (offset == 0)
		{
			selectedIndex = indexFinal + 1;
		}
		else
		{
			if (offset > itemHeight / 2)
			{
				selectedIndex = indexFinal + 1 + 1;
			}
			else
			{
				selectedIndex = index;
			}
		}

		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = itemContainer.getChildAt(i);

			if (child == null)
			{
				break;
			}

			// Child index equals padded position, so only the row at selectedIndex gets the
			// selected colour.
			if (selectedIndex == i)
			{
				((TextView) child).setTextColor(selectedTextColor);
			}
			else
			{
				((TextView) child).setTextColor(normalTextColor);
			}
		}
	}

	private void init(Context context)
	{
		this.context = context;

		DisplayUtils.disableOverScroll(this);
		setVerticalScrollBarEnabled(false);

		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		addView(itemContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		populateItems();
		initScrollChecker();
	}

	private void notifyItemSelected()
	{
		if (listener != null)
		{
			// The listener gets the padded position, one more than getSeletedIndex.
			listener.onItemSelected(selectedPos, items.get(selectedPos));
		}
	}

	private void populateItems()
	{
		for (String item : items)
		{
			itemContainer.addView(createItemView(item));
		}

		// At scroll 0 this highlights position 1, the first real item.
		updateTextColors(0);
	}

	@Override
	public void fling(int velocityY)
	{
		velocityY /= flingSpeed;
		super.fling(velocityY);
	}

	public int getSeletedIndex()
	{
		return selectedPos - 1; // cause we added an additional empty item at
								// pos 0
	}

	public String getSeletedItem()
	{
		return items.get(selectedPos);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		LinearLayout.LayoutParams lp = null;

		// -1 is MATCH_PARENT, the default width. Weight 1 then shares width with sibling wheels in
		// a LinearLayout parent.
		if (itemWidth == -1)
		{
			// Height shows displayItemCount rows, e.g. 3 rows of 40 px give 120.
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight
					* displayItemCount);
			lp.weight = 1;
		}
		else
		{
			lp = new LinearLayout.LayoutParams(itemWidth, itemHeight * displayItemCount);
		}
		setLayoutParams(lp);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		updateTextColors(y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		// Only a release starts the checker. Its polling also covers any fling that continues
		// after the finger lifts.
		if (evt.getAction() == MotionEvent.ACTION_UP)
		{
			lastScrollY = getScrollY();
			postDelayed(sesc, 50);
		}

		return super.onTouchEvent(evt);
	}

	public void setItems(List<String> list)
	{
		this.items.clear();
		this.items.addAll(list);
		// Clamps before padding, e.g. selectedPos 7 with 5 new items becomes 5, the last real
		// item. An empty list gives 1, which is the trailing empty pad.
		this.selectedPos = Math.max(1, Math.min(selectedPos, list.size()));
		itemContainer.removeAllViews();

		for (int i = 0; i < 1; i++)
		{
			this.items.add(0, "");
			this.items.add("");
		}

		populateItems();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener)
	{
		this.listener = listener;
	}

	/**
	 * selectedPos changes at once, but the scroll is posted so it runs after pending layout. The
	 * listener is not notified.
	 */
	public void setSeletion(final int index)
	{
		this.selectedPos = index + 1;

		WheelView.this.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Scrolling to index*itemHeight puts that real item in the second visible row, the
				// selected one.
				WheelView.this.smoothScrollTo(0, index * itemHeight);
			}
		});

	}

	public interface OnWheelViewListener
	{
		public void onItemSelected(int index, String item);
	}

}
