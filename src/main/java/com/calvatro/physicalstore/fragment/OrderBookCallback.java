/*
 * Handles the reply to the booking request started in DatePickListener: a success posts a BOOK
 * OrderEvent, and every reply shows its message and closes the waiting dialog. The fragment is
 * reached through the chain of DatePickListener, ShopPickListener and the view holder.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.fragment.event.OrderEvent;

import de.greenrobot.event.EventBus;

class OrderBookCallback extends ApiCallback {

	final DatePickListener datePickListener;

	OrderBookCallback(DatePickListener datePickListener) {
		this.datePickListener = datePickListener;
	}

	@Override
	public void success(ApiState apiState, String message) {
		if(apiState == ApiState.SUCCESS) {
			// Only a successful booking posts the event that makes OrderGoodsListFragment refresh. The
			// message is shown either way.
			EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.BOOK, message));
		}
		datePickListener.shopPickListener.viewHolder.fragment.showToast(message);
		// Closes the dialog that DatePickListener opened, on success and failure alike.
		datePickListener.shopPickListener.viewHolder.fragment.dismissWaitingDialog();
	}
}
