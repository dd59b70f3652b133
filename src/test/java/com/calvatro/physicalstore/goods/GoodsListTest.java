package com.calvatro.physicalstore.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.home.SearchUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.goods.MallApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** The menus of GoodsListUI (search results): a pick narrows its own list, not the mall's underneath. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Test
    public void menuPicksNarrowTheResultsAndLeaveTheMallAlone() {
        SplashUI splash = start();
        RecyclerView mall = mallList(splash);
        waitUntil(() -> mall.getAdapter().getItemCount() == 10);
        splash.findViewById(R.id.tv_search).performClick();
        SearchUI search = next(SearchUI.class).get();
        EditText input = (EditText) search.getSupportActionBar().getCustomView();
        input.setText("婴儿");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodsListUI results = next(GoodsListUI.class).get();
        RecyclerView list = list(results);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // The keyword and the category both reach the request.
        results.findViewById(R.id.menu_category).performClick();
        waitUntil(() -> results.menuPopup != null && results.menuPopup.isShowing());
        tap(results.menuPopup.getContentView(), "宝宝用品");
        // only the group opened last is shown selected, not the one opened at first
        assertFalse(find(results.menuPopup.getContentView(), "妈妈用品").isSelected());
        assertTrue(find(results.menuPopup.getContentView(), "宝宝用品").isSelected());
        tap(results.menuPopup.getContentView(), "纸尿裤");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("婴儿纸尿裤 M 码 64 片", text(row(list, 0), R.id.tv_name));
        assertEquals("纸尿裤", ((TextView) results.findViewById(R.id.menu_category)).getText().toString());

        // The mall tab's list and menu keep their own query.
        waitUntil(() -> true);
        assertEquals(10, mall.getAdapter().getItemCount());
        assertEquals("分类", ((TextView) splash.findViewById(R.id.menu_category)).getText().toString());

        // A tap on the backdrop closes a menu without a pick; the menu opens again afterwards.
        results.findViewById(R.id.menu_filter).performClick();
        waitUntil(() -> results.menuPopup != null && results.menuPopup.isShowing());
        View backdrop = results.menuPopup.getContentView();
        backdrop.performClick();
        assertNull(results.menuPopup);
        results.findViewById(R.id.menu_filter).performClick();
        waitUntil(() -> results.menuPopup != null && results.menuPopup.isShowing());
        tap(results.menuPopup.getContentView(), "不限");
        waitUntil(() -> results.menuPopup == null);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
