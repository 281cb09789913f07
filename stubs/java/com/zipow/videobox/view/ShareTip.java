/*
 * Shows a tip, tagged with its class name, whose one entry calls startShareScreen when the hosting
 * activity is a MeetingActivity and then dismisses the tip.
 */
package com.zipow.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.sdk.MeetingActivity;

/**
 * Local stand-in for the Zoom SDK's share tip: one entry that starts sharing the screen.
 */
public class ShareTip extends ZMTipFragment {

    private static final String ARG_ANCHOR = "anchorId";

    public static void show(FragmentManager fm, int anchorId) {
        if (fm == null) {
            return;
        }
        ShareTip tip = new ShareTip();
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR, anchorId);
        tip.setArguments(args);
        tip.show(fm, ShareTip.class.getName());
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        ZMTip tip = new ZMTip(context);
        TextView item = new TextView(context);
        item.setText("共享屏幕");
        item.setTextSize(16);
        item.setPadding(24, 24, 24, 24);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MeetingActivity) {
                    ((MeetingActivity) getActivity()).startShareScreen();
                }
                dismiss();
            }
        });
        tip.addView(item);
        MoreTip.anchorTip(this, tip);
        return tip;
    }
}
