/*
 * Supplies the favorites pager's three pages from fragments already held by MyFavoriteUI, with
 * their tab titles. Indices 0 to 2 follow the same goods, article, activity order as the checked
 * and page-change listeners.
 */
package com.calvatro.physicalstore.customer;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class MyFavoritePagerAdapter extends FragmentPagerAdapter {

    final MyFavoriteUI favorite;

    MyFavoritePagerAdapter(MyFavoriteUI favorite, FragmentManager fm) {
        super(fm);
        this.favorite = favorite;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 returns null; getCount of 3 keeps the pager from asking for
        // one.
        Fragment ret = null;

        switch (position) {
            case 0:
                ret = favorite.goodsFragment;
                break;
            case 1:
                ret = favorite.articleFragment;
                break;
            case 2:
                ret = favorite.activityFragment;
                break;
        }

        return ret;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem and getPageTitle and the number of tabs.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 gets an empty title.
        String title = "";

        switch (position) {
            case 0:
                title = "商品";
                break;
            case 1:
                title = "文章";
                break;
            case 2:
                title = "活动";
                break;
        }

        return title;
    }

}
