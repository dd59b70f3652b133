/*
 * Maps each of the six order tabs to a pager index in tab order, from rb_all at 0 to rb_can_refund
 * at 5. MyOrderPageChangeListener holds the reverse table, so a tab added or reordered must change
 * both switches.
 */
package com.calvatro.physicalstore.customer;

import android.widget.RadioGroup;

import com.calvatro.physicalstore.R;

class MyOrderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MyOrderUI order;

    MyOrderCheckedListener(MyOrderUI order) {
        this.order = order;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id, or -1 from a cleared group, leaves the pager on its current page.
        switch (checkedId) {
            case R.id.rb_all:
                order.viewPager.setCurrentItem(0);
                break;
            case R.id.rb_not_pay:
                order.viewPager.setCurrentItem(1);
                break;
            case R.id.rb_not_book:
                order.viewPager.setCurrentItem(2);
                break;
            case R.id.rb_not_receive:
                order.viewPager.setCurrentItem(3);
                break;
            case R.id.rb_not_grade:
                order.viewPager.setCurrentItem(4);
                break;
            case R.id.rb_can_refund:
                order.viewPager.setCurrentItem(5);
                break;
        }
    }

}
