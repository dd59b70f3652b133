/*
 * Started service that registers itself on the default EventBus and runs ServiceStartTask through
 * TaskPipeline when it is created. An AppStateEvent with state STOPED makes it stop itself.
 * onDestroy then unregisters it and stops AppBootstrap.
 */
package com.calvatro.physicalstore.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.TaskPipeline;
import com.calvatro.physicalstore.main.event.AppStateEvent;

import de.greenrobot.event.EventBus;

public class PService extends Service {

    public static void start(Context context) {
        Logger.debug("start PService");
        context.startService(new Intent(context, PService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind and it runs as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("PService.onCreate() starting.");
        EventBus.getDefault().register(this);
        TaskPipeline.execute(new ServiceStartTask(this));
        Logger.debug("PService.onCreate() end.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppBootstrap.getInstance().stop();
        Logger.debug("PService.onDestory");
    }

    @Override
    public boolean stopService(Intent name) {
        Logger.debug("PService.stopService()");
        AppBootstrap.getInstance().stop();
        return super.stopService(name);
    }

    /**
     * The Async suffix makes EventBus deliver this on a background thread rather than on the
     * posting one.
     */
    public void onEventAsync(AppStateEvent event) {
        if (event.state == AppStateEvent.AppState.STOPED) {
            stopSelf();
        }
    }
}
