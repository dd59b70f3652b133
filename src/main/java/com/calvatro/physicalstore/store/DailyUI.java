/*
 * Fills DatePagerUI's hooks for daily services: the screen title, the empty-view text, the retry
 * listener, the date request and the page fragment class. DatePagerUI calls loadDates only with a
 * non-null customer, after it has shown the waiting dialog.
 */
package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.veltenor.lykit.view.DebouncedClickListener;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.fragment.ServiceListFragment;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 日常服务: one tab per date from /store/service/date/list (DailyTabsCallback), each page a
 * ServiceListFragment of that date; the empty view retries through DailyRetryListener.
 */
public class DailyUI extends DatePagerUI {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DailyUI.class));
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_daily);
    }

    @Override
    CharSequence emptyReason() {
        return "\u8fd8\u6ca1\u6709\u670d\u52a1\u9879\u76ee\u7684\u5b89\u6392T.T";
    }

    @Override
    DebouncedClickListener retryListener() {
        // DatePagerUI sets this listener on the empty view in onInitView.
        return new DailyRetryListener(this);
    }

    @Override
    void loadDates(CustomerInfo customer) {
        // The callback gets this activity so it can write tabTitles and update the pager and the
        // empty view.
        ApiClient.newInstance().storeServiceDateList(customer.getId(), customer.getKey(), new DailyTabsCallback(this));
    }

    @Override
    Class<? extends Fragment> pageClass() {
        // DatePagerAdapter creates this fragment by class name and passes it the tab's date under
        // "ArgDate".
        return ServiceListFragment.class;
    }
}
