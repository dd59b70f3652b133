/*
 * Runs when the user confirms receipt in OrderGoodsListFragment's dialog. It shows a waiting
 * dialog and sends the receipt request for the goods, and OrderReceiveCallback handles the reply.
 */
package com.calvatro.physicalstore.fragment;

import android.content.DialogInterface;

import com.calvatro.physicalstore.common.helper.OrderHelper;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;

class ReceiveConfirmListener implements android.content.DialogInterface.OnClickListener {
	final OrderGoodsListFragment.OrderGoodsViewHolder viewHolder;
	final OrderGoodsInfo goods;

	ReceiveConfirmListener(OrderGoodsListFragment.OrderGoodsViewHolder viewHolder, OrderGoodsInfo goods) {
		this.viewHolder = viewHolder;
		this.goods = goods;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Opened before the request so that OrderReceiveCallback has a dialog to dismiss when the
		// reply comes.
		viewHolder.fragment.showWaitingDialog("正在确认收货...");
		OrderHelper.orderReceive(goods.getId(), new OrderReceiveCallback(this));
	}
}
