package com.mivalio.alvilix.driver.ui.home;

import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.support.JumpUriHandler;

import java.io.UnsupportedEncodingException;

/**
 * The go-home page's buttons: close leaves the team and the page, cancel clears the place typed,
 * the bus search opens the bus page from here to the place home.
 */
class ClickHandler implements View.OnClickListener {

    private final GoHomeFragment fragment;

    ClickHandler(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_go_home_close) {
            fragment.exitGoHome();
        } else if (id == R.id.tv_cancel) {
            fragment.poiInput.setText("");
        } else if (id == R.id.go_home_bus_search && fragment.getActivity() != null) {
            try {
                JumpUriHandler.handle(fragment.getActivity(), android.net.Uri.parse(fragment.buildWebEntryUrl()));
            } catch (UnsupportedEncodingException e) {
                PLog.e("GoHomeFragment", "Bus search address", e);
            }
        }
    }
}
