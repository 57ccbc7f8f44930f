package com.didi.alvilix.driver.ui.fragment;

import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didichuxing.uicomponent.ProgressDialogFragment;
import com.didichuxing.uicomponent.UIUtils;

/**
 * Base of the app's native (non-Hummer, non-web) pages. Each time the page comes to the front,
 * {@link #onPageShow} runs; its page name is its class name.
 */
public abstract class DJNAFragment extends BaseFragment {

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
