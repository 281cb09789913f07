/*
 * Incoming-call screen that shows the caller, loops the default ringtone, and polls the server
 * until the call is answered, declined, handled elsewhere or timed out. onCreate reads a CMDresult
 * from the "PushResult" extra, fills the views, starts polling, starts the ringtone and subscribes
 * to an integer close signal on the RxBus. A Handler drives the loop: message 1111 triggers each
 * poll, and message 1112 follows a successful join. The accept and hang-up buttons set hungUp and
 * cancel pending ticks, so poll replies stop re-arming the loop. onDestroy releases the player,
 * unsubscribes and clears both shared callScreenShowing flags.
 */
package com.minebex.vcloudpro.receiver;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.Application;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.MeetingCallback;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.pojo.Contact;
import com.minebex.vcloudpro.pojo.ResultCalled;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import rx.Subscription;
import rx.functions.Action1;

public class ReciverCallAcitivity extends BaseActivity {

    /**
     * Set once in onCreate and used by initViews and the accept path.
     */
    private CMDresult callInfo;
    ImageView avatarView;

    /**
     * Dropping pending 1111 ticks here means no poll or timeout report runs after any close path
     * calls finish.
     */
    @Override
    public void finish() {
        timeoutHandler.removeMessages(1111);
        super.finish();
    }

    /**
     * The empty override turns the base class's back action into a no-op, so the screen closes
     * only through the buttons, poll results, timeout or the bus signal.
     */
    @Override
    protected void onBack(View v) {
    }

