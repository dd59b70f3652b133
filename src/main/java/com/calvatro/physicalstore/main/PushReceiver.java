/*
 * Registered by AppBootstrap for connectivity broadcasts; each broadcast only asks
 * ConnectionMonitor to check the connection with the given context.
 */
package com.calvatro.physicalstore.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltenor.lykit.ui.ConnectionMonitor;

class PushReceiver extends BroadcastReceiver {
    final AppBootstrap bootstrap;

    PushReceiver(AppBootstrap bootstrap) {
        this.bootstrap = bootstrap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionMonitor.check(context);
    }
}
