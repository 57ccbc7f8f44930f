/*
 * Fronts the crossing-picture feature for navigation code: it lazily builds one
 * CrossingWebpManager, keeps it bound to the latest NavigationContext and forwards download
 * requests and cache lookups to it. The bitmap getters and fillBitmaps answer only while enabled
 * is true, and setContext sets that flag from the context; requestDownload and
 * notifyEngineCallback are not gated by it. Downloads finish asynchronously, so callers request
 * first and peek again later. release drops the manager and its caches, and the next call rebuilds
 * it.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.wrapper.NavigationContext;

public class CrossingEnlarger {
    /**
     * Created on first use by getManager and set back to null by release; read it through
     * getManager so a released manager is rebuilt.
     */
    public CrossingPictureManager manager;
    /**
     * Starts false and is set from the context by setContext, so until then the bitmap getters
     * return null and fillBitmaps returns false.
     */
    public boolean enabled;
    public NavigationContext navContext;

    public static final int DEFAULT_TYPE = 3;

    public CrossingEnlarger(NavigationContext navContext) {
        this.navContext = navContext;
    }

    public void requestDownload(Route route, CrossingPictureParam[] params, int type) {
        if (route == null) {
            return;
        }

        if (params == null) {
            return;
        }

        // isVec is true for types 2 and 3; download2 itself branches on type to pick the request
        // it sends.
        boolean isVec = type == CrossingPictureManager.TYPE_VEC_ENLARGE || type == CrossingPictureManager.TYPE_DEST_STREET_VIEW;
        getManager().download2(params, isVec, type);
    }

    public void release() {
        // An existing manager is released whether or not the feature is still enabled.
        if (manager == null) {
            return;
        }
        manager.release();
        // Dropping the reference makes the next getManager call build a new CrossingWebpManager.
        manager = null;
    }


    /**
     * 请求下载，并用 out_params[0] 和 out_params[1] 的图片填充 out_bitmaps[1] 和 out_bitmaps[0]。
     */
    public boolean fillBitmaps(Route route, CrossingPictureParam[] out_params, Bitmap[] out_bitmaps, int type) {
        if (!enabled) {
            return false;
        }

        // Requires at least two params and two bitmap slots, and params[1] must have a non-null
        // url because it is read below.
        CrossingPictureParam enlargeParam = out_params[0];
        CrossingPictureParam vecEnlargeParam = out_params[1];

        // Downloads run on a background task, so the peeks below see only pictures that earlier
        // downloads have already cached.
        requestDownload(route, out_params, type);

        out_bitmaps[1] = getManager().peekBitmap(enlargeParam);
        out_bitmaps[0] = getManager().peekBitmap(vecEnlargeParam);

        boolean filled = out_bitmaps[0] != null && out_bitmaps[1] != null;

        boolean valid = filled;
        // Normally both pictures are needed; when the second param's url contains that marker, a
        // non-null out_bitmaps[0] alone is enough. E.g. bitmaps [b, null] give false for a plain
        // url but true for a marked one.
        if (vecEnlargeParam.url.contains("DynamicEnLargePic") && out_bitmaps[0] != null) {
            valid = true;
        }

        return valid;
    }

    @Nullable
    public Bitmap decodeCachedBitmap(String requestUri) {
        if (requestUri == null || !enabled) {
            return null;
        }
        // Peeks, so the bytes stay in the memory cache for later calls; notifyEngineCallback is
        // what removes them.
        final EnlargementWebpCacher.EnlargeCache cache = getEnlargeCache(requestUri, true);
        if (cache == null) {
            return null;
        }
        try {
            // Decoding can run out of memory; that is caught and reported as null, the same as a
            // missing entry.
            return BitmapFactory.decodeByteArray(cache.data, 0, cache.data.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getSingleBitmap(String requestUri) {
        if (requestUri == null || !enabled) {
            return null;
        }
        CrossingPictureParam crossingPictureParam = new CrossingPictureParam();
        crossingPictureParam.url = requestUri;
        // Answers only if the single-picture cache last stored this exact url; no download is
        // started here.
        return getManager().getSingleBitmap(crossingPictureParam);
    }

    /** The street view of the boarding point: a single picture fetched by its URL. */
    public Bitmap getBoardingPointBitmap(String imgUrl) {
        return getSingleBitmap(imgUrl);
    }

    /** The street view of the destination: a single picture fetched by its URL. */
    public Bitmap getDestStreetViewBitmap(String imgUrl) {
        return getSingleBitmap(imgUrl);
    }

    public Bitmap getCachedBitmap(String requestUri) {
        if (requestUri == null || !enabled) {
            return null;
        }
        CrossingPictureParam crossingPictureParam = new CrossingPictureParam();
        crossingPictureParam.url = requestUri;
        // Reads the disk cache, not the in-memory byte cache.
        return getManager().loadBitmap(crossingPictureParam);
    }


    @NonNull
    public final CrossingPictureManager getManager() {
        if (manager == null) {
            manager = new CrossingWebpManager(navContext);
        }
        // Rebinding on every call keeps the manager on whichever context setContext stored last.
        manager.setContext(navContext);
        return manager;
    }

    @Nullable
    public EnlargementWebpCacher.EnlargeCache getEnlargeCache(@NonNull String requestUri, boolean isPeek) {
        return getManager().getCache(requestUri, isPeek);
    }

    public void setContext(NavigationContext navigationContext) {
        navContext = navigationContext;
        // The flag is re-read each time the context changes, so a context with the feature off
        // turns off the gated getters.
        enabled = navContext.isCrossingEnlargePictureEnabled();
    }

    public void notifyEngineCallback(String url) {
        // A non-peek lookup removes the url's bytes from the memory cache before the engine is
        // told to hide the sign board; navContext must be non-null here.
        getEnlargeCache(url, false);
        CarNavEngineCallback engineCallback = navContext.getEngineCallback();
        if (engineCallback != null) {
            engineCallback.onSignBoardHide(url);
        }
    }
}
