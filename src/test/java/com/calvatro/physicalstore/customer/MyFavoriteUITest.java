/*
 * Fills a logged-in account with eleven goods, one article and one activity favourite, then opens
 * My Favourites from the Me tab. The goods tab must page ten at a time, newest first, and open the
 * goods detail. The article and activity tabs must stay in step with the pager and open the web
 * screen with a ShareInfo of their type. collect counts finished additions in a shared
 * AtomicInteger that the waits poll.
 */
package com.calvatro.physicalstore.customer;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.MeApp;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.helper.FavoriteHelper;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.fragment.FavoriteListFragment;
import com.calvatro.physicalstore.goods.GoodsDetailUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23, jobs 33-34: the three favourite tabs, paging, and opening a favourite. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteUITest {

    /**
     * Adds one favourite and bumps done only after the server reports SUCCESS. Any other state
     * fails the assertion, with the server message as its text.
     */
    private static void collect(CollectType type, long sourceId, AtomicInteger done) {
        FavoriteHelper.addFavorite(type, sourceId, new ApiDataCallback<CollectInfo>() {
            @Override
            public void success(ApiState state, String msg, CollectInfo info) {
                assertEquals(msg, ApiState.SUCCESS, state);
                done.incrementAndGet();
            }
        });
    }

    /**
     * The favourite list inside a tab fragment; the fragment's view must already exist.
     */
    private static RecyclerView list(FavoriteListFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void favouriteTabsPageAndOpen() throws Exception {
        Application app = MeApp.freshProcess();
        ActivityController<SplashUI> splash = MeApp.launchPastIntro(app);
        AppDriver.logIn();
        AtomicInteger done = new AtomicInteger();
        // Adds goods 1 to 11 one at a time, waiting for each before the next. This fixes the order
        // of addition, so newest first puts goods 11 at row 0.
        for (long goods = 1; goods <= 11; goods++) {
            collect(CollectType.GOODS, goods, done);
            final long added = goods;
            AppDriver.waitUntil("favourite " + goods, () -> done.get() == added);
        }
        collect(CollectType.ARTICLE, 2, done);
        collect(CollectType.ACTIVITY, 1, done);
        // 11 goods plus the article and the activity make 13 successful additions.
        AppDriver.waitUntil("favourites added", () -> done.get() == 13);

        AppDriver.tab(splash.get(), R.id.rb_me);
        splash.get().findViewById(R.id.area_favorites).performClick();
        MyFavoriteUI ui = AppDriver.next(MyFavoriteUI.class).get();

        // goods: 10 a page, newest first, the 11th on load-more
        RecyclerView goods = list(ui.goodsFragment);
        // A page holds 10 rows, so the first load stops at 10. Loading more fetches the 11th, the
        // oldest.
        AppDriver.waitUntil("first page", () -> goods.getAdapter().getItemCount() == 10);
        ((BGARefreshLayout) ui.goodsFragment.getView().findViewById(R.id.refreshLayout)).beginLoadingMore();
        AppDriver.waitUntil("second page", () -> goods.getAdapter().getItemCount() == 11);
        // Row 0 must show a price, so the goods row is filled in from the goods data.
        assertTrue(((TextView) AppDriver.row(goods, 0).findViewById(R.id.tv_price)).getText().length() > 0);
        AppDriver.row(goods, 0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailUI.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the newest favourite, goods 11, and its id travels to GoodsDetailUI in
        // ArgGoodsInfo.
        assertEquals(11, ((GoodsInfo) detail.getSerializableExtra("ArgGoodsInfo")).getId());

        // articles: the tab and the pager follow each other
        ((RadioGroup) ui.findViewById(R.id.radioGroup)).check(R.id.rb_article);
        AppDriver.idle();
        // Checking the article tab must move the pager to page 1.
        assertEquals(1, ui.pager.getCurrentItem());
        RecyclerView articles = list(ui.articleFragment);
        AppDriver.waitUntil("articles", () -> articles.getAdapter().getItemCount() == 1);
        AppDriver.row(articles, 0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(PSWebUI.class.getName(), web.getComponent().getClassName());
        PSWebUI.ShareInfo share = (PSWebUI.ShareInfo) web.getSerializableExtra("ArgShareInfo");
        assertEquals(CollectType.ARTICLE, share.type);
        assertEquals(2, share.sourceId);
        // The web screen loads the same address the ShareInfo carries.
        assertEquals(share.url, web.getStringExtra("ArgURL"));

        // The other direction: moving the pager to page 2 must check the activity tab.
        ui.pager.setCurrentItem(2);
        AppDriver.idle();
        assertEquals(R.id.rb_activity, ((RadioGroup) ui.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        RecyclerView activities = list(ui.activityFragment);
        AppDriver.waitUntil("activities", () -> activities.getAdapter().getItemCount() == 1);
        AppDriver.row(activities, 0).performClick();
        web = shadowOf(app).getNextStartedActivity();
        assertEquals(PSWebUI.class.getName(), web.getComponent().getClassName());
        assertEquals(CollectType.ACTIVITY, ((PSWebUI.ShareInfo) web.getSerializableExtra("ArgShareInfo")).type);
    }
}
