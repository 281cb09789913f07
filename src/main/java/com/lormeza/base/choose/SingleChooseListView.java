/*
 * Compound view that inflates a single-choice list layout into itself and remembers the row tapped
 * last. choosePos stays -1 until onItemClick records a position, and getChoosepos returns it. The
 * adapter's check mark moves only when an adapter is present.
 */
package com.lormeza.base.choose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lormeza.base.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseListView extends LinearLayout implements AdapterView.OnItemClickListener {
    private ListView listView;

    private List<Integer> icons = new ArrayList<Integer>();
    private List<String> titles = new ArrayList<String>();
    private ChooseAdapter adapter;
    private boolean showIcons = true;
    private int selectedIndex = 0;
    private int choosePos = -1;

    public SingleChooseListView(Context context) {
        this(context, null);
    }

    public SingleChooseListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SingleChooseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs for every constructor, since the shorter two delegate here with a null attribute
        // set and a -1 style.
        initView();
    }

    private void initView() {
        LayoutInflater
                .from(getContext())
                .inflate(ResourceIds.LayoutRes.wiz_layout_singlechoose_list, this);
        listView = (ListView) findViewById(ResourceIds.IdRes.list);
    }

    public int getChoosepos() {
        // -1 when no row has been tapped.
        return choosePos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        choosePos = position;
        if (adapter != null) {
            adapter.setSelectedIndex(choosePos);
        }
    }
}
