/*
 * Draws passengers on the map. Each passenger id has one PassengerMarkerSet, made of an avatar
 * marker and an optional direction arrow. addPassengerMarkers filters a batch of PassengerInfo by
 * location switch, missing, old or inaccurate fixes, and distance from the driver point. Each
 * passenger that passes is created or moved through addPassengerMarker, and each other one is
 * handed to setGrayIfStale. Icons are chosen by color index and night flag and drawn as circular
 * bitmaps. markerSets is the shared cache and the lock, release sets it to null, and the optional
 * listener hears about removals.
 */
package com.didi.nav.sdk.driver.psglocation;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.navigation.data.GpsLocation;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverLocateUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:负责画 头像+箭头 标识的类
 */
public class PassengerMarkerDrawer {
    public static String logTag = "PassengerMarkerDrawer";
    /**
     * Cache of one set per passenger id, also the lock object for batch updates and lookups; null
     * after release.
     */
    public List<PassengerMarkerSet> markerSets = new ArrayList<>();
    public MapDrawMarker markerDrawer;
    public Context context;
    public int markerWidth;
    public int markerHeight;
    public boolean arrowShown = false;
    /**
     * May be null; every call site checks it first.
     */
    public PassengerMarkerDrawer.OnPassengerMarkerListener listener;

    /**
     * The MapDrawMarker is bound to the given map and is used when a set creates its markers; the
     * width and height size every new set.
     */
    public PassengerMarkerDrawer(Context context, DidiMap map, int markerWidth, int markerHeight,@Nullable PassengerMarkerDrawer.OnPassengerMarkerListener listener) {
        this.context = context;
        this.markerDrawer = new MapDrawMarker(context, map);
        this.markerWidth = markerWidth;
        this.markerHeight = markerHeight;
        this.listener = listener;
    }

    // 画一个头部与箭头拼接成的乘客Marker
    public final boolean addPassengerMarker(PassengerInfo pi, LatLng toPosition, int level, boolean isNight, double dis) {
        // Returns false without touching the map when pi is null or its id is empty, since
        // getMarkerSet(…, true) returns null only for an empty id; otherwise a set is created the
        // first time an id is seen.
        if (pi == null) {
            return false;
        }
        PassengerMarkerSet passengerMarkerSet = getMarkerSet(pi.getPassengerId(), true);
        if (passengerMarkerSet == null) {
            return false;
        }

        MR2Log.d(logTag, "addPassengerMarker " + " colorIndex:" +
                        +pi.getColorIndex() + ", isNight:" +
                        isNight + ", avatarMarker:" +
                        (passengerMarkerSet.mainMarker != null) + ", ts:" +
                        passengerMarkerSet.getUpdateTime());

        // Only color index 0 has night variants, and indexes outside 0 to 4 fall back to the
        // index-0 day icons.
        int iconRes = getIconRes(pi.getColorIndex(), isNight);
        int arrowRes = getArrowIconRes(pi.getColorIndex(), isNight);
        if (passengerMarkerSet.mainMarker == null) {
            // On first draw the set records the color index in markerCount and the night flag in
            // enabled; refreshNightIcons later reads both to decide whether a night swap applies.
            passengerMarkerSet.markerCount = pi.getColorIndex();
            passengerMarkerSet.enabled = isNight;
            passengerMarkerSet.createMarkers(markerDrawer, iconRes, arrowRes, level, toPosition, dis);
        } else {
            // An update time of 0 is the gray state left by setGrayIfStale, so fresh data restores
            // the colored icons before the markers move.
            if (passengerMarkerSet.getUpdateTime() == 0) {
                updateMarkerIcons(passengerMarkerSet, iconRes, arrowRes);
            }
            passengerMarkerSet.updateMarkers(level, toPosition, dis);
            // Icons are swapped only when the stored night flag differs from isNight and the color
            // index is 0.
            refreshNightIcons(passengerMarkerSet, isNight);
        }
        updateArrowVisibility(passengerMarkerSet, pi);
        // The location accuracy is passed as the direction angle, or -1 without a location, the
        // same value updateArrowVisibility tests.
        passengerMarkerSet.setDirectionAngle(pi.getLocation() != null ? pi.getLocation().accuracy : -1);
        return true;
    }

