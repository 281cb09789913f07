/*
 * Shows Integer items as their number text. The item equal to 10 is drawn with a selected
 * background and white text.
 */
package com.minebex.vcloudpro.ui.Meeting.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.lormeza.vcloud.pro.R;

public class MeetingSqrtAdapter extends CommonListAdapter {
  private Context context;

  public MeetingSqrtAdapter(Context context, int id) {
    super(context, id);
    this.context = context;
  }

  protected void bind(ViewHolder holder, Integer item) {
    // Only the value 10 sets the background and both text colours; no branch sets them for other
    // values. The item is unboxed for this comparison.
    if (item == 10) {
      LinearLayout panel = (LinearLayout) holder.findView(R.id.sqrt_panel);
      TextView txt1 = (TextView) panel.findViewById(R.id.meeting_sqrt_num_txt),
          txt2 = (TextView) panel.findViewById(R.id.meeting_sqrt_des);
      panel.setBackgroundResource(R.drawable.pro_meeting_sqrt_select);
      txt1.setTextColor(context.getResources().getColor(R.color.white));
      txt2.setTextColor(context.getResources().getColor(R.color.white));

    }
    holder.setText(R.id.meeting_sqrt_num_txt, item.toString());
  }

  @Override protected void converView(ViewHolder holder, Object item) {
    bind(holder, (Integer) item);
  }
}
