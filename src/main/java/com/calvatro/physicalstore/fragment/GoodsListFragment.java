/*
 * Shows a paged goods list filtered by a GoodsQueryParam taken from the fragment arguments,
 * optionally with a banner header above it. A refresh requests page 1 of goods, plus the banner
 * list when the banner is enabled, and load-more asks for the next page; separate callbacks
 * receive each answer. While the fragment exists it listens on the default EventBus for
 * GoodsFilterEvent picks, copies the chosen category, filter or sort into the query and reloads
 * from page 1.
 */
package com.calvatro.physicalstore.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.adapter.GoodsAdapter;
import com.calvatro.physicalstore.common.model.BannerInfo;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.goods.query.GoodsFilterEvent;
import com.calvatro.physicalstore.goods.query.GoodsQueryParam;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

public class GoodsListFragment extends PSListFragment {

    /**
     * Read from "ArgNeedBanner" and false by default; it controls both the header view and the
     * banner request on refresh.
     */
    private boolean needBanner;
    /**
     * Not null after onInitData. Its fields go out with every goods request, and filter events
     * change them in place.
     */
    private GoodsQueryParam queryParam;

    /**
     * onBeginLoadMore returns false while this is null.
     */
    PageInfo<GoodsInfo> page;
    List<BannerInfo> banners;
    GoodsAdapter adapter;

    protected BaseRecyclerAdapter getGoodsAdapter() {
        return adapter;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getGoodsAdapter();
    }

    @Override
    public boolean onBeginLoadMore() {
        if (page != null && page.isHasNextPage()) {
            // Keeps the same query and asks for the page after the current one, ten rows each;
            // after page 1 it requests page 2.
            ApiClient.newInstance().goodsList(page.getCurrentPage() + 1, 10, queryParam.baseCondition, queryParam.extraCondition,
                    queryParam.categoryCode, queryParam.filterId, queryParam.sortId, new GoodsNextPageCallback(this));
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onBeginRefresh() {
        // The banner request and the goods request are sent independently, so either answer may
        // arrive first.
        if (needBanner) {
            ApiClient.newInstance().bannerList(new BannerLoadCallback(this));

        }
        ApiClient.newInstance().goodsList(1, 10, queryParam.baseCondition, queryParam.extraCondition, queryParam.categoryCode,
                queryParam.filterId, queryParam.sortId, new GoodsFirstPageCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so filter events that arrive while the view is
        // gone still change the query and send a request.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GoodsFilterEvent event) {
        // An event without a type has nothing to apply and is ignored.
        if (event == null || event.type == null) {
            return;
        }
        // A pick belongs to the screen whose menu posted it: the mall tab (parent fragment) or
        // GoodsListUI (activity). Lists hosted elsewhere keep their own query.
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        // A null source passes this check, so such an event changes every registered list.
        if (event.source != null && event.source != host) {
            return;
        }

        // Only the field named by the type changes and the other query fields keep their values;
        // any other type changes nothing but still leads to the reload below.
        switch (event.type) {
            case CATEGORY_CODE:
                queryParam.categoryCode = event.value;
                break;
            case FILTER_ID:
                queryParam.filterId = event.value;
                break;
            case SORT_ID:
                queryParam.sortId = event.value;
                break;
        }

        // The reload starts again from page 1 with the updated query.
        onBeginRefresh();
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        if (getArguments() != null) {
            needBanner = getArguments().getBoolean("ArgNeedBanner", false);
            queryParam = (GoodsQueryParam) getArguments().getSerializable("ArgGoodsQueryParam");
        }
        // Missing arguments or a missing query fall back to a new empty query, so requests never
        // read fields through a null reference.
        if (queryParam == null) {
            queryParam = new GoodsQueryParam(null);
        }

        adapter = new GoodsAdapter(getActivity());

    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        if (needBanner) {
            // The header is inflated without a parent and handed to the refresh layout, and then
            // its banner view is made visible.
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_goods_list, null);
            if (getRefreshHelper() != null) {
                getRefreshHelper().refreshLayout.setCustomHeaderView(headView, true);
            }
            headView.findViewById(R.id.banner).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        showWaitingDialog();
        // Loading shows the waiting dialog and then sends the same requests as a pull-to-refresh.
        onBeginRefresh();
    }
}
