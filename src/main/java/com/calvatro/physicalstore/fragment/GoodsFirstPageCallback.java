/*
 * Handles the reply to GoodsListFragment's first-page request. Success stores the page and
 * replaces the adapter's items, and failure shows the message. Both paths then update the empty
 * view from the adapter, close the waiting dialog and end refreshing.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class GoodsFirstPageCallback extends ApiPageCallback<GoodsInfo> {
	final GoodsListFragment parent;

	GoodsFirstPageCallback(GoodsListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void success(ApiState state, String msg, PageInfo page) {
		if (state == ApiState.SUCCESS) {
			parent.page = page;
			parent.adapter.setItems(page.getRows());
			parent.adapter.notifyDataSetChanged();
		} else {
			parent.showToast(msg);
		}
		// Runs after the adapter update, so a failed refresh keeps showing whatever items were
		// already there.
		if (parent.getEmptyViewHelper() != null) {
			parent.getEmptyViewHelper().showEmpty(
					parent.adapter.isEmpty());
			parent.getEmptyViewHelper().setReason("\u8fd8\u6ca1\u6709\u4efb\u4f55\u5546\u54c1T.T");
		}
		parent.dismissWaitingDialog();
		if (parent.getRefreshHelper() != null) {
			parent.getRefreshHelper().refreshLayout.endRefreshing();
		}
	}

}
