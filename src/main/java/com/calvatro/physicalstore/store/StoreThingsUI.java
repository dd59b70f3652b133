/*
 * Lists the store's things as banner images read from a resource array, each drawn full width.
 * Tapping the first opens the camera list; the second opens the smart device list only while Wi-Fi
 * is connected. Rows reuse the service row layout, and refresh is off because the list is static.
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
import com.veltenor.lykit.ui.NetworkUtils;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSListActvity;

import java.util.ArrayList;
import java.util.List;

public class StoreThingsUI extends PSListActvity {
    private ThingsAdapter adapter;

    /**
     * Starts the screen with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StoreThingsUI.class);

        context.startActivity(intent);
    }

    /**
     * Returns null until onInitData has built the adapter.
     */
    protected BaseRecyclerAdapter getThingsAdapter() {
        return this.adapter;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getThingsAdapter();
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);

        // Each array entry is read as a drawable id; an entry that is not a resource becomes 0,
        // which bindItem skips.
        TypedArray drawables = getResources().obtainTypedArray(R.array.store_things_item);
        List<Integer> thumbnails = new ArrayList<>(drawables.length());
        for (int i = 0; i < drawables.length(); i++) {
            thumbnails.add(i, drawables.getResourceId(i, 0));
        }
        // Recycled once the ids are copied into the list.
        drawables.recycle();

        this.adapter = new ThingsAdapter(getContext(), thumbnails);
    }

    private class ThingsAdapter extends BaseRecyclerAdapter {

        public ThingsAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        public ThingsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Rows reuse the item_store_service layout, so that layout must contain iv_thumbnail.
            return new ThingsViewHolder(inflater.inflate(R.layout.item_store_service, parent, false));
        }

        public void bindItem(ThingsViewHolder holder, Integer item, int position) {
            // A null or 0 id loads nothing, leaving the view's current image as it is.
            if (item != null && item > 0) {
                // Resized to the screen width by 110.7 dp, about 332 px at density 3, with the
                // default icon while loading and on error.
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
            bindItem((ThingsViewHolder) holder, (Integer) item, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createViewHolder(inflater, parent, viewType);
        }
    }

    private class ThingsViewHolder extends SimpleViewHolder implements View.OnClickListener {
        ImageView thumbnail;

        public ThingsViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            // Only the thumbnail receives clicks, not the whole row.
            this.thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position 0 opens the camera list, position 1 is gated on Wi-Fi, and other positions
            // do nothing.
            switch (getLayoutPosition()) {
                case 0:
                    CameraListUI.start(StoreThingsUI.this.getContext());
                    break;
                case 1:
                    // smart devices are only reachable over the local Wi-Fi
                    if (NetworkUtils.isWifiConnected(StoreThingsUI.this.getContext())) {
                        SmartListUI.start(StoreThingsUI.this.getContext());
                    } else {
                        // Without Wi-Fi a toast asks the user to connect and no screen opens.
                        StoreThingsUI.this.showToast(R.string.store_please_connect_wifi);
                    }
                    break;
            }
        }
    }
}
