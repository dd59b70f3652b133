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
import com.calvatro.physicalstore.fragment.ServiceListFragment;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

import java.util.List;

/**
 * 日常服务: one tab per date from /store/service/date/list (DailyTabsCallback), each page a
 * ServiceListFragment of that date. With no dates the empty view shows; a tap on it loads again
 * (DailyRetryListener).
 */
public class DailyUI extends PSActivity {

    /**
     * Written by DailyTabsCallback, which also reads the pager, its adapter and the empty view.
     */
    List<String> tabTitles;
    DatePagerAdapter pagerAdapter;
    ViewPager viewPager;
    EmptyView emptyHelper;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DailyUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_date_pager);
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_daily);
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
                .setReason("\u8fd8\u6ca1\u6709\u670d\u52a1\u9879\u76ee\u7684\u5b89\u6392T.T");
        emptyHelper.setOnClickListener(new DailyRetryListener(this));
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
        ApiClient.newInstance().storeServiceDateList(customer.getId(), customer.getKey(), new DailyTabsCallback(this));
    }

    /**
     * One ServiceListFragment per date, its date in "ArgDate". Pages are made again when the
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
            return Fragment.instantiate(getContext(), ServiceListFragment.class.getName(), args);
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
