/*
 * Acts on a decoded scan for QrcodeScanActivity: handleResult pauses the camera, then 100 ms later
 * either hands prefixed text to a registered listener or sorts the text by scheme into URL,
 * dialer, SMS, contact-insert or Wi-Fi actions, falling back to a dialog with the raw text. All
 * state is static and shared: handleResult stores the activity and text that every helper reads,
 * so it must run before any of them. Dialog buttons and dismissDialogAndFinish resume the camera
 * once a result is handled.
 */
package com.lormeza.base.qrcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lormeza.base.ResourceIds;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.SystemUtils;
import com.lormeza.base.utils.ToastUtils;

import java.util.List;

public class QrcodeResultHandler {

	/**
	 * The dialog currently shown, if any; dismissDialogAndFinish dismisses it and resets it to
	 * null.
	 */
	private static Dialog resultDialog;
	private static QrcodeScanActivity activity;
	private static String resultText;
	/**
	 * Matched case-insensitively and then cut off: with prefix "app:" a scan of "APP:42" reaches
	 * the listener as "42".
	 */
	public static String prefix;
	private static WifiManager wifiManager;
	/**
	 * Cleared after it receives one callback, so later scans fall back to built-in handling until
	 * it is set again.
	 */
	public static ScanResultListener listener;

