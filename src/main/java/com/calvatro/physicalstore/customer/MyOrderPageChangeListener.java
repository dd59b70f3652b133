/*
 * Checks the order tab for the pager's newly selected page, mirroring MyOrderCheckedListener's
 * id-to-index table.
 */
package com.calvatro.physicalstore.customer;

import android.support.v4.view.ViewPager;

import com.calvatro.physicalstore.R;

class MyOrderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MyOrderUI order;

    MyOrderPageChangeListener(MyOrderUI order) {
        this.order = order;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 3, for example, checks rb_not_receive; that fires MyOrderCheckedListener, which
        // asks for page 3 again, and the pager, already there, stays put. Positions above 5 leave
        // the tabs unchanged.
        switch (position) {
            case 0:
                order.tabGroup.check(R.id.rb_all);
                break;
            case 1:
                order.tabGroup.check(R.id.rb_not_pay);
                break;
            case 2:
                order.tabGroup.check(R.id.rb_not_book);
                break;
            case 3:
                order.tabGroup.check(R.id.rb_not_receive);
                break;
            case 4:
                order.tabGroup.check(R.id.rb_not_grade);
                break;
            case 5:
                order.tabGroup.check(R.id.rb_can_refund);
                break;
        }
    }

}
