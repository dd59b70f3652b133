package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltenor.lykit.ui.EmptyView;
import com.veltenor.lykit.util2.ListUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.MealListFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

/**
 * 月子餐: one tab per date from /food/date/list (MealTagsCallback), each page a
 * MealListFragment of that date. With no dates the empty view shows; a tap on it loads again
 * (RetryClickListener).
 */
public class MealUI extends PSActivity {

    /**
     * Written by MealTagsCallback, which also reads the pager, its adapter and the empty view.
     */
    List<String> tabTitles;
    DatePagerAdapter pagerAdapter;
    ViewPager viewPager;
    EmptyView emptyHelper;

    /**
     * The one caller (StoreServiceUI) passes false, and nothing in the app says what true would
     * change, so the flag is not used.
     */
    public static void start(Context context, boolean flag) {
        context.startActivity(new Intent(context, MealUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_date_pager);
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_meal);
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
                .setReason("\u8fd8\u6ca1\u6709\u6708\u5b50\u9910\u7684\u5b89\u6392T.T");
        emptyHelper.setOnClickListener(new RetryClickListener(this));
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
        ApiClient.newInstance().foodDateList(customer.getId(), customer.getKey(), new MealTagsCallback(this));
    }

    /**
     * One MealListFragment per date, its date in "ArgDate". Pages are made again when the
     * dates change.
     */
    class DatePagerAdapter extends FragmentStatePagerAdapter {

        DatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("ArgDate", ListUtils.getItem(tabTitles, position));
            return Fragment.instantiate(getContext(), MealListFragment.class.getName(), args);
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