	/**
	 * Compares against the quoted form in which saved networks hold their SSID; returns null when
	 * the list is null or nothing matches. Relies on wifiManager having been set by connectWifi.
	 */
	private static WifiConfiguration findConfiguredNetwork(String ssid) {
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		WifiConfiguration configuredWifi = null;
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
				configuredWifi = existingConfig;
				break;
			}
		}
		return configuredWifi;
	}

	/**
	 * Builds a fresh configuration, matching type case-insensitively against nopass, wep and wpa;
	 * any other type leaves only the quoted SSID set, since all key and cipher sets were just
	 * cleared.
	 */
	private static WifiConfiguration createWifiConfiguration(String ssid, String password, String type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		config.SSID = "\"" + ssid + "\"";
		WifiConfiguration configuredWifi = findConfiguredNetwork(ssid);
		if (configuredWifi != null) {
			// Removing the saved entry first means the network added by connectWifi replaces it
			// with the scanned credentials.
			wifiManager.removeNetwork(configuredWifi.networkId);
		}

		if (type.toLowerCase().equals("nopass")) {
			config.wepKeys[0] = "";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type.toLowerCase().equals("wep")) {
			config.hiddenSSID = true;
			// The WEP key here and the WPA passphrase below are wrapped in quotes, which
			// WifiConfiguration reads as ASCII text rather than hex.
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type.toLowerCase().equals("wpa")) {
			config.preSharedKey = "\"" + password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	/**
	 * type 0 treats resultText as decoded content and type 1 as a failure message; any other type
	 * does nothing after pausing the camera.
	 */
	public static void handleResult(final QrcodeScanActivity activity, final String resultText, final int type) {
		QrcodeResultHandler.activity = activity;
		QrcodeResultHandler.resultText = resultText;
		QrcodeResultHandler.activity.pauseCamera();
		// Posted on the window's decor view, so after the 100 ms delay the handling runs on the UI
		// thread, where dialogs and activity starts are made.
		QrcodeResultHandler.activity.getWindow().getDecorView().postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (type) {
					case 0:
						if (listener != null && !TextUtils.isEmpty(prefix) && QrcodeResultHandler.resultText.toLowerCase().startsWith(prefix.toLowerCase())) {
							listener.onScanSucceeded(QrcodeResultHandler.resultText.substring(prefix.length()));
							listener = null;
							QrcodeResultHandler.activity.finish();
						} else {
							handleResultText();
						}
						break;
					case 1:
						if (listener != null) {
							listener.onScanFailed();
							listener = null;
							QrcodeResultHandler.activity.finish();
						} else {
							// With no listener, the failure text is shown in an OK-only dialog
							// that resumes the camera.
							showResultDialog(resultText, true);
						}
						break;
					default:
						break;
				}
			}
		}, 100);
	}

	/**
	 * Fills a contact-insert intent from fields whose prefixes match case-insensitively; a later
	 * field of the same kind replaces an earlier one, while url and note lines are appended into
	 * one newline-separated notes text. Any exception falls back to the copy dialog with the raw
	 * text.
	 */
	private static void addContact(String[] array) {
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType("vnd.android.cursor.dir/person");

			String notes = "";

			for (int i = 0; i < array.length; i++) {
				String param = array[i];
				if (TextUtils.isEmpty(param)) {
					continue;
				}
				if (param.toLowerCase().startsWith("n:")) {
					String name = param.substring("n:".length());
					// Name parts are reversed and space-joined: "N:Doe;John" gives "John Doe "
					// with a trailing space.
					String[] nameArray = name.split(";");
					String realName = "";
					int nameArrayLength = nameArray.length;
					for (int index = 0; index < nameArrayLength; index++) {
						realName += nameArray[nameArrayLength - index - 1] + " ";
					}
					intent.putExtra(ContactsContract.Intents.Insert.NAME, realName);
				} else if (param.toLowerCase().startsWith("tel:")) {
					String phone = param.substring("tel:".length());
					intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
				} else if (param.toLowerCase().startsWith("email:")) {
					String email = param.substring("email:".length());
					intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
				} else if (param.toLowerCase().startsWith("adr:")) {
					String address = param.substring("adr:".length());
					// Empty address parts are skipped: "ADR:;;Main St;Town" gives "Main
					// St\nTown\n".
					String[] addressArray = address.split(";");
					String realAddress = "";
					int addressArrayLength = addressArray.length;
					for (int index = 0; index < addressArrayLength; index++) {
						if (!TextUtils.isEmpty(addressArray[index])) {
							realAddress += addressArray[index] + "\n";
						}
					}
					intent.putExtra(ContactsContract.Intents.Insert.POSTAL, realAddress);
				} else if (param.toLowerCase().startsWith("org:")) {
					String organization = param.substring("org:".length());
					intent.putExtra(ContactsContract.Intents.Insert.COMPANY, organization);
				} else if (param.toLowerCase().startsWith("title:")) {
					String organizationTitle = param.substring("title:".length());
					intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, organizationTitle);
				} else if (param.toLowerCase().startsWith("til:")) {
					String organizationTitle = param.substring("til:".length());
					intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, organizationTitle);
				} else if (param.toLowerCase().startsWith("url:")) {
					String url = param.substring("url:".length());
					notes += url + "\n";
				} else if (param.toLowerCase().startsWith("note:")) {
					String note = param.substring("note:".length());
					notes += note + "\n";
				}
			}
			intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes);
			activity.startActivity(intent);
			dismissDialogAndFinish();
		} catch (Exception e) {
			showResultDialog(resultText, false);
		}
	}

	/**
	 * justShowMsg false gives a titled dialog whose copy button copies the stored resultText, not
	 * the message argument, so a network-unavailable prefix is never copied; justShowMsg true
	 * gives a plain OK dialog. Every button resumes the camera.
	 */
	private static void showResultDialog(String resultText, boolean justShowMsg) {
		if (!justShowMsg) {
			resultDialog = new AlertDialog.Builder(activity).setTitle(ResourceIds.StringRes.qrcode_success_dlg_title).setPositiveButton(ResourceIds.StringRes.qrcode_copy_btn, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SystemUtils.copyToClipboard(QrcodeResultHandler.resultText);
					activity.resumeCamera();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.resumeCamera();
				}
			}).setMessage(resultText).create();
		} else {
			resultDialog = new AlertDialog.Builder(activity).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.resumeCamera();
				}
			}).setMessage(resultText).create();
		}
		resultDialog.show();
	}

	private static void handleResultText() {
		Logger.log("mResultExtra= " + resultText);
		// Schemes are tested in this order, case-insensitively; text matching none is shown in the
		// copy dialog.
		if (resultText.toLowerCase().startsWith("http://") || resultText.toLowerCase().startsWith("https://")) {// http
			if (NetworkUtils.isNetworkAvailable()) {
				openUrl();
			} else {
				// Offline, the URL is shown after the unavailable message instead of being opened.
				showResultDialog(activity.getResources().getString(ResourceIds.StringRes.qrcode_network_unavailable_msg) + resultText, false);
			}
		} else if (resultText.toLowerCase().startsWith("tel:")) {// tel
			dialTel();
		} else if (resultText.toLowerCase().startsWith("smsto:")) {// smsto
			sendSms();
		} else if (resultText.toLowerCase().startsWith("begin:vcard")) {// vCard
			handleVCard();
		} else if (resultText.toLowerCase().startsWith("mecard:")) {// MeCard
			handleMeCard();
		} else if (resultText.toLowerCase().startsWith("wifi:")) {// wifi
			connectWifi();
		} else {
			showResultDialog(resultText, false);
		}
	}

	/**
	 * Does not call finish: it only dismisses any shown dialog and resumes the camera.
	 */
	private static void dismissDialogAndFinish() {
		if (resultDialog != null) {
			resultDialog.dismiss();
			resultDialog = null;
		}
		activity.resumeCamera();
	}

	private static void openUrl() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(resultText));
		SystemUtils.startActivitySafely(intent, "\'");
	}

	private static void dialTel() {
		try {
			Intent intent = new Intent();
			// The number is re-prefixed with lowercase "tel:", so "TEL:555" dials "tel:555".
			String phoneNum = resultText.substring("tel:".length());
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNum));
			activity.startActivity(intent);
			dismissDialogAndFinish();
		} catch (Exception e) {
			showResultDialog(resultText, false);
		}
	}

	private static void sendSms() {
		try {
			Intent intent = new Intent();
			String smsto = resultText.substring("smsto:".length());

			// Only the first colon splits number from body: "SMSTO:555:hi: there" gives number
			// "555" and body "hi: there"; without a colon the body is empty.
			int pos = smsto.indexOf(":");
			String phoneNum = pos < 0 ? smsto : smsto.substring(0, pos);
			String smsBody = pos < 0 ? "" : smsto.substring(pos + 1);

			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + phoneNum));
			intent.putExtra("sms_body", smsBody);
			activity.startActivity(intent);
			dismissDialogAndFinish();
		} catch (Exception e) {
			showResultDialog(resultText, false);
		}
	}

	private static void handleVCard() {
		String[] array = resultText.split("\n");
		addContact(array);
	}

	private static void handleMeCard() {
		String content = resultText.substring("mecard:".length());
		// split drops trailing empty entries, so "MECARD:N:Doe;TEL:123;;" yields just the fields
		// "N:Doe" and "TEL:123".
		String[] array = content.split(";");
		addContact(array);
	}

	private static void connectWifi() {
		try {
			String content = resultText.substring("wifi:".length());
			String[] array = content.split(";");
			String type = null;
			String ssid = null;
			String password = null;
			// "WIFI:T:WPA;S:home;P:secret;;" gives type "WPA", ssid "home" and password "secret";
			// a repeated key keeps its last value.
			for (int i = 0; i < array.length; i++) {
				String param = array[i];
				if (TextUtils.isEmpty(param)) {
					continue;
				}
				if (param.toLowerCase().startsWith("t:")) {
					type = param.substring("t:".length());
				} else if (param.toLowerCase().startsWith("s:")) {
					ssid = param.substring("s:".length());
				} else if (param.toLowerCase().startsWith("p:")) {
					password = param.substring("p:".length());
				}
			}
			Logger.log("type= " + type + " ssid= " + ssid);
			// Without both a type and an SSID nothing is configured and the raw text is shown
			// instead.
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(ssid)) {
				// Must be set before createWifiConfiguration, whose lookup of saved networks reads
				// it.
				wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				WifiConfiguration wifiConfiguration = createWifiConfiguration(ssid, password, type);

				int netId = wifiManager.addNetwork(wifiConfiguration);
				// The boolean result alone decides which toast appears; the dialog is then
				// dismissed and the camera resumed either way.
				boolean isSuccess = wifiManager.enableNetwork(netId, true);
				if (isSuccess) {
					ToastUtils.showToast(ResourceIds.StringRes.qrcode_addwifi_success_msg);
				} else {
					ToastUtils.showToast(ResourceIds.StringRes.qrcode_addwifi_failed_msg);
				}
				dismissDialogAndFinish();
			} else {
				showResultDialog(resultText, false);
			}
		} catch (Exception e) {
			showResultDialog(resultText, false);
		}

	}
}
