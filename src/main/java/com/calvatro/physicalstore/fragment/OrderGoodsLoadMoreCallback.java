/*
 * Handles the reply to OrderGoodsListFragment's load-more request. On success it stores the new
 * page in the fragment's pageInfo, flattens the goods of every order on that page into one list
 * and appends that list to the adapter. The stored page then decides whether the next load-more
 * call asks for another page.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends goods from the next page and leaves the waiting dialog alone. On failure nothing changes
 * and pageInfo keeps the last page. The load-more indicator ends either way.
 */
class OrderGoodsLoadMoreCallback extends ApiPageCallback<OrderInfo> {
	final OrderGoodsListFragment orderListFragment;
	OrderGoodsLoadMoreCallback(OrderGoodsListFragment orderListFragment) {
		this.orderListFragment = orderListFragment;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void success(ApiState apiState, String message,
			PageInfo orderPage) {
		
		if(apiState == ApiState.SUCCESS) {
			// Stored before the adapter check, so pageInfo advances even when the items list is
			// null and nothing is appended.
			orderListFragment.pageInfo = orderPage;
			List<OrderGoodsInfo> list = new ArrayList<OrderGoodsInfo>(0);
			for(OrderInfo orderInfo : orderListFragment.pageInfo.getRows()) {
				list.addAll(orderInfo.getGoodsList());
			}
			if(orderListFragment.adapter != null && orderListFragment.adapter.getItems() != null) {
				orderListFragment.adapter.getItems().addAll(list);
				// The inserted range starts at the count after appending minus the batch size: 10
				// rows plus 4 new goods gives a count of 14 and a start of 10.
				orderListFragment.adapter.notifyItemRangeInserted(orderListFragment.adapter.getItemCount() - list.size(), list.size());
			}
		}
		if (orderListFragment.getRefreshHelper() != null) {
			orderListFragment.getRefreshHelper().refreshLayout.endLoadingMore();
		}
	}
}
