/*
 * Starts and tears down the app's process-wide services once. start takes the application context,
 * subscribes itself to EventBus, and sets up preferences, push, storage dirs and the account
 * session. It then registers connectivity, time-tick and screen-on receivers, opens the local
 * database and posts STARTED. After a LOGIN or REGISTER event it reopens the database under a name
 * suffixed with the customer id. stop posts STOPED, closes the services and ends the process.
 */
package com.calvatro.physicalstore.main;

import android.app.ActivityManager;
import android.content.Context;

import com.veltenor.lykit.storage.StorageDirs;
import com.veltenor.lykit.ui.AppUtils;
import com.veltenor.lykit.ui.ReceiverRegistrar;
import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.PreferenceUtils;
import com.igexin.sdk.PushManager;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.event.AppStateEvent;
import com.calvatro.physicalstore.main.event.EventMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AppBootstrap {
    private static AppBootstrap instance;
    private static Object LOCK = new Object();

    private Context context;
    /**
     * Guards start against running twice and stop against running before start; KeepAliveReceiver
     * reads it through isStarted.
     */
    private boolean started;

    private AppBootstrap() {
    }

    public static AppBootstrap getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppBootstrap();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (!started) {
            context = PSApplication.getAppContext();

            // The single-pass loop lets a missing context leave by break with STOPED posted and
            // nothing set up.
            do {
                if (context == null) {
                    started = false;
                    EventBus.getDefault().post(new AppStateEvent(AppStateEvent.AppState.STOPED));
                    break;
                }

                // Subscribing before AccountManager.init means the handler is already registered
                // when the auto-login callback posts LOGIN.
                EventBus.getDefault().register(this);

                // Set before any PreferenceUtils read below.
                PreferenceUtils.prefsName = context.getString(R.string.preference_name);
                // Initialised before AccountManager.init because login asks PushManager for the
                // client id.
                PushManager.getInstance().initialize(context.getApplicationContext());

                StorageDirs.initDirs(context);
                AccountManager.getInstance().init(context);

                ReceiverRegistrar.registerConnectivity(context, new PushReceiver(AppBootstrap.this));
                KeepAliveReceiver keepAliveReceiver = new KeepAliveReceiver();
                ReceiverRegistrar.registerTimeTick(context, keepAliveReceiver);
                ReceiverRegistrar.registerScreenOn(context, keepAliveReceiver);

                // Opens under the base name; for customer 42, a later LOGIN reopens it as the base
                // name followed by 42.
                LiteOrmDatabase.getInstance().open(context, context.getString(R.string.database_name));

                started = true;
                EventBus.getDefault().post(new AppStateEvent(AppStateEvent.AppState.STARTED));

            } while (false);
        }
    }

    public synchronized void stop() {
        if (started) {
            // Listeners hear STOPED before the database closes and the bus subscription ends.
            EventBus.getDefault().post(new AppStateEvent(AppStateEvent.AppState.STOPED));

            LiteOrmDatabase.getInstance().closeDatabase();
            EventBus.getDefault().unregister(this);
            MobclickAgent.onKillProcess(context);
            PushManager.getInstance().stopService(context);

            //强制杀进程
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Kills this package's background processes, then exits the VM.
            activityManager.killBackgroundProcesses(AppUtils.getPackageName(context));
            System.exit(0);

            started = false;
            context = null;
            Logger.debug("!!! app will be killed !!!");
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Runs on an EventBus background thread and receives every EventMessage post, whatever its
     * payload type. Only LOGIN and REGISTER act. The callbacks store the customer before posting,
     * so the id read here is the new customer's.
     */
    public void onEventBackgroundThread(EventMessage<String> message) {
        switch (message.type) {
            case LOGIN:
            case REGISTER:
                LiteOrmDatabase.getInstance().open(context, context.getString(R.string.database_name) + AccountManager.getInstance().getCustomerId());
                break;
        }
    }

    public void onEventMainThread(ConnectivityEvent event) {
        // Only logs the connectivity status.
        Logger.error(event.status.toString());
    }
}