    /**
     * @param piArry          列表
     * @param level           level
     * @param curNavLoc       司机点
     * @param isNight         是否是夜间
     * @param isFullNav       是否是全览
     * @param fullNavPageName 全览页面
     */
    @Nullable
    public List<LatLng> addPassengerMarkers(List<PassengerInfo> piArry, int level, LatLng curNavLoc,
                                            boolean isNight, boolean isFullNav, String fullNavPageName) {
        // Null is returned, not an empty list, after release or for an empty batch; otherwise the
        // list holds only the passengers that passed every check below and may be empty.
        if (markerSets == null || piArry == null || piArry.size() == 0) {
            return null;
        }

        MR2Log.d(logTag, logTag + ",addPassengerMarkers:start, size:" + piArry.size() + ", startPos:" +
                curNavLoc + ", isNight:" + isNight + ", isFullNav:" + isFullNav);
        List<LatLng> validMarkers = new ArrayList<>();
        // The whole batch runs under the markerSets lock; getMarkerSet and removeMarkerSet take
        // the same lock again, which Java allows because monitors are reentrant.
        synchronized (markerSets) {
            for (int i = 0; i < piArry.size(); i++) {
                PassengerInfo pi = piArry.get(i);
                if (pi == null) {
                    MR2Log.error(logTag, "addPassengerMarkers:fail:pi is null, i = " + i);
                    continue;
                }
                // Looked up without creating, so a passenger that fails the checks below gets no
                // new set and setGrayIfStale just ignores the null.
                PassengerMarkerSet passengerMarkerSet = getMarkerSet(pi.getPassengerId(), false);
                long cur = System.currentTimeMillis();
                MR2Log.d(logTag, "addPassengerMarkers: i = " + i + ", pi:" + pi + ", gpstime:" +
                        (pi.getLocation() == null ? "null" : pi.getLocation().time) + ", currentTime:" + cur);
                // A passenger who turned location sharing off has its markers removed and the
                // listener told, instead of being grayed.
                if (!pi.getLocSwitch()) {//关闭定位开关
                    MR2Log.d(logTag, "addPassengerMarkers: getLocSwitch is false, do remove");
                    removePassengerMarker(pi.getPassengerId());
                    continue;
                }

                if (pi.getLocation() == null) {//位置数据不可用（为null）
                    MR2Log.d(logTag, logTag + "addPassengerMarkers: passenger location is null, set gray");
                    setGrayIfStale(passengerMarkerSet, pi);
                    continue;
                } else if (cur - pi.getLocation().time > DriverApollo.getUserLocationInvalidTime() && pi.getLocation().time != 0) {// 位置数据上次更新超过n分钟，认为位置数据不可用
                    MR2Log.d(logTag, logTag + "addPassengerMarkers: passenger location time is invalid, set gray");
                    setGrayIfStale(passengerMarkerSet, pi);
                    continue;
                } else if (!DriverLocateUtils.isLocationAccurate(pi.getLocation())) {// 位置数据偏差太大 ，认为不准确 ， 不可用
                    MR2Log.d(logTag, logTag + "addPassengerMarkers: passenger location is locateCorrect, set gray");
                    setGrayIfStale(passengerMarkerSet, pi);
                    continue;
                }

                // 乘客位置点距离当前位置的直线距离
                double dis = calcDistance(curNavLoc, pi.getLocation());//两点直线距离
                int apolloDis = DriverApollo.p_exp_distance_anti_shake(); // -1 表示不限制距离
                LatLng newPoint = new LatLng(pi.getLocation().lat, pi.getLocation().lng);
                // A configured distance of -1 disables the limit; otherwise a passenger farther
                // away is handled like stale data.
                if (apolloDis == -1 || dis <= apolloDis) {
                    MR2Log.d(logTag, "addPassengerMarkers: ok, dis:" + dis + ", apollo:" + apolloDis +
                            ", newLatLng:" + newPoint);
                    validMarkers.add(newPoint);
                    // The level drops by the list index, so earlier entries draw higher: with
                    // level 10, entries 0, 1 and 2 get 10, 9 and 8, and skipped entries still use
                    // up their index.
                    addPassengerMarker(pi, newPoint, level - i, isNight, dis);
                    if (isFullNav) { // 是否是全览页面
                        // Reported once per shown passenger, and only while the overview page is
                        // active.
                        DriverApollo.reportPassengerPositionShow(null, "pickup", fullNavPageName);
                    }
                } else {
                    MR2Log.d(logTag, "addPassengerMarkers: fail, dis:" + dis + ", apollo:" + apolloDis +
                            ", newLatLng:" + newPoint);
                    setGrayIfStale(passengerMarkerSet, pi);
                }
            }
        }

        return validMarkers;
    }

