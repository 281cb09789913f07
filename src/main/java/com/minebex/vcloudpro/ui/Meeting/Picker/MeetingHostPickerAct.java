/*
 * Shows one wheel of host entries in a popup and, on confirm, sends the chosen host to the
 * listener reached through PickerHolder.hostPickerRef. That listener gets the part of the entry
 * before its first "|" as the id, the part after it as the name, and a count of zero.
 */
package com.minebex.vcloudpro.ui.Meeting.Picker;

import android.os.Bundle;
import android.view.View;

import com.minebex.vcloudpro.Utils.PickerHolder;
import com.lormeza.base.timepiker.WheelView;
import com.lormeza.base.ui.BasePopActivity;
import com.lormeza.vcloud.pro.R;

public class MeetingHostPickerAct extends BasePopActivity {

  private WheelView hostWheel;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pro_layout_meeting_host_picker);
    hostWheel = (WheelView) findViewById(R.id.whv_username);
  }

  @Override public void onOk(View view) {
    super.onOk(view);
    if (PickerHolder.hostPickerRef != null && PickerHolder.hostPickerRef.get() != null) {
      String selectedString = hostWheel.getSeletedItem();
      // For an entry "42|Alice", the name is "Alice" and the id is "42". The check above skips the
      // call when the reference or its referent is gone.
      String name = selectedString.substring(selectedString.indexOf("|") + 1);
      String id = selectedString.substring(0, selectedString.indexOf("|"));
      PickerHolder.hostPickerRef.get().onHostSelected(id, 0, name);
    }
  }

  public interface HostSelectListener {
    public abstract void onHostSelected(String nowId, int count, String nowHost);
  }
}
