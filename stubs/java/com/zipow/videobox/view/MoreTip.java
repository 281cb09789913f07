package com.zipow.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.util.UIMgr;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.sdk.MeetingActivity;

/**
 * Local stand-in for the Zoom SDK's "more" tip: shows the meeting number and opens the
 * participant list.
 */
public class MoreTip extends ZMTipFragment {

    private static final String ARG_ANCHOR = "anchorId";

    public static void show(FragmentManager fm, int anchorId) {
        if (fm == null) {
            return;
        }
        MoreTip tip = new MoreTip();
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR, anchorId);
        tip.setArguments(args);
        tip.show(fm, MoreTip.class.getName());
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        ZMTip tip = new ZMTip(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);

        TextView number = new TextView(context);
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        number.setText("会议号: " + (confContext == null ? "" : confContext.getMeetingItem().getMeetingNumber()));
        number.setPadding(24, 24, 24, 24);
        list.addView(number);

        TextView participants = new TextView(context);
        participants.setText("参会人");
        participants.setTextSize(16);
        participants.setPadding(24, 24, 24, 24);
        participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MeetingActivity) {
                    ((MeetingActivity) getActivity()).showParticipants();
                }
                dismiss();
            }
        });
        list.addView(participants);

        tip.addView(list);
        anchorTip(this, tip);
        return tip;
    }

    /**
     * Anchors the tip to the view named by the fragment's "anchorId" argument, if it is shown.
     */
    static void anchorTip(ZMTipFragment fragment, ZMTip tip) {
        Bundle args = fragment.getArguments();
        int anchorId = args == null ? 0 : args.getInt(ARG_ANCHOR, 0);
        if (anchorId != 0 && fragment.getActivity() != null) {
            View anchor = fragment.getActivity().findViewById(anchorId);
            if (anchor != null) {
                tip.setAnchor(anchor, UIMgr.isLargeMode(fragment.getActivity()) ? 1 : 3);
            }
        }
    }
}
