package com.didi.alvilix.driver.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

/**
 * Tells the AMap map, location and search SDKs that their privacy notice was shown, and whether
 * the driver agreed (the agreement key in PrefGlobal). DJApplication calls it once the driver has
 * answered the agreement; the SDKs refuse to work until they are told.
 */
public class AmapPrivacySettings {

    private AmapPrivacySettings() {
    }

    public static void apply(Context context) {
        boolean agreed = PrefGlobal.getBoolean("key_sp_agreement_agree", false);
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, agreed);
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, agreed);
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, agreed);
    }
}