    // 1111：每 2 秒轮询一次呼叫状态，超过 25 次上报无人接听；1112：已接听
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message paramAnonymousMessage) {
            switch (paramAnonymousMessage.what) {
                case 1111:
                    // Clears any duplicate tick first, so at most one 1111 stays queued after this
                    // message is handled.
                    timeoutHandler.removeMessages(1111);
                    // Example: startPolling sets ringCount to 0; ticks 1 through 26 raise it to
                    // 26, and tick 27 sees 26 > 25 and times out. At the 2 s spacing that is at
                    // least 54 seconds.
                    if (ringCount > 25) {
                        GetuiReceiver.callScreenShowing = false;
                        reportCallStatus("6", conferenceId, meetingId);
                        Logger.debug("---上报无人接听---");
                        try {
                            if (ringtonePlayer != null) {
                                if (ringtonePlayer.isPlaying()) {
                                    ringtonePlayer.stop();
                                }
                                // The empty catch absorbs the IllegalStateException that isPlaying
                                // throws when another path has already released the player.
                                ringtonePlayer.release();
                            }
                        } catch (Exception e) {
                        }
                        finish();
                    } else {
                        ringCount++;
                        // The loop is re-armed before polling, so a lost reply does not stop it.
                        // Poll replies remove and re-send the tick, which restarts the 2 s delay
                        // from the moment of the reply.
                        timeoutHandler.sendEmptyMessageDelayed(1111, 2000);

                        pollCallStatus();
                    }
                    break;
                // Sent only by placeCall's success callback; reports the answered status and
                // closes.
                case 1112:
                    reportCallStatus("3", conferenceId, meetingId);
                    try {
                        if (ringtonePlayer != null) {
                            if (ringtonePlayer.isPlaying()) {
                                ringtonePlayer.stop();
                            }
                            ringtonePlayer.release();
                        }
                    } catch (Exception e) {
                    }
                    GetuiReceiver.callScreenShowing = false;
                    finish();
                    break;
            }
        }
    };

    private void placeCall(final CMDresult info) {
        MeetingCallback callback = new MeetingCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressHelper.dismissProgress();
                // Success goes through timeoutHandler, so the status report, ringtone release and
                // finish run on the Handler's looper thread.
                Message msg = timeoutHandler.obtainMessage();
                msg.what = 1112;
                msg.obj = info;
                timeoutHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("ReciverCallAcitivity", "onActionFailed: " + errorMessage);
                ProgressHelper.dismissProgress();
                // On failure, polling stops, status "2" is reported and the screen closes without
                // waiting for a timeout.
                timeoutHandler.removeMessages(1111);
                reportCallStatus("2", conferenceId, meetingId);
                try {
                    if (ringtonePlayer != null) {
                        if (ringtonePlayer.isPlaying()) {
                            ringtonePlayer.stop();
                        }
                        ringtonePlayer.release();
                    }
                } catch (Exception e) {
                }
                GetuiReceiver.callScreenShowing = false;
                // Both the Getui flag and the Application flag are cleared, the same pair that
                // onDestroy clears.
                Application.callScreenShowing = false;
                finish();
            }

        };

        ProgressHelper.showProgress(this, "接入呼叫中...");
        // When iscompere is "1", the callee starts the meeting as host from the meeting and
        // conference IDs; otherwise it joins the room with the pushed password.
        if (callInfo.iscompere.equalsIgnoreCase("1")) {
            ResultCalled resultCalled = new ResultCalled();
            resultCalled.meetingid = info.meetingid;
            resultCalled.conferenceid = info.conferenceid;
            ZoomUtils.startMeetingByCall(resultCalled, 0, "groupcall", "0", callback);
        } else {
            ZoomUtils.joinMeetingByRoom(meetingId, conferenceId, info.password, callback);
        }
        ProgressHelper.dismissProgress();
    }

    /**
     * The report is fire-and-forget: success is only logged, and the error toast appends the
     * status code so the failed report can be identified.
     */
    private void reportCallStatus(final String status, String conferenceId, String meetingId) {
        ProApiClient.reportAnswerStatus(status, 0, conferenceId, meetingId, new HttpCallback() {

            @Override
            public void onHttpProgress(HttpRequest request, long uploadOrDownloadBytes, long totalBytes) {

            }

            @Override
            public void onHttpOk(HttpRequest request, String result) {
                Logger.info("GetuiReceiver", "reportAnswerStatus: " + status + "----" + result);
            }

            @Override
            public void onHttpError(HttpRequest request, String error) {
                HttpNotifier.showMessage(error + "--" + status);
            }
        });
    }

    /**
     * Resets the tick counter, so the 25-tick limit is counted from this call; the first poll
     * happens 2 s later.
     */
    private void startPolling() {
        ringCount = 0;
        timeoutHandler.sendEmptyMessageDelayed(1111, 2000);
    }

    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.name);
        TextView tel = (TextView) findViewById(R.id.tel);
        Contact contact = ContactUtils.getContact(callInfo.accountid);
        if (contact != null) {
            // Name precedence: the local contact's nickname, then the contact's name, then the
            // name carried in the push.
            tv.setText(TextUtils.isEmpty(contact.localnick) ? contact.name : contact.localnick);
        } else {
            tv.setText(callInfo.name);
        }
        tel.setText(callInfo.phone);
        avatarView = (ImageView) findViewById(R.id.avatar);
        ProApiClient.loadUserAvatar(callInfo.accountid, new Action1<Useravatar>() {
            @Override
            public void call(Useravatar useravatar) {
                // The default avatar drawable is used both as the loading placeholder and when no
                // avatar record comes back.
                if (useravatar != null) {

                    Glide.with(ReciverCallAcitivity.this).load(useravatar.getAvatar()).transform(new GlideCircleTransform(ReciverCallAcitivity.this)).placeholder(R.drawable.pro_icon_contact_geren_default).into(avatarView);
                } else {
                    Glide.with(ReciverCallAcitivity.this).load(R.drawable.pro_icon_contact_geren_default).transform(new GlideCircleTransform(ReciverCallAcitivity.this)).placeholder(R.drawable.pro_icon_contact_geren_default).into(avatarView);
                }
            }
        });


        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // Polling stops before joining, and a poll reply still in flight does not re-arm
                // it, so no timeout fires mid-join or after the screen closes.
                hungUp = true;
                timeoutHandler.removeMessages(1111);
                placeCall(callInfo);
            }
        });
        findViewById(R.id.btnHangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // Declining reports "1" through ProApiClient directly instead of reportCallStatus,
                // so its error toast omits the status code.
                hungUp = true;
                timeoutHandler.removeMessages(1111);
                ProApiClient.reportAnswerStatus("1", 0, conferenceId, meetingId, new HttpCallback() {

                    @Override
                    public void onHttpProgress(HttpRequest request, long uploadOrDownloadBytes, long totalBytes) {

                    }

                    @Override
                    public void onHttpOk(HttpRequest request, String result) {
                        Log.e("GetuiReceiver", "reportAnswerStatus: " + result);

                    }

                    @Override
                    public void onHttpError(HttpRequest request, String error) {
                        HttpNotifier.showMessage(error);
                    }
                });
                try {
                    if (ringtonePlayer != null) {
                        if (ringtonePlayer.isPlaying()) {
                            ringtonePlayer.stop();
                        }
                        ringtonePlayer.release();
                    }
                } catch (Exception e) {
                }
                GetuiReceiver.callScreenShowing = false;
                finish();
            }
        });
    }

    /**
     * Read by the poll callbacks so a reply that arrives after a button press does not re-arm the
     * 1111 loop; onCreate resets it to false.
     */
    private boolean hungUp = false;

    /**
     * Each call sends one status request, and its callbacks decide whether the screen closes or
     * the next tick is rescheduled.
     */
    private synchronized void pollCallStatus() {

        ProApiClient.checkAnswerStatus(conferenceId, meetingId, new HttpCallback() {

            @Override
            public void onHttpProgress(HttpRequest request, long uploadOrDownloadBytes, long totalBytes) {

            }

            @Override
            public void onHttpOk(HttpRequest request, String result) {
                ResultStatus status = new Gson().fromJson(result, ResultStatus.class);
                Logger.info("searchStatusList", "--" + result);

                // An empty result list or a meeting status other than "1" closes the screen
                // without reporting anything.
                if (status.getResults().size() == 0) {
                    finish();
                } else if (!status.meetingStatus.equals("1")) {
                    finish();
                } else if (TextUtils.isEmpty(status.isHandle)) {
                    HttpNotifier.showMessage("未获取到另一设备处理状态");
                    Logger.info("searchStatusList", "未获取到另一设备处理状态--" + result);
                } else {
                    // "1" means another device has already handled the call, so this screen
                    // closes.
                    if (status.isHandle.equals("1")) {
                        Logger.info("searchStatusList", "另一设备已处理呼叫");
                        finish();
                    } else if (status.isHandle.equals("0") && (!hungUp)) {
                        timeoutHandler.removeMessages(1111);
                        timeoutHandler.sendEmptyMessageDelayed(1111, 2000);
                    }
                }
            }

            @Override
            public void onHttpError(HttpRequest request, String error) {
                Log.e("ReciverCallAcitivity", "onHttpError: " + error);
                HttpNotifier.showMessage(error);
                // Network errors keep polling at the same pace unless a button was already
                // pressed.
                if (!hungUp) {
                    timeoutHandler.removeMessages(1111);
                    timeoutHandler.sendEmptyMessageDelayed(1111, 2000);
                }
            }
        });
    }

    /**
     * Released on several paths, so every release site wraps its calls in a try.
     */
    private MediaPlayer ringtonePlayer;
    private Subscription eventSubscription;
    /**
     * Counts 1111 ticks since startPolling; compared against 25 in the Handler.
     */
    private int ringCount;
    private String meetingId, conferenceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_reciver_calling);

        // Set before anything else, so the receivers see the screen as showing from the start.
        GetuiReceiver.callScreenShowing = true;
        hungUp = false;
        // The extra is stored under the "PushResult" key but must hold a CMDresult, or this cast
        // fails.
        callInfo = (CMDresult) getIntent().getExtras().getSerializable("PushResult");
        conferenceId = callInfo.conferenceid;
        meetingId = callInfo.meetingid;
        Log.e("ReciverCallAcitivity", "onCreate: " + callInfo);
        initViews();
        // Polling starts before the ringtone, so a ringtone failure below does not stop the
        // timeout and status checks.
        startPolling();


        ringtonePlayer = new MediaPlayer();
        try {
            ringtonePlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            // Synchronous prepare; any setup error is only printed, and the screen continues
            // without ringing.
            ringtonePlayer.prepare();
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        eventSubscription = RxBus.getInstance().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer e) {
                // Only this exact integer closes the screen; any other Integer on the bus is
                // ignored.
                if (e.intValue() == 0x1234) {
                    finish();
                }
            }
        });
        // Paired with wakeAndUnlock(false) at the end of onDestroy.
        CommonTools.wakeAndUnlock(true);
    }

    @Override
    protected void onDestroy() {
        try {
            if (ringtonePlayer != null) {
                if (ringtonePlayer.isPlaying()) {
                    ringtonePlayer.stop();
                }
                ringtonePlayer.release();
            }
        } catch (Exception e) {
        }
        // Unsubscribing stops the bus from calling finish on a destroyed activity.
        if (!eventSubscription.isUnsubscribed())
            eventSubscription.unsubscribe();
        GetuiReceiver.callScreenShowing = false;
        Application.callScreenShowing = false;
        super.onDestroy();
        CommonTools.wakeAndUnlock(false);
    }
}
