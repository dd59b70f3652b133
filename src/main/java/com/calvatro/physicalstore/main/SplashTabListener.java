package com.calvatro.physicalstore.main;

import android.widget.RadioGroup;

import com.calvatro.physicalstore.R;

class SplashTabListener implements RadioGroup.OnCheckedChangeListener {
    final SplashUI ui;

    SplashTabListener(SplashUI ui) {
        this.ui = ui;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_mall:
                ui.viewPager.a(0, false);
                break;

            case R.id.rb_store:
                ui.viewPager.a(1, false);
                break;

            case R.id.rb_visit:
                ui.viewPager.a(2, false);
                break;

            case R.id.rb_me:
                ui.viewPager.a(3, false);
                break;

            default:

                break;
        }
    }
}
