/*
 * Caches day and night map icons loaded from map assets and scaled by NaviUtil: compass dial,
 * compass letters, locator, grey locator, traffic light and a breathing locator. Callers set dark
 * and landscape and then call a getter. Each getter first runs loadResources, which loads any
 * missing image for the current mode and orientation and drops the other orientation's compass and
 * locators for that mode only. Images for the other mode are kept until release nulls every
 * reference; the next getter then reloads what it needs.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CompassDescriptor;

final class DayDarkResourcesHolder {
    /**
     * The constructor stores the application context of whatever context it is given.
     */
    public final @NonNull
    Context context;
    public Bitmap compassDay;
    public Bitmap northDay;
    public Bitmap southDay;
    public Bitmap eastDay;
    public Bitmap westDay;
    public Bitmap compassNight;
    public Bitmap northNight;
    public Bitmap southNight;
    public Bitmap eastNight;
    public Bitmap westNight;
    public Bitmap compassLandDay;
    public Bitmap compassLandNight;
    // 定位点
    public Bitmap locatorBreath;//弹跳的定位点
    public BitmapDescriptor redGreenLightNight;
    public BitmapDescriptor redGreenLightDay;
    public BitmapDescriptor locatorDay;
    public BitmapDescriptor locatorGreyDay;
    public BitmapDescriptor locatorNight;
    public BitmapDescriptor locatorNightGrey;
    public BitmapDescriptor locatorLandDay;
    public BitmapDescriptor locatorLandGreyDay;
    public BitmapDescriptor locatorLandNight;
    public BitmapDescriptor locatorLandNightGrey;

    /**
     * These select which set the getters return. A change takes effect on the next getter call,
     * which loads whatever is missing.
     */
    public boolean dark;
    public boolean landscape;

    public DayDarkResourcesHolder(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null when the asset cannot be loaded. A locator field left null this way is tried
     * again on the next loadResources.
     */
    public static BitmapDescriptor createDescriptor(@NonNull Context context, String fileName) {
        Bitmap bitmap = loadBitmap(context, fileName);
        if (null != bitmap) {
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return null;
    }

    /**
     * Only a loaded bitmap is scaled; a missing asset gives null.
     */
    public static Bitmap loadBitmap(@NonNull Context context, String fileName) {
        Bitmap bitmap = MapAssets.bitmap(context, fileName);
        if (bitmap != null) {
            bitmap = NaviUtil.scaleBitmapBySmallScale(bitmap);
        }
        return bitmap;
    }

    /**
     * Drops this holder's references to every image. The holder stays usable because each getter
     * reloads on demand.
     */
    public void release() {
        compassDay = null;
        northDay = null;
        southDay = null;
        eastDay = null;
        westDay = null;
        compassNight = null;
        northNight = null;
        southNight = null;
        eastNight = null;
        westNight = null;
        compassLandDay = null;
        compassLandNight = null;
        locatorBreath = null;
        redGreenLightNight = null;
        redGreenLightDay = null;
        locatorDay = null;
        locatorGreyDay = null;
        locatorNight = null;
        locatorNightGrey = null;
        locatorLandDay = null;
        locatorLandGreyDay = null;
        locatorLandNight = null;
        locatorLandNightGrey = null;
    }

    /**
     * Each field is loaded only while it is null, so repeated calls reuse cached images. Example:
     * with dark and landscape set, it loads the landscape night dial and locators and clears their
     * portrait night counterparts. It also loads the four night letters and the night traffic
     * light, and leaves any day images as they are.
     */
    public final void loadResources() {
        if (dark) {
            if (landscape) {
                if (null == compassLandNight) {
                    compassLandNight = loadBitmap(context, "hawaii_compass_land_night.png");
                }
                if (null == locatorLandNight) {
                    locatorLandNight = createDescriptor(context, "hawaii_locator_land_night.png");
                }
                if (null == locatorLandNightGrey) {
                    locatorLandNightGrey = createDescriptor(context, "hawaii_locator_land_night_grey.png");
                }
                compassNight = null;
                locatorNight = null;
                locatorNightGrey = null;
            } else {
                if (null == compassNight) {
                    compassNight = loadBitmap(context, "hawaii_compass_night.png");
                }
                if (null == locatorNight) {
                    locatorNight = createDescriptor(context, "hawaii_locator_night.png");
                }
                if (null == locatorNightGrey) {
                    locatorNightGrey = createDescriptor(context, "hawaii_locator_night_grey.png");
                }
                compassLandNight = null;
                locatorLandNight = null;
                locatorLandNightGrey = null;
            }
            // The letters and traffic light have one image per mode, shared by both orientations.
            if (null == northNight) {
                northNight = loadBitmap(context, "hawaii_north_night.png");
            }
            if (null == southNight) {
                southNight = loadBitmap(context, "hawaii_south_night.png");
            }
            if (null == eastNight) {
                eastNight = loadBitmap(context, "hawaii_east_night.png");
            }
            if (null == westNight) {
                westNight = loadBitmap(context, "hawaii_west_night.png");
            }
            if (null == redGreenLightNight) {
                Bitmap bitmap = loadBitmap(context, "navi/red_green_light_night.png");
                redGreenLightNight = BitmapDescriptorFactory.fromBitmap(bitmap);
            }
        } else {
            if (landscape) {
                if (null == compassLandDay) {
                    compassLandDay = loadBitmap(context, "hawaii_compass_land.png");
                }
                if (null == locatorLandDay) {
                    locatorLandDay = createDescriptor(context, "hawaii_locator_land.png");
                }
                if (null == locatorLandGreyDay) {
                    locatorLandGreyDay = createDescriptor(context, "hawaii_locator_land_grey.png");
                }
                compassDay = null;
                locatorDay = null;
                locatorGreyDay = null;
            } else {
                if (null == compassDay) {
                    compassDay = loadBitmap(context, "hawaii_compass.png");
                }
                if (null == locatorDay) {
                    locatorDay = createDescriptor(context, "hawaii_locator.png");
                }
                if (null == locatorGreyDay) {
                    locatorGreyDay = createDescriptor(context, "hawaii_locator_grey.png");
                }
                compassLandDay = null;
                locatorLandDay = null;
                locatorLandGreyDay = null;
            }
            if (null == northDay) {
                northDay = loadBitmap(context, "hawaii_north.png");
            }
            if (null == southDay) {
                southDay = loadBitmap(context, "hawaii_south.png");
            }
            if (null == eastDay) {
                eastDay = loadBitmap(context, "hawaii_east.png");
            }
            if (null == westDay) {
                westDay = loadBitmap(context, "hawaii_west.png");
            }
            if (null == redGreenLightDay) {
                Bitmap bitmap = loadBitmap(context, "navi/red_green_light.png");
                redGreenLightDay = BitmapDescriptorFactory.fromBitmap(bitmap);
            }
        }
        // The breathing locator has a single image for every mode and orientation.
        if (null == locatorBreath) {
            locatorBreath = loadBitmap(context, "hawaii_locator_breath.png");
        }
    }

    public BitmapDescriptor getBreathDescriptor() {
        loadResources();
        return BitmapDescriptorFactory.fromBitmap(locatorBreath, false);
    }

    /**
     * Returns null if the chosen asset failed to load.
     */
    public BitmapDescriptor getLocatorDescriptor() {
        loadResources();
        if (dark) {
            return landscape ? locatorLandNight : locatorNight;
        } else {
            return landscape ? locatorLandDay : locatorDay;
        }
    }

    public BitmapDescriptor getLocatorGreyDescriptor() {
        loadResources();
        if (dark) { // also night view on dark mode
            return landscape ? locatorLandNightGrey : locatorNightGrey;
        } else {
            return landscape ? locatorLandGreyDay : locatorGreyDay;
        }
    }

    /**
     * Builds a new CompassDescriptor on each call from the cached images. Only the dial differs by
     * orientation; the letters differ only by mode.
     */
    public CompassDescriptor getCompassDescriptor() {
        loadResources();
        CompassDescriptor compassDescriptor;
        if (dark) {
            compassDescriptor = new CompassDescriptor(BitmapDescriptorFactory.fromBitmap(landscape ? compassLandNight : compassNight, false),
                    BitmapDescriptorFactory.fromBitmap(northNight, false),
                    BitmapDescriptorFactory.fromBitmap(southNight, false),
                    BitmapDescriptorFactory.fromBitmap(eastNight, false),
                    BitmapDescriptorFactory.fromBitmap(westNight, false));
        } else {
            compassDescriptor = new CompassDescriptor(BitmapDescriptorFactory.fromBitmap(landscape ? compassLandDay : compassDay, false),
                    BitmapDescriptorFactory.fromBitmap(northDay, false),
                    BitmapDescriptorFactory.fromBitmap(southDay, false),
                    BitmapDescriptorFactory.fromBitmap(eastDay, false),
                    BitmapDescriptorFactory.fromBitmap(westDay, false));
        }
        return compassDescriptor;
    }

    public BitmapDescriptor getRedGreenLightDescriptor() {
        loadResources();
        return dark ? redGreenLightNight : redGreenLightDay;
    }

    /**
     * Only stores the flag; images switch on the next getter call.
     */
    public void setDark(boolean dark) {
        if (this.dark != dark) {
            this.dark = dark;
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
