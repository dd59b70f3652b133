/*
 * Hosts a list screen: onCreate sets the shared recycler layout, and onInitView wires a
 * pull-to-refresh layout, a RecyclerView with the subclass's adapter and an empty view around it.
 * Subclasses turn refresh and load-more on or off through canRefresh and canLoadMore, and the
 * final layout callbacks pass events on to onBeginRefresh and onBeginLoadMore only when they are
 * allowed.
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

public abstract class BaseRecyclerFragment extends BaseFragment implements RefreshListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private RefreshHelper mRefreshHelper;
    private RecyclerViewHelper mRecyclerViewHelper;
    private EmptyView mEmptyViewHelper;


    protected abstract android.support.v7.widget.RecyclerView.Adapter getAdapter();

    public boolean canRefresh() {
        return true;
    }

    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_layout);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        mRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        View emptyViewLayout = rootView.findViewById(android.R.id.empty);


        // canRefresh and canLoadMore are read once here, so a later change in what they return
        // does not change the settings handed to the builder.
        mRefreshHelper = new RefreshHelper.RefreshBuilder(mRefreshLayout)
                .setDelegate(this)
                .setApplyViewHolder(canRefresh())
                .setLoadingMoreEnabled(canLoadMore())
                .build();

        // getAdapter is called once, after the views are found; all three helpers stay null until
        // onInitView runs, so the getters below return null before then.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder(mRecyclerView)
                .setAdapter(getAdapter())
                .build();

        mEmptyViewHelper = new EmptyView(mRecyclerView, emptyViewLayout);
        // Clicking the empty view reloads the data, at most once every 3 seconds
        mEmptyViewHelper.setOnClickListener(new ReloadClickListener(this,3000));

    }

    @Override
    public final void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (canRefresh()) {
            onBeginRefresh();
        } else {
            // Ends the refresh the layout has already started, so its indicator does not stay
            // showing on a screen that does not refresh.
            refreshLayout.endRefreshing();
        }
    }

    public void onBeginRefresh() {
    }



    @Override
    public final boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (canLoadMore()) {
            return onBeginLoadMore();
        } else {
            // With load-more off the result is false, the same as an onBeginLoadMore that is not
            // overridden.
            return false;
        }
    }

    public boolean onBeginLoadMore() {
        return false;
    }

    protected RecyclerViewHelper getRecyclerViewHelper() {
        return mRecyclerViewHelper;
    }

    public RefreshHelper getRefreshHelper() {
        return mRefreshHelper;
    }

    public EmptyView getEmptyViewHelper() {
        return mEmptyViewHelper;
    }
}
