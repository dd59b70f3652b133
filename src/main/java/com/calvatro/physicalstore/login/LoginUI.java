/*
 * Signs a user in with a phone number and password, and links to the register and find-password
 * screens. submitLogin checks the input, shows a waiting dialog and hands the phone number and
 * password digest to AccountManager. The result arrives as an EventMessage in onEventMainThread,
 * which closes the dialog and finishes the screen on LOGIN or REGISTER.
 */
package com.calvatro.physicalstore.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.util.ValidationUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.event.EventMessage;

public class LoginUI extends PSActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView phoneInput;

    private TextView passwordInput;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ui_login);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        this.phoneInput = (TextView) rootView.findViewById(R.id.et_phone_number);
        this.passwordInput = (TextView) rootView.findViewById(R.id.et_password);

        this.passwordInput.setOnEditorActionListener(this);
        // The root view is also a click target, so tapping outside the fields falls into onClick's
        // default branch and hides the keyboard.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView.findViewById(R.id.btn_register).setOnClickListener(this);
        rootView.findViewById(R.id.btn_find_password).setOnClickListener(this);
    }

    private void submitLogin() {
        String phoneNumber = this.phoneInput.getText().toString().trim();

        // The phone number is checked before the password, so an invalid number is reported first
        // even when the password is empty too.
        if(!ValidationUtils.isPhoneNumber(phoneNumber)) {
            this.phoneInput.setError("请输入正确的手机号");
            this.phoneInput.requestFocus();
            return;
        }

        String password = this.passwordInput.getText().toString().trim();
        if(StringUtils.isEmpty(password)) {
            this.passwordInput.setError("密码不能为空");
            this.passwordInput.requestFocus();
            return;
        }

        this.showWaitingDialog("正在登录...");

        // The typed password is not passed on; AccountManager gets the upper-cased result of
        // StringUtils.digest.
        AccountManager.getInstance().login(phoneNumber, StringUtils.digest(password).toUpperCase());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Registration and password recovery open on top of this screen, which stays in
                // place underneath them.
                RegisterUI.launch(this.getContext());
                break;
            case R.id.btn_find_password:
                FindPasswordUI.launch(this.getContext());
                break;
            case R.id.btn_login:
                this.submitLogin();
                break;
            default:
                ActivityChecker.hideSoftInput(this);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action from the password field submits the form; any other action returns
        // false and gets default handling.
        if(actionId == EditorInfo.IME_ACTION_SEND) {
            this.submitLogin();
            return true;
        }
        return false;
    }

    public void onEventMainThread(EventMessage<String> event) {
        switch (event.type) {
            // A REGISTER event also finishes this screen, so completing sign-up on RegisterUI
            // leaves the login screen too; both cases fall through to close the dialog, and UNKONW
            // only closes it.
            case REGISTER:
            case LOGIN:
                this.finish();
            case UNKONW:
                this.dismissWaitingDialog(event.data);
                break;
        }
    }
}
