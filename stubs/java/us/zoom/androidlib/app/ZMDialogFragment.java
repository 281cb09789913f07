package us.zoom.androidlib.app;

import android.support.v4.app.DialogFragment;

/**
 * Local stand-in for the Zoom SDK's dialog fragment base: a support DialogFragment; subclasses
 * build their dialog in onCreateDialog.
 */
public class ZMDialogFragment extends DialogFragment {
}
