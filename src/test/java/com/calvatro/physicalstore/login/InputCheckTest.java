/*
 * Robolectric tests of the checks the login, register and reset screens make before sending
 * anything. Each test builds one screen directly with Robolectric, fills in fields one at a time
 * and clicks the submit button after each step, reading the error set on the field that failed.
 * The register test also checks that a rejected phone starts no SMS countdown and that an unticked
 * agreement is reported as a message; all three tests end still logged out or with the screen
 * still open.
 */
package com.calvatro.physicalstore.login;

import android.widget.CheckBox;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calvatro.physicalstore.AppDriver.*;
import static com.calvatro.physicalstore.login.AccountApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the login, register and reset screens make before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class InputCheckTest {

    @Before
    public void setUp() throws Exception {
        // The returned Application is not kept; only the setup done by freshProcess matters here.
        freshProcess();
    }

    @Test
    public void loginNeedsAPhoneNumberAndAPassword() {
        // The screen is built straight from its class, not reached through the splash or an
        // intent.
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        // Ten digits, so the phone check fails before the password is looked at.
        type(login, R.id.et_phone_number, "1380000000");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", error(login, R.id.et_phone_number).toString());

        type(login, R.id.et_phone_number, PHONE);
        // A single space counts as an empty password, so the text is trimmed before the check.
        type(login, R.id.et_password, " ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", error(login, R.id.et_password).toString());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerChecksEachFieldAndTheAgreement() {
        RegisterUI register = Robolectric.buildActivity(RegisterUI.class).setup().get();
        // Eleven digits yet rejected, so the phone check covers more than length; no code is
        // requested and the send button stays enabled.
        type(register, R.id.et_phone_number, "23800000000");
        register.findViewById(R.id.btn_sms_send).performClick();
        assertEquals("请输入正确的手机号", error(register, R.id.et_phone_number).toString());
        assertTrue("no countdown", register.findViewById(R.id.btn_sms_send).isEnabled());

        type(register, R.id.et_phone_number, "13900000003");
        // Fields are checked in order phone, code, password, confirm, and each click reports only
        // the first that fails, so the next field is filled before the next click.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", error(register, R.id.et_verify_code).toString());

        type(register, R.id.et_verify_code, "123456");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入密码", error(register, R.id.et_password).toString());

        type(register, R.id.et_password, "abc123");
        type(register, R.id.et_confirm, "abc124");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入密码不一致", error(register, R.id.et_confirm).toString());

        type(register, R.id.et_confirm, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_allow)).setChecked(false);
        register.findViewById(R.id.btn_register).performClick();
        idle();
        assertTrue(shows(register, "请先同意用户注册协议"));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void resetChecksEachField() {
        FindPasswordUI find = Robolectric.buildActivity(FindPasswordUI.class).setup().get();
        // With every field empty, the first error is on the phone, worded as on the other two
        // screens.
        find.findViewById(R.id.btn_find_password).performClick();
        assertEquals("请输入正确的手机号", error(find, R.id.et_phone_number).toString());

        type(find, R.id.et_phone_number, PHONE);
        find.findViewById(R.id.btn_find_password).performClick();
        assertEquals("请输入验证码", error(find, R.id.et_verify_code).toString());

        type(find, R.id.et_verify_code, "123456");
        find.findViewById(R.id.btn_find_password).performClick();
        assertEquals("请输入密码", error(find, R.id.et_password).toString());

        type(find, R.id.et_password, "654321");
        find.findViewById(R.id.btn_find_password).performClick();
        // An empty confirm field differs from the password, so it gets the mismatch error rather
        // than one for being empty.
        assertEquals("两次输入密码不一致", error(find, R.id.et_confirm).toString());
        // A failed check leaves the reset screen open.
        assertFalse(find.isFinishing());
    }
}
