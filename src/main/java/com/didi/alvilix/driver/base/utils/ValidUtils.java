package com.didi.alvilix.driver.base.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.amap.api.location.CoordinateConverter;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;

/**
 * Validity checks for locations and the location service.
 */
public class ValidUtils {

    private ValidUtils() {
    }

    /**
     * Whether the point lies where AMap has map data (AMap's own coverage check). A missing point
     * does not.
     */
    public static boolean isDDLatLngInAMapCoverage(DDLatLng latLng) {
        return latLng != null && CoordinateConverter.isAMapDataAvailable(latLng.lat, latLng.lng);
    }

    /**
     * True when the location service (GPS) is on. Otherwise a dialog with the given message asks
     * the driver to turn it on, its positive button opening the system's location settings.
     */
    public static boolean checkLocationServices(FragmentManager fm, int messageRes) {
        final Context context = BaseApplication.getApplication();
        if (SystemSettingsHelper.isGpsOpen(context)) {
            return true;
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(context.getString(messageRes));
        dialog.setOnDialogCallback(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        dialog.show(fm);
        return false;
    }
}