    /**
     * Collects each set's avatar marker and, if present, its arrow; it reads markerSets without
     * the lock and returns an empty list after release.
     */
    public List<IMapElement> getMapElements() {
        List<IMapElement> mapElements = new ArrayList<>();
        if (markerSets != null && markerSets.size() > 0) {
            for (PassengerMarkerSet passengerMarkerSet : markerSets) {
                if(passengerMarkerSet == null){
                    continue;
                }
                mapElements.add(passengerMarkerSet.mainMarker);
                if(passengerMarkerSet.directionMarker != null){
                    mapElements.add(passengerMarkerSet.directionMarker);
                }
            }
        }
        return mapElements;
    }

    /**
     * Grays a passenger only after more than 30 whole seconds without an update; the arrow
     * visibility is refreshed on every call.
     */
    public final void setGrayIfStale(@Nullable PassengerMarkerSet passengerMarkerSet,@NonNull PassengerInfo pi){
        if(passengerMarkerSet == null){
            return;
        }
        if(pi == null){
            return;
        }
        long diff = System.currentTimeMillis() - passengerMarkerSet.getUpdateTime();
        // Integer division truncates: 30999 ms gives 30, which does not exceed 30, so graying
        // starts at 31000 ms.
        diff /= 1000;
        MR2Log.d(logTag, "checkGrayAndVisi " + " normalMarkerUpdatedTS:" +
                passengerMarkerSet.getUpdateTime() + ", elapsed:" + diff + ", isNight:" +
                passengerMarkerSet.enabled);

        // The update time must be positive, so a set already reset is not grayed and hidden again
        // until addPassengerMarker refreshes it.
        if (passengerMarkerSet.getUpdateTime() > 0 && diff > 30) {//超过30秒未更新位置
            // Gray icons exist in one color only; index 0 is passed so the stored night flag
            // (enabled) can pick the night gray.
            int icon = getGrayIconRes(0, passengerMarkerSet.enabled);
            int arrowIcon = getGrayArrowIconRes(0, passengerMarkerSet.enabled);
            updateMarkerIcons(passengerMarkerSet, icon, arrowIcon);
            // Paired with the gray icons: addPassengerMarker and refreshNightIcons treat an update
            // time of 0 as the gray state.
            passengerMarkerSet.resetUpdateTime();
            passengerMarkerSet.hideMarkers();
        }
        updateArrowVisibility(passengerMarkerSet, pi);
    }

    /**
     * Removes every set's markers from the map and empties the cache; the listener is called
     * whenever the list exists, even if it was already empty, but not after release.
     */
    public void removeAllMarkers() {
        if (markerSets == null) {
            return;
        }
        synchronized (markerSets) {
            if (markerSets != null && !markerSets.isEmpty()) {
                for (PassengerMarkerSet markerSet : markerSets) {
                    MR2Log.d(logTag, logTag + "==removePassengerMarkers:" + markerSet.setId);
                    markerSet.removeAllMarkers();
                }
                markerSets.clear();
            }
        }

        if (listener != null) {
            listener.onAllMarkersRemoved();
        }
    }

