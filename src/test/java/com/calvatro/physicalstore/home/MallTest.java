package com.calvatro.physicalstore.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.customer.MyCartUI;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.goods.MallApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mall tab: goods list with banner, refresh and paging (two pages), the three menus, location, cart and search. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private SplashUI splash;
    private RecyclerView list;

    @Before
    public void setUp() {
        splash = start();
        list = mallList(splash);
        // The eleven shop goods of the seed (visits have their own tab), newest first: a first page of ten.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private MallFragment mall() {
        return fragment(splash, MallFragment.class);
    }

    /** Opens a menu of the mall and picks an entry, opening its group first when it has one. */
    private void pick(int menu, String group, String entry) {
        splash.findViewById(menu).performClick();
        waitUntil(() -> mall().menuPopup != null && mall().menuPopup.isShowing());
        View popup = mall().menuPopup.getContentView();
        if (group != null) {
            tap(popup, group);
        }
        tap(popup, entry);
    }

    @Test
    public void browsesTheGoodsRefreshesAndStopsAtTheLastPage() {
        View first = row(list, 0);
        assertEquals("孕期护肤礼盒", text(first, R.id.tv_name));
        assertEquals("¥328.00", text(first, R.id.tv_price));
        assertEquals("原价 ¥398.00", text(first, R.id.tv_original));

        BGARefreshLayout refresh = (BGARefreshLayout) splash.findViewById(R.id.fragment_goods_list)
                .findViewById(R.id.refreshLayout);
        // Pull to refresh: page 1 again, and the spinner ends when it arrives.
        refresh.beginRefreshing();
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, refresh.getCurrentRefreshStatus());
        waitUntil(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertEquals(10, list.getAdapter().getItemCount());

        // Pulling up appends the second page: the oldest goods.
        refresh.beginLoadingMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoadingMore());
        assertEquals("孕妇保湿面霜 50g", text(row(list, 10), R.id.tv_name));

        // That page was the last one: pulling up asks for nothing more.
        refresh.beginLoadingMore();
        assertFalse(refresh.isLoadingMore());
        assertEquals(11, list.getAdapter().getItemCount());

        // A row opens its goods.
        row(list, 0).performClick();
        assertEquals("孕期护肤礼盒", ((com.calvatro.physicalstore.common.model.GoodsInfo)
                nextIntent(com.calvatro.physicalstore.goods.GoodsDetailUI.class).getSerializableExtra("ArgGoodsInfo")).getName());
    }

    @Test
    public void bannerOpensItsPage() {
        View banner = splash.findViewById(R.id.fragment_goods_list).findViewById(R.id.banner);
        waitUntil(() -> banner.findViewWithTag(0) != null);
        banner.findViewWithTag(0).performClick();
        Intent web = nextIntent(PSWebUI.class);
        assertEquals("孕妈瑜伽体验课报名中", web.getStringExtra("ArgTitle"));
        assertTrue(web.getStringExtra("ArgURL"), web.getStringExtra("ArgURL").endsWith("/activity/1.html?from=app"));
    }

    @Test
    public void categoryFilterAndSortReachTheList() {
        pick(R.id.menu_category, "宝宝用品", "纸尿裤");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("婴儿纸尿裤 M 码 64 片", text(row(list, 0), R.id.tv_name));
        assertEquals("纸尿裤", ((TextView) splash.findViewById(R.id.menu_category)).getText().toString());

        pick(R.id.menu_category, null, "全部分类");
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        pick(R.id.menu_filter, "价格", "100 元以下");
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        pick(R.id.menu_sort, null, "价格从低到高");
        waitUntil(() -> "防溢乳垫 100 片".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals("婴儿纸尿裤 M 码 64 片", text(row(list, 3), R.id.tv_name));
        assertEquals("价格从低到高", ((TextView) splash.findViewById(R.id.menu_sort)).getText().toString());
    }

    @Test
    public void tappingTheOpenMenuClosesIt() {
        splash.findViewById(R.id.menu_sort).performClick();
        waitUntil(() -> mall().menuPopup != null && mall().menuPopup.isShowing());
        splash.findViewById(R.id.menu_sort).performClick();
        assertEquals(null, mall().menuPopup);
        // Opens again on the next tap.
        pick(R.id.menu_sort, null, "销量优先");
        waitUntil(() -> "婴儿纸尿裤 M 码 64 片".equals(text(row(list, 0), R.id.tv_name)));
    }

    @Test
    public void locationCartAndSearchBox() {
        splash.findViewById(R.id.tv_location).performClick();
        waitUntil(() -> shows(splash, "目前只支持重庆地区"));
        // The cart wants a logged-in customer first.
        splash.findViewById(R.id.iv_cart).performClick();
        nextIntent(LoginUI.class);
        logIn();
        splash.findViewById(R.id.iv_cart).performClick();
        nextIntent(MyCartUI.class);
        splash.findViewById(R.id.tv_search).performClick();
        nextIntent(SearchUI.class);
    }
}
