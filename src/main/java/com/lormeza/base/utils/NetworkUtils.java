package com.lormeza.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lormeza.base.Application;

/**
 * Connectivity checks, and the prompt shown when the network is not usable. The prompt has several
 * names at its callers; they all show the same dialog, which leads to the system's network
 * settings.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Application.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when some network is connected.
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * True when the connected network is Wi-Fi.
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Opens the system's network settings.
     */
    public static void openNetworkSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            ToastUtils.showToast("无法打开网络设置");
        }
    }

    /**
     * Dialog telling that the network is not usable, with a button to the network settings.
     */
    public static void showNoNetworkDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("网络提示")
                .setMessage("网络连接不可用，请检查网络设置")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNetworkSettings(activity);
                    }
                }).show();
    }

    public static void showNetworkUnavailable(Activity activity) {
        showNoNetworkDialog(activity);
    }

    public static void showNetworkError(Activity activity) {
        showNoNetworkDialog(activity);
    }

    public static void promptNetworkUnavailable(Activity activity) {
        showNoNetworkDialog(activity);
    }

    public static void showNoNetworkTip(Activity activity) {
        showNoNetworkDialog(activity);
    }

    public static void showNetworkHint(Activity activity) {
        showNoNetworkDialog(activity);
    }
}
