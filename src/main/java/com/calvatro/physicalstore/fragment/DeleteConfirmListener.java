/*
 * Runs when the user confirms a cart delete. It drops the chosen rows from the adapter at once,
 * then asks the server to delete them, and DeleteResultCallback handles the answer.
 */
package com.calvatro.physicalstore.fragment;

import android.content.DialogInterface;

import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CartFragment cartFragment;
    final List removedItems;

    DeleteConfirmListener(CartFragment fragment, List removedItems) {
        this.cartFragment = fragment;
        this.removedItems = removedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Rows leave the list before the server answers, so the screen updates at once; if the
        // delete fails, DeleteResultCallback reloads the cart.
        cartFragment.adapter.getItems().removeAll(removedItems);
        cartFragment.adapter.notifyDataSetChanged();

        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        // The same removedItems list that was taken out of the adapter is sent as the delete
        // payload.
        ApiClient.newInstance().customerCartDelete(customer.getId(), removedItems, customer.getKey(), new DeleteResultCallback(this));

    }
}
