/*
 * Shows one kind of the customer's favorites as a paged list. The collect type comes from the
 * fragment arguments, and refresh or load-more requests go to ApiClient with
 * FavoriteRefreshCallback or FavoriteMoreCallback, which write back into the page and adapter
 * fields here. Each row's common fields come from the CollectInfo itself, while the type-specific
 * part is parsed from its source-object JSON into goods, article or activity info. Tapping a row
 * then opens goods details or a web page through the matching click listener. onInitData has to
 * run before loading so that the adapter and the collect type exist when the first refresh goes
 * out.
 */
package com.calvatro.physicalstore.fragment;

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
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.ActivityInfo;
import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

public class FavoriteListFragment extends PSListFragment {

    /**
     * Read from the "ArgFavoriteType" argument. It selects which server list is requested and, in
     * bindItem, which type each row's source object is parsed into.
     */
    CollectType collectType;
    /**
     * Holds the last page returned by either callback. onBeginLoadMore reads its current page and
     * next-page flag, and it stays null until a refresh succeeds.
     */
    PageInfo<CollectInfo> page;
    /**
     * Created in onInitData; the callbacks replace or extend its items directly.
     */
    FavoriteAdapter adapter;

    protected BaseRecyclerAdapter getFavoriteAdapter() {
        return adapter;
    }

    @Override
    public boolean canLoadMore() {
        // Always reports that paging is possible; onBeginLoadMore decides on each call whether a
        // request actually goes out.
        return true;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getFavoriteAdapter();
    }

    @Override
    public boolean onBeginLoadMore() {
        // Returns false without sending a request when no customer is logged in, no page has
        // loaded yet, or the server reported no next page, so the caller can end its loading-more
        // state.
        boolean hasMore = false;
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer != null && page != null && page.isHasNextPage()) {
            // Requests the page after the last one received, ten rows at a time; after page 2, for
            // example, it asks for page 3.
            ApiClient.newInstance().customerCollectList(customer.getId(), collectType, page.getCurrentPage() + 1, 10,
                    customer.getKey(), new FavoriteMoreCallback(this));
            hasMore = true;
        }
        return hasMore;
    }

    @Override
    public void onBeginRefresh() {
        // Always restarts at page 1 with ten rows; FavoriteRefreshCallback then replaces the whole
        // list instead of appending.
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        ApiClient.newInstance().customerCollectList(customer.getId(), collectType, 1, 10,
                customer.getKey(), new FavoriteRefreshCallback(this));
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The adapter is built before the arguments are read, so it exists even without arguments,
        // while collectType then stays null.
        adapter = new FavoriteAdapter(getActivity());
        if (getArguments() != null) {
            collectType = (CollectType) getArguments().getSerializable("ArgFavoriteType");
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        showWaitingDialog();
        // The waiting dialog shown just before is closed by FavoriteRefreshCallback when the
        // answer arrives.
        onBeginRefresh();
    }

    class FavoriteAdapter extends BaseRecyclerAdapter {

        /**
         * Builds each row's goods, article or activity object from the JSON text held in the
         * collect record.
         */
        private com.google.gson.Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();

        // 供点击监听读取收藏类型
        final FavoriteListFragment favoriteFragment = FavoriteListFragment.this;

        public FavoriteAdapter(Context context) {
            super(context);
        }

        /**
         * 商品详情数据绑定
         */
        private void bindGoods(FavoriteViewHolder holder, CollectInfo item) {
            // The source object is parsed again on every bind, so a recycled row always shows its
            // current item.
            GoodsInfo goodsInfo = gson.fromJson(item.getSourceObj(), GoodsInfo.class);
            // A row whose source object yields nothing keeps only the common fields and no click
            // listener.
            if (goodsInfo != null) {
                // Goods rows override the reset done in bindItem: a one-line summary, and a
                // visible price area with the current and market prices.
                holder.summaryView.setSingleLine();
                holder.priceArea.setVisibility(View.VISIBLE);
                holder.priceView.setText(PriceHelper.parsePrice(goodsInfo.getPrice()));
                holder.originalPriceView.setText(PriceHelper.parsePrice(goodsInfo.getMarketPrice()));

                //点击事件
                holder.itemView.setOnClickListener(new GoodsClickListener(this, goodsInfo));

            }
        }

        /**
         * 网页（文章）详情数据绑定
         */
        private void bindArticle(FavoriteViewHolder holder, CollectInfo item) {
            ArticleInfo articleInfo = gson.fromJson(item.getSourceObj(), ArticleInfo.class);
            if (articleInfo != null) {
                // As with goods, an article row becomes clickable only when its source object
                // parsed to something; the listener opens the article URL in the web screen.
                holder.itemView.setOnClickListener(new ArticleClickListener(this, articleInfo));
            }
        }

        private void bindActivity(FavoriteViewHolder holder, CollectInfo item) {
            ActivityInfo activityInfo = gson.fromJson(item.getSourceObj(), ActivityInfo.class);
            if (activityInfo != null) {
                // An activity row likewise gets a listener only when parsing returned an object.
                holder.itemView.setOnClickListener(new ActivityClickListener(this, activityInfo));
            }
        }

        public FavoriteViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Each row inflates item_favorite without attaching it to the parent, and the holder
            // looks up its views once.
            return new FavoriteViewHolder(inflater.inflate(R.layout.item_favorite, parent, false));
        }

        public void bindItem(FavoriteViewHolder holder, CollectInfo item, int position) {
            // The name, summary, popularity count and thumbnail come from the collect record
            // itself, so they are set for every collect type.
            holder.nameView.setText(item.getTitle());
            holder.summaryView.setText(item.getSummary());
            holder.salesView.setText(getString(R.string.common_popular_format, item.getCollectNum()));

            // Picasso shows the default icon while loading and on failure, and crops the image to
            // the favorite thumbnail size.
            com.squareup.picasso.Picasso.with(getContext()).load(item.getImgUrl())
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .resizeDimen(R.dimen.thumbnail_favorite, R.dimen.thumbnail_favorite)
                    .centerCrop().into(holder.thumbnailView);

            // Rows are recycled, so the two-line summary, the hidden price area and the missing
            // click listener are restored on every bind before the type-specific step can change
            // them. Without this reset, a goods row's price or listener could appear on another
            // row.
            holder.summaryView.setSingleLine(false);
            holder.summaryView.setMaxLines(2);
            holder.priceArea.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);

            //根据收藏类型做不同处理
            switch (collectType) {
                case GOODS:
                    bindGoods(holder, item);
                    break;
                case ARTICLE:
                    bindArticle(holder, item);
                    break;
                case ACTIVITY:
                    bindActivity(holder, item);
                    break;
                // Any other collect type shows only the common fields and stays unclickable.
                default:
                    break;
            }
        }


        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object data, int position) {
            // The base adapter passes plain objects; these casts rely on the items being
            // CollectInfo and on the holders coming from createViewHolder.
            bindItem((FavoriteViewHolder) holder, (CollectInfo) data, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createViewHolder(inflater, parent, viewType);
        }
    }

    /**
     * Keeps the row views found by id at creation, so binding does not search the layout again.
     */
    private class FavoriteViewHolder extends SimpleViewHolder {
        private ImageView thumbnailView;
        private TextView nameView;
        private TextView summaryView;
        private TextView priceView;
        private TextView originalPriceView;
        private View priceArea;
        private TextView salesView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original);
            priceArea = itemView.findViewById(R.id.area_price);
            salesView = (TextView) itemView.findViewById(R.id.tv_sales);
        }
    }
}
