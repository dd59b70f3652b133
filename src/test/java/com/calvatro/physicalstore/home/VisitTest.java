/*
 * Robolectric tests of the Visit tab. openVisitTab switches to the tab, finds the VisitFragment
 * among the splash's fragments and waits for its three services; the tests then reach the carousel
 * through that fragment's goodsList and goodsAdapter. One test checks card scaling while
 * scrolling, flipping a card to its details and back, and opening the grades screen. Another books
 * a visit: a guest is sent to log in, then the confirm screen needs a service time picked in a
 * dialog, and committing adds an order on the server and opens PayUI. The last checks that an
 * account with no receiver is stopped at commit.
 */
package com.calvatro.physicalstore.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.customer.EditProfileUI;
import com.calvatro.physicalstore.goods.GradeDetailUI;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.SplashUI;
import com.calvatro.physicalstore.order.OrderApp;
import com.calvatro.physicalstore.order.PayUI;
import com.calvatro.physicalstore.order.VisitConfirmUI;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Visit tab: the visit services in the carousel, a card flipped to its details, its grades, a home visit booked. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /**
     * Each test assigns splash itself before calling openVisitTab, which fills visit.
     */
    private SplashUI splash;
    private VisitFragment visit;

    private void openVisitTab() {
        AppDriver.tab(splash, R.id.rb_visit);
        // Scans every attached fragment and keeps the last VisitFragment seen; if there is none,
        // visit stays null and the wait below fails.
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof VisitFragment) {
                visit = (VisitFragment) f;
            }
        }
        // After the three services load, idle() lets the carousel lay out so card() has children
        // to return.
        waitUntil("visit services", () -> visit.goodsAdapter.getItemCount() == 3);
        AppDriver.idle();
    }

    /** The card of the carousel's child view at this index. */
    private View card(int child) {
        // getChildAt counts laid-out children, not adapter positions, so after a scroll or rebind
        // child 0 may be a different view.
        return visit.goodsList.getChildAt(child);
    }

    @Test
    public void browsesFlipsAndOpensTheGrades() {
        splash = AppDriver.start();
        openVisitTab();
        // only visit services: 上门催乳, 新生儿上门抚触, 月嫂上门体验
        assertEquals("月嫂上门体验（一天）", visit.goodsAdapter.getItem(0).getName());
        // At least two children are needed so a side card exists beside the centred one.
        assertTrue(visit.goodsList.getChildCount() >= 2);
        View first = card(0);
        assertEquals("月嫂上门体验（一天）", text(first, R.id.tv_name));
        assertEquals("580.00", text(first, R.id.tv_price));
        // the side card is smaller than the centred one
        assertEquals(1f, first.getScaleX(), 0.001f);
        // The centred card sits at scale 1 and its neighbour at 0.9.
        assertEquals(0.9f, card(1).getScaleX(), 0.001f);
        // scrolling half a card grows the next card and shrinks the first
        visit.goodsList.scrollBy(first.getWidth() / 2, 0);
        AppDriver.idle();
        assertTrue(card(0).getScaleX() < 1f);
        assertTrue(card(1).getScaleX() > 0.9f);
        visit.goodsList.scrollBy(-first.getWidth() / 2, 0);
        AppDriver.idle();

        // flip to the details and back
        first.findViewById(R.id.btn_detail).performClick();
        // The second of pause gives the flip time to end; afterwards the detail side is visible
        // and the front is gone.
        OrderApp.pause(1000);
        assertEquals(View.VISIBLE, first.findViewById(R.id.area_detail).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.area_front).getVisibility());
        assertEquals("月嫂上门体验（一天）", text(first, R.id.tv_name2));
        // a card bound again, as when recycled for another service, shows its front
        visit.goodsAdapter.notifyDataSetChanged();
        waitUntil("bound again", () -> !visit.goodsList.isLayoutRequested());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.area_front).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.area_detail).getVisibility());
        // Child 0 is fetched again because the rebind may have put a different view in that place.
        first = card(0);
        first.findViewById(R.id.btn_detail).performClick();
        OrderApp.pause(1000);
        first.findViewById(R.id.btn_back).performClick();
        OrderApp.pause(1000);
        assertEquals(View.VISIBLE, first.findViewById(R.id.area_front).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.area_detail).getVisibility());

        // the grades of this service
        first.findViewById(R.id.area_goods_grade).performClick();
        GradeDetailUI grades = AppDriver.next(GradeDetailUI.class).get();
        // The grades screen receives the first card's service as ArgGoodsInfo, and its id is
        // checked.
        assertEquals(12, ((GoodsInfo) grades.getIntent().getSerializableExtra("ArgGoodsInfo")).getId());
    }

    @Test
    public void booksAHomeVisitAndGoesOnToPay() throws Exception {
        splash = AppDriver.start();
        openVisitTab();
        // a guest is sent to log in
        card(0).findViewById(R.id.btn_book).performClick();
        AppDriver.next(LoginUI.class);
        AppDriver.logIn();

        card(0).findViewById(R.id.btn_book).performClick();
        VisitConfirmUI confirm = AppDriver.next(VisitConfirmUI.class).get();
        View screen = confirm.findViewById(R.id.layout_child);
        assertEquals("月嫂上门体验（一天）", text(screen, R.id.tv_name));
        assertEquals("¥580.00", text(screen, R.id.tv_price));
        View receiver = screen.findViewById(R.id.area_address);
        assertEquals("收货人：王悦 13800000000", text(receiver, R.id.tv_title));
        assertEquals("杭州市西湖区文三路 100 号", text(receiver, R.id.tv_content));
        View time = screen.findViewById(R.id.area_time);
        assertEquals("请选择服务时间", text(time, R.id.tv_title));

        // no time yet
        screen.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(confirm, "请选择上门服务的时间"));

        time.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Taken before the pick, to the minute, in the same form as the picked text, so the two
        // can be compared as strings.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // midnight tomorrow, then back to today: the time is raised to the earliest one allowed
        DatePicker day = (DatePicker) picker.findViewById(com.veltenor.lykit.R.id.datePicker);
        TimePicker clock = (TimePicker) picker.findViewById(com.veltenor.lykit.R.id.timePicker);
        // Picking tomorrow at 00:00 and then moving the day back to today leaves today at
        // midnight, a time already past; the dialog must raise it to the earliest time allowed.
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        day.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        clock.setHour(0);
        clock.setMinute(0);
        day.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Confirming the dialog writes the chosen time into the time row's tv_content.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        String picked = text(time, R.id.tv_content);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), picked.substring(0, 10));
        // Sixteen characters is the width of yyyy-MM-dd HH:mm; at that fixed width string order is
        // time order, so the picked time must not be earlier than now.
        assertEquals(16, picked.length());
        assertTrue(picked + " before " + now, picked.compareTo(now) >= 0);

        // the address row edits the profile
        receiver.performClick();
        AppDriver.next(EditProfileUI.class);

        // The server's order count is read before the commit so that exactly one new order can be
        // awaited.
        int orders = AppDriver.serverState().getAsJsonArray("orders").size();
        screen.findViewById(R.id.btn_commit).performClick();
        waitUntil("order added", () -> AppDriver.serverState().getAsJsonArray("orders").size() == orders + 1);
        PayUI pay = AppDriver.next(PayUI.class).get();
        JsonObject order = OrderApp.lastOrder();
        assertTrue(order.get("visit").getAsBoolean());
        assertEquals("NOT_PAY", order.get("status").getAsString());
        // The order's money is in cents: the shown ¥580.00 is 58000.
        assertEquals(58000, order.get("money").getAsInt());
        // The picked time is stored as the waybillDate of the order's first goods entry,
        // unchanged.
        assertEquals(picked, order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("waybillDate").getAsString());
        // PayUI is handed the very order just created.
        assertEquals(order.get("id").getAsLong(), ((OrderInfo) pay.getIntent().getSerializableExtra("ArgOrderInfo")).getId());
    }

    @Test
    public void aNewAccountIsAskedForItsReceiverFirst() throws Exception {
        splash = AppDriver.start();
        // The book button below opens VisitConfirmUI directly, so the app is logged in as this new
        // customer, who has no receiver yet; the commit then asks for one.
        OrderApp.registerNewCustomer("13900000002");
        openVisitTab();
        card(0).findViewById(R.id.btn_book).performClick();
        VisitConfirmUI confirm = AppDriver.next(VisitConfirmUI.class).get();
        confirm.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(confirm, "请填写您的收货信息"));
    }
}
