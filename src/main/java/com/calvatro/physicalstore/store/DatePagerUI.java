package com.calvatro.physicalstore.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltenor.lykit.ui.EmptyView;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.DebouncedClickListener;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.main.AccountManager;

import java.util.List;

/**
 * One tab per date, each page a list fragment of that date; DailyUI and MealUI. With no dates the
 * empty view shows, and a tap on it loads again.
 */
abstract class DatePagerUI extends PSActivity {

    /**
     * Written by the dates callback, which also reads the pager, its adapter and the empty view.
     */
    List<String> tabTitles;
    DatePagerAdapter pagerAdapter;
    ViewPager viewPager;
    EmptyView emptyHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_date_pager);
    }

    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        pagerAdapter = new DatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        emptyHelper = new EmptyView(viewPager, root.findViewById(android.R.id.empty));
        emptyHelper.setIconRes(R.mipmap.icon_default)
                .setBackgroundColor(R.color.window_bg)
                .setReason(emptyReason());
        emptyHelper.setOnClickListener(retryListener());
    }

    /**
     * Loads the dates. Without a customer nothing is asked and the empty view shows.
     */
    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            emptyHelper.showEmpty(true);
            return;
        }
        showWaitingDialog();
        loadDates(customer);
    }

    abstract CharSequence emptyReason();

    abstract DebouncedClickListener retryListener();

    abstract void loadDates(CustomerInfo customer);

    /**
     * The list fragment of one date, which reads it from "ArgDate".
     */
    abstract Class<? extends Fragment> pageClass();

    /**
     * Pages are made again when the dates change.
     */
    class DatePagerAdapter extends FragmentStatePagerAdapter {

        DatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("ArgDate", ListUtils.getItem(tabTitles, position));
            return Fragment.instantiate(getContext(), pageClass().getName(), args);
        }

        @Override
        public int getCount() {
            return ListUtils.size(tabTitles);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ListUtils.getItem(tabTitles, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
