/*
 * Handles the reply to the head-image edit sent by AccountManager.updateCustomer. On success it
 * hands the returned customer to saveCustomer, which stores it and posts MODIFY. Any other state
 * posts UNKONW with the server message.
 */
package com.calvatro.physicalstore.main;

import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.event.EventMessage;

import de.greenrobot.event.EventBus;

class CustomerLoadCallback extends ApiDataCallback {
    final AccountManager accountManager;

    CustomerLoadCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void onCustomerLoaded(ApiState state, String message, CustomerInfo customer) {
        if (state == ApiState.SUCCESS) {
            accountManager.saveCustomer(customer);
        } else {
            EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.UNKONW, message));
        }
    }

    @Override
    public void success(ApiState state, String message, Object object) {
        // A null object passes the cast, and saveCustomer then ignores it, keeping the old
        // customer.
        onCustomerLoaded(state, message, (CustomerInfo) object);
    }
}
