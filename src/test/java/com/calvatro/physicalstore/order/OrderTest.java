/*
 * Drives the order flow end to end under Robolectric. A customer settles two cart goods or buys
 * one item now, and the test checks the confirm screen. Committing then creates an order on the
 * server and opens the pay screen, and each payment outcome either keeps the order unpaid or moves
 * it to paid. settleFromCart, and the buy-now test, store the confirm activity in a shared field
 * that bar, goodsList and commitToPay all read, so one of them must run before those helpers. An
 * After hook puts both payment outcomes back to not paid, so a test that switched one to paid
 * cannot affect the next.
 */
package com.calvatro.physicalstore.order;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTaskOutcome;
import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.customer.EditProfileUI;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.goods.GoodsDetailUI;
import com.calvatro.physicalstore.home.MallFragment;
import com.calvatro.physicalstore.main.SplashUI;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WeChatOutcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calvatro.physicalstore.AppDriver.row;
import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Confirming an order (from the cart and by buy-now) and paying it with Alipay and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The current test's confirm screen. It is null until settleFromCart or the buy-now test
     * assigns it, and every helper that reads it needs that assignment first.
     */
    private OrderConfirmUI confirm;

    /**
     * Two tests switch a provider's outcome to paid partway through. Resetting both after every
     * test lets the next test rely on a first payment attempt being refused.
     */
    @After
    public void billingBackToNotPaid() {
        PayTaskOutcome.notPaid();
        WeChatOutcome.notPaid();
    }

    /** Me tab → cart holding goods 8 and 9 → both checked → settle. */
    private OrderConfirmUI settleFromCart() throws Exception {
        // Each call to settleFromCart starts the app fresh and logs in the seeded customer before
        // seeding the cart.
        SplashUI splash = AppDriver.start();
        AppDriver.logIn();
        // Puts goods 8 and 9 in the customer's cart on the server before any screen is opened, so
        // the cart screen loads exactly two rows.
        OrderApp.addToCart(8, 9);
        AppDriver.tab(splash, R.id.rb_me);
        splash.findViewById(R.id.area_my_cart).performClick();
        MyCartUI cart = AppDriver.next(MyCartUI.class).get();
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.recyclerView);
        // The cart fills asynchronously. Without this wait, row() could look up rows that are not
        // bound yet. Both checkboxes are then ticked, so the settlement carries both goods.
        waitUntil("cart list", () -> list.getAdapter().getItemCount() == 2);
        ((CheckBox) row(list, 0).findViewById(R.id.checkbox)).performClick();
        ((CheckBox) row(list, 1).findViewById(R.id.checkbox)).performClick();
        cart.findViewById(R.id.btn_commit).performClick();
        // Kept in the field as well as returned, so the helpers below can find the confirm screen.
        confirm = AppDriver.next(OrderConfirmUI.class).get();
        return confirm;
    }

    /** The confirm screen's bottom bar (count, total, commit); the goods rows hold the same ids. */
    private View bar() {
        // The goods rows reuse the bar's tv_count and tv_price ids, so the bar's views are
        // searched from the commit button's parent, not from the activity root.
        return (View) confirm.findViewById(R.id.btn_commit).getParent();
    }

    /**
     * The confirm screen's single list: the receiver row, one row per item and the invoice row.
     */
    private RecyclerView goodsList() {
        return (RecyclerView) confirm.findViewById(R.id.recyclerView);
    }

    private PayUI commitToPay() {
        confirm.findViewById(R.id.btn_commit).performClick();
        // Committing starts PayUI only after the order-adding request answers. Waiting for a
        // queued activity start keeps AppDriver.next from running before that.
        waitUntil("order added", () -> org.robolectric.Shadows.shadowOf(OrderApp.app()).peekNextStartedActivity() != null);
        return AppDriver.next(PayUI.class).get();
    }

    /**
     * check() selects the pay method on the radio group first, because the pay button acts on
     * whichever method is checked at click time.
     */
    private static void pay(PayUI pay, int method) {
        ((RadioGroup) pay.findViewById(R.id.rg_pay)).check(method);
        pay.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void confirmsTheSettledGoodsWithTheProfileReceiverAndOpensPay() throws Exception {
        settleFromCart();
        RecyclerView list = goodsList();
        // Two settled goods give four rows: receiver, goods, goods, invoice. The receiver row is
        // filled from the logged-in customer's profile.
        waitUntil("receiver, two goods, invoice", () -> list.getAdapter().getItemCount() == 4);
        View receiver = row(list, 0);
        assertEquals("收货人：王悦 13800000000", text(receiver, R.id.tv_title));
        assertEquals("杭州市西湖区文三路 100 号", text(receiver, R.id.tv_content));
        // settled from the cart: the quantities are fixed
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_plus).getVisibility());
        assertEquals("共2件", text(bar(), R.id.tv_count));
        // The bar total matches the server's money field in cents: 38600 / 100 = 386.00.
        assertEquals("¥386.00", text(bar(), R.id.tv_price));

        PayUI pay = commitToPay();
        JsonObject order = OrderApp.lastOrder();
        assertEquals("NOT_PAY", order.get("status").getAsString());
        // The order is stored unpaid, with its amount in cents.
        assertEquals(38600, order.get("money").getAsInt());
        assertEquals(2, order.getAsJsonArray("goodsList").size());
        // the ordered goods left the cart
        assertEquals(0, OrderApp.cartQuantity(8));
        // Committing removes both ordered goods from the cart on the server, not only from the
        // cart screen.
        assertEquals(0, OrderApp.cartQuantity(9));
        // PayUI receives the created order through the ArgOrderInfo extra. Its id must match the
        // server's newest order.
        OrderInfo info = (OrderInfo) pay.getIntent().getSerializableExtra("ArgOrderInfo");
        assertEquals(order.get("id").getAsLong(), info.getId());
        assertEquals("订单号：" + order.get("code").getAsString(), text(pay.findViewById(R.id.layout_child), R.id.tv_order_number));
        // The amount to pay repeats the confirm screen's total.
        assertEquals("需支付：¥386.00", text(pay.findViewById(R.id.layout_child), R.id.tv_pay_price));
    }

    @Test
    public void alipayAnswersNotPaidThenPaidMovesTheOrderToPaid() throws Exception {
        // Each payment test settles the same two goods and commits, so the newest order on the
        // server is the one being paid.
        settleFromCart();
        PayUI pay = commitToPay();
        long id = OrderApp.lastOrder().get("id").getAsLong();

        pay(pay, R.id.rb_alipay);
        // With the default not-paid outcome, Alipay's answer shows the cancel message. The order
        // stays NOT_PAY and the pay screen stays open for a retry.
        waitUntil("not-paid message", () -> AppDriver.shows(pay, "用户中途取消"));
        assertEquals("NOT_PAY", OrderApp.order(id).get("status").getAsString());
        assertFalse(pay.isFinishing());

        // Only the next attempt sees the paid outcome. The first attempt's refusal above is
        // unaffected.
        PayTaskOutcome.paid();
        pay(pay, R.id.rb_alipay);
        waitUntil("pay screen closes", pay::isFinishing);
        // the provider's notice reached the server: paid, the two services wait for booking
        JsonObject order = OrderApp.order(id);
        assertEquals("PAY", order.get("status").getAsString());
        // Checks only the first goods entry's booking state, which becomes NOT_BOOK once the order
        // is paid.
        assertEquals("NOT_BOOK", order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("orderGoodsState").getAsString());
        // A successful payment also closes the confirm screen that led to the pay screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void weChatAnswersNotPaidThenPaidMovesTheOrderToPaid() throws Exception {
        settleFromCart();
        PayUI pay = commitToPay();
        long id = OrderApp.lastOrder().get("id").getAsLong();

        pay(pay, R.id.rb_weixin);
        // A refused WeChat attempt shows a generic error message instead of a cancel message, and
        // the order stays unpaid.
        waitUntil("not-paid message", () -> AppDriver.shows(pay, "未知错误，请检查您的微信是否安装或网络是否连接。"));
        assertEquals("NOT_PAY", OrderApp.order(id).get("status").getAsString());

        // The paid outcome is given the server's notify address, so the success notice reaches the
        // server as the provider's would.
        WeChatOutcome.paid("http://127.0.0.1:8089/pay/notify");
        pay(pay, R.id.rb_weixin);
        // Only the server's status is awaited, because the notice arrives asynchronously after the
        // click.
        waitUntil("paid on the server", () -> "PAY".equals(OrderApp.order(id).get("status").getAsString()));
    }

    @Test
    public void buyNowChangesTheQuantityAndAsksForTheReceiverFirst() throws Exception {
        SplashUI splash = AppDriver.start();
        // A freshly registered customer has no receiver name or address, which the commit check at
        // the end relies on.
        OrderApp.registerNewCustomer("13900000001");
        Fragment mall = null;
        // Takes the MallFragment among the splash screen's fragments. If there is none, mall stays
        // null and the next line fails.
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) {
                mall = f;
            }
        }
        RecyclerView goods = (RecyclerView) mall.getView().findViewById(R.id.recyclerView);
        waitUntil("mall goods", () -> goods.getAdapter().getItemCount() > 0);
        String name = text(row(goods, 0), R.id.tv_name);
        row(goods, 0).performClick();
        GoodsDetailUI detail = AppDriver.next(GoodsDetailUI.class).get();
        detail.findViewById(R.id.btn_buy).performClick();
        confirm = AppDriver.next(OrderConfirmUI.class).get();
        RecyclerView list = goodsList();
        // A single bought item gives three rows: receiver, goods, invoice.
        waitUntil("receiver, goods, invoice", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(name, text(row(list, 1), R.id.tv_name));
        // The single-unit price is kept so it can be compared with the bar total after the count
        // goes to 2 and back to 1.
        String price = text(row(list, 1), R.id.tv_price);
        assertEquals("共1件", text(bar(), R.id.tv_count));

        // AppDriver.idle() after each tap runs the posted UI updates before the counts are read.
        row(list, 1).findViewById(R.id.btn_plus).performClick();
        AppDriver.idle();
        assertEquals("2", text(row(list, 1), R.id.tv_count));
        assertEquals("共2件", text(bar(), R.id.tv_count));
        row(list, 1).findViewById(R.id.btn_reduce).performClick();
        AppDriver.idle();
        assertEquals("共1件", text(bar(), R.id.tv_count));
        assertEquals(price, text(bar(), R.id.tv_price));
        // A third tap at quantity 1 is refused with a message, and the count stays at 1, so the
        // quantity never drops below one.
        row(list, 1).findViewById(R.id.btn_reduce).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(confirm, "受不了了，宝贝不能再减少了"));
        assertEquals("1", text(row(list, 1), R.id.tv_count));

        // a new account has no name and no address yet
        int orders = AppDriver.serverState().getAsJsonArray("orders").size();
        // Committing without receiver details only shows a prompt. Comparing the server's order
        // count before and after proves that no order was created.
        confirm.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(confirm, "请填写你的收货信息"));
        assertEquals(orders, AppDriver.serverState().getAsJsonArray("orders").size());
        // the receiver row edits the profile
        row(list, 0).performClick();
        // Tapping the receiver row leads to the profile editor, which AppDriver.next takes as the
        // next started activity.
        AppDriver.next(EditProfileUI.class);
    }
}
