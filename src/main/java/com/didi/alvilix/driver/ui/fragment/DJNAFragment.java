package com.didi.alvilix.driver.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didichuxing.uicomponent.ProgressDialogFragment;
import com.didichuxing.uicomponent.UIUtils;

/**
 * Base of the app's native (non-Hummer, non-web) pages. Each time the page comes to the front,
 * {@link #onPageShow} runs; its page name is its class name. A page with onEvent handlers hears
 * the event bus while it exists; its posted tasks end with it.
 */
public abstract class DJNAFragment extends BaseFragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventManager.unregisterIfRegistered(this);
        super.onDestroy();
    }

    /** The id of the view this page is shown in. */
    public int getContainerId() {
        return getId();
    }

    /**
     * Opens the page the intent names (a fragment class) in this page's container, the intent's
     * extras as its arguments, on the back stack under its class name (as {@link #finish} pops
     * it). With FLAG_ACTIVITY_CLEAR_TOP the pages on the back stack are taken off first.
     */
    public void startFragment(Intent intent) {
        FragmentManager manager = getFragmentManager();
        Fragment page = Fragment.instantiate(getActivity(), intent.getComponent().getClassName(), intent.getExtras());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        manager.beginTransaction()
                .replace(getContainerId(), page)
                .addToBackStack(page.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Runs the task on the main thread, unless the page is gone by then. */
    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageShow();
    }

    private ProgressDialogFragment loadingDialog;

    /** Shows the page's progress dialog while a request runs; a second call replaces the first. */
    public void showLoading() {
        hideLoading();
        loadingDialog = UIUtils.showProgress(getFragmentManager());
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /** The page has come to the front. */
    public void onPageShow() {
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
