package com.calvatro.physicalstore.main;

import com.calvatro.physicalstore.R;

class SplashLayoutTask implements Runnable {
    final SplashUI ui;

    SplashLayoutTask(SplashUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.setContentView(R.layout.ui_splash);
    }
}
