package com.calvatro.physicalstore.store;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veltenor.lykit.util.Logger;
import com.solmeno.shcp.libs.app.ShService;

/**
 * Holds the bound ShService for the smart list.
 */
class ShServiceConnection implements ServiceConnection {

    final SmartListUI ui;

    ShServiceConnection(SmartListUI ui) {
        this.ui = ui;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.warn("ShService", "onServiceConnected");
        ShService.LocalBinder binder = (ShService.LocalBinder) service;
        if (null != binder) {
            // Set before onBeginRefresh so the refresh can use the service.
            ui.shService = binder.getService();
            // The list is refreshed only while no device is set.
            if (ui.smartDevice == null) {
                ui.onBeginRefresh();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (ui.shService != null) {
            // The service is released and cleared, so the screen never keeps a stale reference.
            ui.shService.release();
            ui.shService = null;
        }
        Logger.warn("ShService", "onServiceDisconnected");
    }
}
