/*
 * Drives the My Visits screen under Robolectric against the app's server state. It logs in, books
 * ten unpaid visits through ApiClient.orderAdd, then opens the screen from the Me tab to check
 * paging, each row's action button and the refund list. Each booking is awaited before the next is
 * sent, through a shared AtomicInteger, so all ten orders exist before the list first loads.
 * Screens that a row action opens are checked through the Intent the application recorded as
 * started next. Server-side effects are checked through AppDriver.serverState(), read as JSON
 * text.
 */
package com.calvatro.physicalstore.customer;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.main.SplashUI;
import com.calvatro.physicalstore.order.GradeCommitUI;
import com.calvatro.physicalstore.order.PayUI;
import com.calvatro.physicalstore.order.RefundResonUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: My Visits with paging; pay, finish service, appraise and refund from a row; the refund list. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitUITest {

    /** A visit booked and not paid yet (the seed holds one paid visit, order 3, service not finished). */
    private static void bookVisit(AtomicInteger done) {
        // Relies on the customer that AppDriver.logIn() sets up, so callers log in before booking.
        CustomerInfo me = AccountManager.getInstance().getCustomer();
        OrderGoodsInfo visit = new OrderGoodsInfo();
        // One unit of goods 11 makes each booking a one-line order that is not paid yet.
        visit.setGoodsId(11);
        visit.setQuantity(1);
        visit.setWaybillDate("2030-01-02 10:00");
        // The callback arrives asynchronously, so the caller waits on the counter rather than on
        // this method returning.
        ApiClient.newInstance().orderAdd(me.getId(), Collections.singletonList(visit), me.getKey(),
                new ApiDataCallback<OrderInfo>() {
                    @Override
                    public void success(ApiState state, String msg, OrderInfo info) {
                        // A failed booking puts the server's message in the assertion text and
                        // leaves the counter unchanged.
                        assertEquals(msg, ApiState.SUCCESS, state);
                        done.incrementAndGet();
                    }
                });
    }

    /**
     * Reads a row's action button. The cast holds only while btn_action is a TextView, and a
     * Button is one.
     */
    private static TextView action(RecyclerView list, int row) {
        return (TextView) AppDriver.row(list, row).findViewById(R.id.btn_action);
    }

    @Test
    public void visitsPageAndRowActions() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.logIn();
        AtomicInteger done = new AtomicInteger();
        // Bookings run one at a time: the wait needs done to equal i, so visit 2 is sent only
        // after visit 1's callback. That gives ten unpaid visits plus the seed's paid one, eleven
        // in all.
        for (int i = 1; i <= 10; i++) {
            bookVisit(done);
            // The lambda needs an effectively final copy of the loop counter.
            final int booked = i;
            AppDriver.waitUntil("visit " + i, () -> done.get() == booked);
        }

        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.area_my_visit).performClick();
        MyVisitUI ui = AppDriver.next(MyVisitUI.class).get();
        RecyclerView list = (RecyclerView) ui.findViewById(R.id.recyclerView);
        // A page holds ten rows, so the first load shows ten of the eleven visits.
        AppDriver.waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        ((BGARefreshLayout) ui.findViewById(R.id.refreshLayout)).beginLoadingMore();
        // the next page holds the eleventh visit only (asking for the current page again would give 20 rows)
        AppDriver.waitUntil("second page", () -> list.getAdapter().getItemCount() == 11);
        // Letting the looper settle and counting again shows that no further page was appended
        // after the eleventh row.
        AppDriver.idle();
        assertEquals(11, list.getAdapter().getItemCount());

        // a visit not paid yet: pay
        assertEquals("支付", action(list, 0).getText().toString());
        // Row 0 is one of the new unpaid visits, whose button leads to payment.
        action(list, 0).performClick();
        // getNextStartedActivity hands over the recorded intent and consumes it, so later checks
        // see only later starts.
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayUI.class.getName(), pay.getComponent().getClassName());

        // the paid visit: confirm the service is done, the list reloads and the row offers an appraisal
        assertEquals("完成服务", action(list, 10).getText().toString());
        action(list, 10).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming reloads the list from the first page, which is why the count falls back from
        // 11 to 10.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("reloaded", () -> list.getAdapter().getItemCount() == 10);
        // Whitespace is stripped so the check does not depend on how the JSON is spaced.
        assertTrue(AppDriver.serverState().toString().replaceAll("\\s", "").contains("\"orderGoodsState\":\"NOT_GRADE\""));
        ((BGARefreshLayout) ui.findViewById(R.id.refreshLayout)).beginLoadingMore();
        AppDriver.waitUntil("second page again", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("评价", action(list, 10).getText().toString());
        action(list, 10).performClick();
        Intent grade = shadowOf(app).getNextStartedActivity();
        assertEquals(GradeCommitUI.class.getName(), grade.getComponent().getClassName());
        // The intent carries the order-goods row of the seed's paid visit, id 4.
        assertEquals(4, ((OrderGoodsInfo) grade.getSerializableExtra("ArgGoodsInfo")).getId());

        // the refund list from the menu: paid visits, each row offers a refund
        ui.onOptionsItemSelected(new RoboMenuItem(R.id.action_refund));
        MyVisitUI refunds = AppDriver.next(MyVisitUI.class).get();
        assertEquals(app.getString(R.string.me_order_refund), refunds.getTitle().toString());
        RecyclerView refundList = (RecyclerView) refunds.findViewById(R.id.recyclerView);
        // Only the paid visit qualifies for a refund, so the list holds one row.
        AppDriver.waitUntil("refund list", () -> refundList.getAdapter().getItemCount() == 1);
        assertEquals("退款", action(refundList, 0).getText().toString());
        action(refundList, 0).performClick();
        Intent refund = shadowOf(app).getNextStartedActivity();
        assertEquals(RefundResonUI.class.getName(), refund.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against 3.
        assertEquals(3L, refund.getLongExtra("ArgOrderId", 0));
    }
}
