package com.calvatro.physicalstore.main;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.main.event.AppStateEvent;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J4 / N5: back on the tab screen asks "要退出应用吗？"; its confirm runs AppBootstrap.stop, which posts STOPED, closes
 * the database, stops push and ends the process with System.exit(0). The app runs in a JVM of its own (the
 * test's class path, Robolectric's settings), so the exit ends that JVM and this one checks how it ended.
 */
public class ExitTest {

    @Test
    public void backThenConfirmEndsTheProcess() throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
            if (p.getKey().toString().startsWith("robolectric")) {
                cmd.add("-D" + p.getKey() + "=" + p.getValue());
            }
        }
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(InOwnProcess.class.getName());
        File log = File.createTempFile("exit", ".log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue("the app's process ended", p.waitFor(300, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("snackbar: 要退出应用吗？"));
        assertTrue(out, out.contains("at exit: event=STOPED database-open=false push-running=false"));
        assertFalse(out, out.contains("stop returned"));
        log.delete();
    }

    /** The process the app runs in: runs {@link App} and reports a test failure with exit code 1. */
    public static class InOwnProcess {
        public static void main(String[] args) {
            Result r = JUnitCore.runClasses(App.class);
            r.getFailures().forEach(f -> System.out.println("failure: " + f.getTrace()));
            System.exit(1);
        }
    }

    /** The app from its start to the confirm on the exit snackbar. */
    @RunWith(RobolectricTestRunner.class)
    public static class App {
        volatile AppStateEvent.AppState last;

        public void onEvent(AppStateEvent event) {
            last = event.state;
        }

        @Test
        public void exit() throws Exception {
            Application app = MeApp.newProcess();
            ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
            EventBus.getDefault().register(this);
            SQLiteDatabase db = LiteOrmDatabase.getInstance().getWritableDatabase();
            assertTrue(db.isOpen());

            SplashUI ui = splash.get();
            assertTrue(ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AppDriver.idle();
            assertNotNull(AppDriver.find(ui.getWindow().getDecorView(), "要退出应用吗？"));
            System.out.println("snackbar: 要退出应用吗？");
            TextView confirm = AppDriver.find(ui.getWindow().getDecorView(), "确定");
            assertNotNull(confirm);

            Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("at exit: event=" + last
                    + " database-open=" + db.isOpen()
                    + " push-running=" + PushManager.getInstance().sendFeedbackMessage(app, "t", "m", 0))));
            confirm.performClick();
            System.out.println("stop returned");
        }
    }
}
