/*
 * Handles the reply to an order page request for OrderGoodsListFragment. On success it stores the
 * page on the fragment and flattens the goods of every order into the adapter's rows; on failure
 * it shows the reply's message. Either way it then closes the waiting dialog, updates the empty
 * view and ends the refresh.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.ArrayList;
import java.util.List;

class OrderGoodsRefreshCallback extends ApiPageCallback<OrderInfo> {

	final OrderGoodsListFragment orderListFragment;
	OrderGoodsRefreshCallback(OrderGoodsListFragment orderListFragment) {
		this.orderListFragment = orderListFragment;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void success(ApiState apiState, String message,
			PageInfo orderPage) {
		if(apiState == ApiState.SUCCESS) {
			orderListFragment.pageInfo = orderPage;
			List<OrderGoodsInfo> list = new ArrayList<OrderGoodsInfo>(0);
			// Each order adds all its goods in order, so orders with 2 and 3 goods give 5 rows.
			for(OrderInfo orderInfo : orderListFragment.pageInfo.getRows()) {
				list.addAll(orderInfo.getGoodsList());
			}
			orderListFragment.adapter.setItems(list);
			orderListFragment.adapter.notifyDataSetChanged();
		}
		else {
			orderListFragment.showToast(message);
		}
		orderListFragment.dismissWaitingDialog();
		// The empty state is checked after the adapter update, so it reflects the new rows.
		if (orderListFragment.getEmptyViewHelper() != null) {
			orderListFragment.getEmptyViewHelper().showEmpty(orderListFragment.adapter.isEmpty());
			orderListFragment.getEmptyViewHelper().setReason("还没有相关订单T.T");
		}
		if (orderListFragment.getRefreshHelper() != null) {
			orderListFragment.getRefreshHelper().refreshLayout.endRefreshing();
		}
	}
}
