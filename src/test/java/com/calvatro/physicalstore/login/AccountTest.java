/*
 * Robolectric tests of the account flows reached from the Me tab: register, log in, reset the
 * password, log out and log in at start. setUp prepares a fresh process whose user has seen the
 * intro; openLogin goes from a guest's Me tab to LoginUI, and logIn fills the form and clicks
 * without waiting. SMS codes are read back from ShopServer by phone and purpose. The tests check
 * AccountManager's login state, the preferences KeyAutoLogin, KeyLastUsername and KeyLastPassword,
 * and the per-customer LiteOrm database name.
 */
package com.calvatro.physicalstore.login;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.home.SettingUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.SplashUI;
import com.veltenor.lykit.util.PreferenceUtils;
import com.veltenor.lykit.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shop.ShopServer;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.login.AccountApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset the password, log out and log in again at start, from the app's Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Kept so the tests can read and write preferences through this Application.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = freshProcess();
    }

    /** The guest's avatar opens the login screen. */
    private LoginUI openLogin(SplashUI splash) {
        // The name row is hidden for a guest, and this is asserted before the avatar is tapped, so
        // callers must still be logged out.
        View me = me(splash);
        assertEquals(View.GONE, me.findViewById(R.id.tv_name).getVisibility());
        me.findViewById(R.id.iv_avatar).performClick();
        return next(LoginUI.class).get();
    }

    /**
     * Only fills the form and clicks; callers wait for the outcome themselves.
     */
    private void logIn(LoginUI login, String phone, String password) {
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void smsCodeForRegisterCountsDown() {
        SplashUI splash = launch();
        openLogin(splash).findViewById(R.id.btn_register).performClick();
        RegisterUI register = next(RegisterUI.class).get();
        TextView send = (TextView) register.findViewById(R.id.btn_sms_send);
        type(register, R.id.et_phone_number, "13900000001");
        send.performClick();
        // idle() runs the main looper so the button already shows the first count, 60, and is
        // disabled.
        idle();
        assertFalse(send.isEnabled());
        assertEquals("(60) 重试", send.getText().toString());
        waitUntil(() -> shows(register, "验证码已发送"));
        // ShopServer keeps a code per phone and purpose: REGISTER here, FIND_PASS for the reset.
        assertNotNull(ShopServer.smsCode("13900000001", "REGISTER"));
        // Moving the looper's clock on 60 seconds ends the countdown and restores the button's
        // label and enabled state.
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void registerLogsInAndOpensTheUsersDatabase() throws Exception {
        SplashUI splash = launch();
        LoginUI login = openLogin(splash);
        login.findViewById(R.id.btn_register).performClick();
        RegisterUI register = next(RegisterUI.class).get();
        type(register, R.id.et_phone_number, "13900000002");
        register.findViewById(R.id.btn_sms_send).performClick();
        // The code is read from the server rather than typed from a message; waiting for it shows
        // the send request arrived.
        waitUntil(() -> ShopServer.smsCode("13900000002", "REGISTER") != null);
        type(register, R.id.et_verify_code, ShopServer.smsCode("13900000002", "REGISTER"));
        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_confirm, "abc123");
        ((TextView) register.findViewById(R.id.et_confirm)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The send action on the confirm field submits the form; registering logs the customer in
        // with no separate login, and both the register and login screens finish.
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        long id = AccountManager.getInstance().getCustomerId();
        // The server stores the password as the upper-case digest of the plain text, here of
        // abc123.
        assertEquals(StringUtils.digest("abc123").toUpperCase(), customer("13900000002").get("password").getAsString());
        // The LiteOrm database switches to one named physicalstore plus the customer id, for
        // example physicalstore7 for id 7; the wait allows the switch to come after login.
        waitUntil(() -> ("physicalstore" + id).equals(
                LiteOrmDatabase.getInstance().cascade().getDataBaseConfig().dbName));
        // A new customer with no nickname shows the phone in the name row.
        assertEquals("13900000002", text(me(splash), R.id.tv_name));
    }

    @Test
    public void logInShowsTheCustomerOnTheMeTab() {
        SplashUI splash = launch();
        LoginUI login = openLogin(splash);
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, "wrong");
        ((TextView) login.findViewById(R.id.et_password)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A wrong password shows an error and leaves the user a guest.
        waitUntil(() -> shows(login, "手机号或密码错误"));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        logIn(login, PHONE, PASSWORD);
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
        assertTrue(login.isFinishing());
        View me = me(splash);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_name).getVisibility());
        assertEquals("小悦妈妈", text(me, R.id.tv_name));
        assertEquals("积分 120", text(me, R.id.tv_points));
        assertEquals("等级 金卡会员", text(me, R.id.tv_level));
        // A successful login stores the auto-login flag and the last username.
        assertTrue(PreferenceUtils.getBoolean(app, "KeyAutoLogin"));
        assertEquals(PHONE, PreferenceUtils.getString(app, "KeyLastUsername"));
    }

    @Test
    public void resetPasswordWithSmsCode() {
        SplashUI splash = launch();
        LoginUI login = openLogin(splash);
        login.findViewById(R.id.btn_find_password).performClick();
        FindPasswordUI find = next(FindPasswordUI.class).get();
        type(find, R.id.et_phone_number, PHONE);
        find.findViewById(R.id.btn_sms_send).performClick();
        waitUntil(() -> shows(find, "验证码已发送"));
        assertFalse(find.findViewById(R.id.btn_sms_send).isEnabled());
        type(find, R.id.et_verify_code, ShopServer.smsCode(PHONE, "FIND_PASS"));
        type(find, R.id.et_password, "654321");
        type(find, R.id.et_confirm, "654321");
        find.findViewById(R.id.btn_find_password).performClick();
        // The reset screen finishes on success; the login screen beneath it is then used with the
        // new password.
        waitUntil(find::isFinishing);

        logIn(login, PHONE, "654321");
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void logOutBringsBackTheGuestHeader() {
        SplashUI splash = launch();
        logIn(openLogin(splash), PHONE, PASSWORD);
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
        View me = me(splash);
        me.findViewById(R.id.iv_setting).performClick();
        SettingUI setting = next(SettingUI.class).get();
        // Logging out finishes the settings screen and clears the login state.
        setting.findViewById(R.id.btn_logout).performClick();
        idle();
        assertTrue(setting.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // The Me view taken before logout is updated in place back to the guest header.
        assertEquals(View.GONE, me.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.area_grade).getVisibility());
        assertFalse(PreferenceUtils.getBoolean(app, "KeyAutoLogin"));
        assertNull(PreferenceUtils.getString(app, "KeyLastPassword"));
    }

    @Test
    public void autoLoginAtStartFromTheSavedAccount() {
        // The account saved as the app keeps it: the flag, the phone and the upper-case digest of
        // the password, not the plain text; launch() alone must then log in.
        PreferenceUtils.putBoolean(app, "KeyAutoLogin", true);
        PreferenceUtils.putString(app, "KeyLastUsername", PHONE);
        PreferenceUtils.putString(app, "KeyLastPassword", StringUtils.digest(PASSWORD).toUpperCase());
        SplashUI splash = launch();
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("小悦妈妈", text(me(splash), R.id.tv_name));
        long id = AccountManager.getInstance().getCustomerId();
        waitUntil(() -> ("physicalstore" + id).equals(
                LiteOrmDatabase.getInstance().cascade().getDataBaseConfig().dbName));
    }
}
