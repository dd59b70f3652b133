/*
 * Drives the cart screen: paging, checking rows, changing quantities, deleting and settling.
 * openCart logs in and fills the server cart through OrderApp, opens the cart from the Me tab and
 * waits for the first page, setting the app, cart and list fields every test uses. The bar helpers
 * read the bottom bar through the settle button's parent, because each row holds views with the
 * same ids. Rows list the newest goods first, so positions run opposite to the order of the ids
 * passed to openCart.
 */
package com.calvatro.physicalstore.order;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.calvatro.physicalstore.AppDriver.row;
import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (Me tab → My cart): paging, checking, quantities, delete and settle. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Set by openCart, which each test calls first.
     */
    private Application app;
    private MyCartUI cart;
    private RecyclerView list;

    /** The seeded account with goods 1..n in its cart, the cart opened from the Me tab. */
    private void openCart(long... goods) throws Exception {
        SplashUI splash = AppDriver.start();
        // Taken after AppDriver.start, which launches the app that OrderApp.app returns.
        app = OrderApp.app();
        AppDriver.logIn();
        // Goods are added one at a time in the order given, so the last id becomes the newest row.
        OrderApp.addToCart(goods);
        AppDriver.tab(splash, R.id.rb_me);
        splash.findViewById(R.id.area_my_cart).performClick();
        cart = AppDriver.next(MyCartUI.class).get();
        list = (RecyclerView) cart.findViewById(R.id.recyclerView);
        // The first page holds at most 10 rows: 11 goods show 10 until more are loaded, while 3
        // goods show 3.
        waitUntil("cart list", () -> list.getAdapter().getItemCount() == Math.min(10, goods.length));
    }

    private CheckBox check(int position) {
        return (CheckBox) row(list, position).findViewById(R.id.checkbox);
    }

    /** The screen's bottom bar (check-all box, total, settle button); the rows above hold the same ids. */
    private View bar() {
        // Searching from the settle button's parent finds the bar's own checkbox and price, not
        // the first row's views with the same ids.
        return (View) cart.findViewById(R.id.btn_commit).getParent();
    }

    private CheckBox checkAll() {
        return (CheckBox) bar().findViewById(R.id.checkbox);
    }

    private String settleText() {
        return text(bar(), R.id.btn_commit);
    }

    private String total() {
        return text(bar(), R.id.tv_price);
    }

    @Test
    public void pagesChecksAndSettlesTheCheckedItems() throws Exception {
        openCart(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        ((BGARefreshLayout) cart.findViewById(R.id.refreshLayout)).beginLoadingMore();
        // Loading more brings in the 11th row.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 11);

        // newest first: row 2 is goods 9 (¥88.00), row 3 goods 8 (¥298.00)
        assertEquals("¥88.00", text(row(list, 2), R.id.tv_price));
        // One checked row gives a count of 1 and a total equal to that row's price.
        check(2).performClick();
        AppDriver.idle();
        assertEquals("结算(1)", settleText());
        assertEquals("¥88.00", total());

        // check all, then none
        checkAll().performClick();
        // Check-all counts all 11 rows, second page included; clicking it again unchecks every row
        // and the total drops to ¥0.00.
        AppDriver.idle();
        assertEquals("结算(11)", settleText());
        checkAll().performClick();
        AppDriver.idle();
        assertEquals("结算(0)", settleText());
        assertEquals("¥0.00", total());

        // settling nothing
        cart.findViewById(R.id.btn_commit).performClick();
        AppDriver.idle();
        // With nothing checked, settle shows a message instead of opening the confirm screen.
        assertTrue(AppDriver.shows(cart, "您还没有选择任何商品哦"));

        check(2).performClick();
        check(3).performClick();
        AppDriver.idle();
        assertEquals("结算(2)", settleText());
        // Two of 11 rows checked leaves the check-all box off.
        assertFalse(checkAll().isChecked());
        cart.findViewById(R.id.btn_commit).performClick();
        // Settle opens the order confirm screen with quantities locked and the checked goods in
        // row order, 9 then 8, one unit each.
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderConfirmUI.class.getName(), confirm.getComponent().getClassName());
        assertFalse(confirm.getBooleanExtra("ArgCanModifyCount", true));
        @SuppressWarnings("unchecked")
        List<OrderGoodsInfo> goods = (List<OrderGoodsInfo>) confirm.getSerializableExtra("ArgGoodsConfirm");
        assertEquals(2, goods.size());
        assertEquals(9, goods.get(0).getGoodsId());
        assertEquals(8, goods.get(1).getGoodsId());
        assertEquals(1, goods.get(0).getQuantity());
    }

    @Test
    public void quantityGoesUpAndDownButNotBelowOne() throws Exception {
        // One goods gives a single row, row 0.
        openCart(4);
        View row = row(list, 0);
        assertEquals("1", text(row, R.id.tv_count));

        row.findViewById(R.id.btn_plus).performClick();
        // Plus goes through the server, so this waits for the new count and then checks the
        // server's cart matches.
        waitUntil("quantity 2", () -> "2".equals(text(row(list, 0), R.id.tv_count)));
        assertEquals(2, OrderApp.cartQuantity(4));

        row(list, 0).findViewById(R.id.btn_reduce).performClick();
        waitUntil("quantity 1", () -> "1".equals(text(row(list, 0), R.id.tv_count)));

        // at 1 the floor holds: a message, no request
        row(list, 0).findViewById(R.id.btn_reduce).performClick();
        AppDriver.idle();
        // At quantity 1, reduce only shows a message: both the row and the server stay at 1.
        assertTrue(AppDriver.shows(cart, "受不了了，宝贝不能再减少了"));
        assertEquals("1", text(row(list, 0), R.id.tv_count));
        assertEquals(1, OrderApp.cartQuantity(4));
    }

    @Test
    public void deletesTheCheckedItemsAfterTheConfirmDialog() throws Exception {
        openCart(1, 2, 3);
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AppDriver.idle();
        // Delete with nothing checked shows the same empty-selection message as settle.
        assertTrue(AppDriver.shows(cart, "您还没有选择任何商品哦"));

        // Newest first, rows 0 and 1 are goods 3 and 2.
        check(0).performClick();
        check(1).performClick();
        AppDriver.idle();
        cart.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除宝贝吗？", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog deletes the two checked rows, leaving one row on screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("one row left", () -> list.getAdapter().getItemCount() == 1);
        // goods 3 and 2 are gone from the server's cart, goods 1 stays
        waitUntil("server cart", () -> OrderApp.cartQuantity(3) == 0 && OrderApp.cartQuantity(2) == 0);
        assertEquals(1, OrderApp.cartQuantity(1));
        // The checked rows are gone, so the settle count is back to 0.
        assertEquals("结算(0)", settleText());
    }
}
