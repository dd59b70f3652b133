/*
 * Runs the resend delay for FindPasswordUI's SMS button, showing the seconds left on each tick and
 * restoring the enabled button and its label when it ends.
 */
package com.calvatro.physicalstore.login;

import android.os.CountDownTimer;

class FindPasswordTimer extends CountDownTimer {

    final FindPasswordUI owner;

    FindPasswordTimer(FindPasswordUI owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows as 59.
        this.owner.sendSmsButton.setText("(" + millisUntilFinished / 1000 + ") 重试");
    }

    @Override
    public void onFinish() {
        this.owner.sendSmsButton.setEnabled(true);
        this.owner.sendSmsButton.setText("获取验证码");
    }
}
