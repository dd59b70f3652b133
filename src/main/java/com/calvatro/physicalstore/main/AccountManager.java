/*
 * Holds the one signed-in customer session and starts login, registration, password reset and
 * profile edits through ApiClient. Each request gets a callback object that reports back into this
 * manager. The login and register callbacks set loggedIn, store the returned customer through
 * saveCustomer and rewrite the auto-login preferences, and init replays those stored credentials
 * on the next start. Results reach the UI only as EventBus EventMessage posts, never as return
 * values. context is set only by init, so the preference and push-client calls here depend on init
 * having run first.
 */
package com.calvatro.physicalstore.main;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.veltenor.lykit.util.PreferenceUtils;
import com.calvatro.physicalstore.common.enums.Sex;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.main.event.EventMessage;

import de.greenrobot.event.EventBus;

public class AccountManager {
    private static AccountManager instance;
    private static final Object LOCK = new Object();

    /**
     * Set by init; the preference writes, logout and getClientId all read it.
     */
    private Context context;
    /**
     * Replaced only through saveCustomer with a non-null value and cleared by logout;
     * getCustomerId and getCustomerKey derive from it.
     */
    private CustomerInfo customer;
    /**
     * Package-private so LoginCallback and RegisterCallback can set it on success; only logout
     * sets it back to false.
     */
    boolean loggedIn;

    private AccountManager() {
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    void init(Context context) {
        this.context = context;

        // The flag is true only after a successful login or register stored it; a failed attempt
        // or logout stores false.
        boolean autoLogin = PreferenceUtils.getBoolean(context, "KeyAutoLogin");
        if (autoLogin) {
            String username = PreferenceUtils.getString(context, "KeyLastUsername");
            String password = PreferenceUtils.getString(context, "KeyLastPassword");
            login(username, password);
        } else {
            // Without the flag no request is made, and an UNKONW event is posted in place of a
            // login result.
            EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.UNKONW, "自动登录失败"));
        }
    }

    public static String getAppType() {
        return "2";
    }

    public void login(String username, String password) {
        // The callback keeps username and password so they are written to preferences only after
        // the server accepts them.
        ApiClient.newInstance().auth(username, password, getClientId(),
                getAppType(), new LoginCallback(this, username, password));
    }

    public void register(String phone, String password, String randomCode) {
        // The phone number is handed to RegisterCallback as the username, so it becomes the saved
        // auto-login username.
        ApiClient.newInstance().register(phone, password, randomCode, new RegisterCallback(this, phone, password));
    }

    public void findPassword(String phone, String password, String smsCode) {
        // The API takes the SMS code before the new password, the reverse of this method's
        // parameter order.
        ApiClient.newInstance().customerPasswordEdit(phone, smsCode, password, new FindPasswordCallback(this));
    }

    void saveCustomer(CustomerInfo customer) {
        // A null customer is ignored, leaving the previous customer in place; otherwise it is
        // persisted and a MODIFY event carries it.
        if (customer != null) {
            this.customer = customer;
            LiteOrmDatabase.getInstance().save(this.customer);
            EventBus.getDefault().post(new EventMessage<CustomerInfo>(EventMessage.EventType.MODIFY, this.customer));
        }
    }

    void saveLoginPrefs(boolean autoLogin, String username, String password) {
        PreferenceUtils.putBoolean(context, "KeyAutoLogin", autoLogin);
        PreferenceUtils.putString(context, "KeyLastUsername", username);
        PreferenceUtils.putString(context, "KeyLastPassword", password);
    }

    public void updateCustomer(String headImg) {
        // Sends only the head image, with null for every profile field; the reply replaces the
        // local customer via CustomerLoadCallback.
        ApiClient.newInstance().customerEdit(getCustomerId(), headImg, null, null, null, null
                , null, null, getCustomerKey(), new CustomerLoadCallback(this));
    }

    public void updateProfile(String nickname, Sex sex, String birthday, String name
            , String phone, String address) {
        // With no customer held, id 0 and a null key are sent as they are.
        ApiClient.newInstance().customerEdit(getCustomerId(), null, nickname, sex, birthday
                , name, phone, address, getCustomerKey(), new CustomerUpdateCallback(this));
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        // The username stays stored while the password and flag are cleared, so the next init
        // skips auto-login.
        PreferenceUtils.putBoolean(context, "KeyAutoLogin", false);
        PreferenceUtils.putString(context, "KeyLastPassword", null);
        loggedIn = false;
        // The helpers that sign requests only test getCustomer() != null, so the customer goes
        // with the session.
        customer = null;
        EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.LOGOUT, "退出登录"));
    }

    public String getClientId() {
        return PushManager.getInstance().getClientid(context);
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public long getCustomerId() {
        // Gives 0 when no customer is held; AppBootstrap appends this id to the database name.
        return customer == null ? 0 : customer.getId();
    }

    public String getCustomerKey() {
        return customer == null ? null : customer.getKey();
    }
}
