/*
 * Main launch activity. When AppBootstrap has already started, it shows the tabbed splash layout
 * at once; otherwise it shows a full-screen launcher image. An AppStateEvent reporting STARTED
 * opens IntroUI when the intro is still needed and, one second later, runs SplashLayoutTask.
 * onInitView links a ViewPager of fragment pages to a RadioGroup of tabs through
 * SplashPagerAdapter, SplashPageListener and SplashTabListener. The share SDK is set up on every
 * creation, and back asks for confirmation before exiting.
 */
package com.calvatro.physicalstore.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.veltenor.lykit.share.ShareConfig;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.home.SearchUI;
import com.calvatro.physicalstore.main.event.AppStateEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SplashUI extends PSActivity implements View.OnClickListener {

    ViewPager viewPager;
    RadioGroup tabGroup;

    Fragment mallFragment;
    Fragment storeFragment;
    Fragment visitFragment;
    Fragment mineFragment;

    private void initShareSdk() {
        // Analytics, push and the core SDK are initialized before the platform keys are
        // configured, and the TENCENT platform is removed last.
        ShareConfig.initAnalytics(this, false);
        ShareConfig.enablePush(this);
        ShareConfig.initSdk(this);

        ShareConfig.PlatformConfig config = new ShareConfig.PlatformConfig();
        config.setWxAppId("YOUR_WECHAT_APP_ID");
        config.setWxAppSecret("YOUR_WECHAT_APP_SECRET");
        config.setQqAppId("YOUR_QQ_APP_ID");
        config.setQqAppKey("YOUR_QQ_APP_KEY");
        ShareConfig.configPlatforms(this, config);
        ShareConfig.removePlatforms(SHARE_MEDIA.TENCENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to mineFragment alone, and only once it has been created.
        if (mineFragment != null) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar:
                SearchUI.start(getContext());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppBootstrap.getInstance().isStarted()) {
            setContentView(R.layout.ui_splash);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, the ImageView takes its size from the MATCH_PARENT params
            // passed to setContentView.
            ImageView iv = (ImageView) inflater.inflate(R.layout.ui_luancher, null);
            // Picasso loads the launcher drawable fitted to the view's measured size.
            Picasso.with(getContext()).load(R.mipmap.luancher).fit().into(iv);
            setContentView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        initShareSdk();
    }

    public void onEventMainThread(AppStateEvent event) {
        // Events without a state are ignored, as is every state other than STARTED.
        if (event == null || event.state == null) return;

        switch (event.state) {
            case STARTED:
                if (IntroUI.isIntroNeeded(getContext())) {
                    IntroUI.start(getContext());
                }

                // The layout task runs 1000 ms later on the activity's handler, after any intro
                // launch request.
                getHandler().postDelayed(new SplashLayoutTask(this), 1000);
                break;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);

        getToolbar().setVisibility(View.GONE);

        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        // Up to three pages on each side of the current one stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SplashPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new SplashPageListener(this));

        tabGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        tabGroup.setOnCheckedChangeListener(new SplashTabListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from closing the activity; exiting goes
        // through the Snackbar's confirm action.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Snackbar.make(getToolbar(), "要退出应用吗？", Snackbar.LENGTH_LONG).setAction("确定", new ExitClickListener(this)).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
