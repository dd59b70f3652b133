package com.calvatro.physicalstore.home;

import android.os.Bundle;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class ShopListCallback extends ApiPageCallback<ShopInfo> {
    final StoreFragment storeFragment;

    ShopListCallback(StoreFragment fragment) {
        this.storeFragment = fragment;
    }

    /**
     * On success with shops, selects the first one, names it in the location bar and puts a
     * store.StoreFragment child for it in place of any earlier one (a reload on login or network
     * return must not stack a second grid). An empty list changes nothing. On failure only the
     * message is shown.
     */
    @Override
    public void success(ApiState apiState, String msg, PageInfo<ShopInfo> shopInfoPageInfo) {
        if (apiState == ApiState.SUCCESS) {
            storeFragment.shops = shopInfoPageInfo.getRows();
            if (!ListUtils.isEmpty(storeFragment.shops)) {
                storeFragment.selectShop(storeFragment.shops.get(0));
                storeFragment.locationView.setText(storeFragment.currentShop == null ? "" : storeFragment.currentShop.getName());
                Bundle args = new Bundle();
                args.putSerializable("ArgShopInfo", storeFragment.currentShop);
                storeFragment.getChildFragmentManager().beginTransaction().replace(R.id.fragment_store, android.support.v4.app.Fragment.instantiate(storeFragment.getActivity(), com.calvatro.physicalstore.store.StoreFragment.class.getName(), args), com.calvatro.physicalstore.store.StoreFragment.class.getName()).commitAllowingStateLoss();
            }
        } else
            storeFragment.showToast(msg);
    }
}
