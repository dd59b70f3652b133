/*
 * Classifies the current network and posts the result on the default EventBus, so
 * ConnectivityEvent subscribers learn the state without querying it themselves.
 */
package com.veltenor.lykit.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltenor.lykit.ui.event.ConnectivityEvent;

import de.greenrobot.event.EventBus;

public class ConnectionMonitor {

    /**
     * Reads the active network and posts it as a ConnectivityEvent.
     */
    public static void check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the result
        // falls to NOT_CONNECTED instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        ConnectivityEvent.Status status;
        if (info == null || !info.isConnected()) {
            status = ConnectivityEvent.Status.NOT_CONNECTED;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            status = ConnectivityEvent.Status.WIFI;
        } else {
            // Any connected type other than Wi-Fi is reported as MOBILE.
            status = ConnectivityEvent.Status.MOBILE;
        }
        EventBus.getDefault().post(new ConnectivityEvent(status));
    }
}
