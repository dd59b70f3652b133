/*
 * Turns the date chosen in the booking date picker into a yyyy-MM-dd string and sends the booking
 * request for the goods and shop carried through ShopPickListener. OrderBookCallback handles the
 * reply.
 */
package com.calvatro.physicalstore.fragment;

import com.veltenor.lykit.util.DateUtils;
import com.veltenor.lykit.util.DialogUtils;
import com.calvatro.physicalstore.common.helper.OrderHelper;
import com.calvatro.physicalstore.common.model.ShopInfo;

import java.util.Calendar;

class DatePickListener implements DialogUtils.OnDateSelectedListener {
	final ShopPickListener shopPickListener;
	final ShopInfo shop;

	DatePickListener(ShopPickListener shopPickListener, ShopInfo shop) {
		this.shopPickListener = shopPickListener;
		this.shop = shop;
	}

	@Override
	public void onDateSelected(int year, int month, int day) {
		
		Calendar calendar = Calendar.getInstance();
		// Calendar.set keeps the current time of day, which the yyyy-MM-dd format then drops. The
		// month is zero-based, so index 0 formats as 01.
		calendar.set(year, month, day);
		
		String dateSelected = DateUtils.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd");

		// Shown before the request so that OrderBookCallback has a dialog to dismiss.
		shopPickListener.viewHolder.fragment.showWaitingDialog("正在预约...");
		OrderHelper.orderBook(shop.getId(), shopPickListener.goods.getId(), dateSelected, new OrderBookCallback(this));
	}
}
