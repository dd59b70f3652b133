/*
 * Shows a shop's introduction as a header with an image banner, followed by a paged list of the
 * shop's store-intro articles. The ShopInfo arrives serialized in the starting Intent. A refresh
 * asks for page 1 of ten through StoreInfoCallback, and load-more asks for the next page through
 * StoreInfoMoreCallback while articlePage reports one. InfoAdapter draws the header from shopInfo
 * and the rows from its loaded articles. Tapping an article opens it in PSWebUI, and tapping the
 * banner opens ShowBigImageUI at that image.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BannerFragment;
import com.veltenor.lykit.base.BaseGroupAdapter;
import com.veltenor.lykit.ui.TextEllipsisUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.ArticleType;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.ui.PSListActvity;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.common.ui.ShowBigImageUI;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

/**
 * 门店介绍UI
 *
 */
public class StoreInfoUI extends PSListActvity {

    /**
     * Null when the intent has no ArgShopInfo extra; in that case no article request is ever made.
     */
    private ShopInfo shopInfo;
    InfoAdapter adapter;
    /**
     * While this is null, load-more sends no request.
     */
    PageInfo<ArticleInfo> articlePage;

    public static void start(Context context, ShopInfo shop) {
        Intent i = new Intent(context, StoreInfoUI.class);
        i.putExtra("ArgShopInfo", shop);
        context.startActivity(i);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean canLoadMore() {
        // onBeginLoadMore decides whether a request is really sent.
        return true;
    }

    @Override
    public boolean onBeginLoadMore() {
        if (shopInfo == null || articlePage == null || !articlePage.isHasNextPage()) {
            return false;
        }

        // Next page after currentPage with ten items; the two null arguments are passed through as
        // given.
        ApiClient.newInstance().articleList(ArticleType.STORE_INTRO, shopInfo.getId(),
                articlePage.getCurrentPage() + 1,
                10, null, null, new StoreInfoMoreCallback(this));
        return true;
    }

    @Override
    public void onBeginRefresh() {
        if (shopInfo == null) {
            // Ends the refresh indicator itself, because no callback will arrive to end it.
            if (getRefreshHelper() != null) {
                getRefreshHelper().refreshLayout.endRefreshing();
            }
            return;
        }

        ApiClient.newInstance().articleList(ArticleType.STORE_INTRO, shopInfo.getId(), 1, 10, null, null,
                new StoreInfoCallback(this));
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            // The extra is read back as a Serializable and cast to ShopInfo.
            shopInfo = (ShopInfo) intent.getSerializableExtra("ArgShopInfo");
        }

        adapter = new InfoAdapter(getContext());
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);

