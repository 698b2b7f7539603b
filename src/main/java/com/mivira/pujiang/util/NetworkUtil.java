/*
 * Classifies connectivity as a code: 0 when the connectivity service is missing or no active
 * network is available, 1 when Wi-Fi is found, and 5 otherwise. Only the Wi-Fi check differs by
 * platform version. The active network's own type is never consulted.
 */
package com.mivira.pujiang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {
	private static final String TAG = NetworkUtil.class.getSimpleName();
	public static int getNetworkType(Context context) {
		int networkType = 0;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			LogUtil.e(TAG, "ConnectivityManager == null");
		} else {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					boolean hasWifiCon=false;
					// From API 21 every known network is scanned, and any network of Wi-Fi type
					// counts, even if it is not the active one.
					Network[] networks=connMgr.getAllNetworks();
					NetworkInfo info=null;
					for(Network network:networks){
						info=connMgr.getNetworkInfo(network);
						if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
						{
							hasWifiCon=true;
							break;
						}
					}
					if(!hasWifiCon){
						networkType = 5;
					}else{
						LogUtil.i(TAG,"sdk version = ", Build.VERSION.SDK_INT, "; wifi available");
						return 1;
					}
				}else{
					NetworkInfo wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// Below API 21, Wi-Fi counts only in the CONNECTED or CONNECTING state.
					// Missing info or a missing state leads to 5.
					if (wifiNetwork == null || wifiNetwork.getState() == null) {
						networkType = 5;
					} else {
						NetworkInfo.State state = wifiNetwork.getState();
						if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
							networkType = 5;
						}else{
							LogUtil.i(TAG,"sdk version = ", Build.VERSION.SDK_INT, "; wifi available");
							return 1;
						}
					}
				}

			} else {
				LogUtil.e(TAG, "NetworkInfo == null or NetworkInfo unavailable ");
			}
		}
		return networkType;
	}
}
