/*
 * Shows a tip anchored to a view of the meeting screen, with one button: connect audio when the
 * local user is unknown or has no audio, disconnect otherwise. showAnchored stores the anchor id
 * in the arguments and keeps a weak reference to the meeting activity. onCreateTip builds the view
 * and picks the button. onClick acts through the activity and dismisses. dismissIfShown finds the
 * tip by the same class-name tag that showAnchored uses.
 */
package com.minebex.vcloudpro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;
import com.lormeza.vcloud.pro.R;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.util.UIMgr;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;

/**
 * Audio options of the meeting screen, anchored to its voice button: without audio (type 2) it
 * offers to connect the device audio, otherwise to disconnect it.
 */
public class AudioTipFragment extends ZMTipFragment implements View.OnClickListener {
	/**
	 * Weak so the tip does not keep the meeting activity alive; stays null when the fragment came
	 * from the no-argument constructor.
	 */
	private WeakReference<MyMeetingAct> activityRef;

	/**
	 * Needed so the framework can recreate the fragment; onClick then falls back to the host
	 * activity.
	 */
	public AudioTipFragment() {

	}

	@SuppressLint("ValidFragment")
	public AudioTipFragment(MyMeetingAct activity) {
		this.activityRef = new WeakReference<MyMeetingAct>(activity);
	}

	public static void showAnchored(MyMeetingAct activity, FragmentManager fm, int anchorId) {
		if (fm == null) {
			return;
		}
		Bundle args = new Bundle();
		// The anchor id goes in the arguments so it is still there if the fragment is recreated.
		args.putInt("anchorId", anchorId);
		AudioTipFragment f = new AudioTipFragment(activity);
		f.setArguments(args);
		f.show(fm, AudioTipFragment.class.getName());
	}

	/**
	 * Returns true only when a tip was found and dismissed.
	 */
	public static boolean dismissIfShown(FragmentManager fm) {
		if (fm == null) {
			return false;
		}
		AudioTipFragment f = (AudioTipFragment) fm.findFragmentByTag(AudioTipFragment.class.getName());
		if (f != null) {
			f.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The activity from construction is preferred; when it is gone or was never set, the host
		// is used if it is a MyMeetingAct.
		MyMeetingAct activity = activityRef == null ? null : activityRef.get();
		Object host = getActivity();
		if (activity == null && host instanceof MyMeetingAct) {
			activity = (MyMeetingAct) host;
		}
		if (activity != null) {
			if (v.getId() == R.id.btn_connect_audio) {
				CmmUser myself = ConfMgr.getInstance().getMyself();
				if (myself != null) {
					// Sets the local user's audio type to 0 before the voice button is refreshed
					// as connected.
					myself.setAudioType(0L);
				}
				activity.updateAudioButton(true);
			} else if (v.getId() == R.id.btn_disconnect_audio) {
				activity.disconnectAudio();
			}
		}
		// Dismisses on any click, even when no activity was found.
		dismiss();
	}

	@Override
	public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_audio_tip, null);
		TextView connectButton = (TextView) view.findViewById(R.id.btn_connect_audio);
		TextView disconnectButton = (TextView) view.findViewById(R.id.btn_disconnect_audio);

		CmmUser myself = ConfMgr.getInstance().getMyself();
		// A missing local user counts as having no audio, so connect is offered.
		boolean noAudio = myself == null || myself.getAudioStatusObj().getAudiotype() == 2L;
		connectButton.setVisibility(noAudio ? View.VISIBLE : View.GONE);
		disconnectButton.setVisibility(noAudio ? View.GONE : View.VISIBLE);
		connectButton.setOnClickListener(this);
		disconnectButton.setOnClickListener(this);

		ZMTip tip = new ZMTip(context);
		tip.addView(view);
		// Without arguments or with an id of 0 or less, the tip is shown without an anchor.
		int anchorId = getArguments() == null ? 0 : getArguments().getInt("anchorId", 0);
		if (anchorId > 0) {
			View anchor = getActivity().findViewById(anchorId);
			if (anchor != null) {
				// The second argument is 1 in large mode and 3 otherwise.
				tip.setAnchor(anchor, UIMgr.isLargeMode(getActivity()) ? 1 : 3);
			}
		}
		return tip;
	}
}
