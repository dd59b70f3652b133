/*
 * Runs when a shop is picked for booking. It looks the shop up by the tapped index and opens a
 * date picker set to today, passing the shop on to DatePickListener. The tapped index lines up
 * with the shop list because showShopPicker built the names in that order.
 */
package com.calvatro.physicalstore.fragment;

import android.content.DialogInterface;

import com.veltenor.lykit.util.DialogUtils;
import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.ShopInfo;

import java.util.Calendar;

class ShopPickListener implements DialogInterface.OnClickListener {
	final OrderGoodsListFragment.OrderGoodsViewHolder viewHolder;
	final OrderGoodsInfo goods;
	
	ShopPickListener(OrderGoodsListFragment.OrderGoodsViewHolder viewHolder, OrderGoodsInfo goods) {
		this.viewHolder = viewHolder;
		this.goods = goods;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// A null result leaves the tap without a date picker.
		ShopInfo shopInfo = ListUtils.getItem(goods.getShopList(), which);
		// 默认日期为今天
		if(shopInfo != null) {
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH counts from zero, as does the month that Calendar.set takes in
			// DatePickListener.
			int[] defDate = new int[] { calendar.get(Calendar.YEAR), 
										calendar.get(Calendar.MONTH), 
										calendar.get(Calendar.DATE)}; 
			DialogUtils.showDatePickerInRange(viewHolder.fragment.getActivity(), "请选择预约日期", defDate, defDate, true, new DatePickListener(this, shopInfo));
		}
	}
}
