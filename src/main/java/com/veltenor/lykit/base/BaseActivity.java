/*
 * Wraps each screen's layout in a shared frame with toolbar and tabs, reports pauses and resumes
 * to analytics, listens for connectivity events and manages one waiting dialog and Snackbar
 * messages. setContentView(int) inflates the frame, inflates the child layout into it, then calls
 * onInitView and onLoadData in that order; subclasses fill in onInitData, onInitView and
 * onLoadData. Dialog state lives in mDialog and mWaitingTimer, package-private so
 * WaitingDialogRunnable, DismissDialogRunnable and WaitingTimeoutTask can change it, and showing
 * or dismissing is posted to mHandler rather than done on the caller's thread.
 */
package com.veltenor.lykit.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltenor.lykit.R;
import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * Desc: Activity基类
 */

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    private Context mContext;
    /**
     * Created with the activity, so it posts to the main thread; every dialog and Snackbar change
     * goes through it.
     */
    private final Handler mHandler = new Handler();
    Dialog mDialog;
    /**
     * Holds the 30-second timeout of the current waiting dialog; cancelled whenever a dialog is
     * requested, dismissed or the activity is destroyed.
     */
    Timer mWaitingTimer;
    /**
     * True only between onResume and onPause; waiting dialogs are refused while it is false.
     */
    private boolean mIsVisible;
    private ViewGroup mContainerView;
    private View mRootView;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;


    public void dismissWaitingDialog() {
        if (ActivityChecker.isAlive(this)) {
            dismissWaitingDialog(null);
        }
    }

    public void dismissWaitingDialog(int textResId) {
        if (ActivityChecker.isAlive(this)) {
            // A textResId of 0 or less means dismiss without a message.
            dismissWaitingDialog(textResId > 0 ? getText(textResId) : null);
        }
    }

    public void dismissWaitingDialog(CharSequence text) {
        // Cancelling first keeps a pending timeout from firing after this dismissal.
        if (mWaitingTimer != null) {
            mWaitingTimer.cancel();
        }

        if (text != null) {
            showToast(text);
        }
        if (ActivityChecker.isAlive(this)) {
            // The dialog closes one second later on the handler; DismissDialogRunnable checks
            // again that the activity is alive and the dialog still showing, since
            // WaitingTimeoutTask calls this from the Timer thread.
            getHandler().postDelayed(new DismissDialogRunnable(this), 1000L);
        }
    }

    public final Context getContext() {
        return mContext;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected final boolean isVisible() {
        return mIsVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here and unregistered in onDestroy; EventBus delivers to onEventMainThread on
        // the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // onInitData runs before any setContentView a subclass makes after super.onCreate, so no
        // views exist yet.
        onInitData(getIntent());
        Logger.debugPlain(BaseActivity.class.getSimpleName() + ".onCreate()", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (mWaitingTimer != null) {
            mWaitingTimer.cancel();
        }

        de.greenrobot.event.EventBus.getDefault().unregister(this);
        Logger.debugPlain(BaseActivity.class.getSimpleName() + ".onDestory()", false);
    }

    public void onEventMainThread(ConnectivityEvent event) {
        if (event != null && event.status != null) {
            // Only NOT_CONNECTED is acted on: the waiting dialog is closed and a network message
            // shown.
            switch (event.status) {
                case NOT_CONNECTED:
                    dismissWaitingDialog();
                    showToast(R.string.common_network_unavailable);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onInitData(Intent intent) {

    }

    protected void onInitView(View rootView) {
    }

    protected void onLoadData(Bundle savedInstanceState) {
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // A new intent reruns onInitData but not setContentView, so existing views stay and the
        // subclass must refresh them itself.
        onInitData(newIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mIsVisible = false;
        Logger.debugPlain(BaseActivity.class.getSimpleName() + ".onPause(), isFinishing:" + isFinishing(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mIsVisible = true;
        Logger.debugPlain(BaseActivity.class.getSimpleName() + ".onResume()", false);
    }

    @Override
    public void setContentView(int layoutResId) {
        mRootView = LayoutInflater.from(this).inflate(R.layout.ui_base, null);

        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);

        // The frame becomes the window content; the subclass layout always sits inside
        // layout_child.
        super.setContentView(mRootView);
        mContainerView = (ViewGroup) mRootView.findViewById(R.id.layout_child);
        // With attachToRoot true, inflate returns mContainerView itself, so onInitView receives
        // the container holding the child layout, not the child's own root.
        onInitView(LayoutInflater.from(this).inflate(layoutResId, mContainerView, true));
        // onLoadData always gets null here, not the saved state.
        onLoadData(null);
    }

    /**
     * The View overloads are final so subclasses cannot route around the frame; calling them skips
     * the toolbar, tabs and onInitView.
     */
    @Deprecated
    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
    }

    @Deprecated
    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
    }

    public void showToast(int textResId) {
        // Ids of 0 or less are dropped silently.
        if (ActivityChecker.isAlive(this) && textResId > 0) {
            showToast(getText(textResId));
        }
    }

    public void showToast(CharSequence text) {
        if (text != null) {
            // Posting lets this be called from any thread; ToastRunnable shows a Snackbar anchored
            // to the toolbar.
            getHandler().post(new ToastRunnable(this, text));
        }
    }

    public final void showWaitingDialog() {
        if (ActivityChecker.isAlive(this) && isVisible()) {
            showWaitingDialog(R.string.common_loading);
        }
    }

    public void showWaitingDialog(int textResId) {
        if (ActivityChecker.isAlive(this) && isVisible()) {
            // A textResId of 0 or less falls back to common_loading.
            showWaitingDialog(textResId > 0 ? getText(textResId) : getText(R.string.common_loading));
        }
    }

    public void showWaitingDialog(CharSequence text) {
        if (mWaitingTimer != null) {
            mWaitingTimer.cancel();
        }
        if (ActivityChecker.isAlive(this) && isVisible()) {
            getHandler().post(new WaitingDialogRunnable(this, text));
        }
    }
}
