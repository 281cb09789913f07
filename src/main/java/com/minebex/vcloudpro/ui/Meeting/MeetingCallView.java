/*
 * Runs the calling screen inside the meeting activity, in one of two modes picked by the
 * constructor from the call type. The one-to-one mode shows a single callee with ringtone, mute,
 * speaker and cancel controls; the group mode shows a member list. pushToCalled sends the call
 * push and then starts polling through the handler. searchStatus parses the server's answer-status
 * list into the shared results list, with the user's own entry first, and either refreshes the
 * member adapter or passes the callee's entry to handleStatus. handleStatus and the handler's
 * three message codes together decide when to poll again, when to give up and when to end the call
 * with status "4".
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.DuplicateRequestGuard;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.pojo.Called;
import com.minebex.vcloudpro.pojo.CalledList;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.pojo.ResultStatus.Result;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Meeting.adapter.MeetingMemberAdapter;
import com.minebex.vcloudpro.ui.Meeting.util.MeetingUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Besides handling its own clicks and member-list clicks, the view is the HTTP callback for recall
 * and leave pushes, which are told apart by request tag in onHttpOk.
 */
public class MeetingCallView implements OnClickListener,OnItemClickListener,HttpCallback {

	/**
	 * Rebuilt for each member-list click from either callOptions or retryOptions.
	 */
	private ArrayAdapter<String> actionAdapter;
	private ResultStatus resultStatus;
	public MeetingMemberAdapter memberAdapter;
	
	/**
	 * Handler message codes. personalMsg is the one-to-one poll, capped by ringCount. groupMsg is
	 * the group poll, which reschedules itself every 4 s. endMsg reports status "4" and leaves the
	 * call.
	 */
	private final int personalMsg = 1111, groupMsg = 1112, endMsg = 1113;
	/**
	 * Shared with memberAdapter and read by position in onItemClick. searchStatus clears and
	 * refills it with the logged-in user's entry at index 0.
	 */
	private List<Result> results = new ArrayList<>();

	/**
	 * Index order must match the switch in onItemClick: 0 recalls the participant and 1 pushes a
	 * leave. retryOptions keeps only index 0, so which == 1 can only come from callOptions.
	 */
	private String[] callOptions = { "再次呼叫", "踢出" };
	private String[] retryOptions = { "再次呼叫"};
	private TextView nameView, statusView;
	private ImageView avatarView;
	private Button cancelButton;
	private CheckBox muteBox, handfreeBox;
	private LinearLayout addButtonLayout;
	private SwipeRefreshLayout groupLayout;
	private ListView memberList;
	/**
	 * Set by searchStatus: true only when the user's own entry has status "3".
	 */
	private boolean connected = false;
	private HashMap<String, Result> resultMap = new HashMap<>();
	MediaPlayer ringPlayer;
	boolean pending = false;
	/**
	 * The one-to-one callee. searchStatus matches its calledid against each result, and
	 * handleStatus fills it from the first result if it is still null.
	 */
	private Called called;

	private CalledList calledList;
	private String meetingId,conferenceId,p2pFlag;
	private View rootView;
	private String callType;
	/**
	 * Counts personalMsg deliveries since the last reset in pushToCalled or initSimpleView. The
	 * handler stops polling once it exceeds 35.
	 */
	int ringCount;

	/**
	 * Both the weak reference and the strong activity field point to the same activity; every
	 * method below uses the strong field.
	 */
	private WeakReference<MyMeetingAct> activityRef;
	private MyMeetingAct activity;
	final TextView hangupView;

