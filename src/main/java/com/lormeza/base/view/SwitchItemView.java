/*
 * A hint label with a toggle button whose state starts from the swdefault attribute. When a
 * preference key is given, the stored value replaces that default. Each refresh updates the
 * button's selected state and text, and writes the state back when spUpdate allows. A click flips
 * the state and refreshes.
 */
package com.lormeza.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.db.AppPrefs;

/**
 * 类描述：左侧文本，右侧开关项
 */
public class SwitchItemView extends RelativeLayout implements View.OnClickListener {

	private Button switchButton;
	private String onText = "";
	private String offText = "";

	/**
	 * Replaced by the swdefault attribute, which also defaults to true.
	 */
	private boolean selected = true;
	private String spKey = "";
	private boolean spUpdate = true;

	public SwitchItemView(Context context) {
		this(context, null);
	}

	public SwitchItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		String tvtext;
		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.SwitchItemView);
			tvtext = ta.getString(ResourceIds.StyleableRes.SwitchItemView_tvtext);
			selected = ta.getBoolean(ResourceIds.StyleableRes.SwitchItemView_swdefault, true);
			onText = ta.getString(ResourceIds.StyleableRes.SwitchItemView_swontext);
			offText = ta.getString(ResourceIds.StyleableRes.SwitchItemView_swofftext);
			// getString returns null for an absent attribute, replacing the "" initializer. The
			// isEmpty checks below treat null and empty alike.
			spKey = ta.getString(ResourceIds.StyleableRes.SwitchItemView_swspkey);
			spUpdate = ta.getBoolean(ResourceIds.StyleableRes.SwitchItemView_swspupdate, true);
		} finally {
			if (ta != null) {
				ta.recycle();
			}
		}
		LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.wiz_view_switch_item, this);

		TextView tvHint = (TextView) findViewById(ResourceIds.IdRes.switchhint);
		tvHint.setText(tvtext);
		switchButton = (Button) findViewById(ResourceIds.IdRes.switchbtn);
		switchButton.setOnClickListener(this);

		if (!TextUtils.isEmpty(spKey)) {
			// The stored value wins over swdefault, with swdefault used when nothing is stored.
			selected = AppPrefs.getBooleanWithDefault(spKey, selected);
		}
		// Refreshing at construction also writes the state back, so the key is stored before any
		// click whenever spUpdate is true.
		refresh();
	}

	private void refresh() {
		switchButton.setSelected(selected);
		switchButton.setText(selected ? onText : offText);
		if (!TextUtils.isEmpty(spKey)) {
			if (spUpdate) {
				AppPrefs.putBoolean(spKey, selected);
			}
		}
	}

	public boolean getSwSelected() {
		return this.selected;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.IdRes.switchbtn) {
			selected = !selected;
			refresh();
		}
	}
}
