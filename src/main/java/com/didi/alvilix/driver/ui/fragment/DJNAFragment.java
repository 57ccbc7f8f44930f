package com.didi.alvilix.driver.ui.fragment;

import com.didi.alvilix.driver.base.ui.BaseFragment;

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

    /** The page has come to the front. */
    public void onPageShow() {
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
