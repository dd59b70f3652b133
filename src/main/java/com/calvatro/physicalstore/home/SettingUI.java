/*
 * Settings screen that leads to the intro, to web pages for help, terms and about, to the feedback
 * screen, to cache clearing and to logout. Whether the logout button shows is decided once, when
 * the view is set up, from the login state at that time. Cache clearing shows a waiting dialog and
 * runs ClearCacheTask on the thread pool.
 */
package com.calvatro.physicalstore.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltenor.lykit.util.ThreadPool;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.IpConfig;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.common.ui.PSWebUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.IntroUI;

public class SettingUI extends PSActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);

        if (AccountManager.getInstance().isLoggedIn()) {
            contentView.findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.btn_logout).setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; a gone view receives no taps.
        contentView.findViewById(R.id.btn_logout).setOnClickListener(this);
        contentView.findViewById(R.id.area_smash_cache).setOnClickListener(this);
        contentView.findViewById(R.id.area_about_us).setOnClickListener(this);
        contentView.findViewById(R.id.area_term_of_service).setOnClickListener(this);
        contentView.findViewById(R.id.area_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.area_help).setOnClickListener(this);
        contentView.findViewById(R.id.area_intro).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_intro:
                IntroUI.start(getContext());
                break;
            case R.id.area_help:
                // Web pages open in PSWebUI with a title and an address taken from IpConfig.
                PSWebUI.startActivity(PSWebUI.class, getContext(), "帮助引导", IpConfig.help());
                break;
            case R.id.area_feedback:
                // FeedbackUI.start opens the login screen instead when no account is logged in.
                FeedbackUI.start(getContext());
                break;
            case R.id.area_term_of_service:
                PSWebUI.startActivity(PSWebUI.class, getContext(), "用户协议", IpConfig.protocol());
                break;
            case R.id.area_about_us:
                PSWebUI.startActivity(PSWebUI.class, getContext(), "关于我们", IpConfig.about());
                break;
            case R.id.area_smash_cache:
                clearCache();
                break;
            case R.id.btn_logout:
                // Logging out also closes the settings screen.
                AccountManager.getInstance().logout();
                finish();
                break;
        }
    }

    private void clearCache() {
        // The waiting dialog is shown before the task starts, and ClearCacheTask is handed this
        // screen.
        showWaitingDialog();
        ThreadPool.execute(new ClearCacheTask(this));
    }
}
