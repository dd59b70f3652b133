/*
 * Lists the store's service banners, a static set of drawable ids read from a resource array, each
 * drawn full width. Tapping a banner opens the daily, meal or beauty album screen according to its
 * position. Refresh is disabled because nothing is loaded from a request.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSListActvity;

import java.util.ArrayList;
import java.util.List;

public class StoreServiceUI extends PSListActvity {
    private ServiceAdapter adapter;

    /**
     * Puts the shop id under the ArgShopId extra and starts the screen from the given context.
     */
    public static void launch(Context context, long shopId) {
        Intent intent = new Intent(context, StoreServiceUI.class);
        intent.putExtra("ArgShopId", shopId);

        context.startActivity(intent);
    }

    /**
     * Returns null until onInitData has built the adapter.
     */
    protected BaseRecyclerAdapter getServiceAdapter() {
        return this.adapter;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getServiceAdapter();
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);

        // Each array entry is read as a drawable id; an entry that is not a resource becomes 0,
        // which bindItem skips.
        TypedArray drawables = getResources().obtainTypedArray(R.array.store_service_item);
        List<Integer> thumbnails = new ArrayList<>(drawables.length());
        for (int i = 0; i < drawables.length(); i++) {
            thumbnails.add(i, drawables.getResourceId(i, 0));
        }
        // Recycled once the ids are copied into the list.
        drawables.recycle();

        // The id list is handed to the adapter at construction and no later code here changes it.
        this.adapter = new ServiceAdapter(getContext(), thumbnails);
    }

    private class ServiceAdapter extends BaseRecyclerAdapter {

        public ServiceAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        public ServiceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ServiceViewHolder(inflater.inflate(R.layout.item_store_service, parent, false));
        }

        public void bindItem(ServiceViewHolder holder, Integer item, int position) {
            // A null or 0 id loads nothing, leaving the view's current image as it is.
            if (item != null && item > 0) {
                // The banner is resized to the screen width by 110.7 dp converted with
                // DensityUtils.dpToPx, about 332 px at density 3, with the default icon shown
                // while loading and on error.
                com.squareup.picasso.Picasso.with(getContext())
                        .load(item.intValue())
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .resize(getResources().getDisplayMetrics().widthPixels, (int) DensityUtils.dpToPx(getContext(), 110.7f))
                        .into(holder.thumbnail);
            }
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object item, int position) {
            // The base adapter passes items untyped, so they are cast back to Integer ids.
            bindItem((ServiceViewHolder) holder, (Integer) item, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createViewHolder(inflater, parent, viewType);
        }
    }

    private class ServiceViewHolder extends SimpleViewHolder implements View.OnClickListener {
        ImageView thumbnail;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            // Only the thumbnail receives clicks, not the whole row.
            this.thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position 0 opens daily, 1 opens meal with false, 2 opens the beauty album; any other
            // position does nothing.
            switch (getLayoutPosition()) {
                case 0:
                    DailyUI.start(StoreServiceUI.this.getContext());
                    break;
                case 1:
                    MealUI.start(StoreServiceUI.this.getContext(), false);
                    break;
                case 2:
                    BeautyAlbumUI.start(StoreServiceUI.this.getContext());
                    break;
            }
        }
    }
}
