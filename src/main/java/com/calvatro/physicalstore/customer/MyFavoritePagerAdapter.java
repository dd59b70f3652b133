package com.calvatro.physicalstore.customer;

import android.support.v4.b.ah;
import android.support.v4.b.o;
import android.support.v4.b.w;

/**
 * Three fixed pages in this order: goods, article, activity. The titles and both favorite
 * listeners rely on the same order.
 */
class MyFavoritePagerAdapter extends ah {

    final MyFavoriteUI favorite;

    MyFavoritePagerAdapter(MyFavoriteUI favorite, w fm) {
        super(fm);
        this.favorite = favorite;
    }

    @Override
    public o a(int position) {
        // Returns the fragments held by MyFavoriteUI. Any position outside 0..2 yields null.
        o ret = null;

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
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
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
