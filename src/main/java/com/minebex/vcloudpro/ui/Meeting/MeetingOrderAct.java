/*
 * Drives the screen for booking a meeting: it fills form fields with defaults, lets the user
 * change them through pickers and switches, then checks the input and sends a MeetingOrderPost.
 * Each picker reports back through its own path: start time and duration through listener
 * callbacks, the meeting ID through a listener registered in PickerHolder, and the host through
 * the RxBus subscription made in onCreate. The fields startTimeMillis, durationMinutes, meetingId,
 * hostId/hostNickname/hostPhone and passwordEnabled hold the choices until buildAndSubmitOrder
 * reads them. The order is sent with ZoomUtils.orderMeeting, passing this activity as the
 * MeetingCallback, so onSuccess or onFailure ends the flow.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.TimePickerLauncher;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.MeetingCallback;
import com.minebex.vcloudpro.Utils.PickerHolder;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.MeetingOrderPost;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Meeting.Picker.MeetingIdPickerAct;
import com.minebex.vcloudpro.view.NewTimePickerActivity;
import com.lormeza.base.http.base.HttpDispatcher;
import com.lormeza.base.timepiker.TimePickerActivity;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.base.view.ChooseItemView;
import com.lormeza.base.view.CommonSettingItemView;
import com.lormeza.base.view.SwitchItemView;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class MeetingOrderAct extends BaseActivity implements View.OnClickListener,MeetingCallback{
    private EditText topicEdit;
    private Button passwordSwitchButton;
    private EditText passwordEdit;
    private CommonSettingItemView startTimeItem,durationItem;
    private SwitchItemView hostVideoSwitch,partVideoSwitch,addBeforeHostSwitch,permitGuestSwitch;
    private ChooseItemView meetingNumView,chooseTypeView;
    private TextView titleOkText;
    private CommonSettingItemView meetingIdItem,hostItem;
    /**
     * Bus subscription made in onCreate and released in onDestroy, so host picks stop reaching
     * this activity's views once it is gone.
     */
    private Subscription rxSubscription;
    private RelativeLayout passwordLayout;

    private long startTimeMillis=0;//会议开始时间
    private int durationMinutes =0;  //会议时长
    private String hostId,hostNickname,hostPhone;//主持人昵称+id+电话号码

    private MeetingOrderPost orderPost;

    private int defaultSquare=10;        //默认最大房间数
    /**
     * Flipped only by togglePassword; when false the order is sent with an empty password whatever
     * the text field holds.
     */
    private boolean passwordEnabled=false;//会议是否有密码

    /**
     * Updated by the type selector callback; buildAndSubmitOrder reads
     * chooseTypeView.getChooseindex() directly rather than this field.
     */
    private int chooseTypeIndex=0; //会议类型选择

    private String meetingId="";//会议ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_meeting_order);

        //标题栏初始化
        titleOkText=(TextView) findViewById(R.id.titleOK);
        titleOkText.setOnClickListener(this);
        findViewById(R.id.starttime).setOnClickListener(this);
        findViewById(R.id.duration).setOnClickListener(this);
        meetingIdItem=(CommonSettingItemView) findViewById(R.id.setmeetingid);
        meetingIdItem.setOnClickListener(this);
        hostItem=(CommonSettingItemView) findViewById(R.id.sethost);
        hostItem.setOnClickListener(this);
        // Shows the login account's nickname as host before anyone is picked, matching the
        // fallback in buildAndSubmitOrder when no host was chosen.
        hostItem.setRightText(((App_Pro)App_Pro.getInstance()).getLoginResult().nickname);

        //会议表单初始化
        topicEdit=(EditText) findViewById(R.id.topic);
        startTimeItem=(CommonSettingItemView) findViewById(R.id.starttime);
        durationItem=(CommonSettingItemView) findViewById(R.id.duration);
        hostVideoSwitch=(SwitchItemView) findViewById(R.id.swhostvideo);
        partVideoSwitch=(SwitchItemView) findViewById(R.id.swpartvideo);
        passwordLayout=(RelativeLayout) findViewById(R.id.swpassword);
        addBeforeHostSwitch=(SwitchItemView) findViewById(R.id.swaddbeforehost);
        permitGuestSwitch=(SwitchItemView) findViewById(R.id.swpermitguest);
        meetingNumView=(ChooseItemView) findViewById(R.id.meetingnumchoosetype);
        chooseTypeView=(ChooseItemView) findViewById(R.id.choosetype);
        // startTimeMillis must be set before defaultStartTimeText runs, because that method reads
        // it and then overwrites it.
        startTimeMillis=defaultStartMillis();
        // 120 minutes matches the "2小时00分" text set by defaultDurationText.
        durationMinutes =120;
        startTimeItem.setRightText(defaultStartTimeText());
        durationItem.setRightText(defaultDurationText());
        passwordSwitchButton=(Button) findViewById(R.id.swpassword_switchbtn);
        passwordSwitchButton.setOnClickListener(this);
        passwordEdit=(EditText) findViewById(R.id.password);

        findViewById(R.id.title_back).setOnClickListener(this);

        // 主持人选择结果通过总线回传
        rxSubscription=RxBus.getInstance().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Acts only on the integer 13107 and only when the cache holds an entry; it copies
                // that member's key, remarkName and phone into the host fields and clears the
                // cache, so a later event does not pick the same member up again.
                if(integer.intValue()==13107&&App_Pro.groupMemberCache.size()>0){
                    for(Map.Entry<String,GroupMemberRestult> entry:App_Pro.groupMemberCache.entrySet()){
                        hostId=entry.getKey();
                        hostNickname=entry.getValue().remarkName;
                        hostPhone=entry.getValue().phone;
                        hostItem.setRightText(entry.getValue().remarkName);
                        App_Pro.groupMemberCache.clear();
                    }

                }
            }
        });

        // Picking a meeting type shows the capacity row for index 0 and hides it for any other
        // index.
        chooseTypeView.setCallback(new ChooseItemView.SelectionCallback() {
            @Override
            public void onItemSelected(View v, View child, int index) {
                chooseTypeIndex=index;
                setNumRowVisible(index);
            }
        });

    }
    /**
     * Builds the start label "今天 H:MM" or "明天 H:MM", using "明天" when the default start (now plus
     * one minute) falls on a different day of the month than now. A minute that is not a multiple
     * of 15 is floored to one, so 37 shows as 30. The method then resets startTimeMillis to now
     * plus (shown minute − actual minute + 1) minutes; for 10:45 that is now plus one minute.
     */
    private String defaultStartTimeText(){
        Calendar cal=Calendar.getInstance();
        int currentDay=cal.get(Calendar.DATE);
        cal.setTimeInMillis(startTimeMillis);
        int day=cal.get(Calendar.DATE);
        int hour=cal.get(Calendar.HOUR_OF_DAY);
        int minute=cal.get(Calendar.MINUTE);
        String str=day==currentDay?"今天 ":"明天 ";
        minute=minute%15==0?minute:(minute/15)*15;
        // Pads single-digit minutes, so 9:00 shows as "9:00" and not "9:0".
        str+=hour+":"+(minute<10?"0"+minute:minute);
        startTimeMillis=60*1000*(minute-cal.get(Calendar.MINUTE)+1)+System.currentTimeMillis();
        return str;
    }

    /**
     * Index 0 is the only meeting type whose capacity row and its divider are visible.
     */
    private void setNumRowVisible(int index){
        if(index==0) {
            findViewById(R.id.choose_num_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_num_line).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.choose_num_rl).setVisibility(View.GONE);
            findViewById(R.id.choose_num_line).setVisibility(View.GONE);
        }
    }

    /**
     * Maps a capacity-selector index 0–4 to a room size of 10, 25, 50, 100 or 200; any other index
     * falls back to 10.
     */
    private int mapIndexToSquareNum(int index){
        switch (index){
            case 0:
                return 10;
            case 1:
                return 25;
            case 2:
                return 50;
            case 3:
                return 100;
            case 4:
                return 200;
        }
        return 10;
    }

    /**
     * Inverse of mapIndexToSquareNum: 100 gives index 3, and a size not in the list gives index 0.
     */
    private int mapSquareNumToIndex(int squareNum){
        switch (squareNum){
            case 10:
                return 0;
            case 25:
                return 1;
            case 50:
                return 2;
            case 100:
                return 3;
            case 200:
                return 4;
        }
        return 0;
    }


    private String defaultDurationText(){
        return "2小时00分";
    }

    private long defaultStartMillis(){
        return System.currentTimeMillis()+60_000;
    }

    /**
     * Copies the form state and login account into a new MeetingOrderPost and sends it. An empty
     * topic becomes the default name, just as validateOrder does.
     */
    private void buildAndSubmitOrder() {
        String topic = topicEdit.getText().toString();
        topic = TextUtils.isEmpty(topic) ? "云企通会议" : topic;

        orderPost = new MeetingOrderPost();
        orderPost.accountName = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
        orderPost.accountPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        orderPost.topic = topic;
        orderPost.companyid = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();

        String localStartTime = CommonTools.formatDateTime(startTimeMillis);

        // Cuts the formatted time at its last colon and appends "00", so a string ending
        // "10:37:42" is sent as "10:37:00".
        String strTime = localStartTime.substring(0, localStartTime.lastIndexOf(":") + 1) + "00";
        orderPost.start_time = strTime;
        orderPost.duration = durationMinutes;
        orderPost.meetingid="";
        if (!TextUtils.isEmpty(meetingId)) {
            orderPost.meetingid=meetingId;
        }
        // A picked host is used only when both id and nickname are set; otherwise the login
        // account becomes the host, and hostNickname is filled so the check below has a non-null
        // value.
        if (!TextUtils.isEmpty(hostId) && !TextUtils.isEmpty(hostNickname)) {
            orderPost.hostid=hostId;
            orderPost.nickname=hostNickname;
        } else {
            orderPost.hostid=((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
            hostNickname=((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
            orderPost.nickname=((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
        }
        // When the host's nickname equals the login nickname, the login phone replaces hostPhone;
        // any other picked host keeps the phone taken from the bus event.
        if (hostNickname.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().nickname)) {
            hostPhone=((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        }
        orderPost.hostPhone=hostPhone;
        // The password is trimmed and sent only while the password switch is on.
        orderPost.password=(passwordEnabled?passwordEdit.getText().toString().trim():"");
        orderPost.timezone=DateFormatUtils.getTimeZone();
        // Capacity comes from the selector index through mapIndexToSquareNum, e.g. index 2 sends
        // 50.
        orderPost.squareNum=mapIndexToSquareNum(meetingNumView.getChooseindex());
        orderPost.guestPermit=permitGuestSwitch.getSwSelected()?1:0;
        orderPost.type=2;

        Logger.debug("doOrwderMeeting: ",orderPost.hostid+"----"+orderPost.nickname);

        // Only type index 0 sends attribute "0" with audio and video options; each no-video flag
        // is the inverse of its switch, so a switched-on host video sends
        // option_no_video_host=false.
        if(chooseTypeView.getChooseindex()==0){
            orderPost.attribute="0";
            orderPost.accounttype=1;
            orderPost.option_audio="both";
            orderPost.option_no_video_participants=!partVideoSwitch.getSwSelected();
            orderPost.option_no_video_host=!hostVideoSwitch.getSwSelected();
            orderPost.option_jbb=addBeforeHostSwitch.getSwSelected();
        }else{
            orderPost.attribute="1";
        }

        // Passes this activity as the callback, so the result arrives in onSuccess or onFailure.
        ZoomUtils.orderMeeting(orderPost, this);

        // Appends the local time, the sent start_time, its UTC form and that UTC form converted
        // back to local time, together with the dispatcher's time offset, to a log file.
        Logger.logToFile("meetinglog.txt","============= start order meeting(utc--local)================\n offset= "+ HttpDispatcher.timeOffset+"; localtime= "+CommonTools.formatDateTime(startTimeMillis)+"; severtime= "+orderPost.start_time+"; utctime= "+DateFormatUtils.toUtcTime(orderPost.start_time)+"; converttime= "+DateFormatUtils.toLocalTime(DateFormatUtils.toUtcTime(orderPost.start_time)));

    }

    /**
     * Opens the time picker at the current start time; the selected time replaces both the label
     * and startTimeMillis.
     */
    private void showStartTimePicker(){
        TimePickerLauncher.launch(true, "设置开始时间", startTimeMillis==0?System.currentTimeMillis()+2640000L:startTimeMillis, 0, new NewTimePickerActivity.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long bookMillis, long limitMillis, String timeText) {
                startTimeItem.setRightText(timeText);
                startTimeMillis=bookMillis;
            }
        });
    }

    /**
     * Opens the contact picker with groups hidden and marked as a host pick; the chosen host is
     * read by the bus subscriber set up in onCreate.
     */
    private void pickHost(){
        Intent intent=new Intent();
        intent.setClass(MeetingOrderAct.this, ContactsPickAct.class);
        intent.putExtra("isshowgroup", false);
        intent.putExtra("isfromHostpick", true);
        startActivityForResult(intent, 2000);
    }

    /**
     * Only registers a listener in PickerHolder. "自动生成" clears meetingId so the order carries an
     * empty id and lifts the capacity locks. A concrete id sets the capacity to that id's maximum
     * and locks all five capacity indexes, so the size cannot be changed by hand.
     */
    private void showMeetingIdPicker(){
        PickerHolder.setIdPickerCallback(new MeetingIdPickerAct.IdSelectListener() {
            @Override
            public void onIdSelected(long idType, int maxSqua, String idText) {
                // A fresh empty list is built on each selection, so the automatic case passes an
                // empty lock list.
                List<Integer> unClickableIndexs=new ArrayList<>();
                unClickableIndexs.clear();
                if(idText.contains("自动生成")){
                    meetingId="";
                    meetingNumView.setUnClickableIndexs(unClickableIndexs);
                }else{
                    meetingId=idText;
                    meetingNumView.setItemSelected(mapSquareNumToIndex(maxSqua));
                    meetingNumView.setClickable(false);
                    meetingNumView.setEnabled(false);
                    for(int i=0;i<5;i++){
                        unClickableIndexs.add(i);
                    }
                    meetingNumView.setUnClickableIndexs(unClickableIndexs);
                }
                meetingIdItem.setRightText(idText);
            }
        });
    }

    private void showDurationPicker(){
        // Starts the duration picker at the current duration, or at 120 when none is set.
        com.lormeza.base.timepiker.TimePickerLauncher.start(false, "设置会议时长", 0, durationMinutes ==0?120: durationMinutes, new TimePickerActivity.TimeSelectionListener() {
            @Override
            public void onTimeSelected(long bookMillis, int duraMinite, String timeText) {
                // A choice under 15 minutes only shows a toast and keeps the previous duration and
                // label.
                if(duraMinite<15){
                    ToastUtils.showToast("预约会议时长不得小于15分钟!");
                }else{
                    durationItem.setRightText(timeText);
                    durationMinutes =duraMinite;
                }
            }
        });
    }

    /**
     * Flips passwordEnabled and the button's selected state together; turning it on shows the
     * field, focuses it and toggles the soft keyboard, and turning it off hides the field.
     */
    private void togglePassword(){
        passwordEnabled=!passwordEnabled;
        passwordSwitchButton.setSelected(passwordEnabled);
        if(passwordEnabled){
            passwordEdit.setVisibility(View.VISIBLE);
            passwordEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager)passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else
            passwordEdit.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.starttime:
                showStartTimePicker();
                break;
            case R.id.duration:
                showDurationPicker();
                break;
            case R.id.swpassword_switchbtn:
                togglePassword();
                break;
            case R.id.setmeetingid:
                showMeetingIdPicker();
                break;
            case R.id.sethost:
                pickHost();
                break;
            case R.id.title_back:
                finish();
                break;
            // The button is disabled and relabelled before sending, so repeated taps do nothing
            // until onSuccess or onFailure enables it again.
            case R.id.titleOK:
                if(validateOrder()){
                    titleOkText.setEnabled(false);
                    titleOkText.setText("预约中");
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from touching hostItem after the views are destroyed.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    /**
     * Sets result code 273, shows a toast and finishes; the button is re-enabled and relabelled
     * only after a 1000 ms delay posted on the UI thread.
     */
    @Override
    public void onSuccess(String result) {
        int time=1000;
        App_Pro.getInstance().postOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                titleOkText.setEnabled(true);
                titleOkText.setText("完成");
            }
        },time);
        setResult(273);
        ToastUtils.showToast("预约成功");
        finish();
    }

    @Override
    public void onFailure(String result) {
        titleOkText.setEnabled(true);
        titleOkText.setText("完成");
        handleErrorJson(result);
        setResult(273);
    }

    /**
     * Checks, in order: network available, topic of at most 12 characters, topic made only of
     * letters, digits or Chinese characters, start time set, duration set. The first failing check
     * shows a toast and returns false. An empty topic is checked as the default name, so an empty
     * field passes.
     */
    public boolean validateOrder() {
        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.showNoNetworkTip(this);
            return false;
        }
        String topic = topicEdit.getText().toString();
        topic = TextUtils.isEmpty(topic) ? "云企通会议" : topic;
        if (topic.length() > 12) {
            ToastUtils.showToast("会议主题最多12个字");
            return false;
        }else if(!DateFormatUtils.isLetterDigitOrChinese(topic)){
            ToastUtils.showToast("会议主题只能有字母数字和汉字组成");
            return false;
        }else if(startTimeMillis==0){
            ToastUtils.showToast("请设置会议开始时间!");
            return false;
        } else if (durationMinutes==0) {
            ToastUtils.showToast("请设置会议时长!");
            return false;
        }
        return true;
    }

    /**
     * Called from onClick only after validateOrder returns true.
     */
    public void submitOrder() {
        buildAndSubmitOrder();
    }


}
