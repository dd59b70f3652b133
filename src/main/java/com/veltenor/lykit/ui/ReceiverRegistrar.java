/*
 * Registers a receiver at runtime for one of three system broadcasts: the minute tick, screen on,
 * or a connectivity change.
 */
package com.veltenor.lykit.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ReceiverRegistrar {

    public static void registerTimeTick(Context context, BroadcastReceiver receiver) {
        // TIME_TICK is delivered only to receivers registered at runtime like this, once per
        // minute; the caller must unregister the receiver on the same context.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public static void registerScreenOn(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    public static void registerConnectivity(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
