/*
 * Ties screen and connectivity broadcasts to ShService. Screen off closes its connections, and
 * unlocking, or a screen-on without a lock, sends code 161 to the top activity. Any other
 * broadcast re-reads mobile and Wi-Fi state into service.connectionState. Moving to mobile data,
 * or to a Wi-Fi SSID other than Config.cloudSsid, shuts the service down when ShService.connSocket
 * is set.
 */
package com.solmeno.shcp.libs.app;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.solmeno.shcp.libs.app.socket.ConnectionState;
import com.solmeno.shcp.libs.config.Config;

public class NetworkReceiver extends BroadcastReceiver {

    protected static WifiManager wifiManager;

    public ShService service;
    /**
     * Set when the screen comes on while locked, so the following user-present broadcast sends
     * code 161. Cleared only when the screen comes on unlocked.
     */
    public boolean waitingForUnlock = false;

    public NetworkReceiver(ShService service, WifiManager wifiManager) {
        this.service = service;
        this.wifiManager = wifiManager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	if(service != null){
        		// connSocket is cleared first, so later network changes skip the shutdown calls
        		// until it is set again.
        		ShService.connSocket = false;
				service.closeConnections();
			}
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        	if (waitingForUnlock) {
        		if(service.topActivityHandler != null)
        			service.topActivityHandler.sendEmptyMessage(161);
			}
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode()) {
                waitingForUnlock = true;
            } else {
				waitingForUnlock = false;
				if(service.topActivityHandler != null)
					service.topActivityHandler.sendEmptyMessage(161);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A device without a mobile radio has no mobile network info.
            if ((mobNetInfo == null || !mobNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) && !wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                // With neither network connected, the state is replaced by a fresh ConnectionState
                // rather than updated.
                service.connectionState = new ConnectionState();
            } else {
				// Wi-Fi is checked first, so when both networks are connected the Wi-Fi branch
				// wins.
				if (wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					Log.w("fanfan", "wifi \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					Log.w("fanfan", "wifi \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					Log.w("fanfan", "wifi \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					String ssid = wifiManager.getConnectionInfo().getSSID();
					service.connectionState.setName(wifiNetInfo.getExtraInfo());
					service.connectionState.setState(wifiNetInfo.getState());
					service.connectionState.setHost("wifi");
					Log.w("fanfan", Config.cloudSsid + " --- " + ssid);
					// A different network than the one the cloud session was opened on
					if (!Config.cloudSsid.equals(ssid)) {
						if(ShService.connSocket){
							service.shutdown(false);
							Log.w("fanfan", "reCreateSocketandLoginServer wifi CONNECTED");
						}
						Config.syncing = true;
					} else {
						Config.syncing = false;
					}
				} else {
					// Reached only when mobile is connected and Wi-Fi is not. Any open socket is
					// shut down, with no SSID comparison.
					service.connectionState.setName("3G");
					service.connectionState.setState(mobNetInfo.getState());
					service.connectionState.setHost("3G");
					if(ShService.connSocket){
						service.shutdown(false);
						Log.w("fanfan", "reCreateSocketandLoginServer Mobile CONNECTED");
					}
				}
            }
        }
    }
}
