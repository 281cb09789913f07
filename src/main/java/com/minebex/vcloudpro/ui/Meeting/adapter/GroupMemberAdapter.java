/*
 * Adapts group-member map entries for a list, copying them into an index-ordered list at
 * construction and in setMembers. Each row shows a circle-cropped picture and a name. Types 0 and
 * 1 are members whose avatar URL is taken from the shared cache EaseUserUtils.getAvatarCash. Type
 * 2 rows show a group's picture and name from gInfo. On a cache miss, the member ids of the whole
 * 40-row page are sent in one batch to ProApiClient.loadUserAvatars, whose callback refreshes the
 * list so getView reads the cache again.
 */
package com.minebex.vcloudpro.ui.Meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class GroupMemberAdapter extends BaseAdapter {
  private Context context;
  /**
   * Row order is the map's entry iteration order at the moment of copying.
   */
  private List<Map.Entry<String, GroupMemberRestult>> entries;
  private final int pageSize = 40;
  /**
   * Scratch buffer that collects one page's ids; prefetchAvatars clears it after copying, so it
   * does not carry ids between batches.
   */
  private List<String> requestedIds = new ArrayList<>();

  public GroupMemberAdapter(Context context, Map<String, GroupMemberRestult> groupMemberRestultMap) {
    this.context = context;
    entries = new ArrayList<>();
    entries.addAll(groupMemberRestultMap.entrySet());
  }

  /**
   * Acts only when position is the first row of a page. For position 40, the page is 1 and the ids
   * of entries 40 to 79 (capped at the list size) are requested. Position 41 does nothing.
   */
  private void prefetchAvatars(int position) {
    int page = position / pageSize;
    if (position % pageSize == 0) {
      for (int i = page * pageSize; i < page * pageSize + pageSize && i < entries.size(); i++) {
        Map.Entry<String, GroupMemberRestult> entry = entries.get(i);
        // Type 2 entries are groups and have no member avatar to fetch.
        if (entry.getValue().type != 2) {
          addRequestId(entry.getValue().memberid);
        }
      }

      // The batch is a copy because the shared buffer is cleared right after.
      List<String> ids = new ArrayList<>();
      ids.addAll(getRequestIds());
      clearRequestIds();
      ProApiClient.loadUserAvatars(ids, new Action1() {
        @Override public void call(Object o) {
          // Re-running getView lets rows whose avatars are now cached take the cache branch.
          notifyDataSetChanged();
          Logger.debug("刷新");
        }
      });
    }
  }

  /**
   * Returns the live buffer, not a copy.
   */
  public List<String> getRequestIds() {
    return requestedIds;
  }

  public Map.Entry<String, GroupMemberRestult> getEntry(int index) {
    return entries.get(index);
  }

  public void addRequestId(String id) {
    requestedIds.add(id);
  }

  public void setMembers(Map<String, GroupMemberRestult> groupMemberRestultMap) {
    entries.clear();
    entries.addAll(groupMemberRestultMap.entrySet());
    notifyDataSetChanged();
  }

  public void clearRequestIds() {
    requestedIds.clear();
  }

  @Override public int getCount() {
    return entries.size();
  }

  @Override public Object getItem(int position) {
    return getEntry(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // ViewHolder.obtain reuses convertView when one is given, so every field set below must be set
    // for each position.
    ViewHolder vh = ViewHolder.obtain(context, convertView, parent, position, R.layout.pro_layout_group_member_item);

    Map.Entry<String, GroupMemberRestult> entry = getEntry(position);
    ImageView imageView = (ImageView) vh.findView(R.id.contact_icon);
    TextView tv = (TextView) vh.findView(R.id.contact_txt);
    // This load and the text below are what rows of a type other than 0, 1 or 2 keep.
    Glide.with(context)
        .load(entry.getValue().pic)
        .transform(new GlideCircleTransform(context))
        .placeholder(R.drawable.pro_img_contact_pic_per)
        .into(imageView);
    tv.setText(entry.getValue().remarkName);
    if (entry.getValue().type == 0) {
      Glide.with(context)
          .load(entry.getValue().pic)
          .transform(new GlideCircleTransform(context))
          .placeholder(R.drawable.pro_img_contact_pic_per)
          .into(imageView);
      // On a cache hit, the URL is written back into the entry so later binds load it directly.
      // Glide is then bound to the application instance.
      if (EaseUserUtils.getAvatarCash().containsKey(entry.getValue().memberid)) {
        String url = (String) EaseUserUtils.getAvatarCash().get(entry.getValue().memberid);
        entry.getValue().pic = url;
        Glide.with(App_Pro.getInstance())
            .load(entry.getValue().pic)
            .transform(new GlideCircleTransform(context))
            .placeholder(R.drawable.pro_img_contact_pic_per)
            .into(imageView);
      } else {
        // On a miss, a batch fetch starts only if this row begins a page; other rows wait for that
        // page's refresh.
        prefetchAvatars(position);
      }
      tv.setText(entry.getValue().remarkName);
    } else if (entry.getValue().type == 1) {
      Glide.with(context)
          .load(entry.getValue().pic)
          .transform(new GlideCircleTransform(context))
          .placeholder(R.drawable.pro_img_contact_pic_per)
          .into(imageView);
      if (EaseUserUtils.getAvatarCash().containsKey(entry.getValue().memberid)) {
        String url = (String) EaseUserUtils.getAvatarCash().get(entry.getValue().memberid);
        entry.getValue().pic = url;
        Glide.with(App_Pro.getInstance())
            .load(entry.getValue().pic)
            .transform(new GlideCircleTransform(context))
            .placeholder(R.drawable.pro_img_contact_pic_per)
            .into(imageView);
      } else {
        prefetchAvatars(position);
      }
      tv.setText(entry.getValue().remarkName);
    } else if (entry.getValue().type == 2) {
      // Type 2 rows read gInfo, so gInfo must be set for every group entry.
      Glide.with(context)
          .load(entry.getValue().gInfo.groupPic)
          .transform(new GlideCircleTransform(context))
          .placeholder(R.drawable.pro_img_contact_pic_qun)
          .into(imageView);
      tv.setText(entry.getValue().gInfo.groupName);
    }
    return vh.getView();
  }
}
