/*
 * Feeds the store fragment's article list to a banner view, one row per article, each showing the
 * article image and summary. The list is read live from the fragment, so refilling it and calling
 * notifyDataSetChanged is enough to refresh the banner.
 */
package com.calvatro.physicalstore.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ArticleInfo;

class ArticleBannerAdapter extends BaseAdapter {
    final StoreFragment storeFragment;

    ArticleBannerAdapter(StoreFragment fragment) {
        this.storeFragment = fragment;
    }

    /**
     * Returns null instead of throwing when the list is empty or the position is out of range;
     * with three articles, position 3 or -1 gives null.
     */
    public ArticleInfo getArticle(int position) {
        return ListUtils.isEmpty(storeFragment.articles) || position < 0 || position >= storeFragment.articles.size() ? null : storeFragment.articles.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.size(storeFragment.articles);
    }

    @Override
    public Object getItem(int i) {
        return getArticle(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StoreFragment.StoreHeadHolder holder;
        // A row is inflated only when no recycled view is offered; the holder kept as the view's
        // tag spares the id lookups when that view comes back.
        if (view == null) {
            holder = new StoreFragment.StoreHeadHolder();
            view = LayoutInflater.from(storeFragment.getActivity()).inflate(R.layout.item_store_head, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.imageView);
            holder.title = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else
            holder = (StoreFragment.StoreHeadHolder) view.getTag();
        ArticleInfo article = getArticle(position);
        if (article != null) {
            com.squareup.picasso.Picasso.with(storeFragment.getActivity()).load(article.getImgUrl()).fit().centerInside().into(holder.icon);
            holder.title.setText(article.getSummary());
        }
        return view;
    }
}
