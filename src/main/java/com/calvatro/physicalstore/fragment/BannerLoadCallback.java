/*
 * Puts the loaded banner list into a BannerFragment hosted as a child of GoodsListFragment. On
 * success the list is stored on the fragment for click handling. The banner fragment is created
 * and added under a fixed tag the first time, and is only shown again on later successes. Failed
 * replies change nothing.
 */
package com.calvatro.physicalstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veltenor.lykit.base.BannerFragment;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.BannerInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class BannerLoadCallback extends ApiListCallback<BannerInfo> {
	final GoodsListFragment parent;

	BannerLoadCallback(GoodsListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void success(ApiState state, String msg,
			List<BannerInfo> banners) {
		if (state == ApiState.SUCCESS) {
			parent.banners = banners;
			// Class name plus a suffix keeps the tag stable, so later calls find the same child
			// fragment.
			String tag = GoodsListFragment.class.getName() + "banner";
			Fragment fragment = parent.getChildFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {// 之前没有图片轮播控件
				Bundle args = new Bundle();
				args.putSerializable("ArgImagePathList",
						BannerInfo.getImagePathList(banners));
				args.putInt("ArgHeight", parent.getResources()
						.getDimensionPixelSize(R.dimen.banner_goods_list_height));
				args.putInt("ArgDefaultIcon", R.drawable.icon_default);
				fragment = Fragment.instantiate(
						parent.getActivity(), BannerFragment.class.getName(),
						args);
				// commitAllowingStateLoss does not throw if the reply arrives after the host saved
				// its state.
				parent.getChildFragmentManager().beginTransaction()
						.add(R.id.banner, fragment, tag).commitAllowingStateLoss();
				((BannerFragment) fragment)
						.setOnBannerClickListener(new BannerClickListener(this));
			} else {
				parent.getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
			}
		}
	}

}
