/*
 * Holds the application context, cache directory, navigation flag and an adapter for one
 * navigation engine. init resolves the cache path under external storage and creates that
 * directory. The engine callback, crossing-picture switch and location source are read through the
 * adapter on every call, so they reflect the adapter's current values. Each createLocationProducer
 * call builds a new producer.
 */
package com.didi.hawiinav.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.utils.StorageUtils;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.location.NavLocationProducer;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;

import java.io.File;

public class NavigationContext {

    public static final int POINT_KIND_ONE = 1;
    public static final int POINT_KIND_THREE = 3;
    public static final int POINT_KIND_FOUR = 4;
    public Context appContext;
    public NavigationAdapter adapter;
    public String cachePath;
    public NavigationFlag navigationFlag;


    /**
     * Maps kinds 1, 3 and 4 to fixed display labels; any other kind returns null.
     */
    public static String getPointTypeName(int pointType) {
        switch (pointType) {
            case POINT_KIND_ONE:
                return "目的地";
            case POINT_KIND_THREE:
                return "上车点";
            case POINT_KIND_FOUR:
                return "下车点";
            default:
                return null;
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getCachePath() {
        return cachePath;
    }

    public CarNavEngineCallback getEngineCallback() {
        return adapter.getEngineCallback();
    }

    public NavigationFlag getNavigationFlag() {
        return navigationFlag;
    }

    public boolean isCrossingEnlargePictureEnabled() {
        return adapter.isCrossingEnlargePictureEnabled();
    }

    public NavLocationProducer createLocationProducer() {
        return new NavLocationProducer(adapter.getLocationProvider());
    }

    /**
     * get Cache Path
     *
     * @param ctx app context
     */
    public final String resolveCachePath(Context ctx) {
        // A null context gives null; otherwise the context is not used, and an empty storage path
        // is returned unchanged, without the suffix.
        if (ctx == null) {
            return null;
        }
        String exPath = StorageUtils.getStoragePath();

        if (!TextUtils.isEmpty(exPath)) {
            exPath += "/hawii/nv";
        }

        return exPath;
    }

    public void init(NavigationAdapter adapter, Context context) {
        // Keeps the application context rather than the passed one.
        appContext = context.getApplicationContext();
        cachePath = resolveCachePath(context);
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The adapter is stored only when a cache path was resolved; with an empty path the field
        // keeps its earlier value, and the adapter-backed getters use that value.
        if(StringUtil.isEmpty(cachePath)){
            return;
        }
        this.adapter = adapter;
    }

    public void setNavigationFlag(NavigationFlag navigationFlag) {
        this.navigationFlag = navigationFlag;
    }
}
