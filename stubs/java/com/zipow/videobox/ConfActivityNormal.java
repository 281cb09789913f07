/*
 * Supplies a FragmentActivity base and a share-permission dialog that takes its type from its
 * arguments, with missing arguments counting as type 1. For the other types, its start button
 * shares the screen only when the dialog's activity is a MeetingActivity.
 */
package com.zipow.videobox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.MeetingActivity;

/**
 * Local stand-in for the Zoom SDK's conference screen base: a support FragmentActivity. The
 * meeting screen itself is us.zoom.sdk.MeetingActivity.
 */
public class ConfActivityNormal extends FragmentActivity {

    /**
     * Asks before sharing: type 1 sharing is locked by the host (only closes), type 2 someone
     * else is sharing and type 3 the host takes over someone else's share (both offer to start
     * sharing).
     */
    public static class SharePermissionAlertDialog extends ZMDialogFragment {

        private static final String ARG_TYPE = "type";

        public SharePermissionAlertDialog() {
            setCancelable(true);
        }

        public static SharePermissionAlertDialog createAlertDialog(int type) {
            SharePermissionAlertDialog dialog = new SharePermissionAlertDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE, type);
            dialog.setArguments(args);
            return dialog;
        }

        public void show(FragmentManager fm) {
            show(fm, SharePermissionAlertDialog.class.getName());
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int type = getArguments() == null ? 1 : getArguments().getInt(ARG_TYPE, 1);
            ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity());
            ZMAlertDialog dialog;
            if (type == 1) {
                builder.setMessage("主持人已锁定共享，您不能共享。");
                dialog = builder.create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        (DialogInterface.OnClickListener) null);
            } else {
                builder.setMessage(type == 2 ? "其他人正在共享，开始共享将停止对方的共享。是否继续？"
                        : "您将停止其他人的共享并开始共享。是否继续？");
                dialog = builder.create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "开始共享",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (getActivity() instanceof MeetingActivity) {
                                    ((MeetingActivity) getActivity()).startShareScreen();
                                }
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        (DialogInterface.OnClickListener) null);
            }
            return dialog;
        }
    }
}
