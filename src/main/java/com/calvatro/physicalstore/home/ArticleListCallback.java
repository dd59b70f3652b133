/*
 * Receives a page of articles for the selected shop. On success it empties the fragment's shared
 * article list, fills it with the page rows and tells the banner adapter to redraw.
 */
package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class ArticleListCallback extends ApiPageCallback<ArticleInfo> {

    final StoreFragment storeFragment;

    ArticleListCallback(StoreFragment fragment) {
        this.storeFragment = fragment;
    }

    @Override
    public void success(ApiState state, String msg, PageInfo<ArticleInfo> infoPageInfo) {
        // Any other state leaves the current articles and banner as they were, and no message is
        // shown.
        if (state == ApiState.SUCCESS) {
            storeFragment.articles.clear();
            storeFragment.articles.addAll(infoPageInfo.getRows());
            storeFragment.adapter.notifyDataSetChanged();
        }
    }
}
