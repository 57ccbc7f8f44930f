package com.mivalio.alvilix.driver.ui.home;

import android.view.View;

import com.didi.daijia.driver.component.gohome.GoHomeDriversAdapter;
import com.didi.daijia.driver.component.gohome.model.DriverDO;

import java.util.List;

/** The go-home team's drivers (the app's list); a tap on a driver's phone goes to the listener. */
class DriverListAdapter extends GoHomeDriversAdapter {

    interface OnItemActionListener {
        void onCallDriver(DriverDO driver);
    }

    void setData(List<DriverDO> drivers) {
        setDriverList(drivers);
    }

    void setOnItemActionListener(final OnItemActionListener listener) {
        setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (driverList != null && position < driverList.size()) {
                    listener.onCallDriver(driverList.get(position));
                }
            }
        });
    }
}