	public MeetingCallView(final MyMeetingAct act, String ctype) {
		activityRef = new WeakReference<MyMeetingAct>(act);
		activity = activityRef.get();
		callType = ctype;

		// Read before the mode branch because the group and "simplewascalled" paths toggle its
		// visibility.
		rootView = act.findViewById(R.id.pro_meetingcallview);

		// The callee list, meeting id and conference id come from stored preferences rather than
		// from the constructor arguments. Every push and status query below uses these ids.
		calledList = (CalledList) AppPrefs.getObject("calledlistinfo", CalledList.class);
		meetingId = InterProcPref.forString("fakemeetingid", "").getString();
		conferenceId = InterProcPref.forString("fakemeetingcid", "").getString();

		hangupView = (TextView) act.findViewById(R.id.titlebar_hangup);
		act.findViewById(R.id.titlebar_endmeeting).setVisibility(View.GONE);
		hangupView.setVisibility(View.VISIBLE);
		hangupView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d("--挂断");
				// Hang-up reports status "5"; cancel and the end timer report "4".
				reportStatus("5");
			}
		});

		// "simplewascalled" only hides the panel and leaves p2pFlag unset. "p2pcall" sends p2pFlag
		// "1" to the push API, and every other type sends "0" and builds the group list.
		if (callType.equals("simplewascalled")) {
			rootView.setVisibility(View.GONE);
		} else if (callType.equals("p2pcall")) {
			p2pFlag = "1";
			initSimpleView();
		} else {
			p2pFlag = "0";
			initGroupView();
		}
	}
	
	/**
	 * Returns a one-element list holding a fresh Result with only the identity fields and the
	 * current meeting and conference ids. Status is not copied. This is the shape
	 * MeetingUtil.recallParticipants takes for a single recall.
	 */
	private List<Result> buildResultCopy(Result res){
		List<Result> list = new ArrayList<>();
		Result r = new Result();
		r.conferenceid = conferenceId;
		r.meetingid = meetingId;
		r.participantid = res.participantid;
		r.participantname = res.participantname;
		r.callPhone = res.callPhone;
		r.pic = res.pic;
		list.add(r);
		return list;
	}
	
	/**
	 * 结束会议
	 */
	private void reportStatus(String status) {
		// The leave call below runs right after the request is queued, without waiting for it. A
		// successful reply only stops the group poll, and an error only shows a message.
		ProApiClient.reportAnswerStatus(status, 0, conferenceId, meetingId, new HttpCallback() {
			@Override
			public void onHttpProgress(HttpRequest arg0, long arg1, long arg2) {
			}
			@Override
			public void onHttpOk(HttpRequest arg0, String arg1) {
				Logger.log("ZoomCallView","onHttpOk:reportAnswerStatus--hangup: " + arg1);
				stopGroupRefresh();
			}
			@Override
			public void onHttpError(HttpRequest arg0, String arg1) {
				HttpNotifier.showMessage(arg1);
			}
		});
		activity.leaveCall();
	}

	/**
	 * An empty list returns before any request, so no polling starts. The JSON message carries the
	 * logged-in user's account id, name, phone and picture together with the current conference
	 * and meeting ids.
	 */
	private void pushToCalled(List<Called> list) {
		if (list.size() == 0)
			return;
		CMDresult cm = new CMDresult();
		cm.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
		cm.conferenceid = conferenceId;
		cm.meetingid = meetingId;
		cm.name = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
		cm.phone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
		cm.pic = ((App_Pro) App_Pro.getInstance()).getLoginResult().pic;
		String msg = new Gson().toJson(cm);
		ProApiClient.fetchPhonesAndCall(conferenceId, meetingId, msg, p2pFlag, "0", false, list, new HttpCallback() {
			@Override
			public void onHttpProgress(HttpRequest arg0, long arg1, long arg2) {
			}

			@Override
			public void onHttpOk(HttpRequest arg0, String arg1) {
				Logger.log("ZoomCallView","push：onHttpOk: " + arg1);
				// After a successful push, one-to-one mode resets ringCount and polls at once, and
				// later polls come from handleStatus. Group mode sends groupMsg at once, which
				// starts the 4 s self-rescheduling loop.
				if (callType.equals("p2pcall")) {
					ringCount = 0;
					searchStatus();
				} else {
					handler.sendEmptyMessage(groupMsg);
				}
			}
			@Override
			public void onHttpError(HttpRequest arg0, String arg1) {
				Logger.log("ZoomCallView","onHttpError:push " + arg1);
				HttpNotifier.showMessage(arg1);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void handleStatus(Result res) {
		// Fills the callee from the first status seen when initSimpleView found none, so the panel
		// can show a name and avatar.
		if (called == null) {
			called = new Called();
			called.calledname = res.participantname;
			called.calledid = res.participantid;
			updateSimpleView();
		}
		Logger.log("ZoomCallView","takeStatus: " + res.status);
		if ("3".equals(res.status)) { //接听
			// Status "3" counts as answered only when the reply's conference id matches this call.
			// Otherwise the status text is shown in red and the call ends 10 s later through
			// endMsg. Both paths drop pending polls and stop the ringtone.
			if (res.conferenceid.equals(conferenceId)) {
				ToastUtils.showToast("已接听");
				hideView();
				handler.removeMessages(personalMsg);
			} else {
				handler.removeMessages(personalMsg);
				ToastUtils.showToast(res.getStatusText(conferenceId));
				statusView.setTextColor((activity.getResources().getColor(R.color.red)));
				statusView.setText(res.getStatusText(conferenceId));
				handler.sendEmptyMessageDelayed(endMsg, 10000);
			}
			stopRinging();
		} else if ("1".equals(res.status)) { // 提示没接听进入循环
			// Status "1" keeps waiting: any queued poll is dropped and one is posted 2 s out. At
			// that spacing, the cap of 35 in the handler gives up after about 36 polls, roughly 72
			// s plus request time.
			handler.removeMessages(personalMsg);
			handler.sendEmptyMessageDelayed(personalMsg, 2000);
		} else { // 文字提示
			handler.removeMessages(personalMsg);
			ToastUtils.showToast(res.getStatusText(conferenceId));
			statusView.setTextColor((activity.getResources().getColor(R.color.red)));
			statusView.setText(res.getStatusText(conferenceId));
			handler.sendEmptyMessageDelayed(endMsg, 10000);
			stopRinging();
		}
	}

	private void updateSimpleView() {
		Logger.log("ZoomCallView","setSimpleData: ");
		if (called != null) {
			nameView.setText(called.calledname);
			Logger.log("ZoomCallView","setSimpleData: " + called.picurl);
			// The avatar loads asynchronously. A null result shows the default contact icon, and
			// both cases get the circular transform.
			ProApiClient.loadUserAvatar(called.calledid, new Action1<Object>() {
				@Override
				public void call(Object obj) {
					if (obj != null) {
						Useravatar avatarInfo = (Useravatar) obj;
						Glide.with(activity).load(avatarInfo.getAvatar()).transform(new GlideCircleTransform(activity)).placeholder(R.drawable.pro_icon_contact_geren_default).into(avatarView);
					} else {
						Glide.with(activity).load(R.drawable.pro_icon_contact_geren_default).transform(new GlideCircleTransform(activity)).placeholder(R.drawable.pro_icon_contact_geren_default).into(avatarView);
					}
				}
			});
		}
	}

	/**
	 * Detaches the adapter before toggling, so the member list shows nothing stale until
	 * initGroupView attaches a new one.
	 */
	private void closeView() {
		stopGroupRefresh();
		if (memberList != null) {
			memberList.setAdapter(null);
		}
		toggleView();
	}

	private void startRinging() {
		try {
			// A player that exists but is not playing is not released here before create replaces
			// it.
			if (ringPlayer != null && ringPlayer.isPlaying()) {
				ringPlayer.stop();
				ringPlayer.release();
			}
			// Loops until stopRinging or the mute box stops it. Any failure from create or start
			// is only printed.
			ringPlayer = MediaPlayer.create(activity, R.raw.lingsheng); //铃声
			ringPlayer.setLooping(true);
			ringPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRinging() {
		Logger.d("stopringing");
		try {
			// Stops and nulls the player only when it is playing; errors are swallowed.
			if (ringPlayer != null && ringPlayer.isPlaying()) {
				ringPlayer.stop();
				ringPlayer.release();
				ringPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	public void initSimpleView() {
		Logger.log("ZoomCallView","initView: ");
		// Prefers the first entry of the stored callee list and falls back to the single stored
		// "calledinfo" object.
		if (calledList.getList().size() > 0) {
			called = calledList.getList().get(0);
		} else {
			called = (Called) AppPrefs.getObject("calledinfo", Called.class);
		}

		activity.findViewById(R.id.simplecallview).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.group_callview).setVisibility(View.GONE);

		addButtonLayout = (LinearLayout) activity.findViewById(R.id.btn_right_add);
		addButtonLayout.setVisibility(View.VISIBLE);
		addButtonLayout.setOnClickListener(this);

		TextView nameTv = (TextView) activity.findViewById(R.id.title_name);
		nameTv.setText("状态");

		nameView = (TextView) activity.findViewById(R.id.name);
		avatarView = (ImageView) activity.findViewById(R.id.avatar);
		statusView = (TextView) activity.findViewById(R.id.status);
		cancelButton = (Button) activity.findViewById(R.id.cancel_call);
		
		// In this mode the back button runs closeView. initGroupView later replaces this listener
		// with one that only hides the view.
		activity.findViewById(R.id.title_back).setOnClickListener(this);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.d("--取消");
				reportStatus("4");
			}
		});

		statusView.setText("呼叫中...");

		muteBox = (CheckBox) activity.findViewById(R.id.mute_btn);
		handfreeBox = (CheckBox) activity.findViewById(R.id.handfree);
		handfreeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				if (isChecked) {
					// 扬声器开
					openSpeaker();
				} else {
					// 扬声器关
					closeSpeaker();
				}
			}
		});
		muteBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				// Mute here only silences the local ringtone; unchecking it restarts the ringtone
				// from the beginning.
				if (isChecked) {// 禁音
					stopRinging();
				} else {
					startRinging();
				}
			}
		});
		updateSimpleView();
		ringCount = 0;
	}

	public void initGroupView() {
		groupLayout = (SwipeRefreshLayout) activity.findViewById(R.id.group_callview);
		// Pull-to-refresh is disabled; updates come only from the handler's groupMsg poll.
		groupLayout.setEnabled(false);
		rootView.setVisibility(View.VISIBLE);

		activity.findViewById(R.id.simplecallview).setVisibility(View.GONE);

		addButtonLayout = (LinearLayout) activity.findViewById(R.id.btn_right_add);
		addButtonLayout.setVisibility(View.VISIBLE);
		addButtonLayout.setOnClickListener(this);

		TextView nameTv = (TextView) activity.findViewById(R.id.title_name);
		nameTv.setText("状态");
		
		activity.findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideView();
			}
		});

		activity.findViewById(R.id.btn_right_text_mul).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.mute_panel).setVisibility(View.GONE);
		activity.findViewById(R.id.right_txt_s).setVisibility(View.GONE);
		TextView right = (TextView) activity.findViewById(R.id.right_txt_n); //显示添加成员列表
		// This listener opens the contact picker with request code 9000, but the view is hidden
		// once setup finishes.
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ContactsPickAct.class);
				intent.putExtra("zoomtype", "groupcall");
				intent.putExtra("meetingid", meetingId);
				intent.putExtra("meetingcid", conferenceId);
				activity.startActivityForResult(intent, 9000);
			}
		});
		right.setVisibility(View.GONE);

		groupLayout.setVisibility(View.VISIBLE);
		memberList = (ListView) activity.findViewById(R.id.listview);
		// Full-size layout params are applied each time the group view is built, which can be more
		// than once in one-to-one mode through toggleView.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		memberList.setLayoutParams(param);
		memberList.setOnItemClickListener(this);
		
		memberAdapter = new MeetingMemberAdapter(activity, conferenceId, R.layout.pro_meetingcallview_item);
		memberList.setAdapter(memberAdapter);
		// Passes the same list instance that searchStatus refills.
		memberAdapter.setData(results);
	}
	
	public void onResume(){
		rootView.setVisibility(View.VISIBLE);
		// Only the "groupcall" type resumes the group poll here, and the ringtone restarts only
		// when p2pFlag is "1".
		if (callType.equals("groupcall")) {
			handler.sendEmptyMessage(groupMsg);
			Logger.d("----页面显示，恢复刷新");
		}
		if (p2pFlag.equals("1")) {
			startRinging();
		}
		
	}
	
	public void searchStatus() {
		ProApiClient.checkAnswerStatus(conferenceId, meetingId, new HttpCallback() {
			@Override
			public void onHttpProgress(HttpRequest arg0, long arg1, long arg2) {
			}
			@Override
			public void onHttpOk(HttpRequest arg0, String arg1) {
				// Ends up holding the entry whose participantid matches the one-to-one callee; it
				// stays null if none matches.
				Result resTemp = null;
				Logger.log("ZoomCallView","onHttpOk: searchStatusList：" + arg1);
				// A null parse result re-queues a personal poll 4 s out and returns. This happens
				// in group mode too, where the group loop keeps running by itself.
				resultStatus = new Gson().fromJson(arg1, ResultStatus.class);
				if (resultStatus == null && resultStatus == null) {
					HttpNotifier.showMessage("查询主被叫结果为空");
					Logger.d("返回结果为空");
					handler.removeMessages(personalMsg);
					handler.sendEmptyMessageDelayed(personalMsg, 4000);
					return;
				}
				results.clear();
				Result selfRes = null;
				for (Result res : resultStatus.getResults()) {
					// Each call compares against the logged-in account id. The user's entry goes
					// to index 0 and all others are appended in server order, so position 0 in the
					// list is the user.
					if (res.participantid.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
						results.add(0, res);
						if (res.status.equals("3")) {
							connected = true;
							selfRes = res;
						} else {
							connected = false;
							selfRes = res;
						}
					} else {
						results.add(res);
						if (callType.equals("p2pcall")
								&& called.calledid.equals(res.participantid)) { // 主动拨打听过祝叫方的状态
							resTemp = res;
						}
					}
				}
				// Group mode only refreshes the list. The one-to-one status handling below runs
				// only while the simple panel is visible, so once it is hidden no further personal
				// poll is scheduled from here.
				if (callType.equals("groupcall")) {
					memberAdapter.setData(results);
					return;
				}
				
				if (selfRes == null) {
					ToastUtils.showToast("返回主被叫结果异常");
				}
				if (activity.findViewById(R.id.simplecallview).getVisibility() == View.VISIBLE) {
					handleStatus(resTemp);
				}
				if (memberAdapter != null) {
					memberAdapter.setData(results);
				}
			}
			
			@Override
			public void onHttpError(HttpRequest arg0, String arg1) {
				Logger.log("ZoomCallView","onHttpError: searchStatusList" + arg1);
				Logger.logToFile("ExceptionLog.txt", "ZoomCallView---searchStatusList--" + arg1);
				HttpNotifier.showMessage(arg1);
				// One-to-one mode retries 2 s after an error. Group mode relies on its own 4 s
				// loop.
				if (callType.equals("p2pcall")) {
					handler.removeMessages(personalMsg);
					handler.sendEmptyMessageDelayed(personalMsg, 2000);
				}
			}
		});
	}
	
	public void hideView() {
		Logger.log("ZoomCallView","hideView: ");
		// Both branches stop the group poll; one-to-one mode also drops any queued personal poll.
		// The hang-up button is re-enabled here after toggleView disabled it.
		if (callType.equals("groupcall")) {
			stopGroupRefresh();
		} else {
			handler.removeMessages(personalMsg);
			stopGroupRefresh();
		}
		activity.findViewById(R.id.simplecallview).setVisibility(View.GONE);
		rootView.setVisibility(View.GONE);
		hangupView.setEnabled(true);
	}
	
	public void toggleView() { //拨打控制隐藏显示
		// One-to-one mode: if both the root view and the simple panel are hidden, it switches to
		// the member list, starts polling after 4 s and disables hang-up. If the member list is
		// showing, it hides it. If the simple panel is visible, it does nothing.
		if (callType.equals("p2pcall")) {
			if (rootView.getVisibility() == View.GONE && activity.findViewById(R.id.simplecallview).getVisibility() == View.GONE) {
				Logger.d("p2p---隐藏呼叫界面");
				initGroupView();
				handler.sendEmptyMessageDelayed(groupMsg, 4000);
				hangupView.setEnabled(false);
			} else if (activity.findViewById(R.id.simplecallview).getVisibility() == View.GONE) {
				hideView();
			}
		} else if (callType.equals("groupcall")) {
			// Group mode flips between showing and hiding the member list. Hang-up stays disabled
			// while the list is shown.
			if (rootView.getVisibility() == View.VISIBLE) {
				Logger.d("group---隐藏成员界面");
				hideView();
				handler.removeMessages(groupMsg);
			} else {
				hangupView.setEnabled(false);
				initGroupView();
				handler.sendEmptyMessageDelayed(groupMsg, 4000);
			}
		}
	}
	
	// 向被叫列表推送呼叫
	public void pushCalledList() {
		if(calledList != null)
			pushToCalled(calledList.getList());
	}
	
	/**
	 * Removes every queued groupMsg, which is the only way to break the self-rescheduling group
	 * loop.
	 */
	public void stopGroupRefresh() {
		handler.removeMessages(groupMsg);
	}
	
	public void startGroupRefresh() {
		handler.sendEmptyMessageDelayed(groupMsg, 4000);
	}

	/**
	 * Stores the voice-call volume read when the speaker is opened. closeSpeaker writes it back,
	 * so a close without an earlier open restores the default 0.
	 */
	int savedVolume;

	public void openSpeaker() {
		Logger.d("OpenSpeaker");
		try {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			// The volume is read before the speakerphone check, so every open overwrites it, even
			// when the speaker is already on. If the speaker is off, it turns the speaker on and
			// raises voice-call volume to the stream maximum.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeSpeaker() {
		Logger.d("CloseSpeaker");
		try {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				// Only acts while the speakerphone is on: it returns the mode to normal and
				// restores the saved volume.
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setMode(AudioManager.MODE_NORMAL);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							savedVolume,
							0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_right_add) {
			// The group poll is stopped before the contact picker opens with request code 111;
			// nothing in this class restarts it for that request.
			stopGroupRefresh();
			Intent i = new Intent(activity, ContactsPickAct.class);
			i.putExtra("isfrommeetcall", true);
			i.putExtra("isshowgroup", false);
			i.putExtra("isFromViewCall", true);
			activity.startActivityForResult(i, 111);
			
		} else if (id == R.id.title_back) {
			closeView();
		}
	}

	@Override
	public void onHttpError(HttpRequest arg0, String arg1) {
	}

	@Override
	public void onHttpOk(HttpRequest arg0, String arg1) {
		// This view is the callback for both recall and leave pushes, and tag tells them
		// apart.
		if(arg0.tag.equals("pushV17x")){
			ToastUtils.showToast("重拨成功");
		}else if(arg0.tag.equals("pushV17x4Leave")){
			ToastUtils.showToast("离会推送成功");
		}
	}

	@Override
	public void onHttpProgress(HttpRequest arg0, long arg1, long arg2) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listview) {
			// Tapping the user's own entry, kept at index 0 by searchStatus, opens no menu. Clicks
			// that DuplicateRequestGuard flags as repeated for this list are also ignored.
			if (position == 0 && results.get(position).participantid.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid))
				return;
			if (!DuplicateRequestGuard.isRepeatedCall(1000L, R.id.listview)) {
				final Result res = results.get(position);
				String name = res.participantname;
				
				View titleLayout = LayoutInflater.from(activity).inflate(R.layout.pro_dialog_title, null);
				TextView titleTxt = (TextView) titleLayout.findViewById(R.id.d_title);
				titleTxt.setText(name);
				// Members with status "3" get both recall and kick; all others get only recall.
				String[] items = res.status.equals("3") ? callOptions : retryOptions;
				actionAdapter = new ArrayAdapter<String>(activity, R.layout.pro_dialog_item, R.id.item, items);
				new AlertDialog.Builder(activity)
						.setCustomTitle(titleLayout)
						.setAdapter(actionAdapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									MeetingUtil.recallParticipants(buildResultCopy(res), conferenceId, meetingId,
										"0", "0", false, MeetingCallView.this);
									break;
								case 1:
									// Re-checks the captured status before pushing the leave and
									// shows a toast otherwise. The result arrives through this
									// class's onHttpOk with its tag.
									if (res.status.equals("3")) {
										String[] contacts = { res.participantid };
										ProApiClient.pushLeave(conferenceId, meetingId, "0", contacts, MeetingCallView.this);
									} else {
										ToastUtils.showToast(res.participantname + " 不在会议中，无法操作");
									}
									break;
								}
							}
						}).show();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case personalMsg:
				// Example: after pushToCalled resets ringCount to 0, the first 35 deliveries each
				// poll again. The 36th makes ringCount 36, which is greater than 35, so it shows
				// the no-answer text, stops the ringtone and ends the call 10 s later.
				ringCount++;
				if (ringCount > 35) {
					this.removeMessages(personalMsg);
					ToastUtils.showToast("无人接听");
					statusView.setTextColor((activity.getResources().getColor(R.color.red)));
					statusView.setText("无人接听");
					sendEmptyMessageDelayed(endMsg, 10000);
					stopRinging();
					return;
				}
				Logger.d("收到个人刷新");
				searchStatus();
				break;
			case groupMsg:
				searchStatus();
				Logger.d("收到群刷新");
				// Reschedules itself every 4 s after each query, until stopGroupRefresh removes
				// it.
				this.sendEmptyMessageDelayed(groupMsg, 4000);
				break;
			case endMsg:
				// Reached after the 10 s delay set by the no-answer, failure or other-conference
				// paths; it reports "4" and leaves the call.
				reportStatus("4"); //结束会议
				break;
			default:
				break;
			}
		}
	};
	
}
