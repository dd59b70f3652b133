/*
 * On each broadcast it receives, it starts PService when AppBootstrap is not started; while the
 * app is started it does nothing.
 */
package com.calvatro.physicalstore.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltenor.lykit.util.Logger;

public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppBootstrap.getInstance().isStarted()) {
            Logger.debug("RascalReceiver receiver broadcast, need start Service...");
            PService.start(context);
        }
    }
}
