package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Window;

import us.zoom.androidlib.widget.ZMTip;

/**
 * Local stand-in for the Zoom SDK's tip fragment: a small pop-up whose content the subclass
 * builds in onCreateTip, shown next to the view the tip is anchored to and closed by a touch
 * outside it.
 */
public abstract class ZMTipFragment extends DialogFragment {

    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        ZMTip tip = onCreateTip(context, LayoutInflater.from(context), savedInstanceState);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(tip);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tip.placeWindow(window);
        }
        return dialog;
    }
}
