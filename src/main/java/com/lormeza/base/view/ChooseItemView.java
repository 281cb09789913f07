/*
 * Builds a row of buttons, one per entry of a string array, with exactly one marked selected. The
 * starting index comes from the stored preference under spKey, with the XML default as the
 * fallback. A click or setItemSelected moves the selection, optionally writes the index back as a
 * string, and notifies the callback. setStrings rebuilds every button and resets the selection to
 * 0.
 */
package com.lormeza.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择项控件，支持横向排列均匀布局，支持默认值和缓存值
 */
public class ChooseItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives this view, the chosen button and its index. It is called after a click changes the
	 * selection, and on every valid setItemSelected call.
	 */
	public static interface SelectionCallback {
		void onItemSelected(View parent, View v, int index);
	}

	private int layoutMode;
	private CharSequence[] strings;
	private String spKey;
	private boolean updateSp;

	private int textSize;
	private Drawable background;
	private int textColor;
	/**
	 * Null means no index is blocked.
	 */
	private List<Integer> unclickableIndexs;// 不可点击的选项的index

	/**
	 * A button's position in this list equals its index in strings and its tag, because
	 * createButton appends in loop order.
	 */
	private List<Button> buttons = new ArrayList<Button>();
	private int itemMarginRight;

	/**
	 * Also used to index buttons; a value outside the button list leaves no button to deselect on a
	 * click or setItemSelected.
	 */
	private int chooseIndex;

	public ChooseItemView(Context context) {
		this(context, null);
	}

	public ChooseItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

	public ChooseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		unclickableIndexs = null;
		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.ChooseItemView);

			layoutMode = ta.getInt(ResourceIds.StyleableRes.ChooseItemView_layoutmode, LAYOUT_NORMAL);
			// The array loads only for a positive resource id; otherwise strings stays null and no
			// buttons are built.
			int stringsResId = ta.getResourceId(ResourceIds.StyleableRes.ChooseItemView_choosestrarray, -1);
			if (stringsResId > 0) {
				strings = getResources().getStringArray(stringsResId);
			}

			spKey = ta.getString(ResourceIds.StyleableRes.ChooseItemView_choosespkey);
			updateSp = ta.getBoolean(ResourceIds.StyleableRes.ChooseItemView_choosespupdate, true);

			textColor = ta.getColor(ResourceIds.StyleableRes.ChooseItemView_choosetextcolor, Color.BLACK);
			// -1 means the layout's own text size is kept.
			textSize = ta.getInt(ResourceIds.StyleableRes.ChooseItemView_choosetextsize, -1);

			background = ta.getDrawable(ResourceIds.StyleableRes.ChooseItemView_choosebgdrawable);

			int defaultValue = ta.getInt(ResourceIds.StyleableRes.ChooseItemView_choosedefault, 0);
			String sv = AppPrefs.getString(spKey);
			// The stored string is parsed with the XML default passed as the fallback argument.
			// This index can come from preferences, so it may lie outside the current button list.
			chooseIndex = DateFormatUtils.parseInt(sv, defaultValue);

			itemMarginRight = ta.getInt(ResourceIds.StyleableRes.ChooseItemView_itemmarginright, 0);
		} finally {
			if (ta != null)
				ta.recycle();
		}

		// Buttons are built only after every attribute has been read, because createButton uses
		// strings, background, colour, size and margin.
		applyLayoutMode();
	}

	private Button createButton(CharSequence title, int index, boolean isWeighted) {
		// The last button gets no right margin, so gaps appear only between items. For example, 3
		// strings with a margin of 8 give the first two buttons 8 and the third none.
		boolean isLast = index == (strings.length - 1);
		// With a null parent the inflated root normally carries no layout params, so the
		// WRAP_CONTENT fallback below is what applies.
		Button btn = (Button) LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.wiz_view_choose_item, null);
		if (background != null) {
			btn.setBackgroundDrawable(background);
		}
		// A colour of 0 is treated as unset and keeps the layout colour; the attribute defaults to
		// black.
		if (textColor != 0) {
			btn.setTextColor(textColor);
		}
		if (textSize != -1) {
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		ViewGroup.LayoutParams lp = btn.getLayoutParams();
		LinearLayout.LayoutParams layoutParams;
		if (lp != null && (lp instanceof LinearLayout.LayoutParams)) {
			layoutParams = (LinearLayout.LayoutParams) lp;
		} else {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Every button gets weight 1, so in full-screen mode the items share the row width
		// equally.
		if (isWeighted) {
			layoutParams.weight = 1f;
			layoutParams.width = LayoutParams.MATCH_PARENT;
			btn.setLayoutParams(layoutParams);
		} else {
			// With no margin, the params are not set here and addView supplies its defaults.
			if (itemMarginRight != 0) {
				if (!isLast) {
					layoutParams.rightMargin = itemMarginRight;
				}
				btn.setLayoutParams(layoutParams);
			}
		}
		btn.setText(title);
		addView(btn);
		btn.setOnClickListener(this);
		buttons.add(btn);
		return btn;
	}

	private static final int LAYOUT_NORMAL = 0;
	private static final int LAYOUT_FULLSCREEN = 1;

	/**
	 * Any unknown mode value falls back to the fixed layout.
	 */
	private void applyLayoutMode() {
		switch (layoutMode) {
		case LAYOUT_FULLSCREEN:
			addWeightedButtons();
			break;
		case LAYOUT_NORMAL:
		default:
			addFixedButtons();
			break;
		}
	}

	private void addWeightedButtons() {
		if (strings == null || strings.length <= 0) {
			return;
		}
		for (int i = 0; i < strings.length; i++) {
			CharSequence s = strings[i];
			Button btn = createButton(s, i, true);
			// onClick reads this Integer tag back as the button's index.
			btn.setTag(i);
			if (chooseIndex == i) {
				btn.setSelected(true);
			} else {
				btn.setSelected(false);
			}
		}
	}

	private void addFixedButtons() {
		if (strings == null || strings.length <= 0) {
			return;
		}
		for (int i = 0; i < strings.length; i++) {
			CharSequence s = strings[i];
			Button btn = createButton(s, i, false);
			btn.setTag(i);
			if (chooseIndex == i) {
				btn.setSelected(true);
			} else {
				btn.setSelected(false);
			}
		}
	}

	public int getChooseindex() {
		return chooseIndex;
	}

	@Override
	public void onClick(View arg0) {
		int index = (Integer) arg0.getTag();
		// Blocked indexes are ignored here as well as being disabled by setUnClickableIndexs.
		if (unclickableIndexs != null && unclickableIndexs.contains(index)) {
			return;
		}
		int oldIndex = chooseIndex;
		chooseIndex = index;
		// Clicking the already selected button does nothing: no preference write and no callback.
		if (oldIndex != chooseIndex) {
			if (oldIndex >= 0 && oldIndex < buttons.size()) buttons.get(oldIndex).setSelected(false);
			buttons.get(chooseIndex).setSelected(true);
			if (!TextUtils.isEmpty(spKey)) {
				if (updateSp) {
					AppPrefs.putString(spKey, String.valueOf(chooseIndex));
				}
			}
			if (callback != null) {
				callback.onItemSelected(this, arg0, chooseIndex);
			}
		}
	}

	private SelectionCallback callback;

	public void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Unlike onClick, this runs even when the index is unchanged and ignores the unclickable list.
	 * It always re-selects, writes the preference when allowed, and calls back. The bounds check
	 * is against strings, not buttons.
	 */
	public void setItemSelected(int index) {
		if (strings == null || index < 0 || index >= strings.length) {
			return;
		}
		int oldIndex = chooseIndex;
		chooseIndex = index;
		if (oldIndex >= 0 && oldIndex < buttons.size()) buttons.get(oldIndex).setSelected(false);
		buttons.get(chooseIndex).setSelected(true);
		if (!TextUtils.isEmpty(spKey)) {
			if (updateSp) {
				AppPrefs.putString(spKey, String.valueOf(chooseIndex));
			}
		}
		if (callback != null) {
			callback.onItemSelected(this, buttons.get(chooseIndex), chooseIndex);
		}
	}

	public void setStrings(List<String> strs) {
		if (strs == null) {
			strs = new ArrayList<String>();
		}
		strings = new CharSequence[strs.size()];
		for (int i = 0; i < strs.size(); i++) {
			strings[i] = strs.get(i);
		}
		// The old buttons and the list are cleared before rebuilding so that list positions match
		// the tags again. The reset to 0 is not written to preferences. A null list gives an empty
		// array, so no buttons are built.
		removeAllViews();
		buttons.clear();
		chooseIndex = 0;
		applyLayoutMode();
	}

	/**
	 * Only the buttons that exist now are enabled or disabled. Buttons rebuilt later by setStrings
	 * are not touched by this loop, so call this again afterwards.
	 */
	public void setUnClickableIndexs(List<Integer> indexs) {
		this.unclickableIndexs = indexs;
		for (int i = 0; i < buttons.size(); i++) {
			if (unclickableIndexs != null && unclickableIndexs.contains(i)) {
				buttons.get(i).setEnabled(false);
			} else {
				buttons.get(i).setEnabled(true);
			}
		}
	}
}
