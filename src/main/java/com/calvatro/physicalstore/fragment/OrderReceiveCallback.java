package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.fragment.event.OrderEvent;

import de.greenrobot.event.EventBus;

class OrderReceiveCallback extends ApiCallback {

	final ReceiveConfirmListener confirmListener;

	OrderReceiveCallback(ReceiveConfirmListener receiveConfirmListener) {
		this.confirmListener = receiveConfirmListener;
	}

	@Override
	public void success(ApiState apiState, String message) {
		if(apiState == ApiState.SUCCESS) {
			// Only a successful receipt posts the event that makes OrderGoodsListFragment refresh. The
			// message is shown either way.
			EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.RECEIVE, message));
		}
		confirmListener.viewHolder.fragment.showToast(message);
		confirmListener.viewHolder.fragment.dismissWaitingDialog();
	}
}
