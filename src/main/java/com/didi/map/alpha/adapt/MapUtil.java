package com.didi.map.alpha.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.utils.HWSystem;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the navigation code takes from the map side: the device fingerprint and user agent that its
 * requests carry, points in the engine's micro-degrees, a fresh copy of a route's shape, and a
 * laid-out view drawn into a bitmap for a marker.
 */
public final class MapUtil {

    private MapUtil() {
    }

    /** The device fingerprint (ddfp) of this install; "" while no context is known. */
    public static String getDDFP() {
        String ddfp = WsgSecInfo.getDdfp(HWContextProvider.getContext());
        return ddfp == null ? "" : ddfp;
    }

    /** "package/version (Android release; model)", the agent the navigation requests name. */
    public static String getUserAgent() {
        Context context = HWContextProvider.getContext();
        return WsgSecInfo.getPackageName(context) + "/" + WsgSecInfo.getAppVersionName(context)
                + " (Android " + HWSystem.getOSVersion() + "; " + Build.MODEL + ")";
    }

    /** The point in millionths of a degree, or null for no point. */
    public static GeoPoint getGeoPointFromLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(latLng.latitude * 1E6), (int) Math.round(latLng.longitude * 1E6));
    }

    /** A new list of the same points, so that inserting into it leaves the route's own list alone. */
    public static List<LatLng> getLatLngsFromLatLngs(List<LatLng> latLngs) {
        return latLngs == null ? new ArrayList<LatLng>() : new ArrayList<>(latLngs);
    }

    /** Draws the laid-out view into a bitmap of its size; null when it has no size or no memory is left. */
    public static Bitmap createBitmapFromView(View view, Bitmap.Config config) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
