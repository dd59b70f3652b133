package com.calvatro.physicalstore.main;

import android.support.v4.view.ViewPager;

import com.calvatro.physicalstore.R;

/**
 * Keeps the bottom tab group in step with swipes: pages 0 to 3 check the mall, store, visit and me
 * buttons.
 */
class SplashPageListener extends ViewPager.SimpleOnPageChangeListener {
    final SplashUI ui;

    SplashPageListener(SplashUI ui) {
        this.ui = ui;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 3 leave the checked button alone. Checking a button fires
        // SplashTabListener, which moves the pager to this same position.
        switch (position) {
            case 0:
                ui.tabGroup.check(R.id.rb_mall);
                break;

            case 1:
                ui.tabGroup.check(R.id.rb_store);
                break;

            case 2:
                ui.tabGroup.check(R.id.rb_visit);
                break;

            case 3:
                ui.tabGroup.check(R.id.rb_me);
                break;

            default:
                break;
        }
    }
}
