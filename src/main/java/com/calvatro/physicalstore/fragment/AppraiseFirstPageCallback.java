/*
 * Handles the reply to AppraiseListFragment's page-1 request. Success stores the page and replaces
 * the adapter's groups, and failure shows the message. Both paths close the waiting dialog and end
 * refreshing.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.AppraiseInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class AppraiseFirstPageCallback extends ApiPageCallback<AppraiseInfo> {
	final AppraiseListFragment parent;

	AppraiseFirstPageCallback(AppraiseListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void success(ApiState state, String msg, PageInfo page) {
		if (state == ApiState.SUCCESS) {
			parent.pageInfo = page;
			parent.adapter.setGroups(page.getRows());
			parent.adapter.notifyDataSetChanged();
		} else {
			parent.showToast(msg);
		}
		parent.dismissWaitingDialog();
		// Checked after the adapter update, so the empty state reflects the new groups, or the
		// unchanged old ones after a failure.
		if (parent.getEmptyViewHelper() != null) {
			parent.getEmptyViewHelper().showEmpty(
					parent.adapter.isEmpty());
			parent.getEmptyViewHelper().setReason("\u8fd8\u6ca1\u6709\u4efb\u4f55\u8bc4\u4ef7T.T");
		}
		if (parent.getRefreshHelper() != null) {
			parent.getRefreshHelper().refreshLayout.endRefreshing();
		}
	}

}
