package com.mivalio.alvilix.driver.ui.home;

import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.didi.daijia.driver.component.gohome.PhoneCallUtils;

/** Calls the team's driver whose phone was tapped (the app's dialer). */
class DriverItemListener implements DriverListAdapter.OnItemActionListener {

    private final GoHomeFragment fragment;

    DriverItemListener(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallDriver(DriverDO driver) {
        if (fragment.getActivity() != null && driver.phone != null) {
            PhoneCallUtils.call(fragment.getActivity(), driver.phone);
        }
    }
}
