package com.calvatro.physicalstore.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvatro.physicalstore.home.MallFragment;
import com.calvatro.physicalstore.home.MineFragment;
import com.calvatro.physicalstore.home.StoreFragment;
import com.calvatro.physicalstore.home.VisitFragment;

/**
 * Supplies the four fragments of the splash pager in the order mall, store, visit, me, matching
 * the indices used by the two tab listeners. Each fragment is built once with Fragment.instantiate
 * and cached in a field on SplashUI. Later getItem calls for a position return that same object,
 * so the four fragments live as long as the SplashUI fields hold them.
 */
class SplashPagerAdapter extends FragmentPagerAdapter {
    final SplashUI ui;

    SplashPagerAdapter(SplashUI ui, FragmentManager fm) {
        super(fm);
        this.ui = ui;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside 0 to 3; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                // The first getItem(0) creates a MallFragment and stores it in ui.mallFragment,
                // and every later getItem(0) returns that stored fragment.
                if (ui.mallFragment == null) {
                    ui.mallFragment = Fragment.instantiate(ui.getContext()
                            , MallFragment.class.getName(), null);
                }
                fragment = ui.mallFragment;
                break;

            case 1:
                if (ui.storeFragment == null) {
                    ui.storeFragment = Fragment.instantiate(ui.getContext()
                            , StoreFragment.class.getName(), null);
                }
                fragment = ui.storeFragment;
                break;

            case 2:
                if (ui.visitFragment == null) {
                    ui.visitFragment = Fragment.instantiate(ui.getContext()
                            , VisitFragment.class.getName(), null);
                }
                fragment = ui.visitFragment;
                break;

            case 3:
                if (ui.mineFragment == null) {
                    ui.mineFragment = Fragment.instantiate(ui.getContext()
                            , MineFragment.class.getName(), null);
                }
                fragment = ui.mineFragment;
                break;

            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must agree with the four cases above and the four tab buttons; a larger count would make
        // getItem return null for the extra positions.
        return 4;
    }
}
