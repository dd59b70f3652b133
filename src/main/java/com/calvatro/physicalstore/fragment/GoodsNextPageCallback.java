/*
 * Handles the reply to GoodsListFragment's next-page request. Success stores the page and appends
 * the rows to the adapter's items, but only when the adapter already holds some; failure shows the
 * message. Both paths close the waiting dialog and end loading-more.
 */
package com.calvatro.physicalstore.fragment;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class GoodsNextPageCallback extends ApiPageCallback<GoodsInfo> {
	final GoodsListFragment parent;

	GoodsNextPageCallback(GoodsListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void success(ApiState state, String msg, PageInfo page) {
		if (state == ApiState.SUCCESS) {
			parent.page = page;
			if (!ListUtils.isEmpty(parent.adapter.getItems())) {
				parent.adapter.getItems().addAll(page.getRows());
				// Example: if 10 rows appended to 20 give a count of 30, the inserted range starts
				// at 20.
				parent.adapter.notifyItemRangeInserted(
						parent.adapter.getItemCount() - page.getRows().size(),
						page.getRows().size());
			}
		} else {
			parent.showToast(msg);
		}
		parent.dismissWaitingDialog();
		if (parent.getRefreshHelper() != null) {
			parent.getRefreshHelper().refreshLayout.endLoadingMore();
		}
	}

}
