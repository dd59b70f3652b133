/*
 * Builds the customer's photo album as a paged grid. onInitData creates the adapter, onInitView
 * gives the list a three-column grid, and onLoadData shows the waiting dialog and starts a
 * refresh. A refresh asks for page 1 and a load-more asks for the page after pageInfo's current
 * one; the callbacks fill the adapter and replace pageInfo. Each cell loads its thumbnail with
 * Picasso, and a tap hands every loaded photo's path to ShowBigImageUI.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.model.PhotoGroupInfo;
import com.calvatro.physicalstore.common.model.PhotoInfo;
import com.calvatro.physicalstore.common.ui.PSListActvity;
import com.calvatro.physicalstore.common.ui.ShowBigImageUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 美丽相册: the customer's photos from /photo/group/list, ten groups a page, every group's photos
 * in one three-column grid. A tap opens the photos large from the tapped one.
 */
public class BeautyAlbumUI extends PSListActvity {

    /**
     * Written by BeautyAlbumCallback and BeautyAlbumMoreCallback.
     */
    PhotoAdapter adapter;
    /**
     * Stays null until the first page arrives, and onBeginLoadMore refuses while it is null, so a
     * load-more is never sent before a refresh has succeeded.
     */
    PageInfo<PhotoGroupInfo> pageInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BeautyAlbumUI.class));
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Null until onInitData has run, because the adapter is only created there.
        return adapter;
    }

    @Override
    public boolean canLoadMore() {
        // Always true; whether a request actually goes out is decided in onBeginLoadMore.
        return true;
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_beauty_album);
        adapter = new PhotoAdapter(getContext());
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        getRecyclerViewHelper().recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // The waiting dialog is shown only on this first load; a pull-to-refresh calls
        // onBeginRefresh directly, without the dialog.
        showWaitingDialog();
        onBeginRefresh();
    }

    /**
     * Without a customer nothing is asked and the refresh ends.
     */
    @Override
    public void onBeginRefresh() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            // Both indicators end here because no request is made, so no callback will reset them.
            dismissWaitingDialog();
            if (getRefreshHelper() != null) {
                getRefreshHelper().refreshLayout.endRefreshing();
            }
            return;
        }
        // Page numbers start at 1, and each request asks for ten groups.
        ApiClient.newInstance().photoGroupList(1, 10, customer.getId(), customer.getKey(), new BeautyAlbumCallback(this));
    }

    /**
     * Asks for the next page only after a page has loaded and while the server has more.
     */
    @Override
    public boolean onBeginLoadMore() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null || pageInfo == null || !pageInfo.isHasNextPage()) {
            // False means no request was sent.
            return false;
        }
        // With currentPage 3 this asks for page 4 of ten groups.
        ApiClient.newInstance().photoGroupList(pageInfo.getCurrentPage() + 1, 10, customer.getId(), customer.getKey(),
                new BeautyAlbumMoreCallback(this));
        return true;
    }

    class PhotoAdapter extends BaseRecyclerAdapter<PhotoInfo, PhotoViewHolder> {

        PhotoAdapter(Context context) {
            super(context);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new PhotoViewHolder(inflater.inflate(R.layout.item_beauty_album, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, PhotoInfo photo, int position) {
            // The same default icon shows while the image loads and when loading fails; fit and
            // centerCrop fill the square cell and crop the overflow.
            Picasso.with(getContext()).load(photo.getThumbnailUrl())
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .fit().centerCrop()
                    .into(holder.thumbnailView);
        }
    }

    private class PhotoViewHolder extends SimpleViewHolder implements View.OnClickListener {

        ImageView thumbnailView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes the adapter's flat photo list, and a tap is ignored when
            // getItem gives null for that position.
            int position = getLayoutPosition();
            if (adapter.getItem(position) != null) {
                // The tapped position is passed together with the paths of all loaded items, so
                // the viewer can start from the tapped photo.
                ShowBigImageUI.startActivity(BeautyAlbumUI.this, position, PhotoInfo.photoPaths(adapter.getItems()));
            }
        }
    }
}
