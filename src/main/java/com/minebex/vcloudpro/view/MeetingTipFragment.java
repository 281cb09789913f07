/*
 * Shows a small popup anchored to a view on the meeting screen, with a meeting-info button and a
 * participants button. showAnchored builds the fragment with the owning activity and an anchor id,
 * and shows it under the class name as tag. dismissIfShown finds it again by that tag. The
 * constructor reads the stored call type and, for call types, builds a MeetingCallView.
 * onCreateTip inflates the layout, fills in the activity and call type if missing, and places the
 * anchor.
 */
package com.minebex.vcloudpro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.ui.Meeting.MeetingInfoZoom;
import com.minebex.vcloudpro.ui.Meeting.MeetingCallView;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;
import com.zipow.videobox.util.UIMgr;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;

public class MeetingTipFragment extends ZMTipFragment implements View.OnClickListener {
	private TextView meetingInfoButton;
	private TextView partnerButton;
	public MeetingCallView callController;
	private boolean initialized = false;
	private boolean pending = false;
	private String callType;
	/**
	 * Weak so the popup does not keep the meeting activity alive. get() can return null once the
	 * activity is gone, which onCreateTip checks.
	 */
	private WeakReference<MyMeetingAct> activityRef;
	/**
	 * Used when the fragment is recreated by the system. The activity reference and call type are
	 * then filled in by onCreateTip.
	 */
	public MeetingTipFragment() {	
		
	}
	@SuppressLint("ValidFragment")
	public MeetingTipFragment(MyMeetingAct activity) {
		this.activityRef = new WeakReference<MyMeetingAct>(activity);
		callType = InterProcPref.forString("zoomtype", "meeting").getString();
		Logger.debug("MyMeetingAct", "onCreate: " + callType);
		if(callType.equals("p2pcall")||callType.equals("groupcall")) {
			callController = new MeetingCallView(activityRef.get(), callType);
			callController.onResume();
		} else if(callType.equals("simplewascalled")) {
			callController = new MeetingCallView(activityRef.get(), callType);
		}
	}

	
	/**
	 * For group or p2p calls, toggles the controller's view. Otherwise it opens the meeting info
	 * screen only when the stored isoriginalhost flag is true.
	 */
	private void openMeetingInfo() {
		if(callType.equals("groupcall")||callType.equals("p2pcall")) {
			callController.toggleView();
		} else if(InterProcPref.forBoolean("isoriginalhost", false).getBoolean()){
			Intent intent = new Intent();
			intent.setClass(activityRef.get(), MeetingInfoZoom.class);
			startActivity(intent);
		}
	}

	/**
	 * Does nothing without a fragment manager. The anchor id travels in the arguments bundle so
	 * onCreateTip can read it.
	 */
	public static void showAnchored(MyMeetingAct activity, FragmentManager fm,
			int anchrotId) {
		if (fm == null) {
			return;
		}
		Bundle args = new Bundle();
		args.putInt("anchorId", anchrotId);
		MeetingTipFragment f = new MeetingTipFragment(activity);
		f.setArguments(args);
		// 弹框
		f.show(fm, MeetingTipFragment.class.getName());
	}

	/**
	 * Returns true only if a fragment tagged with this class name was found and dismissed.
	 */
	public static boolean dismissIfShown(FragmentManager fm) {
		boolean ret = false;
		if (fm == null) {
			return ret;
		}

		MeetingTipFragment f = (MeetingTipFragment) fm
				.findFragmentByTag(MeetingTipFragment.class.getName());
		if (f != null) {
			f.dismiss();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		// Either button runs its action before the popup is dismissed; any other view only
		// dismisses it.
		int id = v.getId();

		if (id == R.id.btn_meeting_info) {
			openMeetingInfo();
		} else if (id == R.id.btn_partner) {
			activityRef.get().showParticipants();
		}
		dismiss();
	}

	@Override
	public ZMTip onCreateTip(Context context, LayoutInflater inflater,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_partner_tip, null);

		meetingInfoButton = (TextView) view.findViewById(R.id.btn_meeting_info);
		partnerButton = (TextView) view.findViewById(R.id.btn_partner);

		Bundle args = getArguments();

		if (activityRef == null || activityRef.get() == null) {
			activityRef = new WeakReference<MyMeetingAct>((MyMeetingAct) getActivity());
		}
		if (callType == null) {
			callType = InterProcPref.forString("zoomtype", "meeting").getString();
		}

		ZMTip tip = new ZMTip(context);
		tip.addView(view);

		// An id of 0 or less leaves the tip unanchored, and 0 is the default when the key is
		// absent. So does an id not found in the activity.
		int anchorId = args.getInt("anchorId", 0);
		if (anchorId > 0) {
			View anchor = getActivity().findViewById(anchorId);
			if (anchor != null) {
				int arrowDirection;
				if (UIMgr.isLargeMode(getActivity())) {
					arrowDirection = 1; // 大屏模式下换箭头方向
				} else {
					arrowDirection = 3;
				}
				tip.setAnchor(anchor, arrowDirection);
			}
		}
		// The activity, not this fragment, is set as the listener for both buttons.
		meetingInfoButton.setOnClickListener(activityRef.get());
		partnerButton.setOnClickListener(activityRef.get());

		return tip;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
