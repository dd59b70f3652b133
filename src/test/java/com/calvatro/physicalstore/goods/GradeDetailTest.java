package com.calvatro.physicalstore.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.ShowBigImageUI;
import com.calvatro.physicalstore.main.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.goods.MallApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Appraisals of a goods item (detail → grade area → GradeDetailUI) and their images. */
@RunWith(RobolectricTestRunner.class)
public class GradeDetailTest {

    /** The grade screen of the mall row at this position. */
    private GradeDetailUI openGrades(int position) {
        SplashUI splash = start();
        row(mallGoods(splash), position).performClick();
        GoodsDetailUI detail = next(GoodsDetailUI.class).get();
        detail.findViewById(R.id.area_grade).performClick();
        return next(GradeDetailUI.class).get();
    }

    @Test
    public void readsTheAppraisalsAndOpensAnImage() {
        // Goods 1, the last row: two appraisals, one with an image and a reply.
        GradeDetailUI grades = openGrades(10);
        RecyclerView list = (RecyclerView) grades.findViewById(R.id.fragment_grade_list).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Stars and score of the goods: the rounded mean of 5 and 4.
        assertTrue(shows(grades, "5.0"));

        // Newest first: the plain one, then the one with an image and its reply below it.
        assertEquals("137****5678", text(row(list, 0), R.id.tv_name));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.gradeImageView).getVisibility());
        View first = row(list, 1);
        assertEquals("139****1234", text(first, R.id.tv_name));
        assertEquals("质地清爽，孕期用着很放心，回购第二瓶了。", text(first, R.id.tv_content));
        assertEquals("感谢您的支持！", text(row(list, 2), R.id.tv_reply));

        RecyclerView images = (RecyclerView) first.findViewById(R.id.gradeImageView);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getAdapter().getItemCount());
        row(images, 0).findViewById(R.id.imageView).performClick();
        Intent big = nextIntent(ShowBigImageUI.class);
        assertEquals(0, big.getIntExtra(ShowBigImageUI.KEY_SELECT_ITEM, -1));
        assertTrue(big.getStringArrayListExtra(ShowBigImageUI.KEY_FILE_PATH).get(0).contains("appraise-1"));
        assertFalse(Robolectric.buildActivity(ShowBigImageUI.class, big).setup().get().isFinishing());

        // Both appraisals came on the first page, the last one: pulling up asks for nothing more.
        BGARefreshLayout refresh = (BGARefreshLayout) grades.findViewById(R.id.fragment_grade_list)
                .findViewById(R.id.refreshLayout);
        refresh.beginLoadingMore();
        assertFalse(refresh.isLoadingMore());
    }

    @Test
    public void goodsWithoutAppraisalsShowTheEmptyText() {
        GradeDetailUI grades = openGrades(0);
        waitUntil(() -> shows(grades, "还没有任何评价T.T"));
    }
}
