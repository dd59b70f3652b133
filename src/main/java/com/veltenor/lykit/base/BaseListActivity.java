/*
 * Base for screens showing a pull-to-refresh list. onCreate sets a common recycler layout, which
 * through BaseActivity.setContentView calls onInitView to wire a RefreshHelper, a
 * RecyclerViewHelper with the subclass adapter and an EmptyView. The BGARefreshLayout callbacks
 * are final and pass through canRefresh and canLoadMore to onBeginRefresh and onBeginLoadMore.
 * Tapping the empty view reloads through onLoadData.
 */
package com.veltenor.lykit.base;

import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.veltenor.lykit.R;
import com.veltenor.lykit.ui.EmptyView;
import com.veltenor.lykit.ui.RecyclerViewHelper;
import com.veltenor.lykit.ui.RefreshHelper;
import com.veltenor.lykit.view.RefreshListener;
import com.veltenor.lykit.widget.RecyclerView;

public abstract class BaseListActivity extends BaseActivity implements RefreshListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyViewHelper;
    private RecyclerViewHelper mRecyclerViewHelper;
    private RefreshHelper mRefreshHelper;

    /**
     * Default false; read once when the RefreshHelper is built and again on every load-more
     * callback.
     */
    public boolean canLoadMore() {
        return false;
    }

    /**
     * 覆写本方法，以禁止下拉刷新。默认情况下支持
     */
    public boolean canRefresh() {
        return true;
    }

    protected abstract android.support.v7.widget.RecyclerView.Adapter getAdapter();

    public EmptyView getEmptyViewHelper() {
        return mEmptyViewHelper;
    }

    protected RecyclerViewHelper getRecyclerViewHelper() {
        return mRecyclerViewHelper;
    }

    public RefreshHelper getRefreshHelper() {
        return mRefreshHelper;
    }

    @Override
    final public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // With loading more disabled, false is returned without calling onBeginLoadMore.
        return canLoadMore() ? onBeginLoadMore() : false;
    }

    @Override
    final public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (canRefresh()) {
            onBeginRefresh();
        } else {
            // Refresh disabled: the refreshing state is ended at once, so the header does not stay
            // in it.
            bgaRefreshLayout.endRefreshing();
        }
    }

    public boolean onBeginLoadMore() {
        return false;
    }

    public void onBeginRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so onInitData has already run; this call triggers onInitView
        // and onLoadData(null) immediately.
        setContentView(com.veltenor.lykit.R.layout.common_recycler_layout);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        mRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        View emptyView = rootView.findViewById(android.R.id.empty);

        mRefreshHelper = new RefreshHelper.RefreshBuilder(mRefreshLayout)
                .setDelegate(this)
                .setApplyViewHolder(canRefresh())
                .setLoadingMoreEnabled(canLoadMore())
                .build();

        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mRecyclerView)
                .setAdapter(getAdapter())
                .build();

        mEmptyViewHelper = new EmptyView(mRecyclerView, emptyView);

        // Empty-view taps call onLoadData(null), debounced by 3000 ms.
        mEmptyViewHelper.setOnClickListener(new EmptyViewClickListener(this, 3000));
    }
}
