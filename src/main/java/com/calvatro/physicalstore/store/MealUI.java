package com.calvatro.physicalstore.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.veltenor.lykit.view.DebouncedClickListener;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.fragment.MealListFragment;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 月子餐: one tab per date from /food/date/list (MealTagsCallback), each page a MealListFragment
 * of that date; the empty view retries through RetryClickListener.
 */
public class MealUI extends DatePagerUI {

    /**
     * The one caller (StoreServiceUI) passes false, and nothing in the app says what true would
     * change, so the flag is not used.
     */
    public static void start(Context context, boolean flag) {
        context.startActivity(new Intent(context, MealUI.class));
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        setTitle(R.string.store_meal);
    }

    @Override
    CharSequence emptyReason() {
        return "\u8fd8\u6ca1\u6709\u6708\u5b50\u9910\u7684\u5b89\u6392T.T";
    }

    @Override
    DebouncedClickListener retryListener() {
        return new RetryClickListener(this);
    }

    @Override
    void loadDates(CustomerInfo customer) {
        ApiClient.newInstance().foodDateList(customer.getId(), customer.getKey(), new MealTagsCallback(this));
    }

    @Override
    Class<? extends Fragment> pageClass() {
        return MealListFragment.class;
    }
}
