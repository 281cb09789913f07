package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lormeza.vcloud.pro.R;
import com.zipow.videobox.confapp.ConfMgr;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local stand-in for the Zoom SDK's meeting service. There is no Zoom server: start and join take
 * the meeting number as given, set up the conference in ConfMgr and open the meeting screen that
 * the app names in the string resource zm_config_conf_activity. The meeting counts as connected
 * once that screen has resumed; leaving closes the screen. Every change of state is reported to
 * the registered MeetingServiceListeners on the main thread.
 */
public class MeetingService {

    // Meeting status, as getMeetingStatus reports it.
    private static final int MEETING_STATUS_IDLE = 0;
    private static final int MEETING_STATUS_CONNECTING = 1;
    private static final int MEETING_STATUS_INMEETING = 2;

    // Events handed to MeetingServiceListener.onMeetingEvent.
    private static final int MEETING_EVENT_DISCONNECTED = 0;
    private static final int MEETING_EVENT_CONNECTING = 1;
    private static final int MEETING_EVENT_CONNECTED = 2;

    // Return values of startMeeting/joinMeeting.
    private static final int MEETING_ERROR_SUCCESS = 0;
    private static final int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    private static final int MEETING_ERROR_MEETING_IN_PROGRESS = 2;

    private final Context appContext;
    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<MeetingServiceListener>();

    private volatile int meetingStatus = MEETING_STATUS_IDLE;
    private volatile long currentMeetingId = 0;
    private MeetingOptions currentOptions = new MeetingOptions();
    private WeakReference<MeetingActivity> activityRef;

    MeetingService(Context appContext) {
        this.appContext = appContext;
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the meeting as its host. userId, zoomToken and userType stand for the host's Zoom
     * identity, which the stand-in has no server to check.
     */
    public int startMeeting(Context context, String userId, String zoomToken, int userType,
                            String meetingNo, String displayName, MeetingOptions opts) {
        return enterMeeting(context, meetingNo, displayName, opts, true);
    }

    /**
     * Joins as an attendee. meetingNo may carry "&pwd=..." after the number.
     */
    public int joinMeeting(Context context, String meetingNo, String displayName, MeetingOptions opts) {
        return enterMeeting(context, meetingNo, displayName, opts, false);
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    /**
     * The number of the meeting being joined or held, 0 when there is none.
     */
    public long getCurrentMeetingID() {
        return currentMeetingId;
    }

    /**
     * Leaves the meeting; with endMeeting the host ends it for everyone. Nothing happens when no
     * meeting is going on.
     */
    public void leaveCurrentMeeting(final boolean endMeeting) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                leave(endMeeting);
            }
        });
    }

    private int enterMeeting(Context context, String meetingNo, String displayName,
                             MeetingOptions opts, boolean host) {
        if (meetingStatus != MEETING_STATUS_IDLE) {
            return MEETING_ERROR_MEETING_IN_PROGRESS;
        }
        String number = parseMeetingNumber(meetingNo);
        if (number == null) {
            return MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        currentOptions = opts != null ? opts : new MeetingOptions();
        currentMeetingId = Long.parseLong(number);
        meetingStatus = MEETING_STATUS_CONNECTING;
        ConfMgr.getInstance().startConference(number, displayName, host);
        fireMeetingEvent(MEETING_EVENT_CONNECTING, 0, 0);

        Context starter = context != null ? context : appContext;
        Intent intent = new Intent();
        intent.setClassName(starter, starter.getString(R.string.zm_config_conf_activity));
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
        return MEETING_ERROR_SUCCESS;
    }

    /**
     * The digits before "&" with dashes and spaces dropped, or null when that is not a number.
     */
    private static String parseMeetingNumber(String meetingNo) {
        if (TextUtils.isEmpty(meetingNo)) {
            return null;
        }
        int amp = meetingNo.indexOf('&');
        String number = (amp >= 0 ? meetingNo.substring(0, amp) : meetingNo)
                .replace("-", "").replace(" ", "");
        if (number.length() == 0 || number.length() > 18) {
            return null;
        }
        for (int i = 0; i < number.length(); i++) {
            if (!Character.isDigit(number.charAt(i))) {
                return null;
            }
        }
        return number;
    }

    MeetingOptions getCurrentOptions() {
        return currentOptions;
    }

    /**
     * Called by the meeting screen when it resumes: a meeting that is still connecting connects
     * now, after the screen's own resume has run.
     */
    void onMeetingActivityResumed(final MeetingActivity activity) {
        activityRef = new WeakReference<MeetingActivity>(activity);
        if (meetingStatus != MEETING_STATUS_CONNECTING) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (meetingStatus != MEETING_STATUS_CONNECTING || activity.isFinishing()) {
                    return;
                }
                meetingStatus = MEETING_STATUS_INMEETING;
                ConfMgr.getInstance().onConferenceConnected();
                activity.onConfStatusChanged(ConfMgr.getInstance().getConfStatus());
                activity.onMeetingConnected();
                fireMeetingEvent(MEETING_EVENT_CONNECTED, 0, 0);
            }
        });
    }

    void onMeetingActivityDestroyed(MeetingActivity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    private void leave(boolean endMeeting) {
        if (meetingStatus == MEETING_STATUS_IDLE) {
            return;
        }
        MeetingActivity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        if (activity != null && !activity.isFinishing()) {
            activity.onConfLeaveComplete(0);
            activity.finish();
        }
        ConfMgr.getInstance().endConference();
        meetingStatus = MEETING_STATUS_IDLE;
        currentMeetingId = 0;
        fireMeetingEvent(MEETING_EVENT_DISCONNECTED, 0, 0);
    }

    private void fireMeetingEvent(final int event, final int errorCode, final int internalErrorCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (MeetingServiceListener listener : listeners) {
                    listener.onMeetingEvent(event, errorCode, internalErrorCode);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
