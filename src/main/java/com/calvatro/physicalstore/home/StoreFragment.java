/*
 * Shows the store overview: a shop picker in the location bar, the selected shop's picture and a
 * flipping banner of its public notices. onLoadData requests shops, passing the customer id only
 * when logged in, and ShopListCallback selects the first shop. selectShop then requests that
 * shop's notices, which ArticleListCallback places in the shared articles list read by
 * ArticleBannerAdapter. Data is reloaded when connectivity returns or a login message arrives, and
 * picking another shop from the popup selects it and posts it on EventBus.
 */
package com.calvatro.physicalstore.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.DialogUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.ArticleType;
import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.ui.PSFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.main.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺概览Fragment
 */

public class StoreFragment extends PSFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Package-private so the callbacks and the banner adapter in this package can read and write
     * them.
     */
    TextView locationView;
    List<ShopInfo> shops;
    ShopInfo currentShop;
    private ImageView thumbnailView;
    BaseAdapter adapter;
    List<ArticleInfo> articles;
    private AdapterViewFlipper flipper;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                if (!ListUtils.isEmpty(shops)) {
                    PopupMenu menu = new PopupMenu(DialogUtils.createThemedContext(getActivity()), locationView);
                    // Each menu item's id and order are its index in shops, which onMenuItemClick
                    // uses to find the shop again; with a null or empty list no menu is shown.
                    for (int i = 0; i < shops.size(); i++) {
                        ShopInfo shop = shops.get(i);
                        menu.getMenu().add(0, i, i, shop.getName());
                    }
                    menu.setOnMenuItemClickListener(this);
                    menu.show();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_store);
        setRetainInstance(true);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ConnectivityEvent event) {
        // A missing event or status, or a lost connection, is ignored; any other status reloads
        // the shops.
        if (event == null || event.status == null || event.status == ConnectivityEvent.Status.NOT_CONNECTED)
            return;
        onLoadData(null);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventMessage event) {
        if (event == null || event.type == null)
            return;
        // Only a login triggers a reload, so the shop request is sent again, now with the customer
        // id.
        if (EventMessage.EventType.LOGIN.equals(event.type))
            onLoadData(null);
    }


    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Created here because onInitView hands the adapter to the flipper, and the article
        // callback clears and refills this same list object instead of replacing it.
        articles = new ArrayList<ArticleInfo>(0);
        adapter = new ArticleBannerAdapter(this);

    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        flipper = (AdapterViewFlipper) view.findViewById(R.id.viewFlipper);
        locationView = (TextView) view.findViewById(R.id.tv_location);
        thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
        flipper.setAdapter(adapter);
        locationView.setOnClickListener(this);
    }

    @Override
    protected void onLoadData(Bundle args) {
        super.onLoadData(args);
        // Logged-out users send null as the customer id; the request passes 1 and 10 as paging
        // values and answers to ShopListCallback.
        String customerId = AccountManager.getInstance().isLoggedIn() ? String.valueOf(AccountManager.getInstance().getCustomerId()) : null;
        ApiClient.newInstance().shopList(customerId, 1, 10, new ShopListCallback(this));
    }

    /**
     * Records the shop first, so currentShop is set even to null. A non-null shop then triggers
     * its notice request and loads its picture, or the bundled shop_info_bg when the image URL is
     * empty.
     */
    final void selectShop(ShopInfo shop) {
        currentShop = shop;
        if (shop != null) {
            ApiClient.newInstance().articleList(ArticleType.PUBLIC_NOTICE, shop.getId(), 1, 10, null, null, new ArticleListCallback(this));
            if (StringUtils.isEmpty(shop.getImgUrl())) {
                com.squareup.picasso.Picasso.with(getContext()).load(R.mipmap.shop_info_bg).fit().centerCrop().into(thumbnailView);
            } else {
                com.squareup.picasso.Picasso.with(getContext()).load(shop.getImgUrl()).fit().centerCrop().into(thumbnailView);
            }

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Posting currentShop on EventBus tells other subscribers of the choice, and it happens
        // only after selectShop has set that field.
        ShopInfo shop = shops.get(menuItem.getItemId());
        if (shop != null) {
            selectShop(shop);
            locationView.setText(shop.getName());
            de.greenrobot.event.EventBus.getDefault().post(currentShop);
        }
        return true;
    }


    /**
     * Holds the two views of a banner row; ArticleBannerAdapter keeps it as the row's tag.
     */
    static class StoreHeadHolder {
        ImageView icon;
        TextView title;
    }
}
