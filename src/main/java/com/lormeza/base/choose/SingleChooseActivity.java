/*
 * Pop-up screen that lets the user pick one entry from titles and optional icons passed in the
 * starting intent. onCreate checks the extras, picks the default row, sizes the list and attaches
 * a ChooseAdapter. Taps move the check mark. onOk either warns that nothing is chosen, or reports
 * the position to the callback held in ChooseConfig and closes.
 */
package com.lormeza.base.choose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.ui.BasePopActivity;
import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.base.utils.ToastUtils;

import java.util.List;

public class SingleChooseActivity extends BasePopActivity
        implements AdapterView.OnItemClickListener {

    private String emptyHint;
    private List<Integer> icons;
    private List<String> titles;
    private ListView listView;
    private ChooseAdapter adapter;
    private int itemCount;
    private boolean showIcons = true;

    private final int reservedHeight = DisplayUtils.dpToPx(142);
    /**
     * -1 means nothing is chosen yet; this value is kept in step with the adapter's own copy.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 图标 可以为空
        Intent i = getIntent();
        icons = i.getIntegerArrayListExtra("icons");
        // 文本 不能为空
        titles = i.getStringArrayListExtra("strs");
        // 提示信息 可以为空
        emptyHint = i.getStringExtra("emptyhint");

        // 判断参数是否合法
        if (titles == null) {
            // Without titles there is nothing to list, so the screen closes at once.
            finish();
            return;
        } else {
            if (icons == null) {
                // 没有传入图标数组
                showIcons = false;
            } else if (titles.size() != icons.size()) {
                // 传入了图标数组 但size不一致
                finish();
                // Icons and titles are read by the same position, so lists of differing sizes
                // close the screen.
                return;
            }
        }

        // 列表长度
        itemCount = titles.size();
        // 默认位置
        int defaultIndex = i.getIntExtra("defaultindex", -1);
        // An absent or out-of-range default leaves nothing selected.
        if (defaultIndex >= 0 && defaultIndex < itemCount) {
            selectedIndex = defaultIndex;
        }

        setContentView(ResourceIds.LayoutRes.wiz_activity_singlechoose);

        listView = (ListView) findViewById(ResourceIds.IdRes.list);

        // Shrinks the list to fit its rows exactly when they all fit in the screen height minus
        // 142dp. For example, at 3 px per dp: (1920 - 426) / 120 = 12 rows fit, more than 5 items,
        // so the list becomes 5 * 120 = 600px tall. Otherwise the layout height is kept.
        if ((DisplayUtils.getScreenHeight() - reservedHeight)
                / ChooseConfig.itemHeight > itemCount) {
            // The cast requires the list's layout params to be LinearLayout params, i.e. a
            // LinearLayout parent.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            if (lp == null) {
                // 项高度*项数
                lp = new LinearLayout.LayoutParams(-1,
                        ChooseConfig.itemHeight * itemCount);
                // 设置左右边距
                lp.leftMargin = DisplayUtils.dpToPx(20);
                lp.rightMargin = DisplayUtils.dpToPx(20);
            } else {
                // 宽不变
                lp.height = ChooseConfig.itemHeight * itemCount;
            }

            listView.setLayoutParams(lp);
        }

        // 设置适配器
        adapter = new ChooseAdapter(this, showIcons, selectedIndex, itemCount, icons, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // The adapter keeps its own index, so both copies are updated.
        adapter.setSelectedIndex(selectedIndex);
    }

    @Override
    public void onOk(View view) {
        // 点了确认之后
        if (selectedIndex == -1) {
            ToastUtils.showToast(
                    TextUtils.isEmpty(emptyHint) ? "请先选择!" : emptyHint);
        } else {
            // The reference may be unset or soft and gone. In that case nothing is notified,
            // but the activity still closes.
            ChooseCallback callback = ChooseConfig.callbackRef == null ? null : ChooseConfig.callbackRef.get();
            if (callback != null) {
                callback.onChoose(selectedIndex);
            }

            finish();
        }
    }

    public interface ChooseCallback {
        void onChoose(int position);
    }
}
