/*
 * Customizes the meeting SDK's meeting screen with its own bottom toolbar, title bar and
 * media-switcher bar, and hides the stock title bar and top panel. onCreate reads the call type
 * and the fake meeting ids from InterProcPref, builds a MeetingCallView for call types, then wires
 * the listeners in initViews. onClick sends each toolbar tap to an SDK action and then refreshes
 * icons and labels from ConfMgr, often through a post delayed by 200 ms. Toolbar visibility is
 * driven by Handler message 0 and the toolbarVisible flag. Answer-status reports go to the server
 * when the meeting connects and when leaving completes.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.chat.ChatSettings;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.ui.Meeting.util.MeetingUtil;
import com.minebex.vcloudpro.view.AudioTipFragment;
import com.minebex.vcloudpro.view.MeetingTipFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;
import com.zipow.videobox.ConfActivityNormal;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfAppProtos;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.VideoSessionMgr;
import com.zipow.videobox.ptapp.MeetingInfoProtos;
import com.zipow.videobox.view.MoreTip;
import com.zipow.videobox.view.ShareTip;
import com.zipow.videobox.view.video.AbsVideoScene;
import com.zipow.videobox.view.video.DriverModeVideoScene;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.MeetingActivity;

public class MyMeetingAct extends MeetingActivity {

    private RelativeLayout voiceBlock;
    private RelativeLayout videoBlock;
    private RelativeLayout shareBlock;
    private RelativeLayout partnerBlock;
    private RelativeLayout moreBlock;

    private ImageView voiceIcon;
    private ImageView videoIcon;
    private ImageView shareIcon;
    private TextView shareText;

    private TextView endMeetingText;
    private LinearLayout bottomToolBar;
    private LinearLayout titleTopBar;
    private LinearLayout mediaSwitcherBar;
    private LinearLayout audioSwitcher;
    private LinearLayout switchCameraButton;

    private ImageView audioSourceIcon;
    private ImageView videoSwitcherIcon;
    private TextView audioSourceText;
    /**
     * Tracks whether the bottom, title and media-switcher bars are shown. Only the toolbar
     * handler's message changes it; updateShareState changes visibility without touching it, so
     * the next toggle acts on this flag, not on what is on screen.
     */
    private boolean toolbarVisible = true;
    /**
     * Replaced by a new Handler on every scheduleToolbarToggle call, so cancelToolbarToggle can
     * only remove message 0 from the latest one.
     */
    private Handler toolbarHandler;
    private TextView meetingNumberTitle;
    private TextView meetingNumberText;
    /**
     * Static, so the last value written by initMeetingNumber is shared by every instance of this
     * activity; it holds the shown number with dashes removed, e.g. 123-456 becomes 123456.
     */
    private static String meetingNumber;
    private final int defaultState = 0;
    /**
     * Created in onCreate only for the p2pcall, groupcall and simplewascalled types; for any other
     * type it stays null.
     */
    public MeetingCallView meetingController;
    /**
     * Read once in onCreate from the zoomtype preference, default meeting, and compared throughout
     * to choose call-view behavior over plain-meeting behavior.
     */
    private String meetingType;
    /**
     * Read from InterProcPref in onCreate, empty when unset; this and the id below go with every
     * answer-status report and recall request.
     */
    private String fakeMeetingCid;
    private String fakeMeetingId;
    /**
     * Spinner used while muteOnJoin waits on the participant list: onResume starts it and
     * onClickParticipants stops it.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Stays true until the first onMeetingConnected without muteOnJoin; while true, focus changes
     * do not refresh the video icon.
     */
    private boolean init = true;
    private boolean mutedFlag = false;
    /**
     * Created with the activity on the main thread and used for every short delayed UI refresh
     * here.
     */
    private Handler uiHandler = new Handler();

    /**
     * Set 100 ms after each video scene change; while true, a tap on the video view leaves the
     * toolbar alone.
     */
    private boolean driverModeActive = false;

    /**
     * Set by onClickParticipants under muteOnJoin; the next onResume clears it and shows the
     * control dialog instead of starting the spinner.
     */
    private boolean leaveDialogPending = false;

    /**
     * When true, connecting mutes audio and video, disconnects audio and opens the participant
     * list instead of running the normal setup.
     */
    private boolean muteOnJoin = false;

    protected boolean isSensorOrientationEnabled() {
        return false;
    }

    protected int getLayout() {
        return R.layout.activity_my_meetying;
    }

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    /**
     * Every click first cancels any pending toolbar toggle and closes both tip popups, then
     * branches on view id. The audio-source and share branches pick their next state from the
     * label text now shown, so those labels must stay in step with the real state.
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        cancelToolbarToggle();
        dismissPopups();
        switch (view.getId()) {
            case R.id.titlebar_endmeeting: {
                super.dismissTempTips();
                showLeaveMenu();
            }
            break;
            case R.id.tool_bar_switch_camera:
                super.onClickSwitchCamera();
                break;
            case R.id.toolbar_audio_switcher:
                super.switchAudioSource();
                // The label stands in for the state: after the SDK switch above, the speaker-on
                // label flips icon and label to the off pair, and any other label flips them to
                // the on pair.
                if (audioSourceText.getText().equals("外放打开")) {
                    audioSourceIcon.setImageResource(R.drawable.zm_audio_ear_pressed);
                    audioSourceText.setText("外放关闭");
                } else {
                    audioSourceIcon.setImageResource(R.drawable.zm_audio_spk_normal);
                    audioSourceText.setText("外放打开");
                }
                break;
            case R.id.voice_block: {
                super.dismissTempTips();
                // The status is read before onClickBtnAudio runs, so the check below sees the
                // audio type from before the click; for type 2 the voice icon is reset to the
                // no-audio image and the switcher hidden.
                CmmUser myself = ConfMgr.getInstance().getMyself();
                ConfAppProtos.CmmAudioStatus audioStatus = myself != null ? myself.getAudioStatusObj() : null;
                onClickBtnAudio();
                if (audioStatus != null && audioStatus.getAudiotype() == 2L) {
                    updateAudioButton(false);
                }
                break;
            }
            case R.id.video_block:
                super.showVideoOptions();
                // Re-reads the SDK video state right after opening the options to set the camera
                // icon and the switch button.
                updateVideoButton();
                break;
            case R.id.share_block: {
                super.dismissTempTips();
                // A non-null dialog means sharing is blocked or someone else is sharing. Otherwise
                // the label decides: the stop label stops the current share, anything else opens
                // the share picker anchored to the share block.
                ConfActivityNormal.SharePermissionAlertDialog dialog = getSharePermissionDialog();
                if (null != dialog) {
                    dialog.show(getSupportFragmentManager());
                } else {
                    if (shareText.getText().equals("停止共享")) {
                        super.stopShare();
                        updateShareState();
                    } else {
                        ShareTip.show(getSupportFragmentManager(), R.id.share_block);
                    }
                }
            }
            break;
            case R.id.partner_block: {
                super.dismissTempTips();
                // Original hosts get the meeting tip popup anchored to this block, re-shown after
                // any open one is dismissed; everyone else goes straight to the participant list.
                if (InterProcPref.forBoolean("isoriginalhost", false).getBoolean()) {
                    MeetingTipFragment.dismissIfShown(getSupportFragmentManager());
                    MeetingTipFragment.showAnchored(this, getSupportFragmentManager(), R.id.partner_block);
                } else {
                    super.showParticipants();
                    MeetingTipFragment.dismissIfShown(getSupportFragmentManager());
                }
                break;
            }
            case R.id.more_block:
                super.dismissTempTips();
                MoreTip.show(getSupportFragmentManager(), R.id.more_block);
                break;
            // 会议信息
            case R.id.btn_meeting_info:
                // Call types toggle the call view; in a plain meeting only an original host gets
                // MeetingInfoZoom.
                handleMeetingInfo();
                MeetingTipFragment.dismissIfShown(getSupportFragmentManager());
                break;
            case R.id.btn_partner:
                super.showParticipants();
                MeetingTipFragment.dismissIfShown(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Must run after super.onCreate so the layout exists. Only the title bar is null-checked, so
     * every other id looked up here must be in the layout. The panelTop2 container is emptied so
     * only the custom controls remain.
     */
    private void initViews() {
        View titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        voiceBlock = ((RelativeLayout) findViewById(R.id.voice_block));
        videoBlock = ((RelativeLayout) findViewById(R.id.video_block));
        shareBlock = ((RelativeLayout) findViewById(R.id.share_block));
        partnerBlock = ((RelativeLayout) findViewById(R.id.partner_block));
        moreBlock = ((RelativeLayout) findViewById(R.id.more_block));
        voiceIcon = (ImageView) findViewById(R.id.img_btn_voice);
        videoIcon = (ImageView) findViewById(R.id.img_btn_video);
        shareIcon = (ImageView) findViewById(R.id.img_btn_share);
        shareText = (TextView) findViewById(R.id.btn_share_txt);//共享显示文字

        bottomToolBar = (LinearLayout) findViewById(R.id.bottom_tool_bar);
        endMeetingText = ((TextView) findViewById(R.id.titlebar_endmeeting));
        titleTopBar = ((LinearLayout) findViewById(R.id.title_top_bar));
        mediaSwitcherBar = ((LinearLayout) findViewById(R.id.tool_bar_media_switcher));
        audioSwitcher = ((LinearLayout) findViewById(R.id.toolbar_audio_switcher));
        switchCameraButton = ((LinearLayout) findViewById(R.id.tool_bar_switch_camera));
        audioSourceIcon = (ImageView) findViewById(R.id.img_AudioSource);
        videoSwitcherIcon = ((ImageView) findViewById(R.id.video_switcher));
        audioSourceText = ((TextView) findViewById(R.id.txt_AudioSource));
        meetingNumberTitle = ((TextView) findViewById(R.id.titlebar_meeting_number));
        meetingNumberText = ((TextView) findViewById(R.id.txtMeetingNumber));
        audioSwitcher.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        LinearLayout moreBt = (LinearLayout) super.findViewById(R.id.panelTop2);
        moreBt.removeAllViews();
        endMeetingText.setOnClickListener(this);
        voiceBlock.setOnClickListener(this);
        videoBlock.setOnClickListener(this);
        shareBlock.setOnClickListener(this);
        partnerBlock.setOnClickListener(this);
        moreBlock.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three separate result paths run in order: result code 559240 with a recall list, plugin
        // share request codes, and request and result 9000. super runs between the second and
        // third, and the share state is refreshed last.
        if (resultCode == 559240) {
            // The group refresh starts before the list is read, so it runs even when the list
            // turns out empty.
            meetingController.startGroupRefresh();
            List recallerVOList = (List) data.getSerializableExtra("recaller");
            Logger.d("---" + new Gson().toJson(recallerVOList));

            if (recallerVOList == null || recallerVOList.size() == 0) {
                // Returning here also skips the plugin dispatch, super.onActivityResult and the
                // share refresh below.
                return;
            }
            // Recalls the listed participants for the current fake cid and id, passing the two
            // fixed "0" arguments and true. Success shows a toast and refreshes the member list if
            // there is one; failure logs the error and shows the server message.
            MeetingUtil.recallParticipants(recallerVOList, fakeMeetingCid, fakeMeetingId, "0", "0", true, new HttpCallback() {
                @Override
                public void onHttpOk(HttpRequest req, String rspBodyString) {
                    ToastUtils.showToast("重拨成功");
                    // A one-to-one call has no member list.
                    if (meetingController.memberAdapter != null) {
                        meetingController.memberAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onHttpError(HttpRequest req, String errorString) {
                    Logger.log("MyMeetingAct---recall", errorString);
                    HttpNotifier.showMessage(errorString);
                }

                @Override
                public void onHttpProgress(HttpRequest req, long pos, long total) {

                }
            });
        }
        // Only codes that isPluginRequestCode accepts, together with RESULT_OK, reach the share
        // store; the request code is saved as the share code before any data is stored.
        if (isPluginRequestCode(requestCode) && resultCode == RESULT_OK) {
            ChatSettings.getInstance(getApplicationContext()).setShareCode(requestCode);
            dispatchResult(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes both 9000 make the call view search its status again.
        if (requestCode == 9000 && resultCode == 9000) {
            meetingController.searchStatus();
        }
        updateShareState();
    }

    /**
     * Accepts 1004, 1005, 1010, 1013 and 1014. dispatchResult stores data only for the first
     * three, so 1013 and 1014 only record the share code.
     */
    private boolean isPluginRequestCode(int requestCode) {
        switch (requestCode) {
            case 1004:
            case 1005:
            case 1010:
            case 1014:
            case 1013:
                return true;
            default:
                return false;
        }
    }

    // Hands share results on to the ShareManager.
    private void dispatchResult(int requestCode, Intent data) {
        // 1004 stores an image only when data is present; 1005 and 1010 pass data through as it
        // is, null included.
        switch (requestCode) {
            case 1004:
                if (data != null)
                    ChatSettings.getInstance(getApplicationContext()).saveShareImage(data);
                break;
            case 1005:
                ChatSettings.getInstance(getApplicationContext()).saveShareUrl(data);
                break;
            case 1010:
                ChatSettings.getInstance(getApplicationContext()).saveSharedFile(data);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the popups, installs a fresh handler and posts message 0 after delayMillis. When it
     * fires, shown bars are hidden. Hidden bars are shown only when controlVisible is false, and a
     * hide is then set for 5000 ms later with controlVisible true, so a tap shows the bars and
     * they auto-hide. With controlVisible true and the bars hidden nothing happens, which is how a
     * (0, true) call hides the bars and never shows them.
     */
    private void scheduleToolbarToggle(long delayMillis, final boolean controlVisible) {
        dismissPopups();
        toolbarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (toolbarVisible) {
                        toolbarVisible = false;
                        bottomToolBar.setVisibility(View.GONE);
                        titleTopBar.setVisibility(View.GONE);
                        mediaSwitcherBar.setVisibility(View.GONE);
                        // Clears any other queued toggle on this handler so one message makes one
                        // transition.
                        toolbarHandler.removeMessages(0);
                    } else if (!controlVisible) {
                        toolbarVisible = true;
                        bottomToolBar.setVisibility(View.VISIBLE);
                        titleTopBar.setVisibility(View.VISIBLE);
                        mediaSwitcherBar.setVisibility(View.VISIBLE);
                        toolbarHandler.removeMessages(0);
                        // This call replaces toolbarHandler, so the 5-second hide belongs to the
                        // new handler, where cancelToolbarToggle can still reach it.
                        scheduleToolbarToggle(5000, true);
                    }
                }
                super.handleMessage(msg);
            }
        };
        toolbarHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    /**
     * A null message shows nothing; otherwise a cancelable dialog with the audio-conference title
     * and an OK button that only closes it.
     */
    private void showMessageDialog(String msg) {
        if (msg == null) return;

        new ZMAlertDialog.Builder(this)
                .setTitle(R.string.zm_title_audio_conference)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .create()
                .show();

    }

    //视频通话时上传会议信息
    private void reportMeetingStatus(final String meetingStatus, String fakeMeetingCid, String fakeMeetingId) {
        // Sends the given answer status with a fixed 0 argument for the fake cid and id;
        // onMeetingConnected sends 3 and onConfLeaveComplete sends 5. Success is only logged.
        ProApiClient.reportAnswerStatus(meetingStatus, 0, fakeMeetingCid, fakeMeetingId,
                new HttpCallback() {
                    @Override
                    public void onHttpOk(HttpRequest req, String rspBodyString) {
                        Logger.log("MyMeetingAct,", "reportAnswerStatus:onHttpOk: " + rspBodyString);
                    }

                    @Override
                    public void onHttpError(HttpRequest req, String errorString) {
                        Logger.log("MyMeetingAct,", "reportAnswerStatus:onHttpError: " + errorString);
                        // The error text is parsed as an HttpResult; text that fails to parse
                        // leaves it null and falls through to showing the raw message. Code 20268
                        // leaves the call and still shows the message, 20212 returns silently, and
                        // any other code is only shown.
                        com.minebex.common.utils.http.HttpResult httpResult = null;
                        try {
                            httpResult = new Gson().fromJson(errorString, com.minebex.common.utils.http.HttpResult.class);
                        } catch (JsonSyntaxException ignored) {
                        }
                        if (httpResult != null && "20268".equals(httpResult.errorcode)) {
                            leaveCall();
                        } else if (httpResult != null && "20212".equals(httpResult.errorcode)) {
                            return;
                        }
                        HttpNotifier.showMessage(errorString);
                    }

                    @Override
                    public void onHttpProgress(HttpRequest req, long pos, long total) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

    /**
     * Only removes a pending message 0 from the current handler; a toggle that has already run is
     * not undone.
     */
    private void cancelToolbarToggle() {
        if (toolbarHandler != null) {
            toolbarHandler.removeMessages(0);
        }
    }

    private void handleMeetingInfo() {
        if (meetingType.equals("groupcall") || meetingType.equals("p2pcall")) {
            meetingController.toggleView();
        } else {
            if (InterProcPref.forBoolean("isoriginalhost", false).getBoolean()) {
                Intent intent = new Intent();
                intent.setClass(this, MeetingInfoZoom.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns null when sharing may go ahead, and also when the self user or conference context is
     * missing. Hosts, co-hosts, breakout moderators, and webinar users while sharing is unlocked
     * and the meeting is not view-only get alert 3, and only when someone else is sharing.
     * Everyone else gets alert 1 when sharing is locked, or else alert 2 when someone else is
     * sharing.
     */
    private ConfActivityNormal.SharePermissionAlertDialog getSharePermissionDialog() {
        ConfActivityNormal.SharePermissionAlertDialog dialog = null;
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getMyself();
        if (user != null) {
            CmmConfContext confContext = confMgr.getConfContext();
            if (confContext != null) {
                boolean shareLocked = ConfMgr.getInstance().isShareLocked();
                if (user.isHost() || user.isCoHost() || user.isBOModerator()
                        || (confContext.isWebinar()
                        && (!shareLocked && !ConfMgr.getInstance().isViewOnlyMeeting()))) {
                    if (isOtherSharing()) {
                        dialog = ConfActivityNormal.SharePermissionAlertDialog
                                .createAlertDialog(3);
                    }
                } else {
                    if (shareLocked) {
                        dialog = ConfActivityNormal.SharePermissionAlertDialog
                                .createAlertDialog(1);
                    } else if (isOtherSharing()) {
                        dialog = ConfActivityNormal.SharePermissionAlertDialog
                                .createAlertDialog(2);
                    }
                }
            }
        }

        return dialog;
    }

    // Dismisses the audio and meeting tip popups.
    private void dismissPopups() {
        AudioTipFragment.dismissIfShown(getSupportFragmentManager());
        MeetingTipFragment.dismissIfShown(getSupportFragmentManager());
    }

    private void showLeaveMenu() {
        // The menu opens only outside a breakout meeting, and for a breakout controller only when
        // the control status is not 2; in any other case the tap does nothing.
        if (!isInBOMeeting() && (!isInBOController() || getBOControlStatus() != 2)) {
            new LeaveMenuDialog().show(getSupportFragmentManager(), LeaveMenuDialog.class.getName());
        }
    }

    /**
     * Reached only from onResume after leaveDialogPending was set. Cancel reopens the participant
     * list, which under muteOnJoin sets the flag again, so the dialog comes back on the next
     * resume; the other buttons leave or end the call.
     */
    private void showControlDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyMeetingAct.this);
        builder.setTitle("提示");
        builder.setMessage("退出会议控制？");
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            onClickParticipants();
        });
        builder.setNeutralButton("离开会议", (dialog, which) -> {
            dialog.dismiss();
            leaveCall();
        });
        builder.setPositiveButton("结束会议", (dialog, which) -> {
            dialog.dismiss();
            endCall();
        });
        builder.create().show();
    }

    //    离开会议
    public static class LeaveMenuDialog extends ZMDialogFragment {

        /**
         * The public no-argument constructor lets the fragment manager recreate the fragment.
         */
        public LeaveMenuDialog() {
            setCancelable(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new ZMAlertDialog.Builder(getActivity()).setCancelable(true)
                    .setTheme(R.style.ZMDialog_Material_Transparent)
                    .setView(createContentView(savedInstanceState))
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Returns null when detached, which leaves the dialog without content. End meeting is
         * offered only to the host, and leave-with-call only when the audio type is 1; a missing
         * self user hides both.
         */
        private View createContentView(Bundle savedInstanceState) {
            if (getActivity() == null) {
                return null;
            }

            View contentView = View.inflate(new ContextThemeWrapper(getActivity(),
                    R.style.ZMDialog_Material), R.layout.zm_conf_leave_menu, null);
            View panelLeavePrompt = contentView.findViewById(R.id.panelLeavePrompt);
            View panelEndMeeting = contentView.findViewById(R.id.panelEndMeeting);
            View panelLeaveMeeting = contentView.findViewById(R.id.panelLeaveMeeting);
            View panelLeaveWithCall = contentView.findViewById(R.id.panelLeaveWithCall);
            TextView txtLeavePromt = (TextView) contentView.findViewById(R.id.txtLeavePromt);

            panelEndMeeting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyMeetingAct activity = (MyMeetingAct) getActivity();
                    if (activity != null) {
                        ConfMgr confMgr = ConfMgr.getInstance();
                        // Records leave reason 1 before ending, then resets the isoriginalhost
                        // preference.
                        confMgr.notifyConfLeaveReason(String.valueOf(1), true);
                        activity.endCall();
                        InterProcPref.forBoolean("isoriginalhost", false).putBoolean();
                    }
                }
            });

            panelLeaveMeeting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyMeetingAct activity = (MyMeetingAct) getActivity();
                    if (activity != null) {
                        ConfMgr confMgr = ConfMgr.getInstance();
                        int confStatus = confMgr.getConfStatus();
                        // Conference status 8 or 9 selects leave reason 7; any other status uses
                        // reason 1.
                        if (confStatus == 8 || confStatus == 9) {
                            confMgr.notifyConfLeaveReason(String.valueOf(7), true);
                        } else {
                            confMgr.notifyConfLeaveReason(String.valueOf(1), true);
                        }
                        activity.leaveCall();
                        InterProcPref.forBoolean("isoriginalhost", false).putBoolean();
                    }
                }
            });

            panelLeaveWithCall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyMeetingAct activity = (MyMeetingAct) getActivity();
                    if (activity != null) {
                        ConfMgr confMgr = ConfMgr.getInstance();
                        int confStatus = confMgr.getConfStatus();
                        if (confStatus == 8 || confStatus == 9) {
                            confMgr.notifyConfLeaveReason(String.valueOf(7), true);
                        } else {
                            confMgr.notifyConfLeaveReason(String.valueOf(1), true);
                        }
                        // Uses the same reason choice as leaving, then sends conference command 38
                        // instead of calling leaveCall; the isoriginalhost preference is not reset
                        // on this path.
                        confMgr.handleConfCmd(38);
                    }
                }
            });

            ConfMgr confMgr = ConfMgr.getInstance();
            CmmUser my = confMgr.getMyself();
            if (my != null && my.isHost()) {
                txtLeavePromt.setText(R.string.zm_alert_end_conf);
            } else {
                txtLeavePromt.setText(R.string.zm_alert_leave_conf);
                panelEndMeeting.setVisibility(View.GONE);
            }

            // Stays 0 when the self user or its audio status is missing, which hides the
            // leave-with-call panel below.
            long audioSession = 0;
            if (my != null) {
                ConfAppProtos.CmmAudioStatus audioStatusObj = my.getAudioStatusObj();
                if (audioStatusObj != null) {
                    audioSession = audioStatusObj.getAudiotype();
                }
            }

            if (audioSession != 1L) {
                panelLeaveWithCall.setVisibility(View.GONE);
            }

            return contentView;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

    }

    @Override
    public void disconnectAudio() {
        super.disconnectAudio();
        // After the SDK disconnects, passing false forces the no-audio icon and hides the audio
        // switcher.
        updateAudioButton(false);
    }

    /**
     * With setAudioSource true and an audio type other than 2, the icon shows mute or unmute from
     * the muted state, and the switcher appears unless sharing out. With false, a null status or
     * type 2, the no-audio icon shows and the switcher hides. A null self user changes nothing.
     */
    public void updateAudioButton(boolean setAudioSource) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser myself = confMgr.getMyself();
        if (null != myself) {
            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
            if (setAudioSource && audioStatus != null && audioStatus.getAudiotype() != 2L) {
                if (audioStatus.getIsMuted()) {
                    voiceIcon.setImageResource(R.drawable.zm_btn_unmute_audio);
                } else {
                    voiceIcon.setImageResource(R.drawable.zm_btn_mute_audio);
                }
                if (!isSharingOut()) {
                    audioSwitcher.setVisibility(View.VISIBLE);
                }
            } else {
                voiceIcon.setImageResource(R.drawable.zm_btn_audio_none);
                audioSwitcher.setVisibility(View.GONE);
            }
        }

    }

    private void updateCameraSwitch() {
        // No camera or one camera hides the switch-camera button; two or more show it.
        if (getNumberOfCameras() < 2) {
            switchCameraButton.setVisibility(View.GONE);
        } else {
            switchCameraButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the fake meeting id in the title and keeps a copy without dashes. 200 ms later it sets
     * the end label, unmutes local video and audio and refreshes the video icon; the camera switch
     * is set at once from the camera count.
     */
    private void initMeetingNumber() {

        String zoomNumber = ZoomUtils.getFakeMeetingId();
        meetingNumberTitle.setText(zoomNumber);
        meetingNumber = zoomNumber.replaceAll("-", "");
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEndButton();
                muteVideo(false);
                muteAudio(false);
                Logger.d("打开主持人摄像头----");
                updateVideoButton();
                uiHandler.removeCallbacks(this);
            }
        }, 200);
        updateCameraSwitch();
    }

    private void updateShareState() {
        // After 200 ms, sharing out hides the title bar, bottom toolbar and audio switcher and
        // shows the stop icon and label; otherwise all three show with the plain share icon and
        // label. onClick's share branch reads this label to choose its action.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSharingOut()) {
                    titleTopBar.setVisibility(View.GONE);
                    bottomToolBar.setVisibility(View.GONE);
                    audioSwitcher.setVisibility(View.GONE);
                    shareIcon.setImageResource(R.drawable.zm_btn_stopshare);//更改图标为停止共享
                    shareText.setText("停止共享");
                } else {
                    titleTopBar.setVisibility(View.VISIBLE);
                    bottomToolBar.setVisibility(View.VISIBLE);
                    audioSwitcher.setVisibility(View.VISIBLE);
                    shareIcon.setImageResource(R.drawable.zm_btn_share);
                    shareText.setText("共享");
                }
                updateVideoButton();
            }
        }, 200);
    }

    /**
     * Started video shows the stop-video icon and lets updateCameraSwitch decide on the switch
     * button; otherwise the start-video icon shows and the switch button always hides.
     */
    private void updateVideoButton() {
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        if (videoMgr != null && videoMgr.isVideoStarted()) {
            videoIcon.setImageResource(R.drawable.zm_btn_mute_video);
            updateCameraSwitch();
        } else {
            videoIcon.setImageResource(R.drawable.zm_btn_unmute_video);
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * True for the host, or inside a breakout meeting when this user is a controller or the
     * control status is not 2. A null self user gives false, and so does a non-host in the main
     * meeting.
     */
    private boolean isHostOrController() {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser my = confMgr.getMyself();
        return (my != null) && (my.isHost()
                || (isInBOMeeting() && (isInBOController() || (getBOControlStatus() != 2))));
    }

    /**
     * Host or controller gets the end label and everyone else the leave label; initMeetingNumber
     * and onVideoViewDown refresh it.
     */
    private void updateEndButton() {
        if (isHostOrController()) {
            endMeetingText.setText("结束");
        } else {
            endMeetingText.setText("离开");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the base handles the change, both custom popups and all SDK tips are closed.
        dismissPopups();
        dismissAllTips();
    }

    /**
     * p2pcall and groupcall reset the zoomtype preference and build a MeetingCallView that is
     * resumed at once; simplewascalled builds one without resuming; any other type hides the
     * call-view container. The fake ids are read last, so they stay null until onCreate finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingType = InterProcPref.forString("zoomtype", "meeting").getString();
        Logger.log("MyMeetingAct", "onCreate: " + meetingType);
        if (meetingType.equals("p2pcall") || meetingType.equals("groupcall")) {
            InterProcPref.forString("zoomtype", "meeting").putString();
            meetingController = new MeetingCallView(this, meetingType);
            meetingController.onResume();
        } else if (meetingType.equals("simplewascalled")) {
            meetingController = new MeetingCallView(this, meetingType);
        } else {
            findViewById(R.id.pro_meetingcallview).setVisibility(View.GONE);
        }
        initViews();
        fakeMeetingCid = InterProcPref.forString("fakemeetingcid", "").getString();
        fakeMeetingId = InterProcPref.forString("fakemeetingid", "").getString();
        Logger.d(fakeMeetingCid + "--------会议号");
    }

    @Override
    protected void onSilentModeChanged(boolean silent) {
    }

    /**
     * Does nothing unless the conference is connected and the self user and its audio status
     * exist. For audio types other than 2 it toggles mute and picks the icon from the status read
     * before the toggle: not muted before means the unmute icon now. Type 2 opens the audio
     * options instead.
     */
    @Override
    public void onClickBtnAudio() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if(confMgr.isConfConnected()){
        CmmUser myself = confMgr.getMyself();
        if (null != myself) {
            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
            if (audioStatus == null)
                return;

            if (audioStatus.getAudiotype() != 2L) {
                muteAudio(!audioStatus.getIsMuted());
                if (!audioStatus.getIsMuted()
                ) {
                    voiceIcon.setImageResource(R.drawable.zm_btn_unmute_audio);
                } else {
                    voiceIcon.setImageResource(R.drawable.zm_btn_mute_audio);
                }
                if (!isSharingOut()) {
                    audioSwitcher.setVisibility(View.VISIBLE);
                }
            } else {
                showAudioOptions();
            }
        }}

    }

    @Override
    protected void onMeetingConnected() {
        // Reports status 3 first, then pushes the called list for call types. Without muteOnJoin
        // it runs initMeetingNumber and clears init; with muteOnJoin it mutes, disconnects audio
        // 100 ms later and opens participants. The stock title bar is hidden again in both cases.
        reportMeetingStatus("3", fakeMeetingCid, fakeMeetingId);
        if (meetingType.equals("p2pcall") || meetingType.equals("groupcall")) {
            if (meetingController != null) {
                meetingController.pushCalledList();
            }
        }
        if (muteOnJoin) {
            muteAudio(true);//mute audio
            muteVideo(true);//mute video
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disconnectAudio();
                    uiHandler.removeCallbacks(this);
                }
            }, 100);
            onClickParticipants();
        } else {
            initMeetingNumber();
            partnerBlock.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             partnerBlock.removeCallbacks(this);
                                         }
                                     }
                    , 100);
            init = false;
        }
        View titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickParticipants() {
        // Under muteOnJoin it stops the spinner, hides the meeting hint and sets
        // leaveDialogPending before the base opens the participant list.
        if (muteOnJoin) {
            refreshLayout.setRefreshing(false);
            findViewById(R.id.meeting_hint).setVisibility(View.GONE);
            leaveDialogPending = true;
        }
        super.onClickParticipants();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the dialog shows, so each setting produces one dialog;
        // otherwise, under muteOnJoin, the spinner starts 100 ms after resuming.
        if (leaveDialogPending) {
            leaveDialogPending = false;
            showControlDialog();
        } else {
            if (muteOnJoin) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        uiHandler.removeCallbacks(this);
                    }
                }, 100);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in a call type toggles the call view and consumes the key. In a plain meeting an
        // original host also gets MeetingInfoZoom, and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (meetingType.equals("groupcall") || meetingType.equals("p2pcall")) {
                meetingController.toggleView();
                return true;
            } else {
                if (InterProcPref.forBoolean("isoriginalhost", false).getBoolean()) {
                    Intent intent = new Intent();
                    intent.setClass(this, MeetingInfoZoom.class);
                    startActivity(intent);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean onConfLeaveComplete(long lResult) {
        // Reports status 5 only when the end label or the hang-up button is visible; the base
        // result is returned either way.
        if (endMeetingText.getVisibility() == View.VISIBLE||findViewById(R.id.titlebar_hangup).getVisibility() == View.VISIBLE) {
            reportMeetingStatus("5", fakeMeetingCid, fakeMeetingId);
        }
        return super.onConfLeaveComplete(lResult);
    }

    @Override
    public void onDestroy() {
        // Resets the isoriginalhost preference, as the leave-menu end and leave buttons do, before
        // the base tears down.
        InterProcPref.forBoolean("isoriginalhost", false).putBoolean();
        super.onDestroy();
    }

    @Override
    public void showAudioOptions() {
        // Returns without action when the conference context or meeting item is missing. Self
        // telephony shows the other tele-conference info in a dialog, or nothing if that text is
        // null. Otherwise the audio tip is re-shown, anchored to the voice block when the bottom
        // toolbar is visible and to id 0 when it is not.
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem == null)
                return;

            if (meetingItem.getIsSelfTelephonyOn()) {
                showMessageDialog(meetingItem.getOtherTeleConfInfo());
            } else {
                AudioTipFragment.dismissIfShown(getSupportFragmentManager());
                int anchor = 0;
                if (bottomToolBar.getVisibility() == View.VISIBLE)
                    anchor = R.id.voice_block;
                AudioTipFragment.showAnchored(this, getSupportFragmentManager(), anchor);
            }
        }


    }
    @Override
    public void onVideoSceneChanged(AbsVideoScene oldScene,
                                    AbsVideoScene currentScene) {
        // The bars hide at once, and the driver-mode flag is updated 100 ms later, so taps in that
        // window still use the old scene's flag.
        scheduleToolbarToggle(0, true);// hide the toolbar right away
        titleTopBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentScene instanceof DriverModeVideoScene) {
                    driverModeActive = true;
                } else {
                    driverModeActive = false;
                }
                titleTopBar.removeCallbacks(this);
            }
        }, 100);

        super.onVideoSceneChanged(oldScene, currentScene);
    }
    @Override
    public void onVideoViewDoubleTap(MotionEvent e) {
        super.onVideoViewDoubleTap(e);
    }

    @Override
    protected void onStartShare() {
        super.onStartShare();
        // updateShareState adds its own 200 ms delay, so the refresh lands about 400 ms after the
        // share starts.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateShareState();
                uiHandler.removeCallbacks(this);
            }
        }, 200);

    }

    @Override
    protected void startShareWebview(String url) {
        super.startShareWebview(url);
        // As with onStartShare, the two 200 ms delays put the refresh about 400 ms after the base
        // starts the web share.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateShareState();
                uiHandler.removeCallbacks(this);
            }
        }, 200);
    }

    @Override
    protected void onStopShare() {
        super.onStopShare();
        // Stopping a share refreshes after a single 200 ms delay, half the wait of the two start
        // paths.
        updateShareState();
    }

    @Override
    public boolean onConfStatusChanged2(int i, long results) {
        return super.onConfStatusChanged2(i, results);
    }

    @Override
    public boolean onConfStatusChanged(int status) {
        Logger.d("-----" + status);
        // Status 19 marks the chat settings for reconnect; every status is logged and passed to
        // the base, whose result is returned.
        if (status == 19) {
            Logger.d(InterProcPref.forString("zoomtype", "meeting").getString() + "-----");
            ChatSettings.getInstance(getApplicationContext()).setReconnect(true);
        }
        return super.onConfStatusChanged(status);
    }

    @Override
    public void onVideoViewDown(MotionEvent e) {
        super.onVideoViewDown(e);
        // Show the toolbar on tap unless in driver mode.
        if (!this.driverModeActive) {
            // Cancels any pending toggle and posts one in 300 ms with controlVisible false: hidden
            // bars come back and auto-hide 5 s later, and shown bars hide. The audio, video and
            // end buttons refresh right away.
            cancelToolbarToggle();
            scheduleToolbarToggle(300, false);
            updateAudioButton(true);
            updateVideoButton();
            updateEndButton();
        }
    }

    @Override
    public void onVideoViewScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A drag that has moved more than 20 pixels right of its start, with the latest step over
        // 20 in either direction, hides the bars at once. Example: start x 100, current x 150,
        // distanceX -25 passes both tests.
        if (e2.getX() - e1.getX() > 20 && Math.abs(distanceX) > 20) {
            cancelToolbarToggle();
            scheduleToolbarToggle(0, true);
        }
        super.onVideoViewScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Does not call the base; once the first normal connect has cleared init, regaining focus
        // refreshes the video icon.
        if (hasFocus && !this.init) {
            updateVideoButton();
        }
    }
}
