/*
 * Robolectric tests that drive the mall's search screen from the splash activity. Each test starts
 * the app, taps the search box and waits until the hot-word grid holds six entries. A search is
 * started either by typing into the input and sending the search editor action, or by clicking a
 * hot tag; both open a GoodsListUI whose list is then checked. The history grid is read back from
 * the same SearchUI after the search, and the first test also reads the saved SearchInfo straight
 * from the LiteOrm database and reopens search to see the history again.
 */
package com.calvatro.physicalstore.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.SearchInfo;
import com.calvatro.physicalstore.goods.GoodsListUI;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.SplashUI;
import com.litesuits.orm.db.assit.QueryBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.goods.MallApp.*;
import static org.junit.Assert.assertEquals;

/** Search from the mall's search box: typed words, tags, the history kept in the database, hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Both are set anew in setUp for each test; type() always writes into this search screen, not
     * into one opened later.
     */
    private SplashUI splash;
    private SearchUI search;

    @Before
    public void setUp() {
        splash = start();
        search = openSearch();
    }

    /**
     * Returns only once the hot grid's RecyclerView exists and holds six items, so callers can
     * read rows of hot() without a wait of their own, as searchesByATag does with row 1.
     */
    private SearchUI openSearch() {
        splash.findViewById(R.id.tv_search).performClick();
        SearchUI ui = next(SearchUI.class).get();
        // The hot words of the server, in their grid.
        waitUntil(() -> ui.findViewById(R.id.fragment_hot_tag_list).findViewById(R.id.recyclerView) != null
                && hot(ui).getAdapter().getItemCount() == 6);
        return ui;
    }

    /**
     * The hot grid and the history grid share the view id recyclerView, so each is looked up
     * inside its own fragment container first.
     */
    private static RecyclerView hot(SearchUI ui) {
        return (RecyclerView) ui.findViewById(R.id.fragment_hot_tag_list).findViewById(R.id.recyclerView);
    }

    private static RecyclerView history(SearchUI ui) {
        return (RecyclerView) ui.findViewById(R.id.fragment_search_tag_list).findViewById(R.id.recyclerView);
    }

    /**
     * Fires IME_ACTION_SEARCH on the input, the path of the keyboard's search key; no button is
     * clicked.
     */
    private void type(String word) {
        search.searchInput.setText(word);
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesATypedWordAndKeepsItInTheHistory() {
        // The history grid's view may not exist yet, hence the wait before its adapter is read; it
        // starts empty here.
        waitUntil(() -> history(search) != null);
        assertEquals(0, history(search).getAdapter().getItemCount());

        // Padded with spaces, yet the history row and the saved word below are plain 奶粉, so the
        // word is trimmed before it is searched and stored.
        type(" 奶粉 ");
        GoodsListUI results = next(GoodsListUI.class).get();
        assertEquals("搜索结果", results.getTitle().toString());
        RecyclerView list = list(results);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("有机婴儿奶粉 1 段 800g", text(row(list, 0), R.id.tv_name));

        // Saved in the database and shown in the history grid at once, and again on the next visit.
        waitUntil(() -> history(search).getAdapter().getItemCount() == 1);
        assertEquals("奶粉", text(row(history(search), 0), R.id.tv_tag));
        // Reads every SearchInfo row and checks only the first, which holds because this is the
        // only search made in the test.
        List<SearchInfo> saved = LiteOrmDatabase.getInstance().query(new QueryBuilder(SearchInfo.class));
        assertEquals("奶粉", saved.get(0).getWord());
        // A second SearchUI opened from the same splash must show the stored word as well.
        SearchUI again = openSearch();
        waitUntil(() -> history(again) != null && history(again).getAdapter().getItemCount() == 1);
    }

    @Test
    public void searchesByATag() {
        // Row 1 of the six hot words is 纸尿裤; the click goes to its tv_tag view, not to the row
        // itself.
        View tag = row(hot(search), 1);
        assertEquals("纸尿裤", text(tag, R.id.tv_tag));
        tag.findViewById(R.id.tv_tag).performClick();
        RecyclerView list = list(next(GoodsListUI.class).get());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("婴儿纸尿裤 M 码 64 片", text(row(list, 0), R.id.tv_name));
        // A tag search lands in the history just as a typed word does.
        waitUntil(() -> history(search).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aWordWithoutGoodsShowsTheEmptyText() {
        // No goods match 婴儿车, so the result screen shows its empty text and the list stays at zero
        // items.
        type("婴儿车");
        GoodsListUI results = next(GoodsListUI.class).get();
        waitUntil(() -> shows(results, "还没有任何商品T.T"));
        assertEquals(0, list(results).getAdapter().getItemCount());
    }
}
