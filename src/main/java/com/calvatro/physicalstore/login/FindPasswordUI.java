/*
 * Lets the user reset a password by phone: they request an SMS code, then submit the phone number,
 * code, new password and its confirmation. Requesting a code disables the send button and starts a
 * countdown before the request goes out, and FindPasswordCallback closes the waiting dialog for
 * that call. The reset goes through AccountManager, and its outcome comes back as an EventMessage
 * in onEventMainThread, which finishes the screen on FIND. The timer is created in onInitData and
 * cancelled in onDestroy.
 */
package com.calvatro.physicalstore.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.util.ObjectUtils;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.util.ValidationUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.SmsType;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.main.event.EventMessage;

public class FindPasswordUI extends PSActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView phoneInput;

    private TextView verifyCodeInput;

    private TextView passwordInput;

    private TextView confirmInput;

    /**
     * Package-visible so FindPasswordTimer can change its text and enabled state.
     */
    TextView sendSmsButton;

    private CountDownTimer countDownTimer;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FindPasswordUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ui_find_password);
    }

    @Override
    protected void onInitData(Intent intentData) {
        super.onInitData(intentData);

        // 60000 ms in total with a tick every 1000 ms, which gives a 60-second wait before another
        // code can be requested.
        this.countDownTimer = new FindPasswordTimer(this, 60000, 1000);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        this.phoneInput = (TextView) rootView.findViewById(R.id.et_phone_number);
        this.verifyCodeInput = (TextView) rootView.findViewById(R.id.et_verify_code);
        this.passwordInput = (TextView) rootView.findViewById(R.id.et_password);
        this.confirmInput = (TextView) rootView.findViewById(R.id.et_confirm);
        this.sendSmsButton = (TextView) rootView.findViewById(R.id.btn_sms_send);

        this.confirmInput.setOnEditorActionListener(this);
        this.sendSmsButton.setOnClickListener(this);
        // Taps on the background reach onClick's default branch, which hides the soft keyboard.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.btn_find_password).setOnClickListener(this);
    }

    private void startCountDown() {
        // Disabling the button first means taps during the countdown do nothing until onFinish
        // enables it again.
        this.sendSmsButton.setEnabled(false);
        this.countDownTimer.start();
    }

    private void requestSmsCode() {
        String phoneNumber = this.phoneInput.getText().toString().trim();
        if(!ValidationUtils.isPhoneNumber(phoneNumber)) {
            this.phoneInput.setError("请输入正确的手机号");
            this.phoneInput.requestFocus();
            return;
        }
        // The countdown starts before the request is sent, so it runs whether or not the SMS
        // request succeeds.
        this.startCountDown();

        this.showWaitingDialog("正在获取验证码...");

        ApiClient.newInstance().smsSend(phoneNumber, SmsType.FIND_PASS, new FindPasswordCallback(this));
    }

    /**
     * Checks the fields in screen order and stops at the first failure, putting the error and the
     * focus on that field.
     */
    private void submitPasswordReset() {
        String phoneNumber = this.phoneInput.getText().toString().trim();
        if(!ValidationUtils.isPhoneNumber(phoneNumber)) {
            this.phoneInput.setError("请输入正确的手机号");
            this.phoneInput.requestFocus();
            return;
        }
        String verifyCode = this.verifyCodeInput.getText().toString().trim();
        if(StringUtils.isEmpty(verifyCode)) {
            this.verifyCodeInput.setError("请输入验证码");
            this.verifyCodeInput.requestFocus();
            return;
        }
        String pass = this.passwordInput.getText().toString().trim();
        if(StringUtils.isEmpty(pass)) {
            this.passwordInput.setError("请输入密码");
            this.passwordInput.requestFocus();
            return;
        }
        String confirmPass = this.confirmInput.getText().toString().trim();
        // Both passwords are trimmed before they are compared, so differences only in surrounding
        // spaces are accepted.
        if(!ObjectUtils.isEqual(pass, confirmPass)) {
            this.confirmInput.setError("两次输入密码不一致");
            this.confirmInput.requestFocus();
            return;
        }

        this.showWaitingDialog("正在找回密码...");

        // AccountManager receives the upper-cased result of StringUtils.digest rather than the
        // typed password, with the phone number first and the code last.
        AccountManager.getInstance().findPassword(phoneNumber, StringUtils.digest(pass).toUpperCase(), verifyCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms_send:
                this.requestSmsCode();
                break;
            case R.id.btn_find_password:
                this.submitPasswordReset();
                break;
            default:
                ActivityChecker.hideSoftInput(this);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action from the confirmation field submits; returning false for other
        // actions leaves them to the default handling.
        if(actionId == EditorInfo.IME_ACTION_SEND) {
            this.submitPasswordReset();
            return true;
        }
        return false;
    }

    public void onEventMainThread(EventMessage<String> event) {
        switch (event.type) {
            // After finish, control falls through to the next case, so FIND also closes the
            // waiting dialog with the event data; UNKONW only closes it, and other types are
            // ignored.
            case FIND:
                this.finish();
            case UNKONW:
                this.dismissWaitingDialog(event.data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds this screen, so it ends with it.
        this.countDownTimer.cancel();
    }
}
