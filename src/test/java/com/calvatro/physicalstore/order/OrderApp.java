package com.calvatro.physicalstore.order;

import android.app.Application;
import android.os.Looper;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.common.enums.SmsType;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltenor.lykit.util.StringUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import shop.ShopServer;

import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the cart, order and visit tests do beside AppDriver's driving: fill the cart and register a new
 * account through the app's client, a person's pause, and the orders and carts on the shop server.
 */
public final class OrderApp {

    private OrderApp() {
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
            waitUntil("cart add " + id, () -> done.get() == n);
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
        waitUntil("sms sent", () -> sent.get() == 1);
        AccountManager.getInstance().register(phone, StringUtils.digest(AppDriver.PASSWORD).toUpperCase(),
                ShopServer.smsCode(phone, "REGISTER"));
        waitUntil("registered", () -> AccountManager.getInstance().isLoggedIn());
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

    /** The quantity of this goods in the seeded customer's cart on the server, 0 when it has no row. */
    public static int cartQuantity(long goodsId) throws Exception {
        for (JsonElement e : AppDriver.serverState().getAsJsonArray("carts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("goodsId").getAsLong() == goodsId) {
                return c.get("quantity").getAsInt();
            }
        }
        return 0;
    }

    /** The server's order with this id. */
    public static JsonObject order(long id) throws Exception {
        for (JsonElement e : AppDriver.serverState().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The newest order on the server. */
    public static JsonObject lastOrder() throws Exception {
        JsonArray orders = AppDriver.serverState().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }
}
