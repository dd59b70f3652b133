/*
 * Puts a subclass layout inside a shared fragment frame and forwards dialogs and messages to the
 * hosting BaseActivity. onCreate calls onInitData, where a subclass must call setContentView to
 * record its layout id; onCreateView then inflates the frame, inflates that layout into it and
 * calls onInitView and onLoadData. Show calls reach the activity only while it is alive and this
 * fragment's user-visible hint is true, while dismiss calls check only that the activity is alive.
 */
package com.veltenor.lykit.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltenor.lykit.R;
import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.util.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Desc: Fragment基类，要求{@link BaseActivity}，请继承于该类
 */

public abstract class BaseFragment extends android.support.v4.app.Fragment {
    /**
     * Set only by setContentView; must be non-zero before onCreateView runs.
     */
    private int mLayoutResId;
    private View mContainerView;
    private ViewGroup mRootView;
    private final Handler mHandler = new Handler();

    public final void dismissWaitingDialog() {
        if (ActivityChecker.isAlive(getBaseActivity())) {
            getBaseActivity().dismissWaitingDialog();
        }
    }

    public final void dismissWaitingDialog(int textResId) {
        if (ActivityChecker.isAlive(getBaseActivity())) {
            getBaseActivity().dismissWaitingDialog(textResId);
        }
    }

    public final void dismissWaitingDialog(CharSequence text) {
        if (ActivityChecker.isAlive(getBaseActivity())) {
            getBaseActivity().dismissWaitingDialog(text);
        }
    }

    public final BaseActivity getBaseActivity() {
        // Assumes the host is a BaseActivity; any other host makes this cast throw.
        return (BaseActivity) getActivity();
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitData(savedInstanceState);
        Logger.debugPlain(BaseFragment.class.getSimpleName() + ".onCreate()", false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false lets the container supply layout params while the fragment manager
        // adds the view.
        mRootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, container, false);

        // With attachToRoot true, inflate returns mRootView, so mContainerView is the frame
        // holding the child layout, not the child's own root.
        mContainerView = LayoutInflater.from(getActivity()).inflate(mLayoutResId, mRootView, true);
        onInitView(mContainerView);
        // Unlike BaseActivity, onLoadData here receives the saved state.
        onLoadData(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debugPlain(BaseFragment.class.getSimpleName() + ".onDestroy()", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the frame reference is released; mContainerView still points at the old view.
        mRootView = null;
    }

    protected void onInitData(Bundle savedInstanceState) {
    }

    protected void onInitView(View currentView) {

    }

    protected void onLoadData(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing uses the runtime class name, so each subclass is tracked as its own page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        Logger.debugPlain(BaseFragment.class.getSimpleName() + ".onPause(), isDetached:" + isDetached(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public final void runOnUiThread(Runnable runnable) {
        // The same checks run again in RunOnUiThreadRunnable, since the fragment may be detached
        // before the task runs.
        if (runnable != null && isAdded() && ActivityChecker.isAlive(getActivity()) && !isDetached()) {
            getActivity().runOnUiThread(new RunOnUiThreadRunnable(this, runnable));
        }
    }

    protected void setContentView(int layoutResId) {
        this.mLayoutResId = layoutResId;
    }

    protected final void showToast(int textResId) {
        // Messages are skipped while the user-visible hint is false.
        if (ActivityChecker.isAlive(getBaseActivity()) && getUserVisibleHint()) {
            getBaseActivity().showToast(textResId);
        }
    }

    public final void showToast(CharSequence text) {
        if (ActivityChecker.isAlive(getBaseActivity()) && getUserVisibleHint()) {
            getBaseActivity().showToast(text);
        }
    }

    public final void showWaitingDialog() {
        if (ActivityChecker.isAlive(getBaseActivity()) && getUserVisibleHint()) {
            getBaseActivity().showWaitingDialog();
        }
    }

    public final void showWaitingDialog(int textResId) {
        if (ActivityChecker.isAlive(getBaseActivity()) && getUserVisibleHint()) {
            getBaseActivity().showWaitingDialog(textResId);
        }
    }

    public final void showWaitingDialog(CharSequence text) {
        if (ActivityChecker.isAlive(getBaseActivity()) && getUserVisibleHint()) {
            getBaseActivity().showWaitingDialog(text);
        }
    }
}
