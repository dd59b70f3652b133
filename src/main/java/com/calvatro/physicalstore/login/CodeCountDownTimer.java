/*
 * Counts down the resend delay on the register screen's SMS button. Each tick shows the whole
 * seconds left, and when the count ends the button is re-enabled with its request label back.
 */
package com.calvatro.physicalstore.login;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {

    final RegisterUI registerUI;

    CodeCountDownTimer(RegisterUI registerUI, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerUI = registerUI;
    }

    @Override
    public void onFinish() {
        registerUI.sendSmsButton.setEnabled(true);
        registerUI.sendSmsButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        registerUI.sendSmsButton.setText("(" + millisUntilFinished / 1000 + ") 重试");
    }
}
