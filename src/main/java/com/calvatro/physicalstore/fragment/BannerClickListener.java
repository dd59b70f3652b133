/*
 * Opens the tapped banner in PSWebUI with its title and source URL. It reads the banner list that
 * BannerLoadCallback stored on its GoodsListFragment and indexes it by the clicked position.
 * Nothing opens when that list is null or empty.
 */
package com.calvatro.physicalstore.fragment;

import com.veltenor.lykit.base.BannerFragment;
import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.model.BannerInfo;
import com.calvatro.physicalstore.common.ui.PSWebUI;

class BannerClickListener implements BannerFragment.OnBannerClickListener {
	final BannerLoadCallback parent;

	BannerClickListener(BannerLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onBannerClick(int position) {
		BannerInfo banner = ListUtils.isEmpty(parent.parent.banners) ? null
				: parent.parent.banners.get(position);
		if (banner != null) {
			PSWebUI.startActivity(parent.parent.getActivity(),
					banner.getTitle(), banner.getSourceUrl(), null);
		}
	}

}
