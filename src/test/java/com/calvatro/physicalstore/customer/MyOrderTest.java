/*
 * Drives My Orders against the seeded orders for one logged-in user. open starts the app, logs in
 * and taps a Me-tab entry that lands on a given tab of the six. list reads whichever tab the pager
 * shows, and groups counts its orders. Each action case taps a row's action button, completes the
 * screen or dialog that follows, then checks the order's state on the server through OrderApp, the
 * reloaded list and the confirmation text. Sectioned lists put each order at three positions
 * (header, goods line, footer), so an action button sits at position 2 for the first order.
 */
package com.calvatro.physicalstore.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTaskOutcome;
import com.calvatro.physicalstore.AppDriver;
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
import com.calvatro.physicalstore.order.OrderApp;
import com.calvatro.physicalstore.order.PayUI;
import com.calvatro.physicalstore.order.RefundResonUI;
import com.google.gson.JsonObject;
import com.veltenor.lykit.base.BaseGroupAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.calvatro.physicalstore.AppDriver.row;
import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Orders (Me tab): six tabs of orders by state, and the actions on them: pay, refund with a
 * reason, book a service date, confirm receipt, appraise with stars, tags, text and a photo.
 * The seed's orders: 4 not paid (goods 3); 2 paid (goods 8, not booked); 1 paid (goods 6 not
 * received, goods 7 not appraised); 3 is a visit and stays out of My Orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Set by open; the helpers below read orders, so open must run first in each case.
     */
    private SplashUI splash;
    private MyOrderUI orders;

    /**
     * paysFromTheList switches the payment outcome to paid. Resetting it after every case means
     * each later case starts from not paid.
     */
    @After
    public void billingBackToNotPaid() {
        PayTaskOutcome.notPaid();
    }

    /** Launches, logs in and opens My Orders from this view of the Me tab. */
    private MyOrderUI open(int meTabView) {
        // AppDriver.start brings up the launcher screen; the login follows, so the Me tab belongs
        // to the seeded user.
        splash = AppDriver.start();
        AppDriver.logIn();
        AppDriver.tab(splash, R.id.rb_me);
        splash.findViewById(meTabView).performClick();
        orders = AppDriver.next(MyOrderUI.class).get();
        return orders;
    }

    /** The list of the tab the pager shows. */
    private RecyclerView list() {
        // Each tab has its own fragment in orders.fragments, indexed like the pager, so this
        // returns the list of the page on screen.
        return (RecyclerView) orders.fragments.get(orders.viewPager.getCurrentItem()).getView().findViewById(R.id.recyclerView);
    }

    private static int groups(RecyclerView list) {
        BaseGroupAdapter<?, ?, ?, ?, ?> adapter = (BaseGroupAdapter<?, ?, ?, ?, ?>) list.getAdapter();
        // Returns -1 while the adapter holds no groups yet, so a wait for 0 is met only by a list
        // that loaded and came back empty.
        return adapter.getGroups() == null ? -1 : adapter.getGroups().size();
    }

    /** The row at this adapter position of a sectioned list whose view has this id. */
    private static TextView find(RecyclerView list, int position, int id) {
        // Positions count header and footer rows too. For example, position 2 is the footer of the
        // first order, whose single goods line sits at 1.
        return (TextView) row(list, position).findViewById(id);
    }

    /**
     * Checks a radio tab, runs pending work, then asserts that the pager followed to the expected
     * page.
     */
    private void tab(int tab, int page) {
        ((RadioGroup) orders.findViewById(R.id.radioGroup)).check(tab);
        AppDriver.idle();
        assertEquals(page, orders.viewPager.getCurrentItem());
    }

    /**
     * Places a new order for one unit of goods 1 for the logged-in customer, using that customer's
     * key. done is bumped only on SUCCESS.
     */
    private static void addOrder(AtomicInteger done) {
        CustomerInfo me = AccountManager.getInstance().getCustomer();
        OrderGoodsInfo goods = new OrderGoodsInfo();
        goods.setGoodsId(1);
        goods.setQuantity(1);
        ApiClient.newInstance().orderAdd(me.getId(), Collections.singletonList(goods), me.getKey(),
                new ApiDataCallback<OrderInfo>() {
                    @Override
                    public void success(ApiState state, String msg, OrderInfo data) {
                        assertEquals(msg, ApiState.SUCCESS, state);
                        done.incrementAndGet();
                    }
                });
    }

    /**
     * Reads the state of one goods line of an order as the server stores it, by index in its
     * goodsList.
     */
    private static String lineState(long orderId, int line) throws Exception {
        return OrderApp.order(orderId).getAsJsonArray("goodsList").get(line).getAsJsonObject().get("orderGoodsState").getAsString();
    }

    @Test
    public void sixTabsListTheOrdersByStateWithPaging() throws Exception {
        open(R.id.area_my_order);
        assertEquals(0, orders.viewPager.getCurrentItem());
        RecyclerView all = list();
        // The all tab lists orders 4, 2 and 1; order 3, a visit, is left out, so there are three
        // groups.
        waitUntil("all orders", () -> groups(all) == 3);
        // order 4: header, goods 3, footer with the pay button
        assertEquals("待付款", text(row(all, 0), R.id.tv_order_state));
        // Order 4 spans positions 0 to 2, so its footer's action button is at 2; order 2 follows
        // at 3 to 5.
        assertEquals("支付", text(row(all, 2), R.id.btn_action));
        // order 2 paid: refund
        assertEquals("已付款", text(row(all, 3), R.id.tv_order_state));
        assertEquals("退款", text(row(all, 5), R.id.btn_action));

        tab(R.id.rb_not_pay, 1);
        // Only order 4 is unpaid.
        waitUntil("not paid", () -> groups(list()) == 1);
        tab(R.id.rb_not_book, 2);
        // This tab's list is counted by rows, not groups: order 2's goods 8 line is the only one
        // waiting to be booked.
        waitUntil("not booked", () -> list().getAdapter().getItemCount() == 1);
        assertEquals("预约", text(row(list(), 0), R.id.btn_action));
        tab(R.id.rb_not_receive, 3);
        waitUntil("not received", () -> list().getAdapter().getItemCount() == 1);
        assertEquals("确认收货", text(row(list(), 0), R.id.btn_action));
        tab(R.id.rb_not_grade, 4);
        waitUntil("not appraised", () -> list().getAdapter().getItemCount() == 1);
        assertEquals("评价", text(row(list(), 0), R.id.btn_action));
        tab(R.id.rb_can_refund, 5);
        // Orders 2 and 1 are paid and can be refunded.
        waitUntil("refundable", () -> groups(list()) == 2);

        // eleven more orders: the first page holds ten, the next the rest
        AtomicInteger done = new AtomicInteger();
        // The eleven orders are placed together, and the wait below holds until all eleven have
        // succeeded.
        for (int i = 0; i < 11; i++) {
            addOrder(done);
        }
        waitUntil("orders added", () -> done.get() == 11);
        tab(R.id.rb_all, 0);
        RecyclerView list = list();
        ((BGARefreshLayout) orders.fragments.get(0).getView().findViewById(R.id.refreshLayout)).beginRefreshing();
        // 3 seeded plus 11 new orders make 14. The refresh reloads page one, which stops at ten.
        waitUntil("first page", () -> groups(list) == 10);
        ((BGARefreshLayout) orders.fragments.get(0).getView().findViewById(R.id.refreshLayout)).beginLoadingMore();
        // Loading more brings in the remaining four: 10 + 4 = 14.
        waitUntil("second page", () -> groups(list) == 14);

        // with the account gone a pull asks for nothing and its spinner ends
        AccountManager.getInstance().logout();
        // After logout a refresh must send no request, yet the spinner still has to return to IDLE
        // and the list keeps its 14 orders.
        BGARefreshLayout refresh = (BGARefreshLayout) orders.fragments.get(0).getView().findViewById(R.id.refreshLayout);
        refresh.beginRefreshing();
        waitUntil("pull ended", () -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertEquals(14, groups(list));
    }

    @Test
    public void paysFromTheList() throws Exception {
        // The not-paid shortcut opens My Orders on page 1.
        open(R.id.btn_not_pay);
        assertEquals(1, orders.viewPager.getCurrentItem());
        RecyclerView list = list();
        waitUntil("not paid", () -> groups(list) == 1);
        // Position 2 is the footer of order 4, whose button is the pay action.
        find(list, 2, R.id.btn_action).performClick();
        PayUI pay = AppDriver.next(PayUI.class).get();
        assertEquals(4, ((OrderInfo) pay.getIntent().getSerializableExtra("ArgOrderInfo")).getId());

        // Sets the payment outcome to paid before paying, so the pay task reports success.
        PayTaskOutcome.paid();
        ((RadioGroup) pay.findViewById(R.id.rg_pay)).check(R.id.rb_alipay);
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil("paid", pay::isFinishing);
        // The server now records order 4 as paid.
        assertEquals("PAY", OrderApp.order(4).get("status").getAsString());
        // the lists reload: nothing left to pay
        waitUntil("list reloaded", () -> groups(list) == 0);
        assertTrue(AppDriver.shows(orders, "订单支付成功"));
        assertTrue(AppDriver.shows(orders, "还没有相关订单T.T"));
    }

    @Test
    public void refundsWithAReasonOfTenTo140Characters() throws Exception {
        open(R.id.area_my_order);
        tab(R.id.rb_can_refund, 5);
        RecyclerView list = list();
        // Order 2 is first in the refundable list, so its refund button is at position 2.
        waitUntil("refundable", () -> groups(list) == 2);
        // order 2 first: header, goods 8, footer
        find(list, 2, R.id.btn_action).performClick();
        RefundResonUI refund = AppDriver.next(RefundResonUI.class).get();
        assertEquals(2, refund.getIntent().getLongExtra("ArgOrderId", 0));
        TextView reason = (TextView) refund.findViewById(R.id.tv_reson);

        // Nine characters with spaces around them. The test expects this reason to be rejected, so
        // the outer spaces must not count toward the ten.
        reason.setText("  九个字的退款理由啊  ");
        refund.findViewById(R.id.btn_action).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(refund, "请输入10-140个字的退款理由"));
        StringBuilder tooLong = new StringBuilder();
        // 141 characters, one over the upper limit.
        for (int i = 0; i < 141; i++) {
            tooLong.append('长');
        }
        reason.setText(tooLong);
        // The keyboard's send action submits like the button does. The order must stay PAY, so the
        // long reason was refused.
        reason.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.idle();
        assertEquals("PAY", OrderApp.order(2).get("status").getAsString());

        reason.setText("十个字的退款理由啊啊");
        // the button takes one tap in two seconds
        OrderApp.pause(2100);
        refund.findViewById(R.id.btn_action).performClick();
        waitUntil("refund sent", refund::isFinishing);
        JsonObject order = OrderApp.order(2);
        assertEquals("REFUNDING", order.get("status").getAsString());
        assertEquals("十个字的退款理由啊啊", order.get("refundReason").getAsString());
        // Order 2 leaves the refundable tab, leaving only order 1.
        waitUntil("refund tab reloaded", () -> groups(list) == 1);
        assertTrue(AppDriver.shows(orders, "退款申请已提交"));
    }

    @Test
    public void booksAServiceDateAtAChosenShop() throws Exception {
        open(R.id.btn_not_book);
        RecyclerView list = list();
        waitUntil("not booked", () -> list.getAdapter().getItemCount() == 1);
        find(list, 0, R.id.btn_action).performClick();
        // The first dialog asks which shop to book at; its first item is chosen.
        AlertDialog shops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择要预约的门店", shadowOf(shops).getTitle().toString());
        shadowOf(shops).clickOnItem(0);
        AppDriver.idle();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // a day of an earlier year is raised to today, the first day that can be booked
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        ((android.app.DatePickerDialog) date).getDatePicker().updateDate(year - 1, 0, 1);
        // The date picked is 1 January of the year before, but the server must record today's
        // date, as the check below shows.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Booking moves order 2's only line on to the not-received state.
        waitUntil("booked", () -> "NOT_RECEIVE".equals(lineState(2, 0)));
        JsonObject line = OrderApp.order(2).getAsJsonArray("goodsList").get(0).getAsJsonObject();
        // The stored waybill date uses yyyy-MM-dd and must equal today in the test's own time
        // zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), line.get("waybillDate").getAsString());
        waitUntil("list reloaded", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(AppDriver.shows(orders, "预约成功"));
    }

    @Test
    public void confirmsReceipt() throws Exception {
        open(R.id.btn_not_receive);
        assertEquals(3, orders.viewPager.getCurrentItem());
        RecyclerView list = list();
        waitUntil("not received", () -> list.getAdapter().getItemCount() == 1);
        // The only not-received line belongs to order 1; its action asks for confirmation in a
        // dialog.
        find(list, 0, R.id.btn_action).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要确认收货？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming moves order 1's first line on to not appraised.
        waitUntil("received", () -> "NOT_GRADE".equals(lineState(1, 0)));
        waitUntil("list reloaded", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void appraisesWithStarsTagsTextAndAPhoto() throws Exception {
        open(R.id.btn_not_grade);
        RecyclerView list = list();
        waitUntil("not appraised", () -> list.getAdapter().getItemCount() == 1);
        find(list, 0, R.id.btn_action).performClick();
        GradeCommitUI grade = AppDriver.next(GradeCommitUI.class).get();
        // The appraisal form sits inside layout_child; the fields below are looked up within it.
        View screen = grade.findViewById(R.id.layout_child);

        // text first, then the score
        TextView content = (TextView) screen.findViewById(R.id.tv_content);
        content.setText("洗得很干净");
        // Five characters: the length check fails before the missing score is even looked at.
        grade.findViewById(R.id.btn_action).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(grade, "请输入10-140个字的评论内容"));
        content.setText("味道清淡，宝宝洗完皮肤不干");
        // A valid text with no stars chosen yet brings the score message, so text is checked
        // before score.
        grade.findViewById(R.id.btn_action).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(grade, "请为这个商品评个分吧"));

        // The fourth star sets the score shown as 4.0, and 4 is what the server stores as
        // estimate.
        screen.findViewById(R.id.cb_four).performClick();
        assertEquals("4.0", text(screen, R.id.tv_score));
        RecyclerView tags = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The first tag's text is kept, because the server must store exactly that text as the
        // appraisal's tags.
        String tag = text(row(tags, 0), R.id.tv_text);
        row(tags, 0).findViewById(R.id.tv_text).performClick();

        // a photo from the gallery
        addPhoto(grade, 1);

        grade.findViewById(R.id.btn_action).performClick();
        waitUntil("appraised", grade::isFinishing);
        // The appraisal is for order 1's second line, which moves to GRADED.
        assertEquals("GRADED", lineState(1, 1));
        // The newest appraisal is the last entry in the server's appraisals array.
        JsonObject appraisal = AppDriver.serverState().getAsJsonArray("appraisals").get(AppDriver.serverState().getAsJsonArray("appraisals").size() - 1).getAsJsonObject();
        assertEquals(4, appraisal.get("estimate").getAsInt());
        assertEquals("味道清淡，宝宝洗完皮肤不干", appraisal.get("content").getAsString());
        assertEquals(tag, appraisal.get("tags").getAsString());
        // The photo added through addPhoto is the only image sent.
        assertEquals(1, appraisal.getAsJsonArray("appraiseImgList").size());
        waitUntil("list reloaded", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(AppDriver.shows(orders, "评价成功"));
    }

    /** Picks a photo from the gallery on the appraisal screen; it becomes the grid's n-th. */
    private static void addPhoto(GradeCommitUI grade, int n) throws Exception {
        // Works within layout_child, like the appraisal form itself.
        View screen = grade.findViewById(R.id.layout_child);
        screen.findViewById(R.id.btn_add_pic).performClick();
        // Item 1 of the add-photo dialog is the gallery choice; it starts an activity for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(grade).getNextStartedActivityForResult().intent;
        // A 64 by 48 JPEG written to the cache directory, named per n so each photo is a separate
        // file.
        File photo = new File(grade.getCacheDir(), "photo" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the file back as the gallery's result, as the system would after the user picks
        // it.
        shadowOf(grade).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        GradeImageViewCount count = new GradeImageViewCount(screen);
        // The grid must grow to n photos, so calls must go in order 1, 2, 3 and so on.
        waitUntil("photo " + n + " shown", () -> count.get() == n);
    }

    @Test
    public void anAppraisalTakesAtMostEightPhotos() throws Exception {
        open(R.id.btn_not_grade);
        RecyclerView list = list();
        waitUntil("not appraised", () -> list.getAdapter().getItemCount() == 1);
        find(list, 0, R.id.btn_action).performClick();
        GradeCommitUI grade = AppDriver.next(GradeCommitUI.class).get();
        // Eight photos fill the grid to its limit.
        for (int n = 1; n <= 8; n++) {
            addPhoto(grade, n);
        }
        // The dialog from the eighth photo is kept, to prove that the ninth tap opens no new one.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        grade.findViewById(R.id.btn_add_pic).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.shows(grade, "最多只能添加8张图片"));
        // The limit message is shown instead of a new picker dialog.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The number of photos the appraisal screen's grid shows. */
    private static final class GradeImageViewCount {
        /**
         * The photo grid is looked up once; its adapter is read on every call.
         */
        final RecyclerView grid;

        GradeImageViewCount(View screen) {
            grid = (RecyclerView) screen.findViewById(R.id.gradeImageView);
        }

        int get() {
            // Counts 0 until the grid has an adapter, so a wait can start before the first photo
            // arrives.
            return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        }
    }
}
