/*
 * Shows a paged list of knowledge articles for one shop and refreshes it when filters change.
 * onInitData reads the shop id and creates the adapter, then onLoadData shows the waiting dialog
 * and requests page 1. ArticleRefreshCallback and ArticleLoadMoreCallback write each response back
 * into the package-visible adapter and pageInfo fields. Category and sort choices arrive as
 * StoreEvent objects over EventBus between onCreate and onDestroy, and each one triggers a new
 * first-page request. Tapping a row opens the article URL in PSWebUI with share info attached.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.ArticleType;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.store.StoreEvents.StoreEvent;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class ArticleListFragment extends PSListFragment {

    /**
     * Returns the adapter field, which stays null until onInitData has run.
     */
    protected BaseRecyclerAdapter getArticleAdapter() {
        return adapter;
    }

    /**
     * Always reports that more can load; onBeginLoadMore decides whether a request actually
     * starts.
     */
    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getArticleAdapter();
    }

    @Override
    public boolean onBeginLoadMore() {
        // Requests only when the last received page reports a next page, and returns false
        // otherwise so the caller knows nothing is loading. For example, with currentPage 2 it
        // asks for page 3 with 10 rows, using the same shop, category and sort filters.
        boolean loading = false;
        if (pageInfo != null && pageInfo.isHasNextPage()) {
            loading = true;
            ApiClient.newInstance().articleList(ArticleType.KNOWLEDGE, shopId,
                    pageInfo.getCurrentPage() + 1, 10, categoryClass, sortId,
                    new ArticleLoadMoreCallback(this));
        }
        return loading;
    }

    @Override
    public void onBeginRefresh() {
        // Always asks for page 1 with 10 rows; ArticleRefreshCallback replaces the adapter's items
        // instead of appending, so earlier pages are dropped.
        ApiClient.newInstance().articleList(ArticleType.KNOWLEDGE, shopId, 1,
                10, categoryClass, sortId, new ArticleRefreshCallback(this));
    }

    class ArticleAdapter extends BaseRecyclerAdapter<ArticleInfo, ArticleViewHolder> {

        public ArticleAdapter(Context context) {
            super(context);
        }

        @Override
        public ArticleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ArticleViewHolder(inflater.inflate(R.layout.item_knowledge, parent, false));
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder holder, ArticleInfo item, int position) {
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getSummary());
            holder.quantityView.setText(getString(R.string.store_knowledge_quantity_format, item.getReadingVolume()));
            holder.favoriteView.setText(getString(R.string.store_knowledge_favorite_format, item.getCollectNum()));
            // Picasso shows icon_default while the image loads and when loading fails, and resizes
            // the image to the thumbnail dimension resources.
            Picasso.with(getContext()).load(item.getImgUrl())
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .resizeDimen(R.dimen.thumbnail_knowledge_width, R.dimen.thumbnail_knowledge_height)
                    .into(holder.thumbnailView);
        }
    }

    private class ArticleViewHolder extends SimpleViewHolder implements View.OnClickListener {

        ImageView thumbnailView;
        TextView titleView;
        TextView contentView;
        TextView quantityView;
        TextView favoriteView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            quantityView = (TextView) itemView.findViewById(R.id.tv_quantity);
            favoriteView = (TextView) itemView.findViewById(R.id.tv_favorite);
            // The whole row is the click target, so a tap anywhere on the item opens the article.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the tapped row by its layout position and skips the click when the adapter
            // returns no item for it.
            ArticleInfo item = adapter.getItem(getLayoutPosition());
            if (item != null) {
                PSWebUI.startActivity(getActivity(), item.getTitle(), item.getArticleUrl(),
                        new PSWebUI.ShareInfo(CollectType.ARTICLE, item.getId(), item.getTitle(),
                        item.getSummary(), item.getImgUrl(), item.getArticleUrl()));
            }
        }
    }

    /**
     * Stays 0 when the fragment has no arguments; categoryClass and sortId stay null until a
     * StoreEvent sets them.
     */
    private long shopId;
    private String categoryClass;
    private String sortId;

    /**
     * Package-visible so the two article callbacks can replace or extend the items directly.
     */
    ArticleAdapter adapter;
    /**
     * Null until the first successful response, and onBeginLoadMore starts nothing while it is
     * null.
     */
    PageInfo<ArticleInfo> pageInfo;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getLong("ArgShopId");
        }
        adapter = new ArticleAdapter(getActivity());
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        showWaitingDialog();
        onBeginRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Only the filter that matches the event type is
     * replaced and the other is kept. Any event with a type triggers a refresh, even one that
     * changes neither filter. MenuItemClickListener shows the waiting dialog before posting, and
     * ArticleRefreshCallback dismisses it.
     */
    public void onEventMainThread(StoreEvent event) {
        if (event != null && event.type != null) {
            switch (event.type) {
                case CATEGOTY_CLASS:
                    categoryClass = event.value;
                    break;
                case SORT_ID:
                    sortId = event.value;
                    break;
            }
            onBeginRefresh();
        }
    }
}
