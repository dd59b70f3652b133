/*
 * Dials the phone number at the index tapped in ShopListFragment's number list dialog.
 */
package com.calvatro.physicalstore.fragment;

import android.content.DialogInterface;

import com.veltenor.lykit.util.PhoneUtils;

class PhoneCallDialogListener implements android.content.DialogInterface.OnClickListener {
	final ShopListFragment.ShopViewHolder viewHolder;
	final String[] phoneNumbers;

	PhoneCallDialogListener(ShopListFragment.ShopViewHolder viewHolder, String[] phoneNumbers) {
		this.viewHolder = viewHolder;
		this.phoneNumbers = phoneNumbers;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes phoneNumbers because ShopViewHolder shows this same array in the dialog.
		PhoneUtils.dial(viewHolder.fragment.getActivity(), phoneNumbers[which]);
	}
}
