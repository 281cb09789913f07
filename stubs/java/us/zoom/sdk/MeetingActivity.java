package us.zoom.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.zipow.videobox.ConfActivityNormal;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfAppProtos;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.VideoSessionMgr;
import com.zipow.videobox.view.MoreTip;
import com.zipow.videobox.view.ShareTip;
import com.zipow.videobox.view.video.AbsVideoScene;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMTipFragment;

/**
 * Local stand-in for the Zoom SDK's meeting screen, the base of the app's custom meeting screen.
 * No video engine: the screen is the layout zm_conf_main (a plain video area, the SDK title bar
 * with panelTop2, and a container holding the subclass's getLayout()). Audio, video and sharing
 * are state in ConfMgr that the toolbar methods change; the video area turns touches into the
 * onVideoView* hooks; the stand-in's MeetingService connects the meeting once this screen has
 * resumed and closes it when the meeting is left.
 */
public class MeetingActivity extends ConfActivityNormal implements View.OnClickListener {

    private static final long AUDIO_TYPE_NONE = 2L;
    private static final long AUDIO_TYPE_VOIP = 0L;

    private GestureDetector videoGestures;
    private int cameraIndex = 0;

    protected int getLayout() {
        return 0;
    }

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAlwaysFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isSensorOrientationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setContentView(R.layout.zm_conf_main);
        int layout = getLayout();
        if (layout != 0) {
            getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.zm_conf_content), true);
        }

        MeetingService service = meetingService();
        if (service != null && service.getCurrentOptions().no_titlebar) {
            findViewById(R.id.titleBar).setVisibility(View.GONE);
        }
        TextView number = (TextView) findViewById(R.id.zm_conf_txt_number);
        if (service != null && service.getCurrentMeetingID() != 0) {
            number.setText(String.valueOf(service.getCurrentMeetingID()));
        }
        findViewById(R.id.zm_conf_btn_leave).setOnClickListener(this);

        videoGestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                onVideoViewDown(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onVideoViewDoubleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 != null) {
                    onVideoViewScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        findViewById(R.id.zm_conf_video_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return videoGestures.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeetingService service = meetingService();
        if (service != null) {
            service.onMeetingActivityResumed(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        MeetingService service = meetingService();
        if (service != null) {
            service.onMeetingActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The SDK's own views: the title bar's leave button leaves the meeting.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zm_conf_btn_leave) {
            leaveCall();
        }
    }

    // ---- hooks the subclass may override ----

    /**
     * Called once the meeting is connected.
     */
    protected void onMeetingConnected() {
    }

    /**
     * Called when the own user is put on hold or taken off it; the stand-in never does.
     */
    protected void onSilentModeChanged(boolean silent) {
    }

    protected void onStartShare() {
    }

    protected void onStopShare() {
    }

    /**
     * Shares a web page: sharing is on from now on.
     */
    protected void startShareWebview(String url) {
        ConfMgr.getInstance().setSharingOut(true);
    }

    /**
     * Called when leaving has completed, just before this screen closes.
     */
    protected boolean onConfLeaveComplete(long result) {
        return true;
    }

    public boolean onConfStatusChanged(int status) {
        return true;
    }

    public boolean onConfStatusChanged2(int status, long result) {
        return true;
    }

    public void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene) {
    }

    public void onVideoViewDoubleTap(MotionEvent e) {
    }

    public void onVideoViewDown(MotionEvent e) {
    }

    public void onVideoViewScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    // ---- toolbar actions ----

    /**
     * Audio off: connects computer audio; otherwise mutes or unmutes.
     */
    public void onClickBtnAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus status = myself.getAudioStatusObj();
        if (status.getAudiotype() == AUDIO_TYPE_NONE) {
            showAudioOptions();
        } else {
            muteAudio(!status.getIsMuted());
        }
    }

    /**
     * The only audio option of the stand-in: join with computer audio.
     */
    public void showAudioOptions() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            myself.setAudioType(AUDIO_TYPE_VOIP);
        }
    }

    public void disconnectAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            myself.setAudioType(AUDIO_TYPE_NONE);
        }
    }

    public void muteAudio(boolean mute) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null && myself.getAudioStatusObj().getAudiotype() != AUDIO_TYPE_NONE) {
            myself.setMuted(mute);
        }
    }

    public void muteVideo(boolean mute) {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        if (video != null) {
            video.setVideoStarted(!mute);
        }
    }

    /**
     * Starts the own video when it is off and stops it when it is on.
     */
    public void showVideoOptions() {
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        if (video != null) {
            video.setVideoStarted(!video.isVideoStarted());
        }
    }

    public void onClickSwitchCamera() {
        int cameras = getNumberOfCameras();
        if (cameras > 1) {
            cameraIndex = (cameraIndex + 1) % cameras;
        }
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Switches the meeting audio between the loudspeaker and the earpiece.
     */
    public void switchAudioSource() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
        }
    }

    public void startShareScreen() {
        if (!ConfMgr.getInstance().isSharingOut()) {
            ConfMgr.getInstance().setSharingOut(true);
            onStartShare();
        }
    }

    public void stopShare() {
        if (ConfMgr.getInstance().isSharingOut()) {
            ConfMgr.getInstance().setSharingOut(false);
            onStopShare();
        }
    }

    public boolean isSharingOut() {
        return ConfMgr.getInstance().isSharingOut();
    }

    /**
     * Nobody else is in the stand-in's meetings, so nobody else shares.
     */
    public boolean isOtherSharing() {
        return false;
    }

    public boolean isInBOMeeting() {
        return false;
    }

    public boolean isInBOController() {
        return false;
    }

    public int getBOControlStatus() {
        return 0;
    }

    public void onClickParticipants() {
        showParticipants();
    }

    /**
     * Lists the meeting's participants: the own user, marked as host when it started the meeting.
     */
    public void showParticipants() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        String[] names = myself == null ? new String[0]
                : new String[]{myself.getScreenName() + (myself.isHost() ? " (主持人, 我)" : " (我)")};
        new AlertDialog.Builder(this)
                .setTitle("参会人 (" + names.length + ")")
                .setItems(names, null)
                .setPositiveButton("关闭", null)
                .show();
    }

    public void leaveCall() {
        MeetingService service = meetingService();
        if (service != null && service.getMeetingStatus() != 0) {
            service.leaveCurrentMeeting(false);
        } else {
            finish();
        }
    }

    /**
     * Ends the meeting for everyone; only the host may.
     */
    public void endCall() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        MeetingService service = meetingService();
        if (service != null && service.getMeetingStatus() != 0) {
            service.leaveCurrentMeeting(myself != null && myself.isHost());
        } else {
            finish();
        }
    }

    /**
     * Closes the tips the SDK shows itself (more, share).
     */
    public void dismissTempTips() {
        FragmentManager fm = getSupportFragmentManager();
        dismissTip(fm.findFragmentByTag(MoreTip.class.getName()));
        dismissTip(fm.findFragmentByTag(ShareTip.class.getName()));
    }

    /**
     * Closes every tip shown on this screen.
     */
    public void dismissAllTips() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
            dismissTip(fragment);
        }
    }

    private void dismissTip(Fragment fragment) {
        if (fragment instanceof ZMTipFragment && fragment.isAdded()) {
            ((ZMTipFragment) fragment).dismissAllowingStateLoss();
        }
    }

    private MeetingService meetingService() {
        return ZoomSDK.getInstance().getMeetingService();
    }
}
