package com.calvatro.physicalstore.goods;

import android.support.v7.widget.RecyclerView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.SplashUI;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.calvatro.physicalstore.AppDriver.waitUntil;

/**
 * The mall tab as a shopper sees it in the mall, search and goods tests (the rest of the driving is
 * AppDriver's): its goods list, first page or both.
 */
public final class MallApp {

    private MallApp() {
    }

    /** The goods list of the mall tab. */
    public static RecyclerView mallList(SplashUI splash) {
        return (RecyclerView) splash.findViewById(R.id.fragment_goods_list).findViewById(R.id.recyclerView);
    }

    /** The goods list of the mall tab with both pages of the seed's eleven shop goods loaded. */
    public static RecyclerView mallGoods(SplashUI splash) {
        RecyclerView list = mallList(splash);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        ((BGARefreshLayout) splash.findViewById(R.id.fragment_goods_list).findViewById(R.id.refreshLayout))
                .beginLoadingMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        return list;
    }
}
