/*
 * Shows the user's favourites on three pages: goods, articles and activities. Each page is a
 * FavoriteListFragment told its CollectType through the "ArgFavoriteType" argument. onInitData
 * creates the three fragments, and onInitView attaches the pager adapter. A RadioGroup of tabs and
 * the ViewPager are linked through separate listener classes, each given this activity. start
 * sends logged-out users to login instead.
 */
package com.calvatro.physicalstore.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.CollectType;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.FavoriteListFragment;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;

public class MyFavoriteUI extends PSActivity {
    FavoriteListFragment goodsFragment;
    FavoriteListFragment articleFragment;
    FavoriteListFragment activityFragment;

    RadioGroup tabGroup;
    ViewPager pager;
    /**
     * Created during field initialization, with this activity and its support fragment manager.
     */
    private FragmentPagerAdapter pagerAdapter = new MyFavoritePagerAdapter(this, getSupportFragmentManager());

    public static void start(Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, MyFavoriteUI.class));
        } else {
            LoginUI.launch(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_my_favorite);
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgFavoriteType", CollectType.GOODS);
        // Each fragment needs its own Bundle. Fragment.instantiate keeps the bundle as the
        // fragment's arguments, so reusing one would leave all three reading the last CollectType.
        goodsFragment = (FavoriteListFragment) Fragment.instantiate(getContext(), FavoriteListFragment.class.getName(), bundle);

        bundle = new Bundle();
        bundle.putSerializable("ArgFavoriteType", CollectType.ARTICLE);
        articleFragment = (FavoriteListFragment) Fragment.instantiate(getContext(), FavoriteListFragment.class.getName(), bundle);

        bundle = new Bundle();
        bundle.putSerializable("ArgFavoriteType", CollectType.ACTIVITY);
        activityFragment = (FavoriteListFragment) Fragment.instantiate(getContext(), FavoriteListFragment.class.getName(), bundle);
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        pager = (ViewPager) contentView.findViewById(R.id.viewPager);
        // The pager gets the adapter before the tab and page listeners are attached.
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new MyFavoritePageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new MyFavoriteCheckedListener(this));
    }
}
