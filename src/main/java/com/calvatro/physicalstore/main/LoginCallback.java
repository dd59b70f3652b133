/*
 * Applies the server's answer to AccountManager.login. On success it marks the session logged in,
 * stores the returned customer and saves the credentials with auto-login on. It posts LOGIN only
 * after those steps, so AppBootstrap reads the new customer id. On failure it clears the stored
 * credentials and auto-login and posts UNKONW.
 */
package com.calvatro.physicalstore.main;

import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.event.EventMessage;

import de.greenrobot.event.EventBus;

class LoginCallback extends ApiDataCallback {
    final AccountManager accountManager;
    /**
     * Held until the reply so they are saved only after a successful login.
     */
    final String username;
    final String password;

    LoginCallback(AccountManager accountManager, String username, String password) {
        this.accountManager = accountManager;
        this.username = username;
        this.password = password;
    }

    public void onLoginResult(ApiState state, String message, CustomerInfo customer) {
        if (state == ApiState.SUCCESS) {
            accountManager.loggedIn = true;
            accountManager.saveCustomer(customer);
            accountManager.saveLoginPrefs(true, username, password);
            EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.LOGIN, message));
        } else {
            // A failed attempt, including an auto-login replay from init, turns the flag off, so
            // the next start does not retry.
            accountManager.saveLoginPrefs(false, null, null);
            EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.UNKONW, message));
        }
    }

    @Override
    public void success(ApiState state, String message, Object object) {
        onLoginResult(state, message, (CustomerInfo) object);
    }
}