        showWaitingDialog();
        onBeginRefresh();
    }

    /**
     * Lays the list out as one group. The header is the shop introduction with its banner. The
     * children are all loaded articles, indexed by childPosition alone; the articles are kept as
     * the adapter's group list (setGroups/getGroups), while getGroupCount stays 1.
     */
    class InfoAdapter extends BaseGroupAdapter implements BannerFragment.OnBannerClickListener {

        public InfoAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean isHeader(int position) {
            // Every group has a header, and since there is only one group, the intro header
            // appears once.
            return true;
        }

        @Override
        protected boolean isFooter(int position) {
            // No footer rows are produced.
            return false;
        }

        @Override
        protected Object getGroup(int position) {
            // getArticleAt always returns null, so the header is bound with a null article and
            // bindIntro reads shopInfo instead.
            return getArticleAt(position);
        }

        @Override
        protected List<ArticleInfo> getChildren(int groupPosition) {
            // Unused for children; rows come from getChildCount and getChildItem.
            return null;
        }

        @Override
        protected int getGroupCount() {
            return 1;
        }

        @Override
        protected Object getChildItem(int groupPosition, int childPosition) {
            return getArticle(groupPosition, childPosition);
        }

        protected ArticleInfo getArticle(int groupPosition, int childPosition) {
            // Ignores groupPosition and indexes the adapter's group list, which holds the
            // articles, by childPosition.
            return (ArticleInfo) ListUtils.getItem(getGroups(), childPosition);
        }

        protected ArticleInfo getArticleAt(int position) {
            // Always null, so the single group carries no article of its own.
            return null;
        }

        @Override
        protected int getChildCount(int groupPosition) {
            // One child row per article in the group list.
            return ListUtils.size(getGroups());
        }

        @Override
        protected SimpleViewHolder createItemHolder(ViewGroup parent, int itemType) {
            return createArticleViewHolder(parent, itemType);
        }

        @Override
        protected SimpleViewHolder createHeaderHolder(ViewGroup parent, int headerType) {
            return createIntroViewHolder(parent, headerType);
        }

        protected ArticleViewHolder createArticleViewHolder(ViewGroup parent, int itemType) {
            return new ArticleViewHolder(getLayoutInflater().inflate(R.layout.item_store_info, parent, false));
        }

        protected IntroViewHolder createIntroViewHolder(ViewGroup parent, int headerType) {
            return new IntroViewHolder(getLayoutInflater().inflate(R.layout.head_store_info, parent, false));
        }

        @Override
        protected void bindChild(SimpleViewHolder holder, int groupPosition, int childPosition, Object article) {
            // This cast relies on createItemHolder producing an ArticleViewHolder.
            bindArticle((ArticleViewHolder) holder, groupPosition, childPosition, (ArticleInfo) article);
        }

        @Override
        protected void bindHeader(SimpleViewHolder itemViewHolder, int viewHolderPosition, Object article) {
            bindIntro((IntroViewHolder) itemViewHolder, viewHolderPosition, (ArticleInfo) article);
        }

        protected void bindIntro(IntroViewHolder viewHolder, int viewHolderPosition, ArticleInfo article) {
            // Without shopInfo the header is left unbound.
            if (shopInfo == null) {
                return;
            }

            viewHolder.introView.setText(shopInfo.getSummary());
            // The more arrow appears only when the summary spans three or more lines.
            if (viewHolder.introView.getLineCount() < 3) {
                viewHolder.moreView.setVisibility(View.GONE);
            } else {
                viewHolder.moreView.setVisibility(View.VISIBLE);
            }

            // The banner fragment is looked up by its class-name tag. It is created and put into
            // R.id.banner only the first time; later binds just show the existing one.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(BannerFragment.class.getName());
            if (fragment == null) {
                Bundle args = new Bundle();
                args.putBoolean("ArgNeedTitle", true);
                args.putStringArrayList("ArgTitleList", ShopInfo.titles(shopInfo.getImgs()));
                args.putStringArrayList("ArgImagePathList", ShopInfo.imagePaths(shopInfo.getImgs()));
                args.putInt("ArgDefaultIcon", R.drawable.icon_default);
                // The banner height is passed in pixels, read from a dimension resource.
                args.putInt("ArgHeight", getAdapterResources().getDimensionPixelSize(R.dimen.banner_store_info_height));
                fragment = Fragment.instantiate(getAdapterContext(), BannerFragment.class.getName(), args);
                ((BannerFragment) fragment).setOnBannerClickListener(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.banner, fragment, BannerFragment.class.getName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            }
        }

        protected void bindArticle(ArticleViewHolder viewHolder, int groupPosition, int childPosition, ArticleInfo article) {
            if (article == null) {
                return;
            }

            viewHolder.titleView.setText(article.getTitle());
            Picasso.with(getAdapterContext()).load(article.getImgUrl()).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).fit().into(
                    viewHolder.thumbnailView);
            // ArticleViewHolder.onClick reads this tag to find the article.
            viewHolder.itemView.setTag(article);
        }

        @Override
        public void onBannerClick(int position) {
            // position indexes the same image path list given to the banner.
            ShowBigImageUI.startActivity(StoreInfoUI.this, position, ShopInfo.imagePaths(shopInfo.getImgs()));
        }
    }

    private class IntroViewHolder extends SimpleViewHolder implements View.OnClickListener {

        private TextView introView;
        private ImageView moreView;

        public IntroViewHolder(final View itemView) {
            super(itemView);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            moreView = (ImageView) itemView.findViewById(R.id.iv_more);
            moreView.setOnClickListener(this);
        }

        /**
         * Collapses back to three lines, with matching arrow icons, when the summary is not
         * currently ellipsized.
         */
        @Override
        public void onClick(View v) {
            // Toggle between the full summary and the collapsed three-line summary.
            if (TextEllipsisUtils.isEllipsized(introView)) {
                // 127 lines works as the expanded state, and the arrow switches to point up.
                introView.setMaxLines(127);
                Picasso.with(StoreInfoUI.this.getContext()).load(R.mipmap.icon_arrow_up_gray).into(moreView);
            } else {
                introView.setMaxLines(3);
                Picasso.with(StoreInfoUI.this.getContext()).load(R.mipmap.icon_arrow_down_gray).into(moreView);
            }

            // Rebinds the list so the header's new height is laid out.
            adapter.notifyDataSetChanged();
        }
    }

    private class ArticleViewHolder extends SimpleViewHolder implements View.OnClickListener {

        TextView titleView;
        ImageView thumbnailView;

        public ArticleViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        }

        @Override
        public void onClick(View v) {
            // The article comes from the tag set in bindArticle; an untagged row does nothing on
            // click.
            ArticleInfo article = (ArticleInfo) v.getTag();
            if (article != null) {
                PSWebUI.startActivity(StoreInfoUI.this.getContext(), article.getTitle(), article.getArticleUrl(), new PSWebUI.ShareInfo(
                        CollectType.ARTICLE,
                        article.getId(),
                        article.getTitle(), article.getSummary(), article.getImgUrl(), article.getArticleUrl()));
            }
        }
    }
}
