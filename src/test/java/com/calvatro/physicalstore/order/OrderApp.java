package com.calvatro.physicalstore.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.SmsType;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.main.SplashUI;
import com.veltenor.lykit.util2.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import shop.ShopServer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a person runs it in the cart, order and visit tests: the app's own start (AppDriver) against
 * the seeded shop server stand-in, its tabs, the screens it asks for next, and the server's state.
 */
public final class OrderApp {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private OrderApp() {
    }

    /** A new process against the seeded shop server stand-in, started to its four tabs. */
    public static SplashUI launch() {
        AppDriver.reset();
        return AppDriver.launch();
    }

    /** One of the four tabs: R.id.rb_mall, rb_store, rb_visit or rb_me. */
    public static void tab(SplashUI splash, int tab) {
        ((RadioGroup) splash.findViewById(R.id.radioGroup)).check(tab);
        idle();
    }

    /** Logs in with the seeded account through the app's account manager. */
    public static void logIn() {
        AccountManager.getInstance().login(PHONE, StringUtils.hash(PASSWORD).toUpperCase());
        waitFor("logged in", () -> AccountManager.getInstance().isLoggedIn());
    }

    /** Puts goods in the cart through the app's client, one unit each. */
    public static void addToCart(long... goodsIds) {
        CustomerInfo me = AccountManager.getInstance().getCustomer();
        AtomicInteger done = new AtomicInteger();
        for (long id : goodsIds) {
            ApiClient.newInstance().customerCartAdd(me.getId(), id, 1, me.getKey(), new ApiCallback() {
                @Override
                public void success(ApiState state, String msg) {
                    assertEquals(msg, ApiState.SUCCESS, state);
                    done.incrementAndGet();
                }
            });
            final int n = done.get() + 1;
            waitFor("cart add " + id, () -> done.get() == n);
        }
    }

    /** Registers and logs in a new account (phone and password only: no name, no address). */
    public static void registerNewCustomer(String phone) {
        AtomicInteger sent = new AtomicInteger();
        ApiClient.newInstance().smsSend(phone, SmsType.REGISTER, new ApiCallback() {
            @Override
            public void success(ApiState state, String msg) {
                assertEquals(msg, ApiState.SUCCESS, state);
                sent.incrementAndGet();
            }
        });
        waitFor("sms sent", () -> sent.get() == 1);
        AccountManager.getInstance().register(phone, StringUtils.hash(PASSWORD).toUpperCase(),
                ShopServer.smsCode(phone, "REGISTER"));
        waitFor("registered", () -> AccountManager.getInstance().isLoggedIn());
    }

    /** The activity the app asked for last, built from its intent, or fails. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person's pause: the wall clock (read by the app's debounced buttons) and the main looper's move on. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper (where the server's replies and the event bus land) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for: " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The shop server stand-in's whole state as JSON. */
    public static String serverState() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/_test/state").openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** The server's state as a JSON object (customers, carts, orders, appraisals, ...). */
    public static JsonObject state() throws Exception {
        return JsonParser.parseString(serverState()).getAsJsonObject();
    }

    /** The quantity of this goods in the seeded customer's cart on the server, 0 when it has no row. */
    public static int cartQuantity(long goodsId) throws Exception {
        for (JsonElement e : state().getAsJsonArray("carts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("goodsId").getAsLong() == goodsId) {
                return c.get("quantity").getAsInt();
            }
        }
        return 0;
    }

    /** The server's order with this id. */
    public static JsonObject order(long id) throws Exception {
        for (JsonElement e : state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The newest order on the server. */
    public static JsonObject lastOrder() throws Exception {
        JsonArray orders = state().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The row view at this position of a list, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 8, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 8);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** True when a shown view in the activity's window has exactly this text (toasts here are snackbars). */
    public static boolean shows(Activity activity, CharSequence text) {
        return find(activity.getWindow().getDecorView(), text.toString()) != null;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
