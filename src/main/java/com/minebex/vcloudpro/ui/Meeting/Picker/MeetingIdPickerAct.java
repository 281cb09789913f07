/*
 * Shows three side-by-side wheels in a popup, for meeting number, room name and headcount, filled
 * from a meeting-rooms request. onCreate starts the request through ProApiClient with this
 * activity as the HttpCallback and then binds the wheels. The result handlers write into the
 * wheels bound in initViews. Scrolling any wheel moves the others to the same row. On confirm, the
 * chosen number and its numeric count go to the listener held in PickerHolder.idPickerRef.
 */
package com.minebex.vcloudpro.ui.Meeting.Picker;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.PickerHolder;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.MeetingRoom;
import com.minebex.vcloudpro.pojo.MeetingRoomResult;
import com.google.gson.Gson;
import com.lormeza.base.timepiker.WheelView;
import com.lormeza.base.ui.BasePopActivity;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeetingIdPickerAct extends BasePopActivity implements HttpCallback {

  private WheelView meetingIdWheel;
  private WheelView meetingNameWheel;
  private WheelView meetingCountWheel;
  /**
   * Parallel lists: index i of each describes the same row, and index 0 is always the header row
   * added before any room.
   */
  private List<String> idItems = new ArrayList<>(), nameItems = new ArrayList<>(),
      countItems = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pro_layout_meetingid_pick);
    requestMeetingRooms();
    initViews();
  }

  /**
   * Names longer than 10 characters keep their first 9 and gain "...". A 12-character name becomes
   * 9 characters plus "...", while a 10-character name is left whole.
   */
  private String shortenName(String roomName) {
    return roomName.length() > 10 ? roomName.substring(0, 9) + "..." : roomName;
  }

  private void initViews() {
    meetingIdWheel = (WheelView) findViewById(R.id.whv_meeting_id);
    meetingIdWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
      @Override
      public void onItemSelected(int selectedIndex, String item) {
        if (idItems.size() != 0) {
          // Keeps the other wheels on this row by passing selectedIndex - 1 to setSeletion. The
          // size guard skips syncing until the lists hold items.
          meetingNameWheel.setSeletion(selectedIndex - 1);
          meetingCountWheel.setSeletion(selectedIndex - 1);
        }
      }
    });
    meetingNameWheel = (WheelView) findViewById(R.id.whv_meeting_name);
    meetingNameWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
      @Override
      public void onItemSelected(int selectedIndex, String item) {
        if (nameItems.size() != 0) {
          meetingIdWheel.setSeletion(selectedIndex - 1);
          meetingCountWheel.setSeletion(selectedIndex - 1);
        }
      }
    });
    meetingCountWheel = (WheelView) findViewById(R.id.whv_meeting_count);
    meetingCountWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
      @Override
      public void onItemSelected(int selectedIndex, String item) {
        // The count wheel syncs the other two the same way and also calls setSeletion on itself.
        if (countItems.size() != 0) {
          meetingIdWheel.setSeletion(selectedIndex - 1);
          meetingNameWheel.setSeletion(selectedIndex - 1);
          meetingCountWheel.setSeletion(selectedIndex - 1);
        }
      }
    });
  }

  @Override public void onOk(View view) {
    super.onOk(view);
    // Nothing is sent until a response or error has filled the lists.
    if (idItems.size() != 0 && meetingIdWheel != null) {
      String selectedId = meetingIdWheel.getSeletedItem();
      // This position indexes countItems directly, which works only because the three lists stay
      // parallel.
      int selectedPosition = meetingIdWheel.getSeletedIndex();
      // Picking the header row sends the fixed auto-generate label instead of a number. Otherwise
      // the text after the first "|" is trimmed, so "A| 123" gives "123". With no "|", indexOf
      // returns -1 and the whole string is kept.
      String nowId =
          selectedId.contains("会议号") ? "自动生成" : selectedId.substring(selectedId.indexOf("|") + 1).trim();
      if (PickerHolder.idPickerRef != null && PickerHolder.idPickerRef.get() != null) {
        // A count that isNumeric rejects is sent as 0.
        int count = DateFormatUtils.isNumeric(countItems.get(selectedPosition)) ? Integer.parseInt(
            countItems.get(selectedPosition)) : 0;
        // The numeric id is always 0L; the meeting number travels only in the string argument.
        PickerHolder.idPickerRef.get().onIdSelected(0L, count, nowId);
      }
    }
  }

  private void requestMeetingRooms() {
    ProApiClient.getMeetingRooms(this);
  }

  /**
   * On failure the wheels get only the header row, so a confirm then picks the header and sends
   * the auto-generate label.
   */
  @Override public void onHttpError(HttpRequest r, String errmsg) {
    Log.e("room", errmsg);
    MeetingRoom meetingRoom = new MeetingRoom();
    meetingRoom.meetingNum = "会议号";
    meetingRoom.roomName = "会议室";
    meetingRoom.count = "人数";

    idItems.add(meetingRoom.meetingNum);
    nameItems.add(meetingRoom.roomName);
    countItems.add(meetingRoom.count);
    meetingIdWheel.setItems(idItems);
    meetingNameWheel.setItems(nameItems);
    meetingCountWheel.setItems(countItems);
  }

  @Override public void onHttpProgress(HttpRequest r, long c, long tot) {

  }

  @Override public void onHttpOk(HttpRequest r, String data) {
    // Only responses tagged "meetingrooms" fill the wheels; any other tag is ignored.
    if (r.tag.equals("meetingrooms")) {
      //结果类解析
      MeetingRoomResult meetingRoomResult = new Gson().fromJson(data, MeetingRoomResult.class);
      Iterator<MeetingRoom> iter = meetingRoomResult.rooms.iterator();
      //先填表头

      MeetingRoom meetingRoom = new MeetingRoom();
      meetingRoom.meetingNum = "会议号";
      meetingRoom.roomName = "会议室";
      meetingRoom.count = "人数";

      idItems.add(meetingRoom.meetingNum);
      nameItems.add(meetingRoom.roomName);
      countItems.add(meetingRoom.count);

      while (iter.hasNext()) {
        //初始化数据
        meetingRoom = iter.next();
        idItems.add(meetingRoom.meetingNum);
        // Only room names are shortened; meeting numbers and counts are shown whole.
        nameItems.add(shortenName(meetingRoom.roomName));
        countItems.add(meetingRoom.count);
      }
      meetingIdWheel.setItems(idItems);
      meetingNameWheel.setItems(nameItems);
      meetingCountWheel.setItems(countItems);
    }
  }

  public interface IdSelectListener {
    public abstract void onIdSelected(long nowId, int count, String nowIdString);
  }
}
