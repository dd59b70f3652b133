/*
 * A click shuts the app down through AppBootstrap.stop, which closes its services and ends the
 * process.
 */
package com.calvatro.physicalstore.main;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final SplashUI ui;

    ExitClickListener(SplashUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        AppBootstrap.getInstance().stop();
    }
}
