/*
 * Moves the favorites pager to the page for the checked tab: goods 0, article 1, activity 2.
 * MyFavoritePageChangeListener maps the other way, so the two tables must stay in step.
 */
package com.calvatro.physicalstore.customer;

import android.widget.RadioGroup;

import com.calvatro.physicalstore.R;

class MyFavoriteCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MyFavoriteUI favorite;

    MyFavoriteCheckedListener(MyFavoriteUI favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including -1 from a cleared group, leaves the page unchanged.
        switch (checkedId) {
            case R.id.rb_goods:
                favorite.pager.setCurrentItem(0);
                break;
            case R.id.rb_article:
                favorite.pager.setCurrentItem(1);
                break;
            case R.id.rb_activity:
                favorite.pager.setCurrentItem(2);
                break;
        }
    }

}
