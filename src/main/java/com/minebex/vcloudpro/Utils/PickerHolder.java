package com.minebex.vcloudpro.Utils;

import android.content.Intent;

import com.lormeza.base.Application;
import com.lormeza.base.utils.SystemUtils;
import com.minebex.vcloudpro.ui.Meeting.Picker.MeetingHostPickerAct;
import com.minebex.vcloudpro.ui.Meeting.Picker.MeetingIdPickerAct;

import java.lang.ref.SoftReference;

/**
 * Holds the listener of the open meeting picker (softly, one per picker); the picker activity
 * reads it when the user confirms.
 */
public class PickerHolder {

    public static SoftReference<MeetingIdPickerAct.IdSelectListener> idPickerRef;
    public static SoftReference<MeetingHostPickerAct.HostSelectListener> hostPickerRef;

    /** Keeps the listener and opens the meeting-id picker. */
    public static void setIdPickerCallback(MeetingIdPickerAct.IdSelectListener listener) {
        idPickerRef = new SoftReference<MeetingIdPickerAct.IdSelectListener>(listener);
        Intent it = new Intent(Application.getInstance(), MeetingIdPickerAct.class);
        SystemUtils.startActivitySafely(it, "");
    }
}
