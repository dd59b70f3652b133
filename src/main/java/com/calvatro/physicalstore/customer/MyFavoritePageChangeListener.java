/*
 * Keeps the favorites tab group in step with the pager by checking the radio button for the
 * selected page index.
 */
package com.calvatro.physicalstore.customer;

import android.support.v4.view.ViewPager;

import com.calvatro.physicalstore.R;

class MyFavoritePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MyFavoriteUI favorite;

    MyFavoritePageChangeListener(MyFavoriteUI favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button fires MyFavoriteCheckedListener, which asks for the page already
        // shown; the pager stays put, so the two listeners don't loop.
        switch (position) {
            case 0:
                favorite.tabGroup.check(R.id.rb_goods);
                break;
            case 1:
                favorite.tabGroup.check(R.id.rb_article);
                break;
            case 2:
                favorite.tabGroup.check(R.id.rb_activity);
                break;
        }
    }

}
