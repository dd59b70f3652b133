package com.calvatro.physicalstore.main;

import android.widget.RadioGroup;

import com.calvatro.physicalstore.R;

/**
 * Turns a tab button check into a page change on the splash pager, mapping mall, store, visit and
 * me to pages 0 to 3. It is the reverse of SplashPageListener, so a swipe and a tap each end with
 * button and page agreeing.
 */
class SplashTabListener implements RadioGroup.OnCheckedChangeListener {
    final SplashUI ui;

    SplashTabListener(SplashUI ui) {
        this.ui = ui;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_mall:
                // false switches the page without the scroll animation.
                ui.viewPager.setCurrentItem(0, false);
                break;

            case R.id.rb_store:
                ui.viewPager.setCurrentItem(1, false);
                break;

            case R.id.rb_visit:
                ui.viewPager.setCurrentItem(2, false);
                break;

            case R.id.rb_me:
                ui.viewPager.setCurrentItem(3, false);
                break;

            // Any other id leaves the pager where it is.
            default:

                break;
        }
    }
}
