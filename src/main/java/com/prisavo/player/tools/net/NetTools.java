/*
 * Gives the player a small code for the kind of network that is connected, and opens the system
 * Wi-Fi settings screen.
 */
package com.prisavo.player.tools.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetTools {

	/**
	 * The connected network's type: 0 mobile, 1 wired, 2 wireless, 3 none.
	 */
	public static int lanConnectStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, or a network not yet connected all
		// report 3.
		if (info == null || !info.isConnected()) {
			return 3;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
			return 0;
		case ConnectivityManager.TYPE_ETHERNET:
			return 1;
		case ConnectivityManager.TYPE_WIFI:
			return 2;
		// Any other type, such as Bluetooth or VPN, also reports 3, the same as no connection.
		default:
			return 3;
		}
	}

	/**
	 * Opens the system Wi-Fi settings.
	 */
	public static void wifiSettings(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
