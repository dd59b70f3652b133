/*
 * Shows a fixed two-column grid of store entries whose titles and icons come from two parallel
 * resource arrays, and opens the matching screen when an entry is tapped. The current shop comes
 * from the fragment arguments at init and can be replaced later by a ShopInfo event posted on the
 * EventBus. Entries map to screens by position, so the order of the resource arrays has to match
 * the switch in onClick.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.goods.GoodsListUI;
import com.calvatro.physicalstore.goods.query.GoodsQueryParam;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends PSListFragment {
    /**
     * Built in onInitData; getAdapter returns null before that.
     */
    private EntryAdapter adapter;
    /**
     * Shop that entry taps act on; null until the arguments or an event supply one.
     */
    private ShopInfo shopInfo;

    protected BaseRecyclerAdapter getEntryAdapter() {
        return this.adapter;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getEntryAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so ShopInfo posts reach onEventMainThread
        // for the fragment's whole life.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted ShopInfo; a null event is ignored so
     * it cannot clear a known shop.
     */
    public void onEventMainThread(ShopInfo shopInfo) {
        if (null != shopInfo) {
            this.shopInfo = shopInfo;
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        // Without arguments the field keeps any shop an earlier event set.
        if (getArguments() != null) {
            shopInfo = (ShopInfo) getArguments().getSerializable("ArgShopInfo");
        }

        this.adapter = new EntryAdapter(getActivity());

        // Capacity 6 matches the six cases in onClick; the loop itself follows the title array's
        // length.
        List<EntryItem> entryItems = new ArrayList<>(6);
        TypedArray titleRes = getResources().obtainTypedArray(R.array.store_item_title);
        TypedArray iconRes = getResources().obtainTypedArray(R.array.store_item_icon);
        // The title array sets the count and icons are read at the same index, so both arrays must
        // list entries in the same order; a value that is not a resource yields 0.
        for (int i = 0; i < titleRes.length(); i++) {
            EntryItem entryItem = new EntryItem();
            entryItem.iconRes = iconRes.getResourceId(i, 0);
            entryItem.titleRes = titleRes.getResourceId(i, 0);
            entryItems.add(entryItem);
        }
        // Both arrays are recycled once their ids are copied into the entries.
        iconRes.recycle();
        titleRes.recycle();

        this.adapter.setItems(entryItems);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        // Two vertical columns, not reversed: six entries fill three rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        getRecyclerViewHelper().recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Title string id and icon drawable id for one grid cell.
     */
    private static class EntryItem {
        int titleRes;
        int iconRes;
    }

    private class EntryAdapter extends BaseRecyclerAdapter {

        public EntryAdapter(Context context) {
            super(context);
        }

        public EntryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Each cell inflates item_store without attaching it to the parent.
            return new EntryViewHolder(inflater.inflate(R.layout.item_store, parent, false));
        }

        public void bindItem(EntryViewHolder holder, EntryItem item, int position) {
            // Picasso loads the icon from its drawable id; the title is set from its string id.
            com.squareup.picasso.Picasso.with(getContext()).load(item.iconRes).into(holder.icon);
            holder.title.setText(item.titleRes);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object item, int position) {
            // The base adapter passes items untyped, so they are cast back to EntryItem.
            bindItem((EntryViewHolder) holder, (EntryItem) item, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createViewHolder(inflater, parent, viewType);
        }
    }

    private class EntryViewHolder extends SimpleViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;

        public EntryViewHolder(View itemView) {
            super(itemView);

            // The whole cell is clickable, not just the icon.
            itemView.setOnClickListener(this);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View v) {
            // All taps, including entry 3 whose screen takes no shop, are ignored until shopInfo
            // is set.
            if (StoreFragment.this.shopInfo != null) {
                // The layout position is the entry's index in the resource arrays: 0 store info, 1
                // activities, 2 services, 3 things, 4 knowledge, 5 goods of this shop.
                switch (getLayoutPosition()) {
                    case 0:
                        StoreInfoUI.start(StoreFragment.this.getActivity(), StoreFragment.this.shopInfo);
                        break;
                    case 1:
                        StoreActivityUI.start(StoreFragment.this.getActivity(), StoreFragment.this.shopInfo.getId());
                        break;
                    case 2:
                        // Services and things need a signed-in account; otherwise the login screen
                        // opens instead of the target.
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            LoginUI.launch(StoreFragment.this.getActivity());
                        } else {
                            StoreServiceUI.launch(StoreFragment.this.getActivity(), StoreFragment.this.shopInfo.getId());
                        }
                        break;
                    case 3:
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            LoginUI.launch(StoreFragment.this.getActivity());
                        } else {
                            StoreThingsUI.launch(StoreFragment.this.getActivity());
                        }
                        break;
                    case 4:
                        KnowledgeUI.start(StoreFragment.this.getActivity(), StoreFragment.this.shopInfo.getId());
                        break;
                    case 5:
                        // The goods list is titled with store_beauty and filtered by the shop id
                        // passed as a string.
                        GoodsListUI.start(StoreFragment.this.getActivity(), StoreFragment.this.getString(R.string.store_beauty), new GoodsQueryParam(String.valueOf(StoreFragment.this.shopInfo.getId())));
                        break;
                    default:
                        // Positions past 5 do nothing.
                        break;
                }
            }
        }
    }
}
