/*
 * Opens the web page of a favorited article when its row in the favorites list is tapped, and
 * passes share data built from that same article.
 */
package com.calvatro.physicalstore.fragment;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;
import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.ui.PSWebUI;

class ArticleClickListener extends DebouncedClickListener {
    final FavoriteListFragment.FavoriteAdapter adapter;
    final ArticleInfo article;

    ArticleClickListener(FavoriteListFragment.FavoriteAdapter adapter, ArticleInfo article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onSingleClick(View v) {
        // The collect type is read from the adapter's owning fragment, so the share info matches
        // the favorites tab that built this row; the article URL is both loaded and shared.
        PSWebUI.startActivity(adapter.getContext(), article.getTitle(), article.getArticleUrl(), new PSWebUI.ShareInfo(adapter.favoriteFragment.collectType, article.getId(), article.getTitle(),
                article.getSummary(), article.getImgUrl(), article.getArticleUrl()));
    }
}
