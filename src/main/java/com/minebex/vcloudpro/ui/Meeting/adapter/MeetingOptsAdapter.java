/*
 * Adapts a list of MeetingOpts, held by reference and not copied. Each row shows a circle-cropped
 * avatar, the account name and, when present, a formatted receive time. Avatars use the same
 * shared cache EaseUserUtils.getAvatarCash and the same 40-row page batching through
 * ProApiClient.loadUserAvatars as the group member list. Here every entry's account id is
 * requested, with no type filter.
 */
package com.minebex.vcloudpro.ui.Meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.MeetingOptListResult;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MeetingOptsAdapter extends BaseAdapter {
  private Context context;
  /**
   * The caller's list itself; changes the caller makes show after notifyDataSetChanged.
   */
  private List<MeetingOptListResult.MeetingOpts> opts;
  private final int pageSize = 40;
  private List<String> requestedIds = new ArrayList<>();

  public MeetingOptsAdapter(Context context, List<MeetingOptListResult.MeetingOpts> opts) {
    this.opts = opts;
    this.context = context;
  }

  /**
   * Acts only on page-start rows. Position 80 gives page 2 and requests entries 80 to 119, capped
   * at the list size; other positions do nothing.
   */
  private void prefetchAvatars(int position) {
    int page = position / pageSize;
    if (position % pageSize == 0) {
      for (int i = page * pageSize; i < page * pageSize + pageSize && i < opts.size(); i++) {
        addRequestId(opts.get(i).getAccountId());
      }

      // The ids are copied before clearing because the shared buffer is reused by the next page.
      List<String> ids = new ArrayList<>();
      ids.addAll(getRequestIds());
      clearRequestIds();
      ProApiClient.loadUserAvatars(ids, new Action1() {
        @Override public void call(Object o) {
          // The refresh re-runs getView, so newly cached avatars take the cache branch.
          notifyDataSetChanged();
          Logger.debug("已读未读参会人刷新");
        }
      });
    }
  }

  public MeetingOptListResult.MeetingOpts getOpts(int index) {
    return opts.get(index);
  }

  public List<String> getRequestIds() {
    return requestedIds;
  }

  public void addRequestId(String id) {
    requestedIds.add(id);
  }

  public void setOpts(List<MeetingOptListResult.MeetingOpts> opts) {
    this.opts = opts;
    notifyDataSetChanged();
  }

  public void clearRequestIds() {
    requestedIds.clear();
  }

  @Override public int getCount() {
    return opts.size();
  }

  @Override public Object getItem(int position) {
    return getOpts(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder vh = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_group_member_item);

    MeetingOptListResult.MeetingOpts opt = getOpts(position);
    ImageView imageView = (ImageView) vh.findView(R.id.contact_icon);
    TextView receiveTime = (TextView) vh.findView(R.id.read_time);
    // A null or empty receive time clears and hides the field, so a recycled row never shows
    // another row's time.
    if (!TextUtils.isEmpty(opt.getReceiveTime())) {
      String res = DateFormatUtils.formatDate(opt.getReceiveTime());
      receiveTime.setText(res);
      receiveTime.setVisibility(View.VISIBLE);
    } else {
      receiveTime.setText("");
      receiveTime.setVisibility(View.GONE);
    }
    TextView tv = (TextView) vh.findView(R.id.contact_txt);
    Glide.with(context)
        .load(opt.getPic())
        .transform(new GlideCircleTransform(context))
        .placeholder(R.drawable.pro_img_contact_pic_per)
        .into(imageView);
    tv.setText(opt.getAccountName());
    Glide.with(context)
        .load(opt.getPic())
        .transform(new GlideCircleTransform(context))
        .placeholder(R.drawable.pro_img_contact_pic_per)
        .into(imageView);
    // On a cache hit, the URL is written back into opt so later binds load it directly.
    if (EaseUserUtils.getAvatarCash().containsKey(opt.getAccountId())) {
      String url = (String) EaseUserUtils.getAvatarCash().get(opt.getAccountId());
      opt.setPic(url);
      Glide.with(App_Pro.getInstance())
          .load(opt.getPic())
          .transform(new GlideCircleTransform(context))
          .placeholder(R.drawable.pro_img_contact_pic_per)
          .into(imageView);
    } else {
      // On a miss, the fetch starts only when this row begins a page.
      prefetchAvatars(position);
    }
    tv.setText(opt.getAccountName());
    return vh.getView();
  }
}
