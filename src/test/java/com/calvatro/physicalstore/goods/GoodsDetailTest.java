/*
 * Opens a goods detail screen from the mall tab's goods list under Robolectric, then checks what
 * the screen shows and where each button leads. openDetail starts the app, optionally logs in,
 * loads both pages of the mall list and clicks the row with the given name. It keeps the started
 * splash activity in a field so a test can reopen rows later. collected and inCart read
 * server-side effects back from AppDriver.serverState(). nextIntent checks the screens that
 * buttons open.
 */
package com.calvatro.physicalstore.goods;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.SplashUI;
import com.calvatro.physicalstore.order.OrderConfirmUI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.List;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.goods.MallApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail opened from the mall list: what it shows, web detail, favourite, cart, buy now, share, calling a shop. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Set by each openDetail call and read later by the favourites test to reopen a row from the
     * same mall list.
     */
    private SplashUI splash;

    /** The detail of the mall row showing this goods name, logged in or not. */
    private GoodsDetailUI openDetail(String name, boolean loggedIn) {
        splash = start();
        if (loggedIn) {
            logIn();
        }
        RecyclerView list = mallGoods(splash);
        // Scans the eleven rows that mallGoods loads. A name not among them fails the test with
        // that name in the message.
        for (int i = 0; i < 11; i++) {
            if (name.equals(text(row(list, i), R.id.tv_name))) {
                row(list, i).performClick();
                return next(GoodsDetailUI.class).get();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns true when the server holds a collect of type GOODS with this sourceId. The type
     * check keeps a collect of another kind with the same id from counting.
     */
    private static boolean collected(long goodsId) throws Exception {
        for (JsonElement e : serverState().getAsJsonArray("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sourceId").getAsLong() == goodsId && "GOODS".equals(c.get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int inCart(long goodsId) throws Exception {
        // Returns the quantity of the first cart entry for this goods, or 0 when there is none, so
        // one add shows up as 1.
        for (JsonElement e : serverState().getAsJsonArray("carts")) {
            if (e.getAsJsonObject().get("goodsId").getAsLong() == goodsId) {
                return e.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void showsTheGoodsAndOpensTheWebDetail() throws Exception {
        GoodsDetailUI detail = openDetail("橄榄油妊娠霜 150ml", false);
        assertTrue(shows(detail, "¥168.00"));
        assertTrue(shows(detail, "原价 ¥198.00"));
        assertTrue(shows(detail, "冷榨橄榄油，淡化纹路"));
        // These texts arrive after further asynchronous loads, so the check waits for them.
        waitUntil(() -> shows(detail, "淡纹") && shows(detail, "悦宝母婴生活馆（西湖店）"));

        // The description page reports its height through the App bridge; the WebView takes it.
        WebView web = (WebView) detail.findViewById(R.id.tv_goods_detail);
        // Gets the object that the detail registered for page scripts under the name App.
        Object bridge = shadowOf(web).getJavascriptInterface("App");
        Method resize = bridge.getClass().getMethod("resize", float.class);
        // Without @JavascriptInterface, a WebView on API 17 and later does not expose the method
        // to the page.
        assertNotNull(resize.getAnnotation(JavascriptInterface.class));
        resize.invoke(bridge, 300f);
        // The reported height is scaled by display density and truncated. At density 1.5, 300
        // becomes 450 pixels.
        waitUntil(() -> web.getLayoutParams().height == (int) (300 * detail.getResources().getDisplayMetrics().density));

        detail.findViewById(R.id.area_goods_detail).performClick();
        Intent page = nextIntent(PSWebUI.class);
        assertEquals("橄榄油妊娠霜 150ml", page.getStringExtra("ArgTitle"));
        // The URL doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(page.getStringExtra("ArgURL"), page.getStringExtra("ArgURL").contains("/goods/2"));
    }

    @Test
    public void buyingButtonsAskForALoginFirst() {
        GoodsDetailUI detail = openDetail("孕妇保湿面霜 50g", false);
        // A guest tapping any of these three buttons is sent to login. nextIntent consumes one
        // start per tap, so each button must start its own LoginUI.
        for (int button : new int[]{R.id.btn_add_favorite, R.id.btn_add_cart, R.id.btn_buy}) {
            detail.findViewById(button).performClick();
            nextIntent(LoginUI.class);
        }
    }

    @Test
    public void favouritesAndUnfavourites() throws Exception {
        GoodsDetailUI detail = openDetail("孕妇保湿面霜 50g", true);
        View favourite = detail.findViewById(R.id.btn_add_favorite);
        favourite.performClick();
        waitUntil(() -> "已收藏".equals(((TextView) favourite).getText().toString()) && shows(detail, "收藏成功"));
        // The name opened here belongs to goods 1.
        assertTrue(collected(1));

        // Opened again, the detail finds it favourited; a tap takes it back.
        row(mallList(splash), 10).performClick();
        GoodsDetailUI again = next(GoodsDetailUI.class).get();
        TextView button = (TextView) again.findViewById(R.id.btn_add_favorite);
        waitUntil(() -> "已收藏".equals(button.getText().toString()));
        button.performClick();
        waitUntil(() -> "收藏".equals(button.getText().toString()));
        assertFalse(collected(1));
    }

    @Test
    public void addsToTheCartBuysNowAndOpensTheCart() throws Exception {
        GoodsDetailUI detail = openDetail("电动吸奶器（双边）", true);
        detail.findViewById(R.id.btn_add_cart).performClick();
        waitUntil(() -> shows(detail, "已加入购物车"));
        // A single add leaves quantity 1 for goods 3.
        assertEquals(1, inCart(3));

        detail.findViewById(R.id.btn_buy).performClick();
        // Buy now skips the cart and passes a one-item list straight to order confirmation.
        @SuppressWarnings("unchecked")
        List<OrderGoodsInfo> goods = (List<OrderGoodsInfo>) nextIntent(OrderConfirmUI.class).getSerializableExtra("ArgGoodsConfirm");
        assertEquals(1, goods.size());
        assertEquals(3, goods.get(0).getGoodsId());
        assertEquals(1, goods.get(0).getQuantity());
        assertEquals(39900, goods.get(0).getPrice());

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_my_cart));
        nextIntent(MyCartUI.class);
    }

    @Test
    public void sharesTheGoods() {
        GoodsDetailUI detail = openDetail("防溢乳垫 100 片", false);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        UMSocialService social = UMServiceFactory.getUMSocialService("com.umeng.share");
        // getLastShare stays null until the share has gone through, hence the wait.
        waitUntil(() -> social.getLastShare() != null);
        assertEquals("防溢乳垫 100 片", social.getLastShare().title);
        assertEquals("超薄透气，独立包装", social.getLastShare().text);
        assertTrue(social.getLastShare().url, social.getLastShare().url.contains("/goods/4"));
    }

    @Test
    public void callsAShop() {
        GoodsDetailUI detail = openDetail("孕妇保湿面霜 50g", false);
        waitUntil(() -> shows(detail, "悦宝母婴生活馆（西湖店）"));
        RecyclerView shops = (RecyclerView) detail.findViewById(R.id.fragment_shop_list).findViewById(R.id.recyclerView);
        row(shops, 0).findViewById(R.id.iv_call).performClick();
        // The call dialog lists two entries, and item 1 is the shop's number.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("13900000001", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        Intent dial = shadowOf(detail.getApplication()).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
        // place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }
}
