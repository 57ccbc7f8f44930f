/*
 * Supplies a GDAddress when PaHelper asks for one. Latitude and longitude come from the fragment's
 * arguments under "lat" and "lng"; address, city and province come from the addressInfo of the
 * emergency-info result held since construction.
 */
package com.didi.sdk.safety.onealarm;

import com.privinex.dg.gdlibrary.manager.PaHelper;
import com.privinex.dg.gdlibrary.modle.GDAddress;

class GdAddressListener implements PaHelper.OnRequestGDAddressListener {


    final SafetyOneAlarmFragment fragment;
    final SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result;

    GdAddressListener(SafetyOneAlarmFragment fragment, SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public GDAddress requestGDAddress() {
        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates become 0,0.
        return new GDAddress(fragment.getArguments().getDouble("lat"), fragment.getArguments().getDouble("lng"), result.addressInfo.address, result.addressInfo.city, result.addressInfo.province);
    }
}