    @Nullable
    public final BitmapDescriptor createThumbNailBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap != null) {

            // Cropped to a circle first, then fitted to w by h; OPTIONS_RECYCLE_INPUT lets
            // ThumbnailUtils recycle the circular intermediate.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(DriverFunctions.toCircleBitmap(bitmap), w, h,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            if (thumb != null) {
                return BitmapDescriptorFactory.fromBitmap(thumb);
            }
        }
        return null;
    }

    /**
     * Loads a drawable, scales it for screen density and passes its own width and height to
     * createThumbNailBitmap, so only the circular crop changes it; any null step yields null.
     */
    @Nullable
    public final BitmapDescriptor createBitmap(int iconId) {
        com.didi.map.outer.model.BitmapDescriptor descriptor =
                BitmapDescriptorFactory.fromResource(iconId);
        if (descriptor != null) {
            Context ctx = this.context;
            Bitmap bitmap = DriverFunctions.scaleBitmapForDensity(ctx, descriptor.getBitmap(ctx));
            if (bitmap != null) {
                return createThumbNailBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
            }
        }
        return null;
    }

    /**
     * Straight-line distance between the driver point and the passenger fix from
     * DIDILocation.distanceBetween, or 0 when either is missing.
     */
    public final double calcDistance(LatLng a, GpsLocation b) {
        if (a == null || b == null) {
            return 0d;
        }
        return DIDILocation.distanceBetween(b.lat, b.lng, a.latitude, a.longitude);
    }

    /**
     * Linear search by id under the markerSets lock; null entries are skipped and ids match when
     * compareTo returns 0. An empty or null id returns null and never creates a set.
     */
    public PassengerMarkerSet getMarkerSet(String id, boolean creatIfNotExist) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (markerSets) {
            PassengerMarkerSet markerSet;
            Iterator iterator = markerSets.iterator();
            // The inner loop skips null entries and the outer one skips other ids; reaching the
            // end either appends a new set sized by markerWidth and markerHeight or returns null.
            while (true) {
                do {
                    do {
                        if (!iterator.hasNext()) {
                            if (creatIfNotExist) {
                                markerSet = new PassengerMarkerSet(id, markerWidth, markerHeight);
                                markerSets.add(markerSet);
                                return markerSet;
                            }
                            return null;
                        }

                        markerSet = (PassengerMarkerSet) iterator.next();
                    } while (markerSet == null);
                } while (id.compareTo(markerSet.setId) != 0);

                return markerSet;
            }
        }
    }

    // 获取准确的乘客标识组成的列表
    public List<PassengerMarkerSet> getMarkerSets() {
        // Returns the live cache, which is also the lock object of the other methods, or null
        // after release.
        return markerSets;
    }

    // 获取乘客位置列表
    @NonNull
    public List<LatLng> getPassengerPositions() {
        // Not synchronized; sets without a position are left out, and an empty list is returned
        // after release.
        List<LatLng> latLngs = new ArrayList<>();
        if (markerSets != null) {
            for (PassengerMarkerSet passengerMarkerSet : markerSets) {
                if (passengerMarkerSet != null && passengerMarkerSet.getPosition() != null) {
                    latLngs.add(passengerMarkerSet.getPosition());
                }
            }

        }
        return latLngs;
    }

    /**
     * Color indexes 0 to 4 map to five arrow colors; only index 0 has a night variant, and any
     * other index gets the index-0 day arrow.
     */
    public final int getArrowIconRes(int colorIndex, boolean isNight) {
        int iconId = 0;
        switch (colorIndex) {
            case 0:
                iconId = R.drawable.maprouter_passenger_arrow_icon_1;
                if (isNight) {
                    iconId = R.drawable.maprouter_passenger_arrow_icon_night_1;
                }
                break;
            case 1:
                iconId = R.drawable.maprouter_passenger_arrow_icon_2;
                break;
            case 2:
                iconId = R.drawable.maprouter_passenger_arrow_icon_3;
                break;
            case 3:
                iconId = R.drawable.maprouter_passenger_arrow_icon_4;
                break;
            case 4:
                iconId = R.drawable.maprouter_passenger_arrow_icon_5;
                break;
            default:
                iconId = R.drawable.maprouter_passenger_arrow_icon_1;
        }

        return iconId;
    }

    /**
     * There is one gray arrow; index 0 with isNight picks its night form, and any other index
     * returns the day gray regardless of isNight.
     */
    public final int getGrayArrowIconRes(int colorIndex, boolean isNight) {
        int iconId = R.drawable.maprouter_passenger_gray_arrow_icon_1;
        switch (colorIndex) {
            case 0:
                iconId = R.drawable.maprouter_passenger_gray_arrow_icon_1;
                if (isNight) {
                    iconId = R.drawable.maprouter_passenger_gray_arrow_icon_night_1;
                }
        }

        return iconId;
    }

    /**
     * Same rule as getGrayArrowIconRes, for the avatar icon.
     */
    public final int getGrayIconRes(int colorIndex, boolean isNight) {
        int iconId = R.drawable.maprouter_passenger_gray_icon_1;
        switch (colorIndex) {
            case 0:
                iconId = R.drawable.maprouter_passenger_gray_icon_1;
                if (isNight) {
                    iconId = R.drawable.maprouter_passenger_gray_icon_night_1;
                }
        }

        return iconId;
    }

    /**
     * Mirrors getArrowIconRes for the avatar: five colors, a night form only for index 0, and the
     * index-0 day icon for anything else.
     */
    public final int getIconRes(int colorIndex, boolean isNight) {
        int iconId = 0;
        switch (colorIndex) {
            case 0:
                iconId = R.drawable.maprouter_passenger_icon_1;
                if (isNight) {
                    iconId = R.drawable.maprouter_passenger_icon_night_1;
                }
                break;
            case 1:
                iconId = R.drawable.maprouter_passenger_icon_2;
                break;
            case 2:
                iconId = R.drawable.maprouter_passenger_icon_3;
                break;
            case 3:
                iconId = R.drawable.maprouter_passenger_icon_4;
                break;
            case 4:
                iconId = R.drawable.maprouter_passenger_icon_5;
                break;
            default:
                iconId = R.drawable.maprouter_passenger_icon_1;
        }

        return iconId;
    }

    // 从markerSets(缓存)中删除指定的markerSet
    public final void removeMarkerSet(PassengerMarkerSet markerSet) {
        // Markers leave the map before the set leaves the cache; the listener gets the set id even
        // when the set was not in the list.
        if (markerSets == null || markerSet == null) {
            return;
        }
        synchronized (markerSets) {
            markerSet.removeAllMarkers();
            if (markerSets != null && markerSets.contains(markerSet)) {
                markerSets.remove(markerSet);
            }
        }
        if (listener != null) {
            listener.onMarkerRemoved(markerSet.setId);
        }
    }

    // 根据id在markerSets(缓存)中删除一个与之对应的markerSet
    public final void removePassengerMarker(String id) {
        // Does nothing for an empty or unknown id, so the listener is not called.
        PassengerMarkerSet markerSet = this.getMarkerSet(id, false);
        if (markerSet != null) {
            this.removeMarkerSet(markerSet);
        }
    }

    /**
     * After release markerSets is null, so the guarded methods return early and a second release
     * does nothing.
     */
    public void release() {
        if (markerSets == null) {
            return;
        }

        removeAllMarkers();
        markerSets = null;
    }

    // 根据方向角决定是否显示箭头
    public final void updateArrowVisibility(@NonNull PassengerMarkerSet passengerMarkerSet, @NonNull PassengerInfo pi) {
        // The location accuracy serves as the rotation value: 0.1 or more shows the arrow, while a
        // missing location (-1) or anything smaller hides it.
        float rotation = pi.getLocation() != null ? pi.getLocation().accuracy : -1;
        MR2Log.d(logTag, "setArrowMarkerVisi " + " rotation:" +
                rotation);

        if (Float.compare(rotation, 0.1F) >= 0) {
            passengerMarkerSet.setDirectionVisible(true);
            // arrowShown is only turned on here; hiding an arrow does not clear it.
            this.arrowShown = true;
        } else {
            passengerMarkerSet.setDirectionVisible(false);
        }
    }

    /**
     * Only markers that already exist are changed; if a bitmap cannot be built the old icon stays.
     */
    public final void updateMarkerIcons(@NonNull PassengerMarkerSet passengerMarkerSet, int iconId, int arrowId) {
        if (passengerMarkerSet.mainMarker != null) {
            BitmapDescriptor bd = this.createBitmap(iconId);
            if (bd != null) {
                passengerMarkerSet.mainMarker.setIcon(bd);
            }
        }

        if (passengerMarkerSet.directionMarker != null) {
            BitmapDescriptor bd = this.createBitmap(arrowId);
            if (bd != null) {
                passengerMarkerSet.directionMarker.setIcon(bd);
            }
        }
    }

    /**
     * Skips sets without an avatar marker, sets whose stored color index (markerCount) is not 0
     * since only that color has night icons, and sets already in the requested mode.
     */
    public final void refreshNightIcons(PassengerMarkerSet passengerMarkerSet, boolean isNight) {
        if (passengerMarkerSet == null || passengerMarkerSet.mainMarker == null
                || passengerMarkerSet.markerCount != 0 || passengerMarkerSet.enabled == isNight) {
            return;
        }

        passengerMarkerSet.enabled = isNight;
        int iconId;
        int arrowId;
        MR2Log.d(logTag, "checkGrayAndVisi " + " normalMarkerUpdatedTS:" + passengerMarkerSet.getUpdateTime());
        // An update time of 0 means the set is grayed, so the night swap keeps it gray instead of
        // restoring its color.
        if (passengerMarkerSet.getUpdateTime() == 0) {
            iconId = getGrayIconRes(0, isNight);
            arrowId = getGrayArrowIconRes(0, isNight);
        } else {
            iconId = getIconRes(0, isNight);
            arrowId = getArrowIconRes(0, isNight);
        }
        updateMarkerIcons(passengerMarkerSet, iconId, arrowId);
    }

    /**
     * Applies the night flag to every cached set under the lock; does nothing after release.
     */
    public void setNightMode(boolean isNight) {
        if(markerSets == null){
            return;
        }
        synchronized (markerSets) {
            for (PassengerMarkerSet passengerMarkerSet : markerSets) {
                refreshNightIcons(passengerMarkerSet, isNight);
            }
        }

    }

    /**
     * onMarkerRemoved is called from removeMarkerSet and onAllMarkersRemoved from
     * removeAllMarkers, each after the cache has changed.
     */
    public interface OnPassengerMarkerListener {

        void onAllMarkersRemoved();

        void onMarkerRemoved(String markerSetId);
    }
}
