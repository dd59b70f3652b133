/*
 * Shows the user's orders split into six groups, one ViewPager page per OrderGroup, with a
 * RadioGroup of tabs kept in step through listener classes given this activity. onInitData reads
 * the page to open from "ArgCheckItem", loads the page titles from a string array and builds all
 * six fragments up front. The inner adapter then returns those fragments by position, and
 * onInitView jumps to the requested page. For the PAY_SUCCESS, GRADE and REFUND statuses, order
 * events on the main thread show the event's order number as a toast. start sends logged-out users
 * to login instead.
 */
package com.calvatro.physicalstore.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.OrderListFragment;
import com.calvatro.physicalstore.fragment.OrderGoodsListFragment;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderUI extends PSActivity {

    List<String> titles;
    List<Fragment> fragments;
    RadioGroup tabGroup;
    ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Index of the page to open first; 0 when the intent has no "ArgCheckItem" extra.
     */
    private int checkedItem;

    public static void start(Context context, int checkItem) {
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, MyOrderUI.class);
            // Read back in onInitData as the starting page, e.g. 2 opens the third group.
            intent.putExtra("ArgCheckItem", checkItem);
            context.startActivity(intent);
        } else {
            LoginUI.launch(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_my_order);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(OrderEvent orderEvent) {
        // Events without a status, or with any other status, do nothing here.
        if (orderEvent != null && orderEvent.status != null) {
            switch (orderEvent.status) {
                case PAY_SUCCESS:
                case GRADE:
                case REFUND:
                    showToast(orderEvent.orderNo);
                    break;
            }
        }
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            checkedItem = intent.getIntExtra("ArgCheckItem", 0);
        }
        // Titles are looked up by page position, so the array needs at least six entries.
        titles = Arrays.asList(getResources().getStringArray(R.array.my_order_title));
        fragments = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            Bundle bundle = new Bundle();
            // Page i maps to the i-th declared OrderGroup constant, so the enum needs at least six
            // constants in page order.
            bundle.putSerializable("ArgOrderGroup", OrderGroup.values()[i]);
            // Groups 0, 1 and 5 use OrderListFragment; groups 2 to 4 use OrderGoodsListFragment.
            if (i < 2 || i == 5) {
                fragments.add(Fragment.instantiate(getContext(),
                        OrderListFragment.class.getName(), bundle));
            } else {
                fragments.add(Fragment.instantiate(getContext(),
                        OrderGoodsListFragment.class.getName(), bundle));
            }
        }
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new MyOrderPageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new MyOrderCheckedListener(this));
        // false jumps without the scroll animation.
        viewPager.setCurrentItem(checkedItem, false);
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ArgOrderGroup", OrderGroup.values()[position]);
            // Returns the fragment built for this position in onInitData; when that fragment is
            // present, it is shown in a committed transaction first.
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                if (position < 2) {
                    fragment = Fragment.instantiate(getContext(),
                            OrderListFragment.class.getName(), bundle);
                } else {
                    fragment = Fragment.instantiate(getContext(),
                            OrderGoodsListFragment.class.getName(), bundle);
                }
            } else {
                MyOrderUI.this.getSupportFragmentManager().beginTransaction().show(fragment).commit();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at six, matching the prebuilt fragment list and the titles lookup.
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
