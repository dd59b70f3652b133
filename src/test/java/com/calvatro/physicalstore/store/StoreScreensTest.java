/*
 * Walks through the screens behind the store tab's entry grid. The shop's info page is tested with
 * its banner, articles and foldable intro, and the activities list with and without a logged-in
 * customer. The knowledge list is tested with its category and sort popups, and the beauty goods
 * list with its filter by shop. Each test starts the app without logging in and waits for the
 * store tab to load its first shop. It then taps a grid entry by index and checks the next
 * activity. The helpers collect a column of row texts, trigger the refresh layout's load-more, and
 * find a banner image by its index tag.
 */
package com.calvatro.physicalstore.store;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calvatro.physicalstore.AppDriver;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.common.ui.ShowBigImageUI;
import com.calvatro.physicalstore.goods.GoodsListUI;
import com.calvatro.physicalstore.main.SplashUI;
import com.veltenor.lykit.base.BannerFragment;
import com.veltenor.lykit.ui.TextEllipsisUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import static com.calvatro.physicalstore.store.StoreApp.entry;
import static com.calvatro.physicalstore.AppDriver.list;
import static com.calvatro.physicalstore.AppDriver.next;
import static com.calvatro.physicalstore.AppDriver.nextIntent;
import static com.calvatro.physicalstore.AppDriver.row;
import static com.calvatro.physicalstore.store.StoreApp.tapText;
import static com.calvatro.physicalstore.AppDriver.text;
import static com.calvatro.physicalstore.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store grid's screens: store info, activities, knowledge and beauty goods. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    /**
     * Starts the app without logging in. Only the activities test logs in later, to compare the
     * URLs.
     */
    private static SplashUI storeTab() {
        SplashUI splash = AppDriver.start();
        StoreApp.storeTab(splash);
        return splash;
    }

    /**
     * Collects the text under the given id from every adapter position in order. row() binds each
     * position, so rows that are off screen count too.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    @Test
    public void storeInfoShowsTheShopItsImagesAndItsArticles() {
        SplashUI splash = storeTab();
        entry(splash, 0);
        StoreInfoUI info = next(StoreInfoUI.class).get();
        RecyclerView list = list(info);
        // the intro, then the first page of ten articles
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        View head = row(list, 0);
        assertEquals("母婴用品、到店服务与育儿课堂，一站购齐。", text(head, R.id.tv_intro));
        // a summary shorter than three lines needs no expand arrow
        assertEquals(View.GONE, head.findViewById(R.id.iv_more).getVisibility());

        // The banner fragment is added under its class name as tag. Once it exists, the header is
        // rebound, and assertSame then proves that rebinding reuses the fragment instead of adding
        // a new one.
        waitUntil(() -> info.getSupportFragmentManager().findFragmentByTag(BannerFragment.class.getName()) != null);
        BannerFragment banner = (BannerFragment) info.getSupportFragmentManager().findFragmentByTag(BannerFragment.class.getName());
        list.getAdapter().notifyDataSetChanged();
        row(list, 0);
        AppDriver.idle();
        assertSame("binding the header again keeps its banner", banner,
                info.getSupportFragmentManager().findFragmentByTag(BannerFragment.class.getName()));
        // Banner images are tagged with their Integer index, so index 1 is the second image.
        // Tapping it opens the big-image viewer at that index, with both image paths.
        View second = image(banner.getView(), 1);
        assertNotNull(second);
        second.performClick();
        Intent big = nextIntent(ShowBigImageUI.class);
        assertEquals(1, big.getIntExtra(ShowBigImageUI.KEY_SELECT_ITEM, -1));
        assertEquals(2, big.getStringArrayListExtra(ShowBigImageUI.KEY_FILE_PATH).size());

        View article = row(list, 1);
        assertEquals("西湖店介绍", text(article, R.id.tv_title));
        article.performClick();
        // An article row opens the web screen with the article's title as ArgTitle.
        assertEquals("西湖店介绍", nextIntent(PSWebUI.class).getStringExtra("ArgTitle"));

        // pulling up appends the second page: the oldest article
        pullUp(info);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("西湖店门店的故事", text(row(list, 11), R.id.tv_title));
    }

    /**
     * beginLoadingMore fires the refresh layout's load-more, which requests the next page.
     */
    private static void pullUp(android.app.Activity ui) {
        ((BGARefreshLayout) ui.findViewById(R.id.refreshLayout)).beginLoadingMore();
    }

    @Test
    public void storeInfoFoldsALongIntro() {
        SplashUI splash = storeTab();
        // Tapping the location opens the shop menu. Its item listener is called directly for the
        // third shop, because a popup menu cannot be tapped here.
        StoreApp.storePage(splash).findViewById(R.id.tv_location).performClick();
        PopupMenu shops = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(shops).getOnMenuItemClickListener().onMenuItemClick(shops.getMenu().getItem(2));
        waitUntil(() -> "悦宝月子会所".equals(StoreApp.location(splash)));
        entry(splash, 0);
        RecyclerView list = list(next(StoreInfoUI.class).get());
        // This shop's info page holds the intro row and a single article.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        TextView intro = (TextView) row(list, 0).findViewById(R.id.tv_intro);
        View more = row(list, 0).findViewById(R.id.iv_more);
        // a summary past three lines shows cut, with the arrow
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue(TextEllipsisUtils.isEllipsized(intro));
        // the arrow unfolds it whole (five paragraphs), and folds it back to three lines
        more.performClick();
        // The header is bound again after each arrow tap, so the intro's line count reflects the
        // new fold state.
        row(list, 0);
        // Unfolded, the intro shows all five of its paragraphs as five lines. Folded again, it is
        // cut back to three lines and ellipsized.
        assertEquals(5, intro.getLineCount());
        assertFalse(TextEllipsisUtils.isEllipsized(intro));
        more.performClick();
        row(list, 0);
        assertEquals(3, intro.getLineCount());
        assertTrue(TextEllipsisUtils.isEllipsized(intro));
    }

    /**
     * Depth-first search for the first ImageView whose tag equals the Integer index. A tag holding
     * the same number as a String would not match. Returns null when nothing under v matches.
     */
    private static View image(View v, int index) {
        if (v instanceof ImageView && Integer.valueOf(index).equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = image(((ViewGroup) v).getChildAt(i), index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void activitiesListTheShopsActivitiesAndOpenOneWithTheCustomer() {
        SplashUI splash = storeTab();
        entry(splash, 1);
        StoreActivityUI activities = next(StoreActivityUI.class).get();
        RecyclerView list = list(activities);
        // a page of ten, the coming activity first
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(java.util.Arrays.asList("孕妈瑜伽体验课", "新生儿护理讲座"), column(list, R.id.tv_title).subList(0, 2));
        View yoga = row(list, 0);
        assertEquals("剩余：14人", text(yoga, R.id.tv_leavings));
        yoga.performClick();
        // While no one is logged in, the activity's URL carries no customerId parameter.
        String url = nextIntent(PSWebUI.class).getStringExtra("ArgURL");
        assertFalse(url.contains("customerId="));

        // pulling up appends the second page: the oldest activity
        pullUp(activities);
        // The second page adds a single item, the oldest activity.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("新手爸爸课堂", text(row(list, 10), R.id.tv_title));

        // Logging in replaces the store tab's page, and grid() returns null until the new one
        // exists, so the test waits before tapping the entry again.
        AppDriver.logIn();
        waitUntil(() -> StoreApp.grid(splash) != null);
        entry(splash, 1);
        RecyclerView again = list(next(StoreActivityUI.class).get());
        waitUntil(() -> again.getAdapter().getItemCount() == 10);
        row(again, 0).performClick();
        Intent web = nextIntent(PSWebUI.class);
        // Logged in, the same activity's URL gains the customer's id, which is 1 for the seeded
        // customer, appended to the logged-out URL.
        assertEquals(url + "&customerId=1", web.getStringExtra("ArgURL"));
    }

    @Test
    public void knowledgeFiltersByCategorySortsAndOpensAnArticle() {
        SplashUI splash = storeTab();
        entry(splash, 4);
        KnowledgeUI knowledge = next(KnowledgeUI.class).get();
        RecyclerView list = list(knowledge);
        // All four articles are listed before any filter is applied.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        knowledge.findViewById(R.id.menu_category).performClick();
        waitUntil(() -> knowledge.popupWindow != null && knowledge.popupWindow.isShowing());
        // The category popup is tapped twice: first the parent category, then its child 喂养, which
        // narrows the list to one article and labels the menu with it.
        tapText(knowledge.popupWindow.getContentView(), "育儿");
        tapText(knowledge.popupWindow.getContentView(), "喂养");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("母乳喂养的正确姿势", text(row(list, 0), R.id.tv_title));
        assertEquals("喂养", ((TextView) knowledge.findViewById(R.id.menu_category)).getText().toString());

        // Sorting by most read is picked first. Switching the category back to all then lists the
        // four articles in that sort order, led by the one with 560 reads.
        knowledge.findViewById(R.id.menu_sort).performClick();
        waitUntil(() -> knowledge.popupWindow != null && knowledge.popupWindow.isShowing());
        tapText(knowledge.popupWindow.getContentView(), "阅读最多");
        knowledge.findViewById(R.id.menu_category).performClick();
        waitUntil(() -> knowledge.popupWindow != null && knowledge.popupWindow.isShowing());
        tapText(knowledge.popupWindow.getContentView(), "全部知识");
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(java.util.Arrays.asList("母乳喂养的正确姿势", "待产包清单", "新生儿脐带护理", "孕早期饮食要点"),
                column(list, R.id.tv_title));
        assertEquals("阅读 560", text(row(list, 0), R.id.tv_quantity));

        // Tapping the second row opens that article in the web screen.
        row(list, 1).performClick();
        assertEquals("待产包清单", nextIntent(PSWebUI.class).getStringExtra("ArgTitle"));
    }

    @Test
    public void beautyGoodsListTheShopsGoods() {
        SplashUI splash = storeTab();
        // Grid entry 5 opens the goods list titled for beauty goods.
        entry(splash, 5);
        GoodsListUI goods = next(GoodsListUI.class).get();
        assertEquals("美容", goods.getTitle().toString());
        RecyclerView list = list(goods);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        List<String> names = column(list, R.id.tv_name);
        assertTrue(names.contains("橄榄油妊娠霜 150ml"));
        // Eight goods load for this shop, and an item that belongs to another shop must not appear
        // among them.
        assertFalse("goods of another shop", names.contains("防溢乳垫 100 片"));
    }
}
