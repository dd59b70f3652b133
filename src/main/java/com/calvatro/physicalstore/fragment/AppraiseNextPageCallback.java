/*
 * Handles the reply to AppraiseListFragment's load-more request. Success stores the page and, when
 * the adapter already has groups, appends the new rows and notifies their range. Failure shows the
 * message, and loading-more is ended either way.
 */
package com.calvatro.physicalstore.fragment;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.model.AppraiseInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class AppraiseNextPageCallback extends ApiPageCallback<AppraiseInfo> {
	final AppraiseListFragment parent;

	AppraiseNextPageCallback(AppraiseListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void success(ApiState state, String msg, PageInfo page) {
		if (state == ApiState.SUCCESS) {
			parent.pageInfo = page;
			if (!ListUtils.isEmpty(parent.adapter.getGroups())) {
				parent.adapter.getGroups().addAll(page.getRows());
				// The insert starts at the count after appending minus the new rows. For example,
				// a count of 30 with 10 new rows inserts at 20.
				parent.adapter.notifyItemRangeInserted(
						parent.adapter.getItemCount() - page.getRows().size(),
						page.getRows().size());
			}
		} else {
			parent.showToast(msg);
		}
		if (parent.getRefreshHelper() != null) {
			parent.getRefreshHelper().refreshLayout.endLoadingMore();
		}
	}

}
