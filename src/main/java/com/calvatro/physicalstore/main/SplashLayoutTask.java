package com.calvatro.physicalstore.main;

import com.calvatro.physicalstore.R;

class SplashLayoutTask implements Runnable {
    final SplashUI ui;

    SplashLayoutTask(SplashUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // The tabs are laid out once. When the start ended just as the screen was made, they are up
        // already, and a second layout would leave the new pager empty: its fragments stay attached
        // to the first one.
        if (ui.viewPager == null) {
            ui.setContentView(R.layout.ui_splash);
        }
    }
}
