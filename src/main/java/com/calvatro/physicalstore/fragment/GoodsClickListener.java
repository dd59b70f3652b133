/*
 * Opens the goods detail screen for a favorited goods item when its row is tapped.
 */
package com.calvatro.physicalstore.fragment;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.goods.GoodsDetailUI;

class GoodsClickListener extends DebouncedClickListener {
    final FavoriteListFragment.FavoriteAdapter adapter;
    final GoodsInfo goods;

    GoodsClickListener(FavoriteListFragment.FavoriteAdapter adapter, GoodsInfo goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onSingleClick(View v) {
        // The goods object parsed during binding is handed over as is, so the detail screen starts
        // from the favorite's stored data.
        GoodsDetailUI.start(adapter.getContext(), goods);
    }
}
