package com.mivalio.alvilix.driver.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.mivalio.alvilix.driver.ui.support.JumpUriHandler;

/** The car-sharing entry opens its page (the toggle's url). */
class ShareClickListener implements View.OnClickListener {

    private final GoHomeFragment fragment;
    private final String url;

    ShareClickListener(GoHomeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url) && fragment.getActivity() != null) {
            JumpUriHandler.handle(fragment.getActivity(), android.net.Uri.parse(url));
        }
    }
}
