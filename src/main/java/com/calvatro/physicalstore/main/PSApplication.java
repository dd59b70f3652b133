/*
 * Process-wide entry point. onCreate configures logging and stores the application context, the
 * main thread and a main-thread Handler in static fields. It then initializes the camera manager
 * and starts PService. getAppContext and runOnMainThread depend on onCreate having run first.
 * Memory trimming while the app is in the background stops the app bootstrap.
 */
package com.calvatro.physicalstore.main;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.veltenor.lykit.ui.AppUtils;
import com.veltenor.lykit.util.Logger;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.foscam.CameraManager;

public class PSApplication extends Application {

    public static Context appContext;
    public static Thread mainThread;
    public static Handler mainHandler;

    public static Context getAppContext() {
        return appContext;
    }

    public static void runOnMainThread(Runnable runner) {
        // Before onCreate sets the thread and handler, the runnable is logged and dropped rather
        // than run.
        if (mainHandler == null || mainThread == null) {
            com.veltenor.lykit.util.Logger.debug("error, main thread is null");
            return;
        }
        // Called from the main thread, the runnable runs synchronously; from any other thread it
        // is queued on the main looper.
        if (Thread.currentThread() == mainThread) {
            runner.run();
        } else {
            mainHandler.post(runner);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setConfig(false, -1, getString(R.string.app_name));

        Logger.debug("========================== PSApplication.onCreate() start.");

        PSApplication.appContext = this;
        mainThread = Thread.currentThread();
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread.
        mainHandler = new Handler();

        CameraManager.getInstance().init();

        PService.start(this);
        Logger.debug("========================== PSApplication.onCreate() end.");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.warn(PSApplication.class.getSimpleName(), "!!! PSApplication.onLowMemory !!!");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        CameraManager.getInstance().deinit();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.warn(PSApplication.class.getSimpleName(), "!!! PSApplication.onTrimMemory !!! " + level);
        // Only the background trim level stops the bootstrap, and only when the app is not in the
        // foreground.
        if (level == TRIM_MEMORY_BACKGROUND) {
            if (!AppUtils.isAppInForeground(this)) {
                Logger.warn(PSApplication.class.getSimpleName(), "PSApplication.onTrimMemory will commit suicide.");
                AppBootstrap.getInstance().stop();
            }
        }
    }
}
