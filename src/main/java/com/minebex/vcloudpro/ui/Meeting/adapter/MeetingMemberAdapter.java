/*
 * Binds meeting participants: name, mute and status icons, an avatar loaded asynchronously through
 * ProApiClient.loadUserAvatar, and a recall button that is always hidden. Each bound participant
 * is recorded in a map keyed by participant id.
 */
package com.minebex.vcloudpro.ui.Meeting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.minebex.App_Pro;
import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.vcloud.pro.R;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class MeetingMemberAdapter extends CommonListAdapter {

  /**
   * Keyed by participantid; the first Result bound for an id is kept, and later binds do not
   * replace it.
   */
  private HashMap<String, ResultStatus.Result> participants;
  private Context context;

  public MeetingMemberAdapter(Context context, String focusId, int id) {
    super(context, id);
    this.context = context;
    participants = new HashMap<>();
  }

  protected void bind(final ViewHolder holder, final ResultStatus.Result result) {
    holder.setText(R.id.item_name, result.participantname);
    final ImageView statusImg = (ImageView) holder.findView(R.id.item_statusimg);
    final ImageView muteStatusImg = (ImageView) holder.findView(R.id.item_mute_status);
    muteStatusImg.setImageResource(result.getMuteStatusImg(result.muteStatus));
    // The status icon is chosen from the conference id, not from a separate status field.
    statusImg.setImageResource(result.getStatusImg(result.conferenceid));

    final ImageView avatar = (ImageView) holder.findView(R.id.item_avatar);
    // The id is stored as a tag so the asynchronous callback can tell whether this recycled
    // ImageView still belongs to the same participant.
    avatar.setTag(R.id.item_avatar, result.participantid);
    ProApiClient.loadUserAvatar(result.participantid, new Action1() {
      @Override public void call(Object userAvatar) {
        // The != compares references, so the load is applied only when the tag is the same String
        // instance set at bind time. A view rebound to another participant meanwhile is skipped.
        if (avatar.getTag(R.id.item_avatar) != result.participantid) {
          return;
        }
        // A null result shows the default contact icon.
        if (userAvatar != null) {
          Useravatar avatar1 = (Useravatar) userAvatar;
          Glide.with(App_Pro.getInstance())
              .load(avatar1.getAvatar())
              .transform(new GlideCircleTransform(context))
              .placeholder(R.drawable.pro_icon_contact_geren_default)
              .into(avatar);
        } else {
          Glide.with(App_Pro.getInstance())
              .load(R.drawable.pro_icon_contact_geren_default)
              .transform(new GlideCircleTransform(context))
              .placeholder(R.drawable.pro_icon_contact_geren_default)
              .into(avatar);
        }
      }
    });
    if (!participants.containsKey(result.participantid)) {
      participants.put(result.participantid, result);
    }
    final Button btn = (Button) holder.findView(R.id.item_recall);
    btn.setVisibility(View.GONE);
  }

  @Override
  protected void converView(ViewHolder holder, Object item) {
    bind(holder, (ResultStatus.Result) item);
  }

  /**
   * Only delegates to CommonListAdapter.setData.
   */
  @Override public void setData(List data) {
    super.setData(data);
  }
}
